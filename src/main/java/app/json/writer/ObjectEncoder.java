/*
 * Encodes one value of type T through a KeyValueWriter.
 */
package app.json.writer;

import java.io.IOException;

public interface ObjectEncoder<T> {

    void encode(T value, KeyValueWriter writer) throws IOException;
}
