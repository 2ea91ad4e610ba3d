package com.pellavo.quitter.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import auth.AuthInterceptor
import auth.InterceptorFactory
import com.google.android.material.snackbar.Snackbar
import com.pellavo.quitter.R
import com.pellavo.quitter.api.TweetApi
import com.twitter.sdk.android.core.models.BindingValues
import com.twitter.sdk.android.core.models.SafeListAdapter
import com.twitter.sdk.android.core.models.Tweet
import converter.JsonConverterFactory
import core.AppSdk
import core.AuthSession
import core.Result
import core.SearchCallback
import core.SessionHolder
import errors.ApiException
import app.favorites.TweetComposeFragment
import http.HttpClient
import mehdi.sakout.fancybuttons.FancyButton
import rest.RestClient
import serialization.JsonSerializer
import app.ui.BaseActivity
import app.ui.BindingAdapters
import app.ui.BuilderHelper
import app.ui.ListAdapters
import app.ui.TweetClickListener
import java.util.concurrent.ConcurrentHashMap

/**
 * Compose screen for a new tweet, a reply or a retweet, chosen by the "key_tweet" and
 * "key_is_reply" extras.
 */
class TweetActivity : BaseActivity(), TweetComposeFragment.ComposeListener {

    /**
     * Cast fails with ClassCastException on first access if the holder or its session is not of
     * these types.
     */
    private val activeSession by lazy { (AppSdk.getInstance().sessionHolder as SessionHolder).session() as AuthSession }
    val isReply by lazy { intent.getBooleanExtra("key_is_reply", false) }
    val tweetJson by lazy { intent.getStringExtra("key_tweet") }
    var currentTweet: Tweet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tweet)

        findViewById<ImageView>(R.id.closeImageView).setOnClickListener(TweetClickListener(this, 0))
        findViewById<ImageView>(R.id.sendImageView).setOnClickListener(TweetClickListener(this, 1))
        findViewById<FancyButton>(R.id.retweetButton).setOnClickListener(TweetClickListener(this, 2))

        // A tweet that fails to parse returns early, leaving the buttons wired but with no compose
        // fragment.
        val tweetJson = tweetJson
        if (!tweetJson.isNullOrEmpty()) {
            val tweet = JsonSerializer(JsonSerializer.Builder()).adapter(Tweet::class.java).fromJson(tweetJson)
                    ?: return
            val fragment = TweetComposeFragment()
            fragment.arguments = Bundle().apply {
                // The tweet is serialized again instead of passing the raw extra, so the fragment
                // gets the form this serializer produces.
                putString("key_tweet", JsonSerializer(JsonSerializer.Builder()).adapter(Tweet::class.java).toJson(tweet))
                putBoolean("key_is_reply", isReply)
            }
            this.replaceFragment(fragment)
            // Without reply, the screen is a retweet: send is hidden and the retweet button shown.
            if (!isReply) {
                findViewById<ImageView>(R.id.sendImageView).visibility = View.GONE
                findViewById<FancyButton>(R.id.retweetButton).visibility = View.VISIBLE
            }
        } else {
            this.replaceFragment(TweetComposeFragment())
        }
    }

    override fun onTweetShown(tweet: Tweet) {
        currentTweet = tweet
    }

    /**
     * Shows refresh and disables send before the request; failure re-enables send but leaves
     * refresh running, and success finishes the screen.
     */
    fun sendTweet(text: String, tweet: Tweet?) {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
        findViewById<ImageView>(R.id.sendImageView).isEnabled = false

        // Builds an authenticated REST client for the active session
        val clientBuilder = HttpClient.Builder()
        clientBuilder.certificatePinner = InterceptorFactory.create()
        clientBuilder.interceptors.add(AuthInterceptor(activeSession, AppSdk.getInstance().apiConfig))
        val client = HttpClient(clientBuilder)
        // A new map each call, so every send builds its own client and TweetApi.
        val services = ConcurrentHashMap<Class<*>, Any>()
        val restBuilder = RestClient.Builder()
        restBuilder.client = client
        val jsonBuilder = BuilderHelper.applyBaseUrl(restBuilder, "https://api.twitter.com")
        val listAdapter = SafeListAdapter()
        val mapAdapter = ListAdapters.addListAdapter(jsonBuilder.factories, listAdapter)
        val jsonMapper = BindingAdapters.createMapper(jsonBuilder.factories, mapAdapter, jsonBuilder, BindingValues::class.java)
        restBuilder.converterFactories.add(JsonConverterFactory(jsonMapper))
        val restClient = restBuilder.build()
        if (!services.contains(TweetApi::class.java)) {
            services.putIfAbsent(TweetApi::class.java, restClient.create(TweetApi::class.java))
        }
        val tweetsClient = services[TweetApi::class.java] as TweetApi

        var inReplyToId: Long? = null
        val replyToScreenName: String? = tweet?.let { "https://twitter.com/${it.user.screenName}/status/${it.id}" }
        // The reply id comes from the launching extra, not from the tweet argument; a reply whose
        // JSON fails to parse is sent with a null id.
        if (isReply) {
            val json = tweetJson
            if (json != null) {
                val repliedTweet = JsonSerializer(JsonSerializer.Builder()).adapter(Tweet::class.java).fromJson(json)
                if (repliedTweet != null) {
                    inReplyToId = repliedTweet.id
                }
            }
        }
        tweetsClient.create(text, true, replyToScreenName, inReplyToId).enqueue(
                object : SearchCallback<Tweet>() {
                    override fun success(result: Result<Tweet>) {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                        // Result code 1002 tells the caller a tweet was posted.
                        setResult(1002)
                        finish()
                    }

                    override fun failure(error: ApiException?) {
                        findViewById<ImageView>(R.id.sendImageView).isEnabled = true
                        // A 429 is detected only by the text in the message; any other error, or a
                        // null error, shows the generic failure string.
                        val resId = if (error?.message?.contains("429") == true) R.string.apiLimit else R.string.failed
                        val snackBar = Snackbar.make(findViewById<CoordinatorLayout>(R.id.container), resId, Snackbar.LENGTH_SHORT)
                        snackBar.show()
                    }
                }
        )
    }

    override fun onTextEntered(text: String) {
        // Empty text disables only send, while over 140 characters disables both buttons, so the
        // retweet button keeps its last state when the text is cleared.
        when {
            text.isEmpty() -> {
                findViewById<ImageView>(R.id.sendImageView).isEnabled = false
                findViewById<ImageView>(R.id.sendImageView).alpha = 0.2f
            }
            // Exactly 140 characters is still allowed; 141 is the first blocked length.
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
