/*
 * RecyclerView adapter that lists history strings, one row each, shown exactly as stored. Each
 * row's container card gets a DispatchClickListener built from the row's HistoryViewHolder and the
 * string. Every holder receives the adapter as its HistoryListener, and onHistoryClick passes the
 * string on to the optional OnHistoryClickListener.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.DispatchClickListener;
import app.feed.HistoryViewHolder;

import com.pellavo.quitter.R;

import java.util.List;

public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HistoryViewHolder.HistoryListener {
    /**
     * Read directly on every count and bind; entries are shown unchanged, so an empty string gives
     * a blank row, and a null list makes getItemCount throw.
     */
    public List<String> history;
    public final OnHistoryClickListener listener;

    public interface OnHistoryClickListener {
        void onHistoryClick(String history);
    }

    public HistoryAdapter(List<String> history, OnHistoryClickListener listener) {
        this.history = history;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_history, parent, false);
        return new HistoryViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String entry = history.get(position);
        HistoryViewHolder historyHolder = (HistoryViewHolder) holder;
        // The text view only shows the entry; the click listener goes on the whole container card,
        // so a tap anywhere on the row counts.
        View itemView = historyHolder.itemView;
        ((TextView) itemView.findViewById(R.id.historyTextView)).setText(entry);
        ((CardView) itemView.findViewById(R.id.container))
                .setOnClickListener(new DispatchClickListener(historyHolder, entry));
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    @Override
    public void onHistoryClick(String history) {
        // With no listener set the tap is ignored.
        if (listener != null) {
            listener.onHistoryClick(history);
        }
    }
}
