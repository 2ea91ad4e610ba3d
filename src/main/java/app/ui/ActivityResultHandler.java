/*
 * Activity-result callback that routes codes returned to a MainActivity. Code 1001 starts a search
 * for a hashtag built from the result's key_hashtag extra; 1002, the code RetweetCallback sets
 * before finishing TweetActivity, swaps in a fresh TimelineFragment. Any other code, or a null
 * result, does nothing.
 */
package app.ui;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.pellavo.quitter.activity.MainActivity;
import com.twitter.sdk.android.tweetcomposer.ComposerView;
import com.twitter.sdk.android.tweetcomposer.internal.util.ObservableScrollView;

import app.favorites.TimelineFragment;

public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    /**
     * Typed as Object and cast to MainActivity when a result arrives.
     */
    public final Object host;

    public ActivityResultHandler(MainActivity host, int ignore) {
        super();
        this.host = host;
    }

    public ActivityResultHandler(ComposerView host) {
        super();
        this.host = host;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        MainActivity activity = (MainActivity) host;
        // A null result yields a null code, so neither branch runs.
        Integer resultCode = (result == null ? null : result.getResultCode());
        if (resultCode != null && resultCode == 1001) {
            // search for the hashtag returned by the activity
            Intent data = result.getData();
            activity.performSearch("#" + (data != null ? data.getStringExtra("key_hashtag") : null));
        } else if (resultCode != null && resultCode == 1002) {
            // show the timeline again after a tweet was sent
            activity.replaceFragment(new TimelineFragment());
        }
    }

}
