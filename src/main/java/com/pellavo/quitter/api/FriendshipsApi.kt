package com.pellavo.quitter.api

import retrofit2.Call as b_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.Query as t_2
import com.pellavo.quitter.model.Friendships

/**
 * Each method targets a Twitter 1.1 friendships path and identifies the other account by screen
 * name.
 */
interface FriendshipsApi {
    @o_2("/1.1/friendships/create.json")
    fun create(
            @t_2("screen_name")screenName: String
    ): b_2<Void>

    @o_2("/1.1/friendships/destroy.json")
    fun destroy(
            @t_2("screen_name")screenName: String
    ): b_2<Void>

    /**
     * The parameter is named target_screen_name here, unlike create and destroy, and the result is
     * parsed as Friendships.
     */
    @f_2("/1.1/friendships/show.json")
    fun show(
            @t_2("target_screen_name")screenName: String
    ): b_2<Friendships>
}
