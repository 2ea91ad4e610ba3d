/*
 * Handles the result of the retweet request that TweetClickListener enqueues. Success stops the
 * refresh spinner and sets result code 1002, which ActivityResultHandler answers by showing the
 * timeline. It then clears currentTweet and finishes the activity. Failure re-enables the retweet
 * button that TweetClickListener disabled, stops the spinner and shows a snackbar.
 */
package app.ui;

import com.twitter.sdk.android.core.Result;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.pellavo.quitter.R;
import com.pellavo.quitter.activity.TweetActivity;
import com.twitter.sdk.android.core.models.Tweet;

import mehdi.sakout.fancybuttons.FancyButton;

import com.twitter.sdk.android.core.TwitterException;

/**
 * Callback for the retweet request started from TweetActivity.
 */
public final class RetweetCallback extends com.twitter.sdk.android.core.Callback<Tweet> {
    public final TweetActivity activity;

    public RetweetCallback(TweetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void success(Result<Tweet> result) {
        SwipeRefreshLayout swipeRefresh = activity.findViewById(R.id.swipeRefreshLayout);
        // Null-checked because the layout may not contain the refresh view.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        activity.setResult(1002);
        activity.currentTweet = null;
        activity.finish();
    }

    @Override
    public void failure(TwitterException exception) {
        ((FancyButton)activity.findViewById(R.id.retweetButton)).setEnabled(true);
        SwipeRefreshLayout swipeRefresh = activity.findViewById(R.id.swipeRefreshLayout);
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        // Stays null when there is no exception or message, which counts as not rate limited.
        Boolean isRateLimited = null;
        if (exception != null) {
            String msg = exception.getMessage();
            if (msg != null) {
                // Example: a message containing "429", the HTTP Too Many Requests status, selects
                // the apiLimit text.
                isRateLimited = msg.contains("429");
            }
        }

        int messageId = Boolean.TRUE.equals(isRateLimited) ? R.string.apiLimit : R.string.failed;
        // The container view must be a CoordinatorLayout, or the cast throws ClassCastException.
        Snackbar snackbar = Snackbar.make((CoordinatorLayout)activity.findViewById(R.id.container), messageId, Snackbar.LENGTH_SHORT);

        snackbar.show();
    }
}
