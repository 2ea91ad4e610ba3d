/*
 * A one-argument function that runs when a tweet delete started from ProfileFragment finishes,
 * where a null argument means success. It picks one of three notices (API limit, failure or
 * deleted), and only success reloads the profile timeline.
 */
package app.favorites;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.pellavo.quitter.R;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ProfileDeleteCallback extends Lambda implements Function1 {
    public final ProfileFragment fragment;

    public ProfileDeleteCallback(ProfileFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object error) {
        // The cast is unchecked, so the caller must pass either null or an Exception.
        Exception exception = (Exception) error;
        if (exception != null) {
            String message = exception.getMessage();
            View container = null;
            // HTTP 429: rate limit reached
            if (message != null && message.contains("429")) {
                View rootView = fragment.getView();
                if (rootView != null) {
                    container = rootView.findViewById(R.id.container);
                }
                if (container != null) Snackbar.make(container, R.string.apiLimit, Snackbar.LENGTH_SHORT).show();
                return Unit.INSTANCE;
            }
        }
        // Example: a message containing "429" shows the limit notice and returns before this
        // point, while a message of "timeout" arrives here and shows the failure notice.
        if (exception != null) {
            View rootView = fragment.getView();
            if (rootView != null) Snackbar.make(rootView.findViewById(R.id.container), R.string.failed, Snackbar.LENGTH_SHORT).show();
        } else {
            View rootView = fragment.getView();
            if (rootView != null) Snackbar.make(rootView.findViewById(R.id.container), R.string.deleted, Snackbar.LENGTH_SHORT).show();
            // The reload sits outside the view check, so it runs even after the view is gone.
            fragment.loadTimeline();
        }
        return Unit.INSTANCE;
    }
}
