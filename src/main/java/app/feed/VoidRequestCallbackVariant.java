package app.feed;

import androidx.appcompat.widget.z_2;

import base.UnitValue;

import core.SearchCallback;

import func.Func1;

import network.ApiException;

/**
 * Passes the failure exception, or null on success, to the same callback; the response body is
 * discarded.
 */
public final class VoidRequestCallbackVariant extends SearchCallback<Void> {
    public final Func1<Exception, UnitValue> onError;

    public VoidRequestCallbackVariant(Func1<? super Exception, UnitValue> onError) {
        this.onError = (Func1<Exception, UnitValue>) onError;
    }

    @Override
    public void failure(ApiException exception) {
        onError.invoke(exception);
    }

    @Override
    public void success(z_2 result) {
        // Null signals success to onError.
        onError.invoke(null);
    }
}
