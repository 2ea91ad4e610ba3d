package com.pellavo.quitter.api

import retrofit2.Call as b_2
import retrofit2.http.POST as o_2
import retrofit2.http.Query as t_2

/**
 * Tweets are identified by numeric id, so a Long must be passed.
 */
interface LikeApi {
    @o_2("/1.1/favorites/create.json")
    fun create(
            @t_2("id") id: Long
    ): b_2<Void>

    @o_2("/1.1/favorites/destroy.json")
    fun destroy(
            @t_2("id") id: Long
    ): b_2<Void>
}
