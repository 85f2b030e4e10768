/*
 * Weak reference to a Throwable that is equal to another only when both point to the same
 * referent, and whose hash is fixed at construction.
 */
package app.measurement;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class IdentityWeakReference extends WeakReference<Throwable> {
    public final int identityHashCode;

    public IdentityWeakReference(Throwable r, ReferenceQueue<Throwable> q) {
        super(r, q);
        if (r == null) {
            throw new NullPointerException("The referent cannot be null");
        }
        // Cached so the hash stays the same after the referent is collected, which lets a map
        // still find and remove this key once it has been enqueued.
        this.identityHashCode = System.identityHashCode(r);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null || o.getClass() != IdentityWeakReference.class) {
            return false;
        }
        if (this == o) {
            return true;
        }
        IdentityWeakReference that = (IdentityWeakReference) o;
        if (this.identityHashCode == that.identityHashCode && get() == that.get()) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.identityHashCode;
    }
}
