/*
 * Turns Java values into JSON on an android.util.JsonWriter by dispatching on runtime type in
 * encodeValue. Built-in cases (null, numbers, arrays, collections and maps) are handled first,
 * then exact-class lookups in objectEncoders and valueEncoders, then enums, and last the fallback
 * encoder. Object encoders write their fields back through this same writer using the put methods,
 * and putObject recurses into encodeValue, so nested structures are written depth first. Many
 * writes first call ensureOpen to check the `open` flag.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.json.writer.EncodingException;
import app.json.writer.KeyValueWriter;
import app.json.writer.ObjectEncoder;
import app.json.writer.ValueEncoder;
import app.json.writer.ValueWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * The JSON value writer
 */
public final class JsonValueWriter implements KeyValueWriter, ValueWriter {
    public final JsonWriter writer;

    /**
     * Starts as true; ensureOpen throws once it is false.
     */
    public boolean open = true;

    /**
     * Keyed by exact runtime class, because lookups use getClass(); a subclass does not match an
     * encoder registered for its parent.
     */
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;
    public final boolean ignoreNullValues;

    @NonNull
    @Override
    public ValueWriter writeString(@Nullable String value) throws IOException {
        ensureOpen();
        // JsonWriter.value(String) writes JSON null when the string is null.
        writer.value(value);
        return this;
    }

    @NonNull
    @Override
    public ValueWriter writeBoolean(boolean value) throws IOException {
        ensureOpen();
        writer.value(value);
        return this;
    }

    @NonNull
    @Override
    public KeyValueWriter putBoolean(@NonNull String key, boolean value) throws IOException {
        ensureOpen();
        // Each name() must be followed by exactly one value before the next name, and the paired
        // calls here keep that order.
        writer.name(key);
        ensureOpen();
        writer.value(value);
        return this;
    }

    @NonNull
    @Override
    public KeyValueWriter putLong(@NonNull String key, long value) throws IOException {
        ensureOpen();
        writer.name(key);
        ensureOpen();
        writer.value(value);
        return this;
    }

