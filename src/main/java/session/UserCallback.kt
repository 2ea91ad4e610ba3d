/*
 * Turns the library callback into one lambda call: the user with a null error, or a null user with
 * the exception. The return value is ignored.
 */
package session

import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.models.User

class UserCallback(private val onResult: (User?, Exception?) -> Any?) : Callback<User>() {
    override fun success(result: Result<User>) {
        onResult(result.data, null)
    }

    override fun failure(exception: TwitterException) {
        onResult(null, exception)
    }
}
