/*
 * Reports the result of a follow request back to ProfileFragment's layout, looking up views by id
 * under the fragment's current root view.
 */
package app.favorites;

import android.view.View;

import com.twitter.sdk.android.core.Result;

import com.google.android.material.snackbar.Snackbar;
import com.pellavo.quitter.R;

import mehdi.sakout.fancybuttons.FancyButton;

import com.twitter.sdk.android.core.Callback;
import app.util.ViewBinder;
import com.twitter.sdk.android.core.TwitterException;

/**
 * Outcome of a follow request from ProfileFragment. Both outcomes show a notice and update the
 * follow button.
 * Neither does anything once the profile's view is gone.
 */
public final class FollowCallback extends Callback<Void> {
    public final ProfileFragment fragment;

    public FollowCallback(ProfileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void failure(TwitterException exception) {
        View view = fragment.getView();
        // Returning here when the view is gone means the rest of the method runs only while a
        // layout exists.
        if (view == null) return;
        View followButton = null;
        Snackbar.make(view.findViewById(R.id.container), R.string.failed, Snackbar.LENGTH_SHORT).show();
        // On failure the button is enabled again and its activated state is cleared, so it goes
        // back to the not-following look.
        View view3 = fragment.getView();
        ((FancyButton) (view3 == null ? null : view3.findViewById(R.id.followButton))).setEnabled(true);
        View view4 = fragment.getView();
        ((FancyButton) (view4 == null ? null : view4.findViewById(R.id.followButton))).setActivated(false);
        View view5 = fragment.getView();
        if (view5 != null) {
            followButton = view5.findViewById(R.id.followButton);
        }
        FancyButton fancyButton = (FancyButton) followButton;
        // Passes false, the same state the activated flag was just set to; ViewBinder decides how
        // that state looks.
        ViewBinder.setFollowState(fancyButton, false);
    }

    @Override
    public void success(Result result) {
        View view = fragment.getView();
        if (view == null) return;
        Snackbar.make(view.findViewById(R.id.container), R.string.createFriendships, Snackbar.LENGTH_SHORT).show();
        // On success the button is enabled again and marked activated, which means the user now
        // follows this profile.
        View view2 = fragment.getView();
        ((FancyButton) (view2 == null ? null : view2.findViewById(R.id.followButton))).setEnabled(true);
        View view3 = fragment.getView();
        ((FancyButton) (view3 == null ? null : view3.findViewById(R.id.followButton))).setActivated(true);
    }
}
