/*
 * Routes taps on a tweet row to the holder's TweetActionListener. Mode 0 reports a screen name,
 * and any other mode asks for a reply to the tweet.
 */
package app.feed;

import android.view.View;

import androidx.annotation.Nullable;

import com.twitter.sdk.android.core.models.Tweet;

public final class TweetClickListener implements View.OnClickListener {
    public final int mode;
    public final boolean isRetweet;
    public final Tweet tweet;
    public final TweetViewHolder viewHolder;

    public TweetClickListener(boolean isRetweet, Tweet tweet, TweetViewHolder viewHolder, int mode) {
        this.mode = mode;
        this.isRetweet = isRetweet;
        this.tweet = tweet;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                String screenName;
                // For a retweet the name is the original author's, taken from retweetedStatus;
                // otherwise it is the tweet's own user. For example, a retweet of @a by @b reports
                // a.
                if (isRetweet) {
                    screenName = tweet.retweetedStatus.user.screenName;
                } else {
                    screenName = tweet.user.screenName;
                }
                @Nullable TweetViewHolder.TweetActionListener listener = viewHolder.listener;
                if (listener != null) {
                    listener.onScreenNameClicked(screenName);
                }

                return;
            }
            default: {
                String screenName;
                if (isRetweet) {
                    screenName = tweet.retweetedStatus.user.screenName;
                } else {
                    screenName = tweet.user.screenName;
                }
                @Nullable TweetViewHolder.TweetActionListener listener = viewHolder.listener;
                if (listener != null) {
                    // The whole tweet is passed, including the wrapper when it is a retweet.
                    listener.onReplyButtonClicked(tweet);
                }
            }
        }
    }
}
