/*
 * Retrofit endpoint that fetches one account by screen name, parsed into the SDK User model.
 */
package com.pellavo.quitter.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import com.twitter.sdk.android.core.models.User

interface UserApi {
    @GET("/1.1/users/show.json")
    fun show(
            @Query("screen_name") screenName:String
    ): Call<User>
}
