package app.feed;

import androidx.appcompat.widget.z_2;

import base.UnitValue;

import core.SearchCallback;

import func.Func1;

import network.ApiException;

// ViewHolderからの返答が不要なリクエストのコールバック（成功時はnullを渡す）
public final class VoidRequestCallback extends SearchCallback<Void> {
    /**
     * Receives the error on failure and null on success, so one callback handles both outcomes.
     */
    public final Func1<Exception, UnitValue> onError;

    public VoidRequestCallback(Func1<? super Exception, UnitValue> onError) {
        this.onError = (Func1<Exception, UnitValue>) onError;
    }

    @Override
    public void failure(ApiException exception) {
        onError.invoke(exception);
    }

    @Override
    public void success(z_2 result) {
        // The result is ignored; null tells the callback the request succeeded.
        onError.invoke(null);
    }
}
