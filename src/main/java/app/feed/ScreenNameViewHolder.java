/*
 * Holds a screen-name row view and its listener. DispatchClickListener checks that listener for
 * null, then calls it with the row's screen name.
 */
package app.feed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public final class ScreenNameViewHolder extends RecyclerView.ViewHolder {
    public final View view;
    public final ScreenNameListener listener;
    public static final int DEFAULT_VALUE = 0;

    public interface ScreenNameListener {
        void onScreenNameClick(@Nullable String screenName);
    }

    public ScreenNameViewHolder(View view, ScreenNameListener listener) {
        super(view);

        this.view = view;
        this.listener = listener;
    }
}
