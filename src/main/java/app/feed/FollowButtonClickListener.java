/*
 * Turns a tap on a follow button into a confirmation dialog. The button's activated state picks
 * the unfollow or the follow message, and also picks the mode handed to FollowDialogClickListener.
 * Only pressing OK in the dialog reaches the holder's listener. Cancel has no listener and just
 * closes the dialog.
 */
package app.feed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.pellavo.quitter.R;

import mehdi.sakout.fancybuttons.FancyButton;

public final class FollowButtonClickListener implements View.OnClickListener {
    /**
     * The row view in which followButton is looked up; its context also builds the dialog.
     */
    public final View view;
    public final String screenName;
    public final FollowViewHolder viewHolder;

    public FollowButtonClickListener(View view, String screenName, FollowViewHolder viewHolder) {
        this.view = view;
        this.screenName = screenName;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        // An activated button means the user is already followed
        boolean isFollowing = ((FancyButton) view.findViewById(R.id.followButton)).isActivated();
        // Without a context no dialog can be built, so both branches return early and the tap does
        // nothing.
        Context context = view.getContext();

        if (isFollowing) {
            if (context == null) {
                return;
            }

            AlertDialog.Builder dialog = new AlertDialog.Builder(context);

            String message = context.getString(R.string.unfollow_message, screenName);
            dialog.setMessage(message);

            // Mode 0 makes the dialog listener call onUnfollowClick.
            FollowDialogClickListener listener =
                    new FollowDialogClickListener(viewHolder, screenName, 0);
            dialog.setPositiveButton(R.string.ok, listener);
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.show();
        } else {
            if (context == null) {
                return;
            }

            AlertDialog.Builder dialog = new AlertDialog.Builder(context);

            String message = context.getString(R.string.follow_message, screenName);
            dialog.setMessage(message);

            // Mode 1, like any nonzero mode, makes the dialog listener call onFollowClick.
            FollowDialogClickListener listener =
                    new FollowDialogClickListener(viewHolder, screenName, 1);
            dialog.setPositiveButton(R.string.ok, listener);
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.show();
        }
    }
}
