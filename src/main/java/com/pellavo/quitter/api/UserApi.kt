package com.pellavo.quitter.api

import retrofit2.Call as b_2
import retrofit2.http.GET as f_2
import retrofit2.http.Query as t_2
import com.twitter.sdk.android.core.models.User

/**
 * The user is looked up by screen name, not numeric id.
 */
interface UserApi {
    @f_2("/1.1/users/show.json")
    fun show(
            @t_2("screen_name") screenName:String
    ): b_2<User>
}
