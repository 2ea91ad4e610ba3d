package u4;

public interface Configurator<T> {
}
