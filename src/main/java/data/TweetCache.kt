package data

import com.twitter.sdk.android.core.models.Tweet

object TweetCache {
    var caches: List<Tweet>? = null
}
