package app.ui;

import com.twitter.sdk.android.core.models.SafeListAdapter;
import com.twitter.sdk.android.core.models.SafeMapAdapter;

import java.util.List;

public final class ListAdapters {

    /**
     * Adds the given adapter to the list and returns a new, separate map adapter.
     */
    public static SafeMapAdapter addAdapter(List list, SafeListAdapter adapter) {
        list.add(adapter);
        return new SafeMapAdapter();
    }
}
