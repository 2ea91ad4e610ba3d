/*
 * Registers the SafeListAdapter factory on the builder and returns a new SafeMapAdapter, which
 * BindingAdapters.registerBindingValues takes next.
 */
package app.ui;

import com.twitter.sdk.android.core.models.SafeListAdapter;
import com.twitter.sdk.android.core.models.SafeMapAdapter;

import com.google.gson.GsonBuilder;

public final class ListAdapters {

    public static SafeMapAdapter addAdapter(GsonBuilder builder, SafeListAdapter adapter) {
        builder.registerTypeAdapterFactory(adapter);
        return new SafeMapAdapter();
    }
}
