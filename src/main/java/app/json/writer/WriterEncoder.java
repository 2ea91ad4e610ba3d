/*
 * Encodes any object directly onto a java.io.Writer.
 */
package app.json.writer;

import java.io.IOException;
import java.io.Writer;

public interface WriterEncoder {

    void encode(Object value, Writer writer) throws IOException;
}
