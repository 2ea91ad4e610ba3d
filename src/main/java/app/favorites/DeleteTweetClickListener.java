/*
 * Deletes a single tweet through the Twitter SDK's statuses service when a dialog button is
 * pressed, and reports the result back to the screen that opened the dialog. Each of the three
 * constructors sets `type` and the kind of fragment together, and onClick casts `fragment` back
 * according to `type`, so the two must stay in step. The outcome goes to a callback chosen for
 * that fragment, which shows a notice and reloads that screen's list.
 */
package app.favorites;

import android.content.DialogInterface;

import com.twitter.sdk.android.core.models.Tweet;

import com.twitter.sdk.android.core.TwitterCore;
import retrofit2.Call;
import app.feed.StatusRequestCallback;

public final class DeleteTweetClickListener implements DialogInterface.OnClickListener {
    // selects the kind of fragment held in "fragment"
    public final int type;
    public final Tweet tweet;
    /**
     * Stored as Object: it is a LikesFragment for type 0, a ProfileFragment for type 1 and a
     * TimelineFragment for type 2.
     */
    public final Object fragment;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The button index `which` is ignored: any button using this listener deletes the tweet.
        switch (type) {
            case 0: {
                LikesFragment likesFragment = (LikesFragment) this.fragment;
                long id = tweet.id;
                TimelineDeleteCallback timelineDeleteCallback = new TimelineDeleteCallback(likesFragment);
                // This is an asynchronous delete by id, with the second argument left null;
                // enqueue returns at once, and the wrapped callback runs when the request
                // finishes.
                Call<Tweet> destroy = TwitterCore.getInstance().getApiClient().getStatusesService().destroy(id, null);
                destroy.enqueue(new StatusRequestCallback(timelineDeleteCallback));
                return;
            }
            case 1: {
                ProfileFragment profileFragment = (ProfileFragment) this.fragment;
                long id = tweet.id;
                ProfileDeleteCallback profileDeleteCallback = new ProfileDeleteCallback(profileFragment);
                Call<Tweet> destroy = TwitterCore.getInstance().getApiClient().getStatusesService().destroy(id, null);
                destroy.enqueue(new StatusRequestCallback(profileDeleteCallback));
                return;
            }
            // Type 2 is set only by the TimelineFragment constructor, and it lands here.
            default: {
                TimelineFragment timelineFragment = (TimelineFragment) this.fragment;
                long id = tweet.id;
                SearchDeleteCallback searchDeleteCallback = new SearchDeleteCallback(timelineFragment);
                Call<Tweet> destroy = TwitterCore.getInstance().getApiClient().getStatusesService().destroy(id, null);
                destroy.enqueue(new StatusRequestCallback(searchDeleteCallback));
                return;
            }
        }
    }

    public DeleteTweetClickListener(Tweet tweet, LikesFragment fragment) {
        this.type = 0;
        this.tweet = tweet;
        this.fragment = fragment;
    }

    public DeleteTweetClickListener(Tweet tweet, ProfileFragment fragment) {
        this.type = 1;
        this.tweet = tweet;
        this.fragment = fragment;
    }

    public DeleteTweetClickListener(Tweet tweet, TimelineFragment fragment) {
        this.type = 2;
        this.tweet = tweet;
        this.fragment = fragment;
    }
}
