/*
 * Chainable writer of named values: each put returns a KeyValueWriter so calls can be strung
 * together, and any put may throw IOException.
 */
package app.json.writer;

import java.io.IOException;

public interface KeyValueWriter {

    KeyValueWriter putObject(String key, Object value) throws IOException;

    KeyValueWriter putInt(String key, int value) throws IOException;

    KeyValueWriter putLong(String key, long value) throws IOException;

    KeyValueWriter putBoolean(String key, boolean value) throws IOException;
}
