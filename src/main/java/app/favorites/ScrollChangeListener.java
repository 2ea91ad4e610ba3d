package app.favorites;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pellavo.quitter.R;

public final class ScrollChangeListener implements View.OnScrollChangeListener {
    public final SearchFragment fragment;

    public ScrollChangeListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Example: scrollY going from 40 to 160 in one callback (delta 120) hides the keyboard.
        // Upward scrolls give negative deltas and never do.
        // hide the soft keyboard when scrolling down by more than 100 pixels
        if (scrollY - oldScrollY > 100) {
            Context context = fragment.getContext();
            View root = fragment.getView();
            View container = root == null ? null : root.findViewById(R.id.container);
            // A null context, or a service of another type, skips hiding without error.
            Object service = context == null ? null : context.getSystemService(Context.INPUT_METHOD_SERVICE);
            InputMethodManager inputMethodManager = service instanceof InputMethodManager ? (InputMethodManager) service : null;
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(container != null ? container.getWindowToken() : null, 0);
            }
        }
    }
}
