package app.json;

import androidx.annotation.NonNull;

import app.json.writer.WriterEncoder;
import java.io.IOException;
import java.io.Writer;

public class JsonEncoder implements WriterEncoder {

    /**
     * The builder is kept by reference, so encoders registered on it later still apply to later
     * encode calls.
     */
    public final JsonEncoderBuilder config;

    @Override
    public void encode(@NonNull Object value, @NonNull Writer writer) throws IOException {
        JsonEncoderBuilder config = this.config;
        JsonValueWriter w = new JsonValueWriter(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
        w.encodeValue(value, false);
        w.ensureOpen();
        // Flushes through to the caller's Writer, which is never closed here.
        w.writer.flush();
    }

    public JsonEncoder(JsonEncoderBuilder config) {
        this.config = config;
    }

}
