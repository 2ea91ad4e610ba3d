// Stand-in for Twitter Kit 3.x com.twitter.sdk.android.core.services.FavoriteService (the call the app makes).
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.Tweet;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FavoriteService {
    @GET("/1.1/favorites/list.json")
    Call<List<Tweet>> list(@Query("user_id") Long userId, @Query("screen_name") String screenName,
            @Query("count") Integer count, @Query("since_id") String sinceId, @Query("max_id") String maxId,
            @Query("include_entities") Boolean includeEntities);
}
