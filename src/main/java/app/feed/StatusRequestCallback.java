/*
 * Adapts a Twitter SDK Tweet callback to a single Function1. Failure passes the TwitterException
 * and success passes null, discarding the returned Tweet, so onComplete can tell the two outcomes
 * apart only by null.
 */
package app.feed;

import com.twitter.sdk.android.core.Result;

import com.twitter.sdk.android.core.models.Tweet;

import kotlin.Unit;

import com.twitter.sdk.android.core.Callback;

import kotlin.jvm.functions.Function1;

import com.twitter.sdk.android.core.TwitterException;

// ViewHolderからのツイートリクエストに対するコールバック
public final class StatusRequestCallback extends Callback<Tweet> {
    public final Function1<Exception, Unit> onComplete;

    public StatusRequestCallback(Function1<? super Exception, Unit> onComplete) {
        // The unchecked cast narrows the wildcard type so that invoke accepts an Exception.
        this.onComplete = (Function1<Exception, Unit>) onComplete;
    }

    @Override
    public void failure(TwitterException exception) {
        onComplete.invoke(exception);
    }

    @Override
    public void success(Result<Tweet> result) {
        onComplete.invoke(null);
    }
}
