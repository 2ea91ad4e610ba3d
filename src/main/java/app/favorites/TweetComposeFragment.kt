/*
 * Sets up the compose screen once a signed-in user is available in SessionStore. It loads the
 * user's avatar and attaches a text watcher to the editor. When a tweet is passed as JSON in the
 * arguments, it either changes the editor hint for a reply or shows a preview of that tweet with
 * its author icon, text and media. The hosting context is told about a shown preview through
 * ComposeListener, and the editor gets focus last.
 */
package app.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.QuotedImageAdapter
import com.google.android.material.textfield.TextInputLayout
import com.squareup.moshi.Moshi
import com.pellavo.quitter.R
import com.twitter.sdk.android.core.models.MediaEntity
import com.twitter.sdk.android.core.models.Tweet
import app.session.SessionStore
import app.image.ImageLoader

class TweetComposeFragment : Fragment() {

    /**
     * Resolved once on first access; null if the host context does not implement ComposeListener,
     * in which case onTweetShown reaches no one.
     */
    @JvmField
    val composeListener = lazy { context as? ComposeListener }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a signed-in user the view is left as inflated: no avatar, no text watcher and no
        // focus.
        SessionStore.user?.let { user ->
            ImageLoader.load(requireView().findViewById<ImageView>(R.id.iconImageView), user.profileImageUrlHttps)
            requireView().findViewById<TextView>(R.id.tweetEditText).addTextChangedListener(TweetTextWatcher(this))

            // A missing key gives false from the bundle and missing arguments give null; both
            // count as not a reply.
            val isReply = arguments?.getBoolean("key_is_reply")
            val tweetJson = arguments?.getString("key_tweet")
            tweetJson?.let {
                val tweetJsonAdapter = Moshi.Builder().build().adapter(Tweet::class.java)
                // An unreadable tweet leaves the fragment without focusing the editor
                val tweetFromJson: Tweet = tweetJsonAdapter.fromJson(it) ?: return
                tweetFromJson.let { tweet ->

                    if (isReply == true) {
                        // A reply only changes the hint; no preview of the tweet is shown.
                        requireView().findViewById<TextInputLayout>(R.id.textInputLayout).hint = "Reply to @${tweet.user.screenName}"
                    } else {
                        requireView().findViewById<View>(R.id.viewRetweet).visibility = View.VISIBLE
                        // For a retweeted status the icon shows the original author, otherwise the
                        // tweet's own author; both cases load into the same ImageView.
                        ImageLoader.load(
                            if (tweet.retweetedStatus != null) requireView().findViewById<ImageView>(R.id.retweetIconImageView)
                            else requireView().findViewById<ImageView>(R.id.retweetIconImageView),
                            if (tweet.retweetedStatus != null) tweet.retweetedStatus.user.profileImageUrlHttps
                            else tweet.user.profileImageUrlHttps
                        )
                        requireView().findViewById<TextView>(R.id.retweetBodyTextView).text = tweet.text
                        // A tweet without media has no extendedEntities, so it counts as having
                        // no media.
                        val media: List<MediaEntity> = tweet.extendedEntities?.media ?: emptyList()
                        // The image list gets an adapter only when there are media, and the line
                        // below hides it otherwise.
                        if (media.isNotEmpty()) {
                            requireView().findViewById<RecyclerView>(R.id.retweetAttachImageRecyclerView).setHasFixedSize(true)
                            requireView().findViewById<RecyclerView>(R.id.retweetAttachImageRecyclerView)
                                .adapter = QuotedImageAdapter(
                                media,
                                false,
                                null
                            )
                        }
                        requireView().findViewById<RecyclerView>(R.id.retweetAttachImageRecyclerView)
                            .visibility = if (media.isEmpty()) View.GONE else View.VISIBLE

                        // The host is told about the tweet only in the preview case, not for
                        // replies.
                        composeListener.value?.onTweetShown(tweet)
                    }
                }
            }

            // Runs whether or not a tweet was passed, except when parsing fails and the method
            // returns early.
            requireView().findViewById<EditText>(R.id.tweetEditText).requestFocus()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_tweet, container, false)

    /**
     * Implemented by the host context; this class calls only onTweetShown.
     */
    interface ComposeListener {
        fun onTextEntered(text: String)
        fun onTweetShown(tweet: Tweet)
    }
}
