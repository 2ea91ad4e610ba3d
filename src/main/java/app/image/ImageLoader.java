package app.image;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public final class ImageLoader {

    /**
     * Loads the image at url into view; a null or empty url leaves the view as it is.
     */
    public static void load(ImageView view, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        // Picasso loads asynchronously, so the view is filled some time after this call returns.
        Picasso.get().load(url).into(view);
    }
}