    @NonNull
    @Override
    public KeyValueWriter putInt(@NonNull String key, int value) throws IOException {
        ensureOpen();
        writer.name(key);
        ensureOpen();
        writer.value(value);
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public JsonValueWriter encodeValue(@Nullable Object obj, boolean inline) throws IOException {
        // With inline, an object encoder's output goes into the current object with no braces
        // of its own. Null, arrays, collections, dates, enums and numbers are refused in that
        // mode.
        if (inline) {
            // Example: an int[] passed with inline true is refused here, before any output is
            // written.
            boolean cannotBeInline = obj == null || obj.getClass().isArray() || obj instanceof Collection ||
                    obj instanceof Date || obj instanceof Enum || obj instanceof Number;
            if (cannotBeInline)
                throw new EncodingException(String.format("%s cannot be encoded inline",
                        obj == null ? null : obj.getClass()));
        }

        if (obj == null) {
            writer.nullValue();
            return this;
        }

        // Numbers go straight to JsonWriter, which rejects NaN and infinite values unless it is
        // lenient.
        if (obj instanceof Number) {
            writer.value((Number) obj);
            return this;
        }

        // arrays
        if (obj.getClass().isArray()) {
            // special case for byte arrays
            if (obj instanceof byte[]) {
                // Example: the bytes {1, 2, 3} become the single string "AQID" (Base64 without
                // line breaks) rather than a JSON array.
                byte[] bytes = (byte[]) obj;
                ensureOpen();
                writer.value(Base64.encodeToString(bytes, Base64.NO_WRAP));
                return this;
            }

            // Primitive arrays are written one element at a time without recursion, while Object
            // arrays recurse so that each element goes through the full dispatch.
            writer.beginArray();
            if (obj instanceof int[]) {
                int[] array = (int[]) obj;
                for (int value : array) writer.value(value);
            } else if (obj instanceof long[]) {
                long[] array = (long[]) obj;
                for (long value : array) {
                    ensureOpen();
                    writer.value(value);
                }
            } else if (obj instanceof double[]) {
                double[] array = (double[]) obj;
                for (double value : array) writer.value(value);
            } else if (obj instanceof boolean[]) {
                boolean[] array = (boolean[]) obj;
                for (boolean value : array) writer.value(value);
            } else if (obj instanceof Number[]) {
                // Elements recurse with inline false, so a null element becomes JSON null and is
                // never skipped.
                Number[] array = (Number[]) obj;
                for (Number value : array)
                    encodeValue(value, false);
            } else {
                Object[] array = (Object[]) obj;
                for (Object value : array)
                    encodeValue(value, false);
            }
            writer.endArray();
            return this;
        }

        // collection-like
        if (obj instanceof Collection) {
            Collection<?> collection = (Collection<?>) obj;
            writer.beginArray();
            // Elements are written in the collection's iteration order.
            for (Object value : collection)
                encodeValue(value, false);
            writer.endArray();
            return this;
        }

        if (obj instanceof Map) {
            Map<Object, Object> map = (Map<Object, Object>) obj;
            writer.beginObject();
            for (Map.Entry<Object, Object> entry : map.entrySet()) {
                Object key = entry.getKey();
                try {
                    // Each entry goes through putObject, so when ignoreNullValues is set, an entry
                    // with a null value is left out entirely, key included.
                    putObject((String) key, entry.getValue());
                } catch (ClassCastException e) {
                    // Example: an Integer key 7 fails the cast and is reported as "got 7 of type
                    // class java.lang.Integer".
                    throw new EncodingException(String.format("Only String keys are currently " +
                                    "supported in maps, got %s of type %s instead.", key,
                            key.getClass()), e);
                }
            }
            writer.endObject();
            return this;
        }

        // Object encoders are tried before value encoders, so a class registered in both maps is
        // written as an object.
        ObjectEncoder<?> objectEncoder = objectEncoders.get(obj.getClass());

        if (objectEncoder != null) {
            // With inline true, the encoder's fields join the object that is already open in the
            // parent.
            if (!inline) writer.beginObject();
            ((ObjectEncoder<Object>) objectEncoder).encode(obj, this);
            if (!inline) writer.endObject();
            return this;
        }

        ValueEncoder<?> valueEncoder = valueEncoders.get(obj.getClass());

        // Value encoders write a bare value with no object braces, whatever inline is.
        if (valueEncoder != null) {
            ((ValueEncoder<Object>) valueEncoder).encode(obj, this);
            return this;
        }

        // An enum with no registered encoder is written as its name() string; for example, a
        // constant RED becomes "RED".
        if (obj instanceof Enum) {
            String name = ((Enum<?>) obj).name();
            ensureOpen();
            writer.value(name);
            return this;
        }

        // The default fallback throws EncodingException, so encoding of an unregistered class ends
        // here.
        ObjectEncoder<Object> encoder = fallbackEncoder;
        // Same framing as object encoders: wrapped in its own object unless inline.
        if (!inline) writer.beginObject();
        encoder.encode(obj, this);
        if (!inline) writer.endObject();
        return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public JsonValueWriter putObject(@NonNull String key, @Nullable Object obj) throws IOException {
        // if null values are ignored → exit early
        if (ignoreNullValues && obj == null)
            return this;
        // The key is written only after the null check above, so a skipped entry leaves no
        // dangling name.
        ensureOpen();
        writer.name(key);

        if (obj == null) {
            writer.nullValue();
            return this;
        }

        // Non-null values pass inline false, so custom objects nest as their own JSON object.
        return encodeValue(obj, false);
    }

    /**
     * Ensure that the context has not been closed.
     */
    public final void ensureOpen() throws IOException {
        if (!open)
            throw new IllegalStateException("Parent context used since this context was created. " +
                    "Cannot use this context anymore.");
    }

    @SuppressWarnings("NullableProblems")
    public JsonValueWriter(
            @NonNull Writer writer,
            @NonNull Map<Class<?>, ObjectEncoder<?>> objectEncoders,
            @NonNull Map<Class<?>, ValueEncoder<?>> valueEncoders,

            @NonNull ObjectEncoder<Object> fallbackEncoder,
            boolean ignoreNullValues
    ) {
        // JsonEncoder reaches the caller's Writer through this field to flush it when encoding is
        // done.
        this.writer = new JsonWriter(writer);

        // The maps are stored by reference, so later changes to the builder's maps are visible to
        // this writer.
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }
}
