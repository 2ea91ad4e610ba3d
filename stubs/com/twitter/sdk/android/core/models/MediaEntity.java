// Stand-in for Twitter Kit 3.x com.twitter.sdk.android.core.models.MediaEntity, read by Gson and Moshi.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

public class MediaEntity {
    @SerializedName("media_url_https") @Json(name = "media_url_https")
    public String mediaUrlHttps;
}
