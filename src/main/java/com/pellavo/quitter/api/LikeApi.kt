/*
 * Retrofit endpoints that like or unlike a tweet by its id; neither reply body is parsed.
 */
package com.pellavo.quitter.api

import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

interface LikeApi {
    @POST("/1.1/favorites/create.json")
    fun create(
            @Query("id") id: Long
    ): Call<Void>

    @POST("/1.1/favorites/destroy.json")
    fun destroy(
            @Query("id") id: Long
    ): Call<Void>
}
