/*
 * A stateless value encoder that writes a Boolean as a bare JSON true or false; JsonEncoderBuilder
 * registers its INSTANCE for Boolean.class.
 */
package app.json;

import androidx.annotation.NonNull;

import app.json.writer.ValueEncoder;
import app.json.writer.ValueWriter;
import java.io.IOException;

public final class BooleanEncoder implements ValueEncoder<Boolean> {

    public static final BooleanEncoder INSTANCE = new BooleanEncoder();

    @Override
    public void encode(@NonNull Boolean value, @NonNull ValueWriter writer) throws IOException {
        writer.writeBoolean(value);
    }
}
