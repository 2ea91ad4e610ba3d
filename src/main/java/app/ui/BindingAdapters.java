package app.ui;

import com.twitter.sdk.android.core.models.BindingValuesAdapter;
import com.twitter.sdk.android.core.models.SafeMapAdapter;

import java.util.List;

public final class BindingAdapters {

    /**
     * The map adapter is added before the builder is built, so its entry is already present.
     */
    public static e5.e_2 registerBindingValues(List list, SafeMapAdapter safeMapAdapter,
            e5.k_2 builder, Class type) {
        list.add(safeMapAdapter);
        builder.b(type, new BindingValuesAdapter());
        return builder.a();
    }
}
