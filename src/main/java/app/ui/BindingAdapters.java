/*
 * Completes Gson setup: registers the given SafeMapAdapter as a factory and a new
 * BindingValuesAdapter for the given type, then builds the Gson.
 */
package app.ui;

import com.twitter.sdk.android.core.models.BindingValuesAdapter;
import com.twitter.sdk.android.core.models.SafeMapAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class BindingAdapters {

    public static Gson registerBindingValues(GsonBuilder builder, SafeMapAdapter safeMapAdapter,
            Class type) {
        builder.registerTypeAdapterFactory(safeMapAdapter);
        builder.registerTypeAdapter(type, new BindingValuesAdapter());
        return builder.create();
    }
}
