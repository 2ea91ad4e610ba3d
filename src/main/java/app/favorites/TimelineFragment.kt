/*
 * Shows tweets in a RecyclerView: either the signed-in user's home timeline or a list passed in
 * with a query. For the home timeline, tweets come first from the in-memory TweetCache, then from
 * JSON saved in the "user" shared preferences. loadHomeTimeline then refreshes them from the API,
 * and its callback writes the result back to the list, the cache and the preferences. Each path
 * here that moves the tweets field into the list goes through updateAdapter. Clicks reported by
 * the adapter are forwarded to the hosting context through TimelineListener.
 */
package app.favorites

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.adapter.TweetAdapter
import com.google.android.material.snackbar.Snackbar
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.pellavo.quitter.R
import com.pellavo.quitter.activity.MainActivity
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.models.Tweet
import com.twitter.sdk.android.core.services.StatusesService
import data.TweetCache
import data.TweetsCallbackAdapter
import app.settings.DisplaySettings
import app.text.QueryFormatter

/**
 * Serves as the tweet listener of the adapter it builds and as the refresh listener of its
 * SwipeRefreshLayout.
 */
class TimelineFragment : Fragment(),
    TweetAdapter.OnTweetListListener,
    SwipeRefreshLayout.OnRefreshListener {

    @JvmField
    var loading: Boolean = false
    @JvmField
    var adapter: TweetAdapter? = null
    @JvmField
    var tweets: List<Tweet>? = null

    /**
     * Resolved on first access and then kept; if the host context does not implement
     * TimelineListener the value is null and every forwarded click is dropped.
     */
    @JvmField
    val listener = lazy { context as? TimelineListener }
    /**
     * Read once, on first access, and compared against tweet authors in onTweetLongClick.
     */
    @JvmField
    val currentSession = lazy { TwitterCore.getInstance().sessionManager.activeSession }

    /**
     * Must be implemented by the hosting context; each method receives a click that this fragment
     * gets from TweetAdapter.
     */
    interface TimelineListener {
        fun onLinkClick(screenName: String)
        fun onHashtagClick(hashtag: String)
        fun onMediaClick(mediaUrl: String)
        fun onRetweetClick(tweet: Tweet)
        fun onReplyClick(tweet: Tweet)
        fun onUserClick(screenName: String)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? MainActivity)?.supportActionBar?.title = getString(R.string.navigation_home)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.colorPrimary)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)

        // The cast assumes the layout gives the RecyclerView a LinearLayoutManager; the same
        // manager is handed to the endless scroll listener.
        val layoutManager = requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager as LinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addOnScrollListener(EndlessScrollListener(this, layoutManager))

        // A missing or empty query selects the home timeline; otherwise the fragment shows the
        // tweets passed in its arguments.
        val query = arguments?.getString("key_query")
        if (query.isNullOrEmpty()) {
            tweets = TweetCache.tweets
            // The memory cache is empty, so the preferences copy is used; its default is the JSON
            // of an empty list, so a first launch parses to no tweets instead of failing.
            if (tweets.isNullOrEmpty()) {
                context?.let { context ->
                    val sharedPreferences =
                        context.getSharedPreferences("user", Context.MODE_PRIVATE)
                    val emptyTweets = emptyList<Tweet>()
                    val jsonAdapter = Moshi.Builder().build().adapter<List<Tweet>>(
                        Types.newParameterizedType(List::class.java, Tweet::class.java)
                    )
                    val cachesJson = sharedPreferences.getString("key_tweets", jsonAdapter.toJson(emptyTweets))
                    tweets = if (cachesJson != null) {
                        val tweetListAdapter = Moshi.Builder().build().adapter<List<Tweet>>(
                            Types.newParameterizedType(List::class.java, Tweet::class.java)
                        )
                        tweetListAdapter.fromJson(cachesJson)?.toMutableList()
                    } else null

                    // With nothing stored, tweets becomes an empty list and no adapter is built;
                    // the list then appears only when the refresh below returns.
                    if (tweets.isNullOrEmpty()) {
                        tweets = emptyTweets
                    } else {
                        updateAdapter()
                        TweetCache.tweets = tweets
                    }
                }
            } else {
                updateAdapter()
            }
            // Missing arguments give null, which refreshes; with a bundle present, getBoolean
            // returns false for a missing key, so the reload runs only when the flag is true or
            // there are no arguments.
            if (arguments?.getBoolean("key_needs_refresh") != false) {
                loadHomeTimeline()
            }
        } else {
            (activity as? MainActivity)?.supportActionBar?.title = QueryFormatter.format(query)
            // If key_tweets is absent or parses to null, tweets stays null and updateAdapter
            // changes nothing.
            tweets = arguments?.getString("key_tweets")?.let { tweetsJson ->
                val jsonAdapter = Moshi.Builder().build().adapter<List<Tweet>>(
                    Types.newParameterizedType(List::class.java, Tweet::class.java)
                )
                jsonAdapter.fromJson(tweetsJson)?.toMutableList()
            }
            updateAdapter()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_timeline, container, false)

    override fun onLinkClick(screenName: String) {
        getListener()?.onLinkClick(screenName)
    }

    override fun onHashtagClick(hashtag: String) {
        getListener()?.onHashtagClick(hashtag)
    }

    override fun onMediaClick(mediaUrl: String) {
        getListener()?.onMediaClick(mediaUrl)
    }

    override fun onRetweetClick(tweet: Tweet) {
        getListener()?.onRetweetClick(tweet)
    }

    override fun onReplyClick(tweet: Tweet) {
        getListener()?.onReplyClick(tweet)
    }

    fun getListener() = listener.value

    /**
     * The user's own tweet opens a delete confirmation; anyone else's tweet has its text copied to
     * the clipboard.
     */
    override fun onTweetLongClick(tweet: Tweet) {
        val context = context ?: return
        if (currentSession.value.userId == tweet.user.id) {
            AlertDialog.Builder(context)
                .setMessage(R.string.confirm_destroy_tweet)
                .setPositiveButton(R.string.ok, DeleteTweetClickListener(tweet, this))
                .setNegativeButton(R.string.cancel, null)
                .show()
        } else {
            val container = view?.findViewById<View>(R.id.container)
            val text = tweet.text
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text))

            // The snackbar needs the container view; if it is missing, the text is still copied
            // but no message is shown.
            container?.let {
                Snackbar.make(it, context.getString(R.string.action_copy_complete), Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    override fun onUserClick(screenName: String) {
        getListener()?.onUserClick(screenName)
    }

    override fun onRefresh() {
        loadHomeTimeline()
    }

    /**
     * Shows the spinner and sends the request asynchronously; the callback below does all list,
     * cache and preferences work once the response arrives.
     */
    fun loadHomeTimeline() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.apply { isRefreshing = true }

        // Every response, success or failure, first hides the spinner; view lookups are null-safe
        // because the view may be gone when the callback runs.
        val callback = { responseTweets: List<Tweet>?, exception: Exception? ->
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.apply { isRefreshing = false }

            if (exception != null) {
                // HTTP 429 means the rate limit was hit; it is recognised from the exception
                // message text and gets its own message.
                val stringId = if (exception.message?.contains("429", ignoreCase = false) == true) {
                    R.string.apiLimit
                } else {
                    R.string.failed
                }
                view?.findViewById<View>(R.id.container)?.let {
                    Snackbar
                        .make(it, stringId, Snackbar.LENGTH_SHORT)
                        .show()
                }
            } else {
                // A success with a null list leaves the current tweets untouched.
                responseTweets?.let {
                    tweets = it

                    updateAdapter()
                    view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)

                    context?.let { context ->
                        TweetCache.tweets = it
                        // The full list goes to TweetCache, while only a trimmed copy is
                        // serialized: 200 fetched tweets store just indices 0 to 5.
                        val sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE)
                        // Only the first six tweets are kept in the preferences
                        val lightTweets = if (it.size < 6) it
                        else it.slice(0..5)
                        val jsonAdapter = Moshi.Builder().build().adapter<List<Tweet>>(
                            Types.newParameterizedType(List::class.java, Tweet::class.java)
                        )
                        sharedPreferences.edit().putString("key_tweets", jsonAdapter.toJson(lightTweets)).apply()
                    }
                }
            }
        }

        val statusesService: StatusesService = TwitterCore.getInstance().apiClient.statusesService
        // The first argument asks for a count of 200 tweets.
        val call = statusesService.homeTimeline(
            200,
            null,
            null,
            null,
            false,
            false,
            true
        )
        call.enqueue(TweetsCallbackAdapter(callback))
    }

    /**
     * Pushes the tweets field into the list; when tweets is null nothing changes.
     */
    fun updateAdapter() {
        // With no adapter attached, which includes a missing view, a kept adapter is updated or a
        // new one built, then attached.
        tweets?.let { tweets ->
            if (view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter == null) {
                // A kept adapter gets the new tweets before it is attached again.
                adapter?.updateTweets(tweets)
                adapter ?: run {
                    // The first build uses at most 40 tweets, so 200 tweets show indices 0 to 39;
                    // later updateTweets calls pass the whole list.
                    val displayedTweets = if (tweets.size <= 40) {
                        tweets
                    } else {
                        tweets.subList(0, 40)
                    }
                    // Missing keys default to hiding, while a missing context yields false, so
                    // images are shown.
                    val hideAttachFile = context
                        ?.getSharedPreferences("user", Context.MODE_PRIVATE)
                        ?.getBoolean("key_hide_attach_file", true)
                        ?: false
                    val hideProfileImages = context
                        ?.getSharedPreferences("user", Context.MODE_PRIVATE)
                        ?.getBoolean("key_hide_profile_image", true)
                        ?: false
                    adapter = TweetAdapter(displayedTweets, this, DisplaySettings(hideAttachFile, hideProfileImages))
                }

                view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
            } else {
                // An adapter is already attached, so only its data is replaced.
                adapter?.updateTweets(tweets)
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
