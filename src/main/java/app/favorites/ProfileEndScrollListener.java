/*
 * Loads more profile tweets once the list has been scrolled to the bottom and comes to rest,
 * guarded by ProfileFragment's isLoading flag.
 */
package app.favorites;

import androidx.recyclerview.widget.RecyclerView;

public final class ProfileEndScrollListener extends RecyclerView.OnScrollListener {
    public final ProfileFragment fragment;

    public ProfileEndScrollListener(ProfileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // bottom reached and scrolling stopped: load the next tweets once
        if (!fragment.isLoading && !recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
            ProfileFragment.applyTweets(fragment);
            // Set after applyTweets; nothing here clears it, so later loads wait until other code
            // resets it.
            fragment.isLoading = true;
        }
    }
}
