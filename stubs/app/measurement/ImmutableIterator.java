package app.measurement;

// Stands for Guava's UnmodifiableIterator as an immutable set hands it out.
public abstract class ImmutableIterator<E> extends ReadOnlyIterator<E> {
}
