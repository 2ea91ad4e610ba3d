/*
 * Holds a trend row view and the listener that DispatchClickListener calls with the trend's query
 * string when the row is tapped.
 */
package app.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class TrendViewHolder extends RecyclerView.ViewHolder {
    public final View view;
    public final TrendListener listener;

    public interface TrendListener {
        void onTrendClick(String query);
    }

    public static final int DEFAULT_VALUE = 0;

    public TrendViewHolder(View view, TrendListener listener) {
        super(view);

        this.view = view;
        this.listener = listener;
    }
}
