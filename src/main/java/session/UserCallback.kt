package session

import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.models.User

class UserCallback(private val f: (User?, Exception?) -> Any?) : Callback<User>() {
    override fun success(result: Result<User>) {
        f(result.data, null)
    }

    override fun failure(exception: TwitterException) {
        f(null, exception)
    }
}
