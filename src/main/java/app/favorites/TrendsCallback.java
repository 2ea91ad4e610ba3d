/*
 * Receives trend lists for SearchFragment. On success it shows the trend heading, passes the first
 * Trends entry to updateTrends and scrolls the list to the top; on failure it shows a notice and
 * calls updateTrends with null.
 */
package app.favorites;

import android.view.View;
import android.widget.TextView;

import com.twitter.sdk.android.core.Result;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.pellavo.quitter.R;
import com.pellavo.quitter.model.Trends;

import java.util.List;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;

public final class TrendsCallback extends Callback<List<? extends Trends>> {
    public final SearchFragment fragment;

    public TrendsCallback(SearchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void success(Result result) {
        List trends = (List) result.data;
        // A null or empty list changes nothing on screen, not even the heading.
        if (trends == null || trends.isEmpty()) {
            return;
        }
        View view = fragment.getView();
        if (view == null) return;
        ((TextView) (view == null ? null : view.findViewById(R.id.trendTextView))).setVisibility(View.VISIBLE);
        // Only index 0 is used, and any further entries are ignored.
        SearchFragment.updateTrends(fragment, (Trends) trends.get(0));
        View view2 = fragment.getView();
        ((RecyclerView) (view2 == null ? null : view2.findViewById(R.id.recyclerView))).scrollToPosition(0);
    }

    @Override
    public void failure(TwitterException exception) {
        View view = fragment.getView();
        if (view != null) Snackbar.make(view.findViewById(R.id.container), R.string.failed, Snackbar.LENGTH_SHORT).show();
        // updateTrends gets null here whether or not the view exists.
        SearchFragment.updateTrends(fragment, null);
    }
}
