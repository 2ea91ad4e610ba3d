// Stand-in for Twitter Kit 3.x com.twitter.sdk.android.core.models.UrlEntity, read by Gson and Moshi.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * Has no indices, unlike Twitter Kit's UrlEntity, which inherits them.
 */
public class UrlEntity {
    public String url;
    @SerializedName("expanded_url") @Json(name = "expanded_url")
    public String expandedUrl;
    @SerializedName("display_url") @Json(name = "display_url")
    public String displayUrl;
}
