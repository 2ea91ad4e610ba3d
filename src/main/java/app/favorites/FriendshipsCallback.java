/*
 * Stores the relationship data returned for ProfileFragment and then rebuilds the profile's tweet
 * list through applyTweets; on failure it only shows a notice.
 */
package app.favorites;

import android.view.View;

import com.twitter.sdk.android.core.Result;

import com.google.android.material.snackbar.Snackbar;
import com.pellavo.quitter.R;
import com.pellavo.quitter.model.Friendships;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;

public final class FriendshipsCallback extends Callback<Friendships> {
    public final ProfileFragment fragment;

    public FriendshipsCallback(ProfileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void success(Result result) {
        // Stored first, so it is already in place when applyTweets runs.
        fragment.friendships = (Friendships) result.data;
        ProfileFragment.applyTweets(fragment);
    }

    @Override
    public void failure(TwitterException exception) {
        // A failure leaves `friendships` unchanged and needs the view only to show the notice.
        View view = fragment.getView();
        if (view != null) Snackbar.make(view.findViewById(R.id.container), R.string.failed, Snackbar.LENGTH_SHORT).show();
    }
}
