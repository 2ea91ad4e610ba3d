/*
 * Composes and posts a tweet: a new one, a reply, or a quote of a tweet passed in as JSON.
 * onCreate wires the close, send and retweet buttons and hosts a TweetComposeFragment given the
 * same tweet and reply flag. In retweet mode it swaps the send button for the retweet button. The
 * ComposeListener callbacks keep currentTweet and the buttons' enabled state in step with the
 * fragment. sendTweet builds a signed client on each call and posts; it then either finishes with
 * a result or re-enables sending and shows an error snackbar.
 */
package com.pellavo.quitter.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.twitter.sdk.android.core.internal.network.OAuth1aInterceptor
import com.twitter.sdk.android.core.internal.network.OkHttpClientHelper
import com.google.android.material.snackbar.Snackbar
import com.pellavo.quitter.R
import com.pellavo.quitter.api.TweetApi
import com.twitter.sdk.android.core.models.BindingValues
import com.twitter.sdk.android.core.models.SafeListAdapter
import com.twitter.sdk.android.core.models.Tweet
import retrofit2.converter.gson.GsonConverterFactory
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.TwitterException
import app.favorites.TweetComposeFragment
import okhttp3.OkHttpClient
import mehdi.sakout.fancybuttons.FancyButton
import retrofit2.Retrofit
import com.squareup.moshi.Moshi
import app.ui.BaseActivity
import app.ui.BindingAdapters
import app.ui.BuilderHelper
import app.ui.ListAdapters
import app.ui.TweetClickListener
import java.util.concurrent.ConcurrentHashMap

class TweetActivity : BaseActivity(), TweetComposeFragment.ComposeListener {

