/*
 * Reports a long press on a tweet row to the holder's listener, passing the tweet. Every mode
 * takes the same path.
 */
package app.feed;

import android.view.View;

import androidx.annotation.Nullable;

import com.twitter.sdk.android.core.models.Tweet;

public final class TweetLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final TweetViewHolder viewHolder;
    public final Tweet tweet;

    public TweetLongClickListener(TweetViewHolder viewHolder, Tweet tweet, int mode) {
        this.mode = mode;
        this.viewHolder = viewHolder;
        this.tweet = tweet;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (this.mode) {
            default: {
                @Nullable TweetViewHolder.TweetActionListener listener = viewHolder.listener;
                if (listener != null) {
                    listener.onTweetLongClicked(tweet);
                }

                // Returning true marks the long click as consumed, so Android does not also fire a
                // normal click. This holds even when no listener is set.
                return true;
            }
            case 0: {
                @Nullable TweetViewHolder.TweetActionListener listener = viewHolder.listener;
                if (listener != null) {
                    listener.onTweetLongClicked(tweet);
                }

                return true;
            }
        }
    }
}
