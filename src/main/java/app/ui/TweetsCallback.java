/*
 * Receives a tweet list for MainActivity and passes it to MainActivity.updateNotifications. On
 * failure it shows a rate-limit or a generic snackbar, then calls updateNotifications with an
 * empty list, so that method runs after either outcome.
 */
package app.ui;

import com.twitter.sdk.android.core.Result;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.pellavo.quitter.R;
import com.pellavo.quitter.activity.MainActivity;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.List;

import com.twitter.sdk.android.core.TwitterException;

public final class TweetsCallback extends com.twitter.sdk.android.core.Callback<List<Tweet>> {
    public final MainActivity activity;

    public TweetsCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void success(Result<List<Tweet>> result) {
        List<Tweet> tweets = result.data;
        // A successful result is shown as notifications.
        MainActivity.updateNotifications(activity, tweets);
    }

    @Override
    public void failure(TwitterException exception) {
        // Same test as RetweetCallback: null means no message, which is treated as not rate
        // limited.
        Boolean isRateLimited = null;
        if (exception != null) {
            String msg = exception.getMessage();
            if (msg != null) {
                isRateLimited = msg.contains("429");
            }
        }

        // Example: a message containing "429" picks apiLimit; any other failure picks failed.
        int messageId = Boolean.TRUE.equals(isRateLimited) ? R.string.apiLimit : R.string.failed;
        Snackbar snackbar = Snackbar.make((CoordinatorLayout) activity.findViewById(R.id.container), messageId, Snackbar.LENGTH_SHORT);

        snackbar.show();
        // Collections.emptyList is immutable, so updateNotifications must not add to it.
        MainActivity.updateNotifications(activity, java.util.Collections.emptyList());
    }

}
