/*
 * A marker interface with no members, parameterised by a type.
 */
package app.json.writer;

public interface Configurator<T> {
}
