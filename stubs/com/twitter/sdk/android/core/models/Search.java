// Stand-in for Twitter Kit 3.x com.twitter.sdk.android.core.models.Search: the tweets found by search/tweets.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.List;

/**
 * Lacks the searchMetadata field that Twitter Kit's Search has.
 */
public class Search {
    @SerializedName("statuses") @Json(name = "statuses")
    public List<Tweet> tweets;
}
