/*
 * Behaves like VoidRequestCallback: a Void-bodied Twitter SDK callback that forwards the
 * TwitterException to onComplete on failure and null on success.
 */
package app.feed;

import com.twitter.sdk.android.core.Result;

import kotlin.Unit;

import com.twitter.sdk.android.core.Callback;

import kotlin.jvm.functions.Function1;

import com.twitter.sdk.android.core.TwitterException;

public final class VoidRequestCallbackVariant extends Callback<Void> {
    public final Function1<Exception, Unit> onComplete;

    public VoidRequestCallbackVariant(Function1<? super Exception, Unit> onComplete) {
        this.onComplete = (Function1<Exception, Unit>) onComplete;
    }

    @Override
    public void failure(TwitterException exception) {
        // The exception is passed on unchanged, without logging or wrapping.
        onComplete.invoke(exception);
    }

    @Override
    public void success(Result<Void> result) {
        // Null signals success to onComplete.
        onComplete.invoke(null);
    }
}
