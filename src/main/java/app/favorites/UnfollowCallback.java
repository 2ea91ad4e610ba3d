/*
 * Does the same job as the follow callback, but for an unfollow request on ProfileFragment.
 * Success shows the removed notice and clears the button's activated state, while failure shows a
 * failure notice and puts the button back to the following state.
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

public final class UnfollowCallback extends Callback<Void> {
    public final ProfileFragment fragment;

    public UnfollowCallback(ProfileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void failure(TwitterException exception) {
        View view = fragment.getView();
        // A reply that arrives after the view is gone changes nothing.
        if (view == null) return;
        View followButton = null;
        Snackbar.make(view.findViewById(R.id.container), R.string.failed, Snackbar.LENGTH_SHORT).show();
        View view3 = fragment.getView();
        ((FancyButton) (view3 == null ? null : view3.findViewById(R.id.followButton))).setEnabled(true);
        // On failure the button is activated again, because the user still follows this profile.
        View view4 = fragment.getView();
        ((FancyButton) (view4 == null ? null : view4.findViewById(R.id.followButton))).setActivated(true);
        View view5 = fragment.getView();
        if (view5 != null) {
            followButton = view5.findViewById(R.id.followButton);
        }
        FancyButton fancyButton = (FancyButton) followButton;
        // true matches the activated state that was just restored, and ViewBinder applies the
        // following look.
        ViewBinder.setFollowState(fancyButton, true);
    }

    @Override
    public void success(Result result) {
        View view = fragment.getView();
        if (view == null) return;
        Snackbar.make(view.findViewById(R.id.container), R.string.removeFriendships, Snackbar.LENGTH_SHORT).show();
        // The button is enabled again on either outcome, so the user can press it again.
        View view2 = fragment.getView();
        ((FancyButton) (view2 == null ? null : view2.findViewById(R.id.followButton))).setEnabled(true);
        View view3 = fragment.getView();
        ((FancyButton) (view3 == null ? null : view3.findViewById(R.id.followButton))).setActivated(false);
    }
}
