/*
 * Holds the configuration that JsonEncoder reads: maps of object encoders and value encoders keyed
 * by class, a fallback for classes with no encoder, and whether null map entries are skipped. The
 * maps are public and mutable, so callers add encoders to them directly, and a DateEncoder that
 * writes ISO-style UTC strings is provided for Date.
 */
package app.json;

import androidx.annotation.NonNull;

import app.json.writer.ObjectEncoder;
import app.json.writer.ValueEncoder;
import app.json.writer.ValueWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.json.writer.Configurator;

public final class JsonEncoderBuilder implements Configurator<JsonEncoderBuilder> {

    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<>();
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
    /**
     * Used for any object whose exact class has no registered encoder; the default throws
     * EncodingException.
     */
    public ObjectEncoder<Object> fallbackEncoder = UnsupportedTypeEncoder.INSTANCE;
    public boolean ignoreNullValues = false;

    public static final class DateEncoder implements ValueEncoder<Date> {

        public static final DateFormat ISO_FORMAT;

        static {
            // The pattern gives millisecond precision and a literal Z suffix, and the UTC zone set
            // on the next line makes that suffix accurate.
            ISO_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            ISO_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void encode(@NonNull Date value, @NonNull ValueWriter writer) throws IOException {
            writer.writeString(ISO_FORMAT.format(value));
        }
    }

    public static final DateEncoder DATE_ENCODER = new DateEncoder();

    public JsonEncoderBuilder() {
        // bind `String`, `Boolean` and `Date` types by default
        valueEncoders.put(String.class, StringEncoder.INSTANCE);
        // Removing String from objectEncoders ensures no object encoder claims it, which matters
        // because JsonValueWriter checks object encoders first.
        objectEncoders.remove(String.class);
        valueEncoders.put(Boolean.class, BooleanEncoder.INSTANCE);
        objectEncoders.remove(Boolean.class);
        valueEncoders.put(Date.class, DATE_ENCODER);
        objectEncoders.remove(Date.class);
    }

}
