package app.ui;

import androidx.appcompat.widget.z_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.pellavo.quitter.R;
import com.pellavo.quitter.activity.TweetActivity;
import com.twitter.sdk.android.core.models.Tweet;

import mehdi.sakout.fancybuttons.FancyButton;

import y3.o_2;

/**
 * Callback for the retweet request started from TweetActivity.
 */
public final class RetweetCallback extends d6.c_2<Tweet> {
    public final TweetActivity activity;

    public RetweetCallback(TweetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void d(z_2 result) {
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout);
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        // 1002 tells the main screen to show the timeline again.
        activity.setResult(1002);
        // Cleared before finishing so the tweet that was retweeted is not used again.
        activity.currentTweet = null;
        activity.finish();
    }

    @Override
    public void c(o_2 exception) {
        ((FancyButton)activity.findViewById(R.id.retweetButton)).setEnabled(true);
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout);
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        Boolean bool = null;
        if (exception != null) {
            String msg = exception.getMessage();
            if (msg != null) {
                // An error message containing "429" is taken as hitting the request limit.
                bool = i9.h_2.f(msg, "429", false, 2);
            }
        }

        // A missing exception or message gives the general failure text.
        int messageId = y.e_2.a(bool, Boolean.TRUE) ? R.string.apiLimit : R.string.failed;
        Snackbar snackbar = Snackbar.j((CoordinatorLayout)activity.findViewById(R.id.container), messageId, Snackbar.LENGTH_SHORT);

        snackbar.l();
    }
}
