/*
 * Holds a row view for a follow button, together with the callbacks that receive follow and
 * unfollow requests for a screen name.
 */
package app.feed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public final class FollowViewHolder extends RecyclerView.ViewHolder {
    public final View view;
    /**
     * Not annotated, but the dialog listener checks it for null before every call.
     */
    public final FollowListener listener;

    public interface FollowListener {
        void onFollowClick(@Nullable String screenName);

        void onUnfollowClick(@Nullable String screenName);
    }

    public FollowViewHolder(View view, FollowListener listener) {
        super(view);

        this.view = view;
        this.listener = listener;
    }
}
