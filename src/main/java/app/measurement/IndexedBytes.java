/*
 * Random access to a byte sequence by index, along with its size.
 */
package app.measurement;

public interface IndexedBytes {
    byte byteAt(int i);

    int size();
}
