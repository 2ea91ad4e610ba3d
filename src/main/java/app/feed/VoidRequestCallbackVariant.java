package app.feed;

import com.twitter.sdk.android.core.Result;

import kotlin.Unit;

import com.twitter.sdk.android.core.Callback;

import kotlin.jvm.functions.Function1;

import com.twitter.sdk.android.core.TwitterException;

/**
 * Passes the failure exception, or null on success, to the same callback; the response body is
 * discarded.
 */
public final class VoidRequestCallbackVariant extends Callback<Void> {
    public final Function1<Exception, Unit> onError;

    public VoidRequestCallbackVariant(Function1<? super Exception, Unit> onError) {
        this.onError = (Function1<Exception, Unit>) onError;
    }

    @Override
    public void failure(TwitterException exception) {
        onError.invoke(exception);
    }

    @Override
    public void success(Result<Void> result) {
        // Null signals success to onError.
        onError.invoke(null);
    }
}
