/*
 * Holds a history row view and an optional listener. DispatchClickListener calls that listener
 * with the row's history string when the row is tapped.
 */
package app.feed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public final class HistoryViewHolder extends RecyclerView.ViewHolder {
    public final View view;
    @Nullable
    public final HistoryListener listener;
    public static final int DEFAULT_VALUE = 0;

    public interface HistoryListener {
        void onHistoryClick(@Nullable String history);
    }

    public HistoryViewHolder(View view, @Nullable HistoryListener listener) {
        super(view);
        this.view = view;
        this.listener = listener;
    }
}
