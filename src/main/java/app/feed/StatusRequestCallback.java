package app.feed;

import androidx.appcompat.widget.z_2;

import com.twitter.sdk.android.core.models.Tweet;

import base.UnitValue;

import core.SearchCallback;

import func.Func1;

import network.ApiException;

// ViewHolderからのツイートリクエストに対するコールバック
public final class StatusRequestCallback extends SearchCallback<Tweet> {
    /**
     * The returned tweet is discarded; the callback only learns whether the request failed.
     */
    public final Func1<Exception, UnitValue> onError;

    public StatusRequestCallback(Func1<? super Exception, UnitValue> onError) {
        this.onError = (Func1<Exception, UnitValue>) onError;
    }

    @Override
    public void failure(ApiException exception) {
        onError.invoke(exception);
    }

    @Override
    public void success(z_2 result) {
        // Null means success, which lets callers keep the optimistic UI state.
        onError.invoke(null);
    }
}
