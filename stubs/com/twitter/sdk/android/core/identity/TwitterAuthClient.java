// Stand-in for Twitter Kit 3.x com.twitter.sdk.android.core.identity.TwitterAuthClient: starts the sign-in stand-in
// (OAuthActivity) and keeps the pending AuthHandler, whose callback saves the session as the active one.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.concurrent.atomic.AtomicReference;

public class TwitterAuthClient {
    public final TwitterAuthConfig authConfig;
    /** The sign-in in progress, or null. */
    public final AtomicReference<AuthHandler> authHandlerRef = new AtomicReference<>();
    private final SessionManager<TwitterSession> sessionManager;

    public TwitterAuthClient() {
        authConfig = TwitterCore.getInstance().getAuthConfig();
        sessionManager = TwitterCore.getInstance().getSessionManager();
    }

    /**
     * Unlike the real client, this checks neither for a null activity or callback nor for a
     * finishing activity, and it never tries single sign-on through the Twitter app first.
     */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        AuthHandler handler = new AuthHandler(getRequestCode(), new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                sessionManager.setActiveSession(result.data);
                callback.success(result);
            }

            @Override
            public void failure(TwitterException exception) {
                callback.failure(exception);
            }
        });
        if (!authHandlerRef.compareAndSet(null, handler)) {
            Twitter.getLogger().e("Twitter", "Authorize already in progress", null);
            return;
        }
        activity.startActivityForResult(new Intent(activity, OAuthActivity.class), handler.getRequestCode());
    }

    public int getRequestCode() {
        return authConfig.getRequestCode();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AuthHandler handler = authHandlerRef.get();
        if (handler == null) {
            Twitter.getLogger().e("Twitter", "Authorize not in progress", null);
        } else if (handler.handleOnActivityResult(requestCode, resultCode, data)) {
            authHandlerRef.set(null);
        }
    }
}
