/*
 * Click listener for TweetActivity whose kind picks the action. 0 closes the activity, and 1 sends
 * the edited text as a new tweet with no tweet attached. Any other value starts the spinner, then
 * retweets currentTweet if the text is empty, or sends the text together with currentTweet. A
 * retweet reports back through RetweetCallback, which finishes the activity or restores the
 * button.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pellavo.quitter.R;
import com.pellavo.quitter.activity.TweetActivity;
import com.twitter.sdk.android.core.models.Tweet;

import com.twitter.sdk.android.core.TwitterCore;

import mehdi.sakout.fancybuttons.FancyButton;

public final class TweetClickListener implements View.OnClickListener {

    public final TweetActivity activity;
    public final int kind;

    public TweetClickListener(TweetActivity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                activity.finish();
                return;
            }
            case 1: {
                activity.sendTweet(((EditText) activity.findViewById(R.id.tweetEditText)).getText().toString(), null);
                return;
            }
            default: {
                SwipeRefreshLayout swipeRefresh = activity.findViewById(R.id.swipeRefreshLayout);
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(true);
                }

                CharSequence text = ((EditText) activity.findViewById(R.id.tweetEditText)).getText();
                // Null and zero-length text both count as empty; text of a single space has length
                // 1 and is sent.
                boolean isEmpty;
                if (text != null && text.length() != 0) {
                    isEmpty = false;
                } else {
                    isEmpty = true;
                }

                // without text the current tweet is retweeted, otherwise the text is sent with it
                if (isEmpty) {
                    Tweet tweet = activity.currentTweet;
                    // Without a current tweet no request is made.
                    if (tweet != null) {
                        ((FancyButton)activity.findViewById(R.id.retweetButton)).setEnabled(false);
                        long id = tweet.id;
                        retrofit2.Call<Tweet> retweetCall = TwitterCore.getInstance().getApiClient().getStatusesService()
                                .retweet(id, null);
                        // enqueue sends the request asynchronously, so onClick returns at once.
                        retweetCall.enqueue(new RetweetCallback(activity));
                    }
                } else {
                    activity.sendTweet(((EditText) activity.findViewById(R.id.tweetEditText)).getText().toString(), activity.currentTweet);
                }
            }
        }
    }

}
