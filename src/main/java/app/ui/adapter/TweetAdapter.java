/*
 * RecyclerView adapter for a plain tweet list: every row uses the tweet item layout and a
 * TweetViewHolder, which binds its tweet with the shared display settings. Each holder receives
 * the adapter as its TweetActionListener. Each action callback checks the optional
 * OnTweetListListener for null before forwarding to it. updateTweets swaps in a new list and
 * redraws every row.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.TweetViewHolder;
import app.settings.DisplaySettings;

import com.pellavo.quitter.R;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.List;

public final class TweetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TweetViewHolder.TweetActionListener {
    /**
     * Replaced as a whole by updateTweets; getItemCount throws if it is null.
     */
    public List<? extends Tweet> tweets;
    /**
     * May be null, in which case every action callback does nothing.
     */
    public final OnTweetListListener listener;
    /**
     * The display settings passed to each tweet row on bind.
     */
    public final DisplaySettings displaySettings;

    /**
     * Outward callbacks; the TweetActionListener overrides below translate holder events into
     * calls on these.
     */
    public interface OnTweetListListener {
        void onHashtagClick(String hashtag);

        void onMediaClick(String mediaUrl);

        void onLinkClick(String screenName);

        void onTweetLongClick(Tweet tweet);

        void onRetweetClick(Tweet tweet);

        void onUserClick(String screenName);

        void onReplyClick(Tweet tweet);
    }

    public TweetAdapter(
        List<? extends Tweet> tweets,
        OnTweetListListener listener,
        DisplaySettings displaySettings
    ) {
        this.tweets = tweets;
        this.listener = listener;
        this.displaySettings = displaySettings;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_tweet, parent, false);
        // Only one row kind exists, so viewType is not consulted.
        return new TweetViewHolder(view, this);
    }

    /**
     * Keeps the given list itself and calls notifyDataSetChanged, which rebinds every visible row
     * without per-item change animations; like any RecyclerView notification it belongs on the
     * main thread.
     */
    public final void updateTweets(List<? extends Tweet> items) {
        tweets = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tweets.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions map one to one onto list indexes, with no header offset.
        Tweet tweet = tweets.get(position);
        TweetViewHolder tweetHolder = (TweetViewHolder) holder;
        // The holder is passed to its own bindTweet as the first argument, together with the
        // adapter's single DisplaySettings.
        tweetHolder.bindTweet(tweetHolder, tweet, displaySettings);
    }

    @Override
    public void onMediaClicked(String url) {
        if (listener != null) {
            listener.onMediaClick(url);
        }
    }

    @Override
    public void onTweetLongClicked(Tweet tweet) {
        if (listener != null) {
            listener.onTweetLongClick(tweet);
        }
    }

    @Override
    public void onHashtagClicked(String hashtag) {
        if (listener != null) {
            listener.onHashtagClick(hashtag);
        }
    }

    @Override
    public void onMentionClicked(String mention) {
        if (listener != null) {
            listener.onMediaClick(mention);
        }
    }

    @Override
    public void onUserClicked(String userId) {
        if (listener != null) {
            listener.onLinkClick(userId);
        }
    }

    @Override
    public void onReplyClicked(Tweet tweet) {
        if (listener != null) {
            listener.onTweetLongClick(tweet);
        }
    }

    @Override
    public void onRetweetClicked(Tweet tweet) {
        if (listener != null) {
            listener.onRetweetClick(tweet);
        }
    }

    @Override
    public void onScreenNameClicked(String screenName) {
        if (listener != null) {
            listener.onUserClick(screenName);
        }
    }

    @Override
    public void onReplyButtonClicked(Tweet tweet) {
        if (listener != null) {
            listener.onReplyClick(tweet);
        }
    }
}
