package app.measurement;

import com.google.common.collect.UnmodifiableIterator;
import java.util.NoSuchElementException;

// Stands for Guava's single-element iterator.
public final class SingletonIterator<E> extends UnmodifiableIterator<E> {
    public final E value;
    public boolean done;

    public SingletonIterator(E value) {
        this.value = value;
    }

    @Override
    public boolean hasNext() {
        return !done;
    }

    @Override
    public E next() {
        if (done) {
            throw new NoSuchElementException();
        }
        done = true;
        return value;
    }
}
