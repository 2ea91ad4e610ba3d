// Stand-in for Twitter Kit 3.x com.twitter.sdk.android.core.models.HashtagEntity, read by Gson and Moshi.
package com.twitter.sdk.android.core.models;

public class HashtagEntity {
    public String text;
}
