// Stand-in for Twitter Kit 3.x com.twitter.sdk.android.core.models.BindingValuesAdapter: reads and writes
// BindingValues as a JSON object.
package com.twitter.sdk.android.core.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public class BindingValuesAdapter implements JsonSerializer<BindingValues>, JsonDeserializer<BindingValues> {
    @Override
    public JsonElement serialize(BindingValues src, Type typeOfSrc, JsonSerializationContext context) {
        return context.serialize(src.values);
    }

    @Override
    public BindingValues deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Map<String, Object> values = new LinkedHashMap<>();
        if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                // Each value becomes Gson's plain Object form; the real adapter reads each value's
                // type field into typed card values.
                values.put(e.getKey(), context.deserialize(e.getValue(), Object.class));
            }
        }
        return new BindingValues(values);
    }
}
