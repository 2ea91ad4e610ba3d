// Stand-in for Twitter Kit 3.x com.twitter.sdk.android.core.identity.TwitterLoginButton: a click signs in through
// TwitterAuthClient; the activity hands its result back through onActivityResult.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {
    private Callback<TwitterSession> callback;
    private TwitterAuthClient authClient;

    public TwitterLoginButton(Context context) {
        this(context, null);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) setText("Log in with Twitter");
        // The real button reports a missing callback on click; here a null callback reaches
        // authorize, and the wrapper's success or failure call then throws a NullPointerException.
        setOnClickListener(v -> getTwitterAuthClient().authorize(activity(), callback));
    }

    private Activity activity() {
        Context context = getContext();
        while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return (Activity) context;
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    public TwitterAuthClient getTwitterAuthClient() {
        if (authClient == null) authClient = new TwitterAuthClient();
        return authClient;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == getTwitterAuthClient().getRequestCode()) {
            getTwitterAuthClient().onActivityResult(requestCode, resultCode, data);
        }
    }
}
