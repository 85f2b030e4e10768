/*
 * String list backed by an ArrayList of raw elements: add and set store Strings, bulk copies from
 * other LazyStringLists carry raw ByteString or byte[] entries over unchanged, and reads decode on
 * demand. Each mutator calls ensureModifiable first and structural changes bump modCount, while
 * set leaves modCount alone. EMPTY is a shared instance frozen with makeImmutable at class load.
 */
package drive.internal;

import com.google.protobuf.ByteString;
import com.google.protobuf.Internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * List of strings where each element may be stored as a String, a ByteString or a byte[]; get
 * decodes it to a String when read.
 */
public final class LazyStringArrayList extends AbstractProtoList implements LazyStringList, RandomAccess {
    public static final LazyStringArrayList EMPTY;

    @Override
    public final ProtoList mutableCopyWithCapacity(int i) {
        // A requested capacity below the current size is rejected; the copy gets the same element
        // references, decoded or not, in a new ArrayList.
        if (i < size()) {
            throw new IllegalArgumentException();
        }
        ArrayList arrayList = new ArrayList(i);
        arrayList.addAll(this.values);
        return new LazyStringArrayList(arrayList);
    }

    @Override
    public final List<?> getUnmodifiableView() {
        // Exposes the raw elements, so callers can see ByteString or byte[] entries that get has
        // not yet decoded.
        return Collections.unmodifiableList(this.values);
    }

    @Override
    public final Object getRaw(int i) {
        return this.values.get(i);
    }

    @Override
    public final void add(int i, Object obj) {
        String str = (String) obj;
        ensureModifiable();
        this.values.add(i, str);
        modCount++;
    }

    @Override
    public final boolean addAll(Collection collection) {
        return addAll(size(), collection);
    }

    @Override
    public final LazyStringList asReadOnly() {
        return isModifiable() ? new UnmodifiableStringList(this) : this;
    }

    @Override
    public final void clear() {
        ensureModifiable();
        this.values.clear();
        modCount++;
    }

    /** Decodes the stored element to a String and caches it when the bytes are valid UTF-8. */
    @Override
    public final Object get(int i) {
        Object obj = this.values.get(i);
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof ByteString) {
            ByteString byteString = (ByteString) obj;
            String str = byteString.toStringUtf8();
            // Only valid UTF-8 is cached back into values: a malformed sequence decodes lossily,
            // and keeping the original bytes lets getRaw still return them. The cache write
            // bypasses ensureModifiable and modCount, so it also happens on a frozen list.
            if (byteString.isValidUtf8()) {
                this.values.set(i, str);
            }
            return str;
        }
        byte[] bytes = (byte[]) obj;
        String str = Internal.toStringUtf8(bytes);
        if (Internal.isValidUtf8(bytes)) {
            this.values.set(i, str);
        }
        return str;
    }

    @Override
    public final Object remove(int i) {
        ensureModifiable();
        Object remove = this.values.remove(i);
        modCount++;
        // The removed element is decoded with asString but, unlike get, nothing is cached.
        return asString(remove);
    }

    @Override
    public final Object set(int i, Object obj) {
        String str = (String) obj;
        ensureModifiable();
        return asString(this.values.set(i, str));
    }

    @Override
    public final int size() {
        return this.values.size();
    }

    public final List<Object> values;

    /**
     * Uses the caller's ArrayList directly, without copying, so later changes to it show through.
     */
    public LazyStringArrayList(ArrayList<Object> arrayList) {
        this.values = arrayList;
    }

    public LazyStringArrayList() {
        this(10);
    }

    public LazyStringArrayList(int i) {
        this(new ArrayList(i));
    }

    public static String asString(Object obj) {
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof ByteString) {
            return ((ByteString) obj).toStringUtf8();
        }
        return Internal.toStringUtf8((byte[]) obj);
    }

    static {
        LazyStringArrayList lazyStringArrayList = new LazyStringArrayList();
        EMPTY = lazyStringArrayList;
        lazyStringArrayList.makeImmutable();
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        ensureModifiable();
        // Copying from the raw view keeps undecoded ByteString or byte[] elements as they are
        // instead of forcing a decode through get.
        if (collection instanceof LazyStringList) {
            collection = ((LazyStringList) collection).getUnmodifiableView();
        }
        boolean addAll = this.values.addAll(i, collection);
        modCount++;
        return addAll;
    }
}
