package app.measurement;

// Stands for the measurement client's value supplier.
public interface ValueProvider<T> {
    T get();
}
