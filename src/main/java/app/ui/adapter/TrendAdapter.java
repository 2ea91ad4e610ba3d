/*
 * RecyclerView adapter that lists trends, each row showing the trend name and a tweet-count line.
 * The whole container card gets a DispatchClickListener built from the row's TrendViewHolder and
 * the Trend object itself. Every holder receives the adapter as its TrendListener, and
 * onTrendClick forwards a query string to the optional OnTrendClickListener.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.DispatchClickListener;
import app.feed.TrendViewHolder;

import com.pellavo.quitter.R;
import com.pellavo.quitter.model.Trend;

import java.util.List;

public final class TrendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TrendViewHolder.TrendListener {
    /**
     * Read directly on every count and bind; a null list makes getItemCount throw.
     */
    public List<Trend> trends;
    public final OnTrendClickListener listener;

    public interface OnTrendClickListener {
        void onTrendClick(String query);
    }

    public TrendAdapter(List<Trend> trends, OnTrendClickListener listener) {
        this.trends = trends;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_trend, parent, false);
        return new TrendViewHolder(view, this);
    }

    @Override
    public int getItemCount() {
        return trends.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Trend trend = trends.get(position);
        TrendViewHolder trendHolder = (TrendViewHolder) holder;
        // The click listener receives the whole Trend rather than a string, unlike the name and
        // count, which are set from its fields.
        View itemView = trendHolder.itemView;
        ((CardView) itemView.findViewById(R.id.container))
                .setOnClickListener(new DispatchClickListener(trendHolder, trend));
        ((TextView) itemView.findViewById(R.id.titleTextView)).setText(trend.getName());
        // The count text is set before visibility is decided: a volume of 1200 shows "1200 tweets"
        // and stays VISIBLE, while 0 sets "0 tweets" and then GONE, so the line takes no space.
        int tweetVolume = trend.getTweet_volume();
        ((TextView) itemView.findViewById(R.id.countTextView)).setText(tweetVolume + " tweets");
        ((TextView) itemView.findViewById(R.id.countTextView))
                .setVisibility(tweetVolume == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onTrendClick(String query) {
        // With no listener set the tap is ignored.
        if (listener != null) {
            listener.onTrendClick(query);
        }
    }
}
