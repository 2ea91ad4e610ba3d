package app.feed;

import android.content.DialogInterface;

import androidx.annotation.Nullable;

/**
 * Runs the confirmed follow or unfollow once the user presses OK in the dialog.
 */
public final class FollowDialogClickListener implements DialogInterface.OnClickListener {
    // 0 confirms an unfollow, anything else a follow
    public final int mode;
    public final FollowViewHolder owner;
    public final String screenName;

    public FollowDialogClickListener(FollowViewHolder viewHolder, String s, int mode) {
        this.mode = mode;
        this.owner = viewHolder;
        this.screenName = s;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Mode 1 and every other non-zero value take the follow branch.
        switch (this.mode) {
            case 0: {
                FollowViewHolder viewHolder = this.owner;
                String s = this.screenName;

                @Nullable FollowViewHolder.FollowListener local = viewHolder.listener;
                // With no listener, confirming the dialog does nothing.
                if (local != null) {
                    local.onUnfollowClick(s);
                }

                return;
            }
            default: {
                FollowViewHolder viewHolder = this.owner;
                String s = this.screenName;

                @Nullable FollowViewHolder.FollowListener local = viewHolder.listener;
                if (local != null) {
                    local.onFollowClick(s);
                }

                return;
            }
        }
    }
}
