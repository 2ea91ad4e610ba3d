/*
 * Shows one user's profile page and keeps it up to date. onViewCreated picks the user and calls
 * loadTimeline. loadTimeline fetches that user's tweets and, for anyone other than the signed-in
 * user, the friendship state. The tweet answer is stored in tweets and handed to applyTweets,
 * which builds the list adapter once and afterwards only replaces its data. Swipe-to-refresh calls
 * loadTimeline again, and the end-of-list scroll listener is given the fragment itself. Taps on
 * tweets, users, links, hashtags and media go to the host Listener, while long clicks and the
 * follow buttons are handled here.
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
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.session.SessionStore
import app.settings.DisplaySettings
import app.ui.adapter.TweetDetailAdapter
import app.util.ViewBinder
import com.google.android.material.snackbar.Snackbar
import com.pellavo.quitter.R
import com.pellavo.quitter.api.FriendshipsApi
import com.pellavo.quitter.model.Friendships
import com.squareup.moshi.Moshi
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.models.Tweet
import com.twitter.sdk.android.core.models.User
import data.TweetsCallbackAdapter
import mehdi.sakout.fancybuttons.FancyButton

/**
 * A user's profile: the header row and that user's tweets. The user comes from the "key_user"
 * argument (Moshi JSON), else the signed-in user.
 */
class ProfileFragment : Fragment(), TweetDetailAdapter.OnTweetActionListener {

    interface Listener {
        fun onRetweetClick(tweet: Tweet)
        fun onReplyClick(tweet: Tweet)
        fun onUserClick(screenName: String)
        fun onLinkClick(screenName: String)
        fun onHashtagClick(hashtag: String)
        fun onMediaClick(mediaUrl: String)
    }

    /**
     * JvmField exposes these two as plain public fields, so Java code reads and writes them
     * without accessors; here friendships is only read, by applyTweets.
     */
    @JvmField
    var friendships: Friendships? = null
    @JvmField
    var isLoading: Boolean = false
    /**
     * Set in onViewCreated and read by loadTimeline and applyTweets; while it is null, neither of
     * them does anything.
     */
    var user: User? = null
    /**
     * The latest successful timeline; a failed load leaves the previous list in place.
     */
    var tweets: List<Tweet>? = null