    /**
     * Read on first access, which fails with NullPointerException when no session is active.
     */
    private val activeSession by lazy { TwitterCore.getInstance().sessionManager.activeSession!! }
    /**
     * Both extras are read lazily from the launching intent. tweetJson is null when the screen is
     * launched without a tweet.
     */
    val isReply by lazy { intent.getBooleanExtra("key_is_reply", false) }
    val tweetJson by lazy { intent.getStringExtra("key_tweet") }
    /**
     * Holds the last tweet reported through onTweetShown and stays null until then; JvmField
     * exposes it as a plain field.
     */
    @JvmField var currentTweet: Tweet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tweet)

        // Each listener gets this activity and a distinct index that tells the three buttons
        // apart.
        findViewById<ImageView>(R.id.closeImageView).setOnClickListener(TweetClickListener(this, 0))
        findViewById<ImageView>(R.id.sendImageView).setOnClickListener(TweetClickListener(this, 1))
        findViewById<FancyButton>(R.id.retweetButton).setOnClickListener(TweetClickListener(this, 2))
        // Starting from empty text leaves send disabled and dimmed. The retweet button keeps
        // whatever state the layout gives it.
        onTextEntered("")

        val tweetJson = tweetJson
        if (!tweetJson.isNullOrEmpty()) {
            // If the adapter yields null, onCreate returns here, so no compose fragment is added,
            // but the buttons stay wired.
            val tweet = Moshi.Builder().build().adapter(Tweet::class.java).fromJson(tweetJson)
                    ?: return
            val fragment = TweetComposeFragment()
            fragment.arguments = Bundle().apply {
                // The fragment gets the tweet re-encoded under the same keys the intent used,
                // together with the reply flag.
                putString("key_tweet", Moshi.Builder().build().adapter(Tweet::class.java).toJson(tweet))
                putBoolean("key_is_reply", isReply)
            }
            this.replaceFragment(fragment)
            // In retweet mode posting goes through the retweet button, so send is hidden.
            if (!isReply) {
                findViewById<ImageView>(R.id.sendImageView).visibility = View.GONE
                findViewById<FancyButton>(R.id.retweetButton).visibility = View.VISIBLE
            }
        } else {
            // Without a tweet the fragment is a plain compose with no arguments.
            this.replaceFragment(TweetComposeFragment())
        }
    }

    override fun onTweetShown(tweet: Tweet) {
        currentTweet = tweet
    }

    /**
     * Shows refresh and disables send before the request; failure re-enables send and stops
     * refresh, and success finishes the screen.
     */
    fun sendTweet(text: String, quotedTweet: Tweet?) {
        // The refresh view is looked up nullably, so a layout without it just skips the indicator.
        // Send is disabled at once so a second tap cannot post again while the request runs.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
        findViewById<ImageView>(R.id.sendImageView).isEnabled = false

        // Builds an authenticated REST client for the active session
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.certificatePinner(OkHttpClientHelper.getCertificatePinner())
        // Reading activeSession here triggers its lazy lookup, so sending with no active session
        // throws before any request is made.
        clientBuilder.addInterceptor(OAuth1aInterceptor(activeSession, TwitterCore.getInstance().authConfig))
        val client = clientBuilder.build()
        val services = ConcurrentHashMap<Class<*>, Any>()
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.client(client)
        val gsonBuilder = BuilderHelper.configureBuilder(retrofitBuilder, "https://api.twitter.com")
        val listAdapter = SafeListAdapter()
        val mapAdapter = ListAdapters.addAdapter(gsonBuilder, listAdapter)
        val gson = BindingAdapters.registerBindingValues(gsonBuilder, mapAdapter, BindingValues::class.java)
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
        val retrofit = retrofitBuilder.build()
        if (!services.contains(TweetApi::class.java)) {
            services.putIfAbsent(TweetApi::class.java, retrofit.create(TweetApi::class.java))
        }
        val tweetApi = services[TweetApi::class.java] as TweetApi

        var inReplyToId: Long? = null
        val quotedTweetUrl: String? = quotedTweet?.let { "https://twitter.com/${it.user.screenName}/status/${it.id}" }
        // The reply id comes from the launching extra, not from the quotedTweet argument; a reply whose
        // JSON fails to parse is sent with a null id.
        if (isReply) {
            val json = tweetJson
            if (json != null) {
                val repliedTweet = Moshi.Builder().build().adapter(Tweet::class.java).fromJson(json)
                if (repliedTweet != null) {
                    inReplyToId = repliedTweet.id
                }
            }
        }
        // Text, the fixed true flag, the quote URL and the reply id are passed in the order of
        // TweetApi.create's parameters.
        tweetApi.create(text, true, quotedTweetUrl, inReplyToId).enqueue(
                object : Callback<Tweet>() {
                    override fun success(result: Result<Tweet>) {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                        // Result code 1002 with no data tells the starting screen that the post
                        // succeeded.
                        setResult(1002)
                        finish()
                    }

                    override fun failure(error: TwitterException?) {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                        findViewById<ImageView>(R.id.sendImageView).isEnabled = true
                        // A rate limit is detected only by the text 429 in the error message. A
                        // null error or null message gets the generic failure text.
                        val resId = if (error?.message?.contains("429") == true) R.string.apiLimit else R.string.failed
                        val snackBar = Snackbar.make(findViewById<CoordinatorLayout>(R.id.container), resId, Snackbar.LENGTH_SHORT)
                        snackBar.show()
                    }
                }
        )
    }

    /**
     * Empty text dims only send to 0.2 and disables it. More than 140 characters dims and disables
     * both buttons, and anything else restores both to full opacity. For example, after 141
     * characters disable retweet, clearing the text leaves retweet disabled because the empty
     * branch does not touch it.
     */
    override fun onTextEntered(text: String) {
        when {
            text.isEmpty() -> {
                findViewById<ImageView>(R.id.sendImageView).isEnabled = false
                findViewById<ImageView>(R.id.sendImageView).alpha = 0.2f
            }
            text.length > 140 -> {
                findViewById<ImageView>(R.id.sendImageView).isEnabled = false
                findViewById<ImageView>(R.id.sendImageView).alpha = 0.2f
                findViewById<FancyButton>(R.id.retweetButton).isEnabled = false
                findViewById<FancyButton>(R.id.retweetButton).alpha = 0.2f
            }
            else -> {
                findViewById<ImageView>(R.id.sendImageView).isEnabled = true
                findViewById<ImageView>(R.id.sendImageView).alpha = 1.0f
                findViewById<FancyButton>(R.id.retweetButton).isEnabled = true
                findViewById<FancyButton>(R.id.retweetButton).alpha = 1.0f
            }
        }
    }
}
