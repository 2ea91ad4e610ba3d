/*
 * Fetches a list of favorited tweets through the Twitter API client and shows it in a
 * swipe-to-refresh RecyclerView, both when the view is created and on each pull to refresh.
 * Results from the asynchronous call go through bindTweets, which creates the TweetAdapter once
 * and reuses it for later loads, attaching it again whenever the list has no adapter. The adapter
 * reports taps back to this fragment. Most taps are forwarded to the host context if it implements
 * TweetListener, while image taps and long presses are handled here. A long press copies another
 * user's tweet text to the clipboard, or asks for confirmation before acting on the signed-in
 * user's own tweet.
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
import com.twitter.sdk.android.core.Result
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.adapter.TweetAdapter
import app.settings.DisplaySettings
import com.google.android.material.snackbar.Snackbar
import com.pellavo.quitter.R
import com.pellavo.quitter.activity.MainActivity
import com.twitter.sdk.android.core.models.Tweet
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterSession
import app.dialog.PhotoViewFragment
import com.twitter.sdk.android.core.TwitterException

class LikesFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, TweetAdapter.OnTweetListListener {
    /**
     * Callbacks the host context may implement; the fragment casts its context to this type and
     * forwards adapter events to it.
     */
    interface TweetListener {
        fun onHashtagClick(hashtag: String)
        fun onMediaClick(mediaUrl: String)
        fun onRetweetClick(tweet: Tweet)
        fun onReplyClick(tweet: Tweet)
        fun onLinkClick(screenName: String)
    }

    companion object {
        /**
         * List position scrolled to after a successful load, which is the top of the list.
         */
        const val DEFAULT_INDEX = 0

        /**
         * The outer check is on the RecyclerView's adapter, not the fragment's field. For example,
         * after the view is recreated the field still holds the old adapter but the new list has
         * none, so the old adapter gets the new tweets and is attached again. If the list already
         * shows it, only updateTweets runs. When the view is gone, the adapter is still created or
         * updated but attaching is skipped.
         */
        private fun bindTweets(fragment: LikesFragment, tweets: List<Tweet>) {
            if (fragment.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter == null) {
                if (fragment.adapter == null) {
                    // Both flags read the "user" preferences, where a missing key counts as true;
                    // when the fragment has no context the flag is false.
                    val hideAttachFile = fragment.context?.getSharedPreferences("user", Context.MODE_PRIVATE)
                        ?.getBoolean("key_hide_attach_file", true) ?: false
                    val hideProfileImage = fragment.context?.getSharedPreferences("user", Context.MODE_PRIVATE)
                        ?.getBoolean("key_hide_profile_image", true) ?: false

                    val settings = DisplaySettings(hideAttachFile, hideProfileImage)
                    fragment.adapter = TweetAdapter(tweets, fragment, settings)
                } else {
                    fragment.adapter?.updateTweets(tweets)
                }

                fragment.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = fragment.adapter
            } else {
                fragment.adapter?.updateTweets(tweets)
            }
        }
    }

    /**
     * Resolved once on first access and then kept; if the context does not implement TweetListener
     * it is null and every forwarding call below does nothing.
     */
    private val listenerLazy = lazy { context as? TweetListener }
    private val listener by listenerLazy

    /**
     * Kept across view recreation so bindTweets can reuse it instead of building a new one.
     */
    private var adapter: TweetAdapter? = null

    private object CurrentUserFactory : () -> TwitterSession {
        override fun invoke(): TwitterSession {
            return TwitterCore.getInstance().sessionManager.activeSession
        }
    }

    /**
     * The current session is read on first use rather than at construction.
     */
    private val sessionLazy = lazy(CurrentUserFactory)
    private val session by sessionLazy

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_likes, container, false)

    /**
     * Called immediately after [.onCreateView]
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     * @param view The View returned by [.onCreateView].
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? MainActivity)?.supportActionBar?.setTitle(getString(R.string.navigation_likes))
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.colorPrimary)
        // This fragment is the refresh listener, so a pull calls onRefresh, which reloads the
        // list.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)

        // Each view creation starts a fresh network load, so coming back to this screen fetches
        // the list again.
        loadLikes()
    }

    override fun onRefresh() {
        loadLikes()
    }

    fun loadLikes() {
        // The spinner is shown at the start, and both callbacks turn it off again.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
        val apiClient = TwitterCore.getInstance().apiClient
        // Asks for a count of 200 tweets, with the first two, fourth and fifth arguments left
        // null.
        val call = apiClient.favoriteService.list(null, null, 200, null, null, true)
        call.enqueue(object : Callback<List<Tweet>>() {
            override fun success(result: Result<List<Tweet>>) {
                // The callback can arrive after the view is destroyed, so the spinner is reached
                // through the nullable view, as is the list, whose scroll is skipped unless the view still
                // exists.
                this@LikesFragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                bindTweets(this@LikesFragment, result.data)
                this@LikesFragment.view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(DEFAULT_INDEX)
            }

            override fun failure(exception: TwitterException?) {
                this@LikesFragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                // An exception message containing "429" selects the apiLimit string; any other
                // message, or a null exception, selects the generic failure string.
                val stringResId = if(exception?.message?.contains("429") == true) {
                    R.string.apiLimit
                } else {
                    R.string.failed
                }
                this@LikesFragment.view?.findViewById<View>(R.id.container)?.let {
                    Snackbar.make(it, stringResId, Snackbar.LENGTH_SHORT).show()
                }
                // Binding an empty list clears tweets from an earlier load, so a failed refresh
                // leaves an empty list rather than the old one.
                bindTweets(this@LikesFragment, emptyList())
            }
        })
    }

    override fun onHashtagClick(hashtag: String) {
        listener?.onHashtagClick(hashtag)
    }

    override fun onMediaClick(mediaUrl: String) {
        listener?.onMediaClick(mediaUrl)
    }

    /**
     * Opens the image in a PhotoViewFragment dialog, passing the URL under the "image_url"
     * argument; nothing happens when the fragment is not attached to an activity.
     */
    fun onImageClick(imageUrl: String) {
        val fragmentActivity = activity ?: return
        val arguments = Bundle().apply {
            putString("image_url", imageUrl)
        }
        val dialog = PhotoViewFragment().apply {
            this.arguments = arguments
        }
        dialog.show(fragmentActivity.supportFragmentManager, "dialog_photo_view")
    }

    /**
     * User taps go to the listener's onLinkClick, the same route as link taps.
     */
    override fun onUserClick(screenName: String) {
        listener?.onLinkClick(screenName)
    }

    override fun onRetweetClick(tweet: Tweet) {
        listener?.onRetweetClick(tweet)
    }

    override fun onReplyClick(tweet: Tweet) {
        listener?.onReplyClick(tweet)
    }

    override fun onLinkClick(screenName: String) {
        listener?.onLinkClick(screenName)
    }

    override fun onTweetLongClick(tweet: Tweet) {
        onTweetActionClick(tweet)
    }

    /**
     * Compares the session's user id with the tweet author's id. For someone else's tweet, the
     * text is copied as plain text, and a snackbar confirms it if the container view exists. For
     * the user's own tweet, a confirmation dialog hands the tweet and this fragment to
     * DeleteTweetClickListener on OK, while Cancel only dismisses the dialog. The first call here
     * is what reads the active session.
     */
    fun onTweetActionClick(tweet: Tweet) {
        val context = context ?: return
        if (session.userId != tweet.user.id) {
            val container = this.view?.findViewById<View>(R.id.container)
            val text = tweet.text
            val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            manager.setPrimaryClip(ClipData.newPlainText(null, text))
            if (container != null) {
                Snackbar.make(container, context.getString(R.string.action_copy_complete), Snackbar.LENGTH_SHORT).show()
            }
        } else {
            val builder = AlertDialog.Builder(context)
            builder.setMessage(R.string.confirm_destroy_tweet)
            builder.setPositiveButton(R.string.ok, DeleteTweetClickListener(tweet, this))
            builder.setNegativeButton(R.string.cancel, null)
            builder.show()
        }
    }
}