    /**
     * Lazy, so the host context is read on first use and then kept; when it does not implement
     * Listener, every forwarded click does nothing.
     */
    private val listener by lazy { context as? Listener }
    /**
     * Lazy: the active session is looked up on the first .value read and kept for the fragment's
     * life, and its user id decides own versus other in loadTimeline and onTweetLongClick.
     */
    private val currentSession = lazy { TwitterCore.getInstance().sessionManager.activeSession }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new Moshi instance parses the JSON argument. Without the argument the user falls back
        // to SessionStore.user, which is null until fetchUser has succeeded; in that case
        // loadTimeline returns without doing anything.
        user = arguments?.getString("key_user")?.let { Moshi.Builder().build().adapter(User::class.java).fromJson(it) }
            ?: SessionStore.user
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { loadTimeline() }
        view.findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(ProfileEndScrollListener(this))
        loadTimeline()
    }

    fun loadTimeline() {
        // Without a user there is nothing to request, and the refresh spinner is left as it is.
        val user = user ?: return
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
        // Asks for up to 200 of the user's tweets by id; the answer arrives later through
        // TweetsCallbackAdapter.
        TwitterCore.getInstance().apiClient.statusesService
            .userTimeline(user.id, null, 200, null, null, false, false, false, true)
            .enqueue(TweetsCallbackAdapter { responseTweets, exception ->
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                // Every view lookup in this callback is null-safe because the answer can arrive
                // after the view is destroyed; in that case the spinner and the message are
                // skipped.
                if (exception != null) {
                    // An error message containing 429, the HTTP too-many-requests status, picks
                    // the rate-limit text; any other error, or a null message, gets the generic
                    // failure text.
                    val stringId = if (exception.message?.contains("429") == true) R.string.apiLimit else R.string.failed
                    view?.findViewById<View>(R.id.container)?.let {
                        Snackbar.make(it, stringId, Snackbar.LENGTH_SHORT).show()
                    }
                } else {
                    // tweets must be set first, because applyTweets reads the list from the
                    // fragment instead of taking it as a parameter.
                    tweets = responseTweets
                    applyTweets(this)
                }
            })
        // Only another user's profile has a follow button.
        if (user.id != currentSession.value.userId) {
            friendshipsApi().show(user.screenName).enqueue(FriendshipsCallback(this))
        }
    }

    /**
     * SessionStore.service builds a new client and Retrofit instance on every call, signed for the
     * session that is active at that moment.
     */
    private fun friendshipsApi() = SessionStore.service(FriendshipsApi::class.java)

    override fun onHashtagClick(hashtag: String) {
        listener?.onHashtagClick(hashtag)
    }

    override fun onMediaClick(mediaUrl: String) {
        listener?.onMediaClick(mediaUrl)
    }

    override fun onLinkClick(screenName: String) {
        listener?.onLinkClick(screenName)
    }

    override fun onTweetLongClick(tweet: Tweet) {
        // A long click that arrives after the fragment has detached has no context and does
        // nothing.
        val context = context ?: return
        // The signed-in user's own tweet may be deleted after confirming; anyone else's is copied.
        if (currentSession.value.userId == tweet.user.id) {
            AlertDialog.Builder(context)
                .setMessage(R.string.confirm_destroy_tweet)
                .setPositiveButton(R.string.ok, DeleteTweetClickListener(tweet, this))
                .setNegativeButton(R.string.cancel, null)
                .show()
        } else {
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip has no label and holds only the tweet's text.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, tweet.text))
            view?.findViewById<View>(R.id.container)?.let {
                Snackbar.make(it, context.getString(R.string.action_copy_complete), Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    override fun onRetweetClick(tweet: Tweet) {
        listener?.onRetweetClick(tweet)
    }

    override fun onUserClick(screenName: String) {
        listener?.onUserClick(screenName)
    }

    override fun onReplyClick(tweet: Tweet) {
        listener?.onReplyClick(tweet)
    }

    override fun onFollowClick(screenName: String) {
        // The button shows the requested state at once; the callback re-enables it and undoes
        // the state on failure.
        followButton()?.let { it.isEnabled = false; ViewBinder.setFollowState(it, true) }
        friendshipsApi().create(screenName).enqueue(FollowCallback(this))
    }

    override fun onUnfollowClick(screenName: String) {
        // Works like onFollowClick: the button is disabled and shows the not-following state
        // before the request is sent.
        followButton()?.let { it.isEnabled = false; ViewBinder.setFollowState(it, false) }
        friendshipsApi().destroy(screenName).enqueue(UnfollowCallback(this))
    }

    /**
     * Looked up in the fragment's view, so it is null once the view is gone or when no
     * followButton is present in it.
     */
    private fun followButton() = view?.findViewById<FancyButton>(R.id.followButton)

    companion object {
        /**
         * Binds user, friendships and tweets. The first adapter gets at most 40 tweets; later
         * calls (friendships arriving, the end of the list reached) pass the whole list.
         */
        @JvmStatic
        fun applyTweets(fragment: ProfileFragment) {
            // Returns without binding when there is no user or no view, for example when the
            // answer arrives after the view is destroyed; the stored tweets stay in the fragment.
            val user = fragment.user ?: return
            val recyclerView = fragment.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return
            val tweets = fragment.tweets
            // A missing adapter selects the creating branch, so only the first call builds one and
            // every later call reuses it.
            val adapter = recyclerView.adapter as? TweetDetailAdapter
            if (adapter == null) {
                // The display flags come from the same "user" preferences and keys that
                // SettingsPrefs reads, and both are true while unset.
                val preferences = fragment.requireContext().getSharedPreferences("user", Context.MODE_PRIVATE)
                // For example, with 200 tweets loaded the new adapter gets the first 40; a null
                // list stays null.
                recyclerView.adapter = TweetDetailAdapter(
                    fragment.friendships, user, tweets?.take(40), fragment,
                    DisplaySettings(
                        preferences.getBoolean("key_hide_attach_file", true),
                        preferences.getBoolean("key_hide_profile_image", true)
                    )
                )
            } else {
                // Later calls pass the full list, for example all 200 tweets, and
                // notifyDataSetChanged rebinds every row.
                adapter.friendships = fragment.friendships
                adapter.tweets = tweets
                adapter.notifyDataSetChanged()
            }
        }
    }
}
