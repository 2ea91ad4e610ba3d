/*
 * Answers the OK button of the follow confirmation dialog. It calls the holder's follow listener
 * with the stored screen name, choosing unfollow for mode 0 and follow for any other mode.
 */
package app.feed;

import android.content.DialogInterface;

import androidx.annotation.Nullable;

public final class FollowDialogClickListener implements DialogInterface.OnClickListener {
    // 0 confirms an unfollow, anything else a follow
    public final int mode;
    public final FollowViewHolder viewHolder;
    public final String screenName;

    public FollowDialogClickListener(FollowViewHolder viewHolder, String screenName, int mode) {
        this.mode = mode;
        this.viewHolder = viewHolder;
        this.screenName = screenName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (this.mode) {
            case 0: {
                @Nullable FollowViewHolder.FollowListener listener = viewHolder.listener;
                if (listener != null) {
                    listener.onUnfollowClick(screenName);
                }

                return;
            }
            default: {
                @Nullable FollowViewHolder.FollowListener listener = viewHolder.listener;
                if (listener != null) {
                    listener.onFollowClick(screenName);
                }

                return;
            }
        }
    }
}
