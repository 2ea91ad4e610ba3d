/*
 * Asks TimelineFragment for more items as the list nears its end, and uses the fragment's public
 * `loading` flag to avoid repeated requests.
 */
package app.favorites;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public final TimelineFragment fragment;
    public final LinearLayoutManager layoutManager;

    public EndlessScrollListener(TimelineFragment timelineFragment, LinearLayoutManager linearLayoutManager) {
        super();
        this.fragment = timelineFragment;
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Nothing here clears `loading`, so no further page is requested until other code resets
        // it.
        if (!fragment.loading) {
            int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            // load more once the last completely visible item is at position 39
            if (lastPosition == 39) {
                fragment.updateAdapter();
                fragment.loading = true;
            }
        }
    }
}
