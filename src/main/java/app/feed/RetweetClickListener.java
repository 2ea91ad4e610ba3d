/*
 * Handles taps on the retweet ShineButton by reading its checked state after the tap. Unchecked
 * means an undo: the shown retweet count drops by one and an unretweet request is sent. That
 * request carries a rollback action holding the count from bind time. Checked sends no request
 * here. Instead it re-enables the button, flips it back to unchecked, and hands the tweet to the
 * holder's listener.
 */
package app.feed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.pellavo.quitter.R;
import com.twitter.sdk.android.core.models.Tweet;

import retrofit2.Call;

import app.ui.StatusesServiceProvider;

/**
 * Handles the retweet button; the retweet count is kept so the rollback can restore it.
 */
public final class RetweetClickListener implements View.OnClickListener {
    public final View view;
    public final TweetViewHolder viewHolder;
    public final Tweet tweet;
    public final int retweetCount;

    public RetweetClickListener(View view, TweetViewHolder holder, Tweet tweet, int retweetCount) {
        this.view = view;
        this.viewHolder = holder;
        this.tweet = tweet;
        this.retweetCount = retweetCount;
    }

    @Override
    public final void onClick(View v) {
        ((ShineButton) view.findViewById(R.id.retweetButton)).setEnabled(false);

        // Unchecked after the tap: undo the retweet on the server
        if (!((ShineButton) view.findViewById(R.id.retweetButton)).isChecked()) {
            TextView textView = view.findViewById(R.id.retweetCountTextView);
            String countText = textView.getText().toString();
            // Example: the text "5" becomes "4" before the server replies. Text that is not an
            // integer makes Integer.parseInt throw.
            int newCount = Integer.parseInt(countText) - 1;
            String newCountText = String.valueOf(newCount);

            TextView textView2 = view.findViewById(R.id.retweetCountTextView);
            textView2.setText(newCountText);

            long id = tweet.id;

            RetweetRollbackAction rollback = new RetweetRollbackAction(view, retweetCount);
            Call<Tweet> unretweetRequest = StatusesServiceProvider.getStatusesService().unretweet(id, null);

            StatusRequestCallback unretweetCallback = new StatusRequestCallback(rollback);

            unretweetRequest.enqueue(unretweetCallback);
        } else {
            ((ShineButton) view.findViewById(R.id.retweetButton)).setEnabled(true);

            ShineButton shineButton = view.findViewById(R.id.retweetButton);
            // Reverts the button's own toggle. The button is checked at this point, so it ends
            // unchecked. The count text is not changed on this path.
            shineButton.setChecked(!((ShineButton) view.findViewById(R.id.retweetButton)).isChecked());

            @Nullable TweetViewHolder.TweetActionListener listener = viewHolder.listener;
            if (listener != null) {
                listener.onRetweetClicked(tweet);
            }
        }

    }
}
