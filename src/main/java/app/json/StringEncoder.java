/*
 * A stateless value encoder that writes a String as a JSON string value; JsonEncoderBuilder
 * registers its shared INSTANCE for String.class.
 */
package app.json;

import androidx.annotation.NonNull;

import app.json.writer.ValueEncoder;
import app.json.writer.ValueWriter;
import java.io.IOException;

public final class StringEncoder implements ValueEncoder<String> {

    public static final StringEncoder INSTANCE = new StringEncoder();

    @Override
    public void encode(@NonNull String value, @NonNull ValueWriter writer) throws IOException {
        writer.writeString(value);
    }
}
