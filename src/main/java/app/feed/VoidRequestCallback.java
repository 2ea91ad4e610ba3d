/*
 * Same adapter as StatusRequestCallback, for requests with a Void body. onComplete gets the
 * TwitterException on failure and null on success, the form the like and retweet handlers in this
 * package expect.
 */
package app.feed;

import com.twitter.sdk.android.core.Result;

import kotlin.Unit;

import com.twitter.sdk.android.core.Callback;

import kotlin.jvm.functions.Function1;

import com.twitter.sdk.android.core.TwitterException;

// ViewHolderからの返答が不要なリクエストのコールバック（成功時はnullを渡す）
public final class VoidRequestCallback extends Callback<Void> {
    public final Function1<Exception, Unit> onComplete;

    public VoidRequestCallback(Function1<? super Exception, Unit> onComplete) {
        this.onComplete = (Function1<Exception, Unit>) onComplete;
    }

    @Override
    public void failure(TwitterException exception) {
        onComplete.invoke(exception);
    }

    @Override
    public void success(Result<Void> result) {
        onComplete.invoke(null);
    }
}
