/*
 * Retrofit endpoints to follow, unfollow and check the relationship with an account by screen
 * name.
 */
package com.pellavo.quitter.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import com.pellavo.quitter.model.Friendships

interface FriendshipsApi {
    @POST("/1.1/friendships/create.json")
    fun create(
            @Query("screen_name")screenName: String
    ): Call<Void>

    @POST("/1.1/friendships/destroy.json")
    fun destroy(
            @Query("screen_name")screenName: String
    ): Call<Void>

    /**
     * Sends target_screen_name, not screen_name; the reply parses into Friendships.
     */
    @GET("/1.1/friendships/show.json")
    fun show(
            @Query("target_screen_name")screenName: String
    ): Call<Friendships>
}
