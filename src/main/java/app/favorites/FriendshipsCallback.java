package app.favorites;

import android.view.View;

import androidx.appcompat.widget.z_2;

import com.google.android.material.snackbar.Snackbar;
import com.pellavo.quitter.R;
import com.pellavo.quitter.model.Friendships;

import d6.SearchCallback;
import y3.ApiException;

public final class FriendshipsCallback extends SearchCallback<Friendships> {
    public final ProfileFragment fragment;

    public FriendshipsCallback(ProfileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void success(z_2 result) {
        ProfileFragment fragment = this.fragment;
        // Stored on the fragment before applyTweets runs, since applyTweets receives only the
        // fragment.
        fragment.friendships = (Friendships) result.e;
        ProfileFragment.applyTweets(fragment);
    }

    @Override
    public void failure(ApiException apiException) {
        // Failure leaves friendships unchanged and skips applyTweets.
        View view = fragment.I;
        Snackbar.make(view == null ? null : view.findViewById(R.id.container), (int) R.string.failed, -1).l();
    }
}
