/*
 * RecyclerView adapter that shows media entities as rounded images, each loaded through
 * ImageLoader from the entity's HTTPS media URL. The isQuoted flag picks one of two item layouts
 * for every row. Each image gets a DispatchClickListener built from the row's ImageViewHolder and
 * that URL. Every holder receives the adapter as its ImageListener, and onImageClick hands URLs on
 * to the optional OnMediaClickListener.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.DispatchClickListener;
import app.feed.ImageViewHolder;
import app.image.ImageLoader;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pellavo.quitter.R;
import com.twitter.sdk.android.core.models.MediaEntity;

import java.util.List;

public final class QuotedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ImageViewHolder.ImageListener {
    /**
     * Stored through an unchecked cast from List<? extends MediaEntity>; the adapter itself only
     * calls size and get on it.
     */
    public final List<MediaEntity> mediaEntities;
    /**
     * Chosen once at construction, so every row inflates the same layout and a single view type is
     * enough.
     */
    public final boolean isQuoted;
    public final OnMediaClickListener listener;

    public interface OnMediaClickListener {
        void onMediaUrlClick(String url);
    }

    public QuotedImageAdapter(List<? extends MediaEntity> mediaEntities, boolean isQuoted, OnMediaClickListener listener) {
        this.mediaEntities = (List<MediaEntity>) mediaEntities;
        this.isQuoted = isQuoted;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // true selects the quoted attach-image layout, false the plain attach-image layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(isQuoted ? R.layout.recycler_item_quoted_attach_image
                        : R.layout.recycler_item_attach_image, parent, false);
        return new ImageViewHolder(view, this);
    }

    @Override
    public int getItemCount() {
        return mediaEntities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaEntity mediaEntity = mediaEntities.get(position);
        ImageViewHolder imageHolder = (ImageViewHolder) holder;
        View itemView = imageHolder.itemView;
        // The same URL string is both loaded into the image and given to the click listener, so
        // what is tapped matches what is shown.
        String mediaUrl = mediaEntity.mediaUrlHttps;
        RoundedImageView attachImageView = itemView.findViewById(R.id.attachImageView);
        ImageLoader.load(attachImageView, mediaUrl);
        ((RoundedImageView) itemView.findViewById(R.id.attachImageView))
                .setOnClickListener(new DispatchClickListener(imageHolder, mediaUrl));
    }

    @Override
    public void onImageClick(String mediaUrl) {
        // Taps are dropped when no listener was given.
        if (listener != null) {
            listener.onMediaUrlClick(mediaUrl);
        }
    }
}
