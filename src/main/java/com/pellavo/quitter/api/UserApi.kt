package com.pellavo.quitter.api

import aa.b_2
import ca.f_2
import ca.t_2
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
