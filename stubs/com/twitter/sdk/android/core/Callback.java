// Stand-in for Twitter Kit 3.x com.twitter.sdk.android.core.Callback: a Retrofit callback that reports success or a
// TwitterException on the main looper. A non-2xx answer fails with a message starting "HTTP <code>".
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public abstract class Callback<T> implements retrofit2.Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            post(() -> success(new Result<>(response.body(), response)));
            return;
        }
        String body = "";
        try {
            if (response.errorBody() != null) body = response.errorBody().string();
        } catch (IOException ignored) {
            // the code alone still names the failure
        }
        // Twitter Kit's own Callback fails here with a TwitterApiException built from the
        // response, not a plain TwitterException.
        TwitterException exception = new TwitterException("HTTP " + response.code() + " " + body);
        post(() -> failure(exception));
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        post(() -> failure(new TwitterException(t.getMessage(), t)));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
