/*
 * Shows one image full screen in a dialog. newInstance stores the URL under the "image_url"
 * argument, and onCreateView inflates the photo layout and passes that URL and the ImageView to
 * ImageLoader, which skips a null or empty URL. Closing comes from SimpleDialog.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellavo.quitter.R;

import app.image.ImageLoader;
import dialog.SimpleDialog;

/**
 * Shows the image at the "image_url" argument full screen.
 */
public class PhotoViewFragment extends SimpleDialog {

    public static PhotoViewFragment newInstance(String url) {
        PhotoViewFragment fragment = new PhotoViewFragment();
        Bundle args = new Bundle();
        args.putString("image_url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_photo_view, container, false);
        ImageLoader.load((ImageView) view.findViewById(R.id.imageView), requireArguments().getString("image_url"));
        return view;
    }
}
