package app.session

import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.models.User
import session.UserCallback

/**
 * The signed-in user, kept once fetchUser has succeeded.
 */
object SessionStore {
    var user: User? = null

    fun fetchUser(callback: (User?, Exception?) -> Unit) {
        TwitterCore.getInstance().apiClient.accountService.verifyCredentials(false, true, false)
            .enqueue(UserCallback { u, e ->
                if (u != null) user = u
                callback(u, e)
            })
    }

    fun activeSession(): TwitterSession = TwitterCore.getInstance().sessionManager.activeSession
}
