package app.measurement;

/**
 * A converter from {@code F} to {@code T}.
 */
public interface Converter<F, T> {}
