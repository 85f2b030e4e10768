/*
 * Maps throwables, weakly and by identity, to lists of their suppressed throwables, and purges
 * entries whose throwable has been collected on each lookup.
 */
package app.measurement;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public final class ThrowableSuppressionRegistry {
    public final ConcurrentHashMap<IdentityWeakReference, List<Throwable>> suppressionsMap = new ConcurrentHashMap(16, 0.75f, 10);
    public final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue();

    public final List<Throwable> getSuppressed(Throwable referent, boolean reuseableVector) {
        while (true) {
            Reference<? extends Throwable> poll = this.referenceQueue.poll();
            Reference<? extends Throwable> reference = poll;
            if (poll == null) {
                break;
            }
            this.suppressionsMap.remove(reference);
        }
        // The probe key has no queue, so only keys that were actually stored are ever enqueued and
        // purged.
        List list = (List) this.suppressionsMap.get(new IdentityWeakReference(referent, null));
        if (list != null) {
            return list;
        }
        Vector vector = new Vector(2);
        // If another thread stored a list first, that list wins and the fresh Vector is dropped.
        list = (List) this.suppressionsMap.putIfAbsent(new IdentityWeakReference(referent, this.referenceQueue), vector);
        return list == null ? vector : list;
    }
}
