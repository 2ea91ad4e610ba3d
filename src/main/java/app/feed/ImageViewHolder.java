/*
 * Holds an image row view and an optional listener. DispatchClickListener reports the tapped
 * image's URL to it, or does nothing when it is null.
 */
package app.feed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public final View view;
    @Nullable
    public final ImageListener listener;

    public interface ImageListener {
        void onImageClick(@Nullable String mediaUrl);
    }

    public ImageViewHolder(View view, @Nullable ImageListener listener) {
        super(view);

        this.view = view;
        this.listener = listener;
    }
}
