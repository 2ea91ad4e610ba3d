// Stand-in for Twitter Kit 3.x com.twitter.sdk.android.core.models.User (the fields the app reads), read by Gson and Moshi.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * Fields here can be assigned after reading, while Twitter Kit's User declares them final and sets
 * them only in its constructor.
 */
public class User {
    public long id;
    public String name;
    @SerializedName("screen_name") @Json(name = "screen_name")
    public String screenName;
    public String description;
    public String location;
    public String url;
    @SerializedName("created_at") @Json(name = "created_at")
    public String createdAt;
    @SerializedName("profile_image_url_https") @Json(name = "profile_image_url_https")
    public String profileImageUrlHttps;
    @SerializedName("profile_background_image_url_https") @Json(name = "profile_background_image_url_https")
    public String profileBackgroundImageUrlHttps;
    @SerializedName("friends_count") @Json(name = "friends_count")
    public int friendsCount;
    @SerializedName("followers_count") @Json(name = "followers_count")
    public int followersCount;
    @SerializedName("statuses_count") @Json(name = "statuses_count")
    public int statusesCount;
    @SerializedName("favourites_count") @Json(name = "favourites_count")
    public int favouritesCount;
}
