/*
 * Map entry view over an entry whose value is a LazyField. getValue reads the field's value and
 * returns null when the field is absent; setValue accepts only MessageLite values and passes them
 * to the field.
 */
package app.measurement;

import com.google.protobuf.MessageLite;
import java.util.Map;

public final class LazyEntry<K> implements Map.Entry<K, Object> {
    public Map.Entry<K, LazyField> entry;

    public LazyEntry(Map.Entry<K, LazyField> entry) {
        this.entry = entry;
    }

    public final LazyField getField() {
        return (LazyField) this.entry.getValue();
    }

    @Override
    public final K getKey() {
        return (K) this.entry.getKey();
    }

    @Override
    public final Object getValue() {
        LazyField f = (LazyField) this.entry.getValue();
        if (f == null) {
            return null;
        }
        return f.value;
    }

    @Override
    public final Object setValue(Object value) {
        if (value instanceof MessageLite) {
            // The previous value comes back from the field's own setValue.
            return ((LazyField) this.entry.getValue()).setValue((MessageLite) value);
        }
        throw new IllegalArgumentException("LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
    }

    /**
     * The tag argument is ignored; this only delegates to the main constructor.
     */
    public LazyEntry(Map.Entry entry, LazyEntryTag tag) {
        this(entry);
    }
}
