/*
 * String list contract that also exposes stored raw elements and read-only views.
 */
package drive.internal;

import java.util.List;

public interface LazyStringList extends List {
    LazyStringList asReadOnly();

    Object getRaw(int i);

    List<?> getUnmodifiableView();
}
