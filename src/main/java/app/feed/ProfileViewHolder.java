package app.feed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a hashtag row; its listener may be null, and then clicks are ignored.
 */
public final class ProfileViewHolder extends RecyclerView.ViewHolder {
    public final View view;
    @Nullable
    public final ProfileListener listener;
    public static final int DEFAULT_VALUE = 0;

    public interface ProfileListener {
        void onHashtagClick(@Nullable String hashtag);
    }

    public ProfileViewHolder(View view, @Nullable ProfileListener listener) {
        super(view);

        this.view = view;
        this.listener = listener;
    }
}
