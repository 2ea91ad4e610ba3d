// Stand-in for Twitter Kit 3.x com.twitter.sdk.android.core.identity.AuthHandler: turns the sign-in activity's
// result (extras tk, ts, screen_name, user_id, or auth_error) into a session or an error for its callback.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

public class AuthHandler {
    private final int requestCode;
    private final Callback<TwitterSession> callback;

    public AuthHandler(int requestCode, Callback<TwitterSession> callback) {
        this.requestCode = requestCode;
        this.callback = callback;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Callback<TwitterSession> getCallback() {
        return callback;
    }

    /** Returns false for another request code, leaving this handler pending. */
    public boolean handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) return false;
        if (callback == null) return true;
        if (resultCode == Activity.RESULT_OK) {
            TwitterAuthToken token = new TwitterAuthToken(data.getStringExtra("tk"), data.getStringExtra("ts"));
            callback.success(new Result<>(new TwitterSession(token, data.getLongExtra("user_id", 0L),
                    data.getStringExtra("screen_name")), null));
        } else if (data != null && data.hasExtra("auth_error")) {
            callback.failure((TwitterAuthException) data.getSerializableExtra("auth_error"));
        } else {
            callback.failure(new TwitterAuthException("Authorize failed."));
        }
        return true;
    }
}
