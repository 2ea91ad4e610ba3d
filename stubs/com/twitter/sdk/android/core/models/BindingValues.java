// Stand-in for Twitter Kit 3.x com.twitter.sdk.android.core.models.BindingValues: a card's values by name.
package com.twitter.sdk.android.core.models;

import java.util.Map;

public class BindingValues {
    final Map<String, Object> values;

    public BindingValues(Map<String, Object> values) {
        this.values = values;
    }
}
