/*
 * Holds a message in either parsed form (value) or serialized form (bytes). Both fields are
 * volatile and are filled lazily under the holder's lock with double-checked reads. setValue drops
 * the cached bytes, getByteString serializes on demand, getValueOrDefault fills an empty holder
 * with a default message, and equals compares across the two forms.
 */
package app.measurement;

import com.google.protobuf.MessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

public class LazyFieldHolder {
    public volatile MessageLite value;
    public volatile ByteString bytes;

    static {
        com.google.android.gms.internal.measurement.t1_2.a();
    }

    public final MessageLite setValue(MessageLite newValue) {
        MessageLite preValue = this.value;
        // Bytes are cleared first so that getByteString cannot return the serialized form of the
        // replaced message.
        this.bytes = null;
        this.value = newValue;
        return preValue;
    }

    public final int getSerializedSize() {
        // Prefers the cached bytes, then the message's own size; a holder with neither reports 0.
        if (this.bytes != null) {
            return this.bytes.size();
        }
        if (this.value != null) {
            return this.value.getSerializedSize();
        }
        return 0;
    }

    public final MessageLite getValueOrDefault(MessageLite defaultInstance) {
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    try {
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        // Fills an empty holder with the default message and empty serialized
                        // bytes; a value that is already set is kept.
                        this.value = defaultInstance;
                        this.bytes = ByteString.EMPTY;
                    } catch (InvalidProtocolBufferException e) {
                        this.value = defaultInstance;
                        this.bytes = ByteString.EMPTY;
                    }
                }
            }
        }
        return this.value;
    }

    public final ByteString getByteString() {
        if (this.bytes != null) {
            return this.bytes;
        }
        synchronized (this) {
            if (this.bytes != null) {
                return this.bytes;
            }
            // A holder with no message serializes to ByteString.EMPTY, and the result is cached
            // for later calls.
            if (this.value == null) {
                this.bytes = ByteString.EMPTY;
            } else {
                this.bytes = this.value.toByteString();
            }
            return this.bytes;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LazyFieldHolder)) {
            return false;
        }
        LazyFieldHolder other = (LazyFieldHolder) obj;
        MessageLite value1 = this.value;
        MessageLite value2 = other.value;
        if (value1 == null && value2 == null) {
            return getByteString().equals(other.getByteString());
        }
        if (value1 != null && value2 != null) {
            return value1.equals(value2);
        }
        // When only one side is parsed, the other side is filled with the default instance of the
        // parsed side's type before comparing.
        if (value1 != null) {
            return value1.equals(other.getValueOrDefault(value1.getDefaultInstanceForType()));
        }
        return getValueOrDefault(value2.getDefaultInstanceForType()).equals(value2);
    }

    @Override
    public int hashCode() {
        return 1;
    }
}
