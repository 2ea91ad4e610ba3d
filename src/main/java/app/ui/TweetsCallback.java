package app.ui;

import androidx.appcompat.widget.z_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.pellavo.quitter.R;
import com.pellavo.quitter.activity.MainActivity;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.List;

import y3.o_2;

public final class TweetsCallback extends d6.c_2<List<? extends Tweet>> {
    public final MainActivity activity;

    public TweetsCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void d(z_2 result) {
        Object data = result.e;
        List tweets = (List) data;
        MainActivity activity = this.activity;
        // A successful result is cast to a list of tweets and shown as notifications.
        MainActivity.updateNotifications(activity, tweets);
    }

    @Override
    public void c(o_2 exception) {
        Boolean bool = null;
        if (exception != null) {
            String msg = exception.getMessage();
            if (msg != null) {
                // An error message containing "429" is taken as hitting the request limit.
                bool = i9.h_2.f(msg, "429", false, 2);
            }
        }

        // A null flag, meaning no exception or no message, falls back to the general failure text.
        int messageId = y.e_2.a(bool, Boolean.TRUE) ? R.string.apiLimit : R.string.failed;
        Snackbar snackbar = Snackbar.j((CoordinatorLayout) activity.findViewById(R.id.container), messageId, Snackbar.LENGTH_SHORT);

        snackbar.l();
        // On failure the notifications are refreshed with an empty list.
        MainActivity.updateNotifications(activity, r6.n_2.e);
    }

}
