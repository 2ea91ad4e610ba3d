/*
 * Turns the library callback into a single lambda call: the tweets with a null error, or null
 * tweets with the exception. The lambda's return value is ignored.
 */
package data

import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.models.Tweet

class TweetsCallbackAdapter(private val onResult: (List<Tweet>?, Exception?) -> Any?) : Callback<List<Tweet>>() {
    override fun success(result: Result<List<Tweet>>) {
        onResult(result.data, null)
    }

    override fun failure(exception: TwitterException) {
        onResult(null, exception)
    }
}
