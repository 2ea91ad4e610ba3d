/*
 * Encodes one value of type T through a ValueWriter.
 */
package app.json.writer;

import java.io.IOException;

public interface ValueEncoder<T> {

    void encode(T value, ValueWriter writer) throws IOException;
}
