package app.favorites;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.z_2;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.pellavo.quitter.R;
import com.pellavo.quitter.model.Trends;

import java.util.List;

import d6.SearchCallback;
import y3.ApiException;

public final class TrendsCallback extends SearchCallback<List<? extends Trends>> {
    public final SearchFragment fragment;

    public TrendsCallback(SearchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void success(z_2 result) {
        List trends = (List) result.e;
        // A null or empty result returns early and leaves the trend views as they were.
        if (trends == null || trends.isEmpty()) {
            return;
        }
        // 0 is View.VISIBLE. Only the first Trends entry is passed on.
        View view = fragment.I;
        ((TextView) (view == null ? null : view.findViewById(R.id.trendTextView))).setVisibility(0);
        SearchFragment.updateTrends(fragment, (Trends) trends.get(0));
        View view2 = fragment.I;
        ((RecyclerView) (view2 == null ? null : view2.findViewById(R.id.recyclerView))).h0(0);
    }

    @Override
    public void failure(ApiException exception) {
        View view = fragment.I;
        Snackbar.make(view == null ? null : view.findViewById(R.id.container), (int) R.string.failed, -1).l();
        // Failure passes null to updateTrends after showing the failure notice.
        SearchFragment.updateTrends(fragment, null);
    }
}
