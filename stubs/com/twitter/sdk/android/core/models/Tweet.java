// Stand-in for Twitter Kit 3.x com.twitter.sdk.android.core.models.Tweet (the fields the app reads), read by Gson and Moshi.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * Fields here are public and writable, while Twitter Kit's Tweet declares them final and fills
 * them in its constructor.
 */
public class Tweet {
    public long id;
    public String text;
    public User user;
    @SerializedName("created_at") @Json(name = "created_at")
    public String createdAt;
    @SerializedName("favorite_count") @Json(name = "favorite_count")
    public Integer favoriteCount;
    @SerializedName("retweet_count") @Json(name = "retweet_count")
    public int retweetCount;
    public boolean favorited;
    public boolean retweeted;
    @SerializedName("retweeted_status") @Json(name = "retweeted_status")
    public Tweet retweetedStatus;
    @SerializedName("quoted_status") @Json(name = "quoted_status")
    public Tweet quotedStatus;
    @SerializedName("in_reply_to_status_id") @Json(name = "in_reply_to_status_id")
    public Long inReplyToStatusId;
    public TweetEntities entities;
    @SerializedName("extended_entities") @Json(name = "extended_entities")
    public TweetEntities extendedEntities;
}
