/*
 * Writes one object as JSON to a Writer, using the encoder maps and flags held in a
 * JsonEncoderBuilder. Each encode call builds a new JsonValueWriter, so no writing state carries
 * over between calls.
 */
package app.json;

import androidx.annotation.NonNull;

import app.json.writer.WriterEncoder;
import java.io.IOException;
import java.io.Writer;

public class JsonEncoder implements WriterEncoder {

    public final JsonEncoderBuilder config;

    @Override
    public void encode(@NonNull Object value, @NonNull Writer writer) throws IOException {
        JsonValueWriter valueWriter = new JsonValueWriter(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
        valueWriter.encodeValue(value, false);
        valueWriter.ensureOpen();
        valueWriter.writer.flush();
    }

    public JsonEncoder(JsonEncoderBuilder config) {
        this.config = config;
    }

}
