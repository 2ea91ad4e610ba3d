// Stand-in for Twitter Kit 3.x com.twitter.sdk.android.core.models.MentionEntity, read by Gson and Moshi.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

public class MentionEntity {
    @SerializedName("screen_name") @Json(name = "screen_name")
    public String screenName;
}
