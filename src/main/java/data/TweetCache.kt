/*
 * A process-wide slot for one tweet list, null until it is set.
 */
package data

import com.twitter.sdk.android.core.models.Tweet

object TweetCache {
    var tweets: List<Tweet>? = null
}
