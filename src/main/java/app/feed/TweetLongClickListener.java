package app.feed;

import android.view.View;

import androidx.annotation.Nullable;

import com.twitter.sdk.android.core.models.Tweet;

/**
 * Every mode does the same thing: it sends a long-click on the tweet to the listener.
 */
public final class TweetLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final TweetViewHolder viewHolder;
    public final Tweet tweet;

    public TweetLongClickListener(TweetViewHolder v, Tweet t, int m) {
        this.mode = m;
        this.viewHolder = v;
        this.tweet = t;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (this.mode) {
            default: {
                TweetViewHolder viewHolder = this.viewHolder;
                Tweet tweet = this.tweet;

                @Nullable TweetViewHolder.TweetActionListener local = viewHolder.listener;
                if (local != null) {
                    local.onTweetLongClicked(tweet);
                }

                // Returning true consumes the long click, so no ordinary click follows.
                return true;
            }
            case 0: {
                TweetViewHolder viewHolder = this.viewHolder;
                Tweet tweet = this.tweet;

                @Nullable TweetViewHolder.TweetActionListener local = viewHolder.listener;
                if (local != null) {
                    local.onTweetLongClicked(tweet);
                }

                return true;
            }
        }
    }
}
