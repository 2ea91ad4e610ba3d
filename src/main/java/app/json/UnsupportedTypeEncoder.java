/*
 * Serves as the default fallback object encoder. It writes nothing and throws EncodingException
 * naming the value's canonical class name, so encoding stops at the first value that no registered
 * encoder covers.
 */
package app.json;

import androidx.annotation.NonNull;

import app.json.writer.EncodingException;
import app.json.writer.KeyValueWriter;
import app.json.writer.ObjectEncoder;

public final class UnsupportedTypeEncoder implements ObjectEncoder<Object> {

    public static final UnsupportedTypeEncoder INSTANCE = new UnsupportedTypeEncoder();

    @Override
    public void encode(@NonNull Object value, @NonNull KeyValueWriter writer) {
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
