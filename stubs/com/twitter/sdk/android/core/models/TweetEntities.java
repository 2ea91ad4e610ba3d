// Stand-in for Twitter Kit 3.x com.twitter.sdk.android.core.models.TweetEntities, read by Gson and Moshi.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.List;

public class TweetEntities {
    public List<UrlEntity> urls;
    @SerializedName("user_mentions") @Json(name = "user_mentions")
    public List<MentionEntity> userMentions;
    public List<MediaEntity> media;
    public List<HashtagEntity> hashtags;
}
