/*
 * Stores unknown protobuf fields as parallel arrays of tags and values, where each tag packs the
 * field number and wire type as in the protobuf encoding. storeField adds entries while the set is
 * mutable, mergeFrom concatenates two sets, and output goes through a FieldWriter in the writer's
 * field order, either as plain fields or re-encoded by wire type in mergeField. Sizes are cached
 * in memoizedSerializedSize.
 */
package app.measurement;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Arrays;

public final class UnknownFieldSet {
    /**
     * The shared empty instance is immutable, so storeField on it throws.
     */
    public static final UnknownFieldSet EMPTY = new UnknownFieldSet(0, new int[0], new Object[0], false);
    public int count;
    public boolean mutable;
    /**
     * -1 means not yet computed. Both size methods read and fill this one cache, so whichever runs
     * first decides the value both return.
     */
    public int memoizedSerializedSize = -1;
    public int[] tags;
    public Object[] values;

    public UnknownFieldSet() {
        this(0, new int[8], new Object[8], true);
    }

    public static UnknownFieldSet getDefaultInstance() {
        return EMPTY;
    }

    public static UnknownFieldSet mergeFrom(UnknownFieldSet first, UnknownFieldSet second) {
        int count = first.count + second.count;
        // Example: a first set with 2 fields and a second with 3 give 5, with the first set's
        // entries in slots 0-1 and the second's in slots 2-4. The result is mutable even when the
        // inputs are not.
        int[] tags = Arrays.copyOf(first.tags, count);
        System.arraycopy(second.tags, 0, tags, first.count, second.count);
        Object[] values = Arrays.copyOf(first.values, count);
        System.arraycopy(second.values, 0, values, first.count, second.count);
        return new UnknownFieldSet(count, tags, values, true);
    }

    public static void mergeField(int tag, Object value, FieldWriter output) throws CodedOutputStream.OutOfSpaceException {
        // Tag 10 decodes to field 1 with wire type 2, so its value is written as bytes.
        int fieldNumber = tag >>> 3;
        switch (tag & 7) {
            case 0:
                output.writeInt64(fieldNumber, (Long) value);
                return;
            case 1:
                output.writeFixed64(fieldNumber, (Long) value);
                return;
            case 2:
                output.writeBytes(fieldNumber, (ByteString) value);
                return;
            case 3:
                // In ascending order the group is written as start, contents, end.
                if (output.getFieldOrder() == FieldOrder.ASCENDING) {
                    output.startGroup(fieldNumber);
                    ((UnknownFieldSet) value).writeAsMessageSetTo(output);
                    output.endGroup(fieldNumber);
                    return;
                }
                // A descending writer gets the end marker first and the start marker last, so the
                // group is reversed along with its contents.
                output.endGroup(fieldNumber);
                ((UnknownFieldSet) value).writeAsMessageSetTo(output);
                output.startGroup(fieldNumber);
                return;
            case 5:
                output.writeFixed32(fieldNumber, (Integer) value);
                return;
            // Wire types 4, 6 and 7 fall here and throw.
            default:
                throw new RuntimeException(new InvalidProtocolBufferException("Protocol message tag had invalid wire type."));
        }
    }

    public static UnknownFieldSet newInstance() {
        return new UnknownFieldSet();
    }

    public final void storeField(int tag, Object value) {
        if (this.mutable) {
            int count = this.count;
            if (count == this.tags.length) {
                // Capacities below 4 grow by 8 and larger ones by half, so a full 8 becomes 12 and
                // then 18.
                count += count < 4 ? 8 : count >> 1;
                this.tags = Arrays.copyOf(this.tags, count);
                this.values = Arrays.copyOf(this.values, count);
            }
            int[] tags = this.tags;
            int index = this.count;
            tags[index] = tag;
            this.values[index] = value;
            this.count = index + 1;
            return;
        }
        throw new UnsupportedOperationException();
    }

    public final void printTo(StringBuilder buffer, int indent) {
        for (int i = 0; i < this.count; i++) {
            // Only the field number (tag >>> 3) is printed, not the wire type.
            com.google.android.gms.internal.measurement.z1_2.c(buffer, indent, String.valueOf(this.tags[i] >>> 3), this.values[i]);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof UnknownFieldSet)) {
            return false;
        }
        UnknownFieldSet other = (UnknownFieldSet) obj;
        int count = this.count;
        if (count != other.count) {
            return false;
        }
        int[] tags = this.tags;
        int[] otherTags = other.tags;
        // Only the first count entries are compared, and spare capacity past count is ignored, so
        // sets with different array lengths can be equal.
        for (int i = 0; i < count; i++) {
            if (tags[i] != otherTags[i]) {
                return false;
            }
        }
        Object[] values = this.values;
        Object[] otherValues = other.values;
        int valueCount = this.count;
        // Values are compared slot by slot with equals, so the same fields stored in a different
        // order are not equal.
        for (int i = 0; i < valueCount; i++) {
            if (!values[i].equals(otherValues[i])) {
                return false;
            }
        }
        return true;
    }

    public final void writeTo(FieldWriter writer) throws CodedOutputStream.OutOfSpaceException {
        int i;
        // Descending writers receive fields from the last stored to the first, and only the field
        // number reaches writeField.
        if (writer.getFieldOrder() == FieldOrder.DESCENDING) {
            for (i = this.count - 1; i >= 0; i--) {
                writer.writeField(this.tags[i] >>> 3, this.values[i]);
            }
            return;
        }
        for (i = 0; i < this.count; i++) {
            writer.writeField(this.tags[i] >>> 3, this.values[i]);
        }
    }

    public final void writeAsMessageSetTo(FieldWriter writer) throws CodedOutputStream.OutOfSpaceException {
        int i;
        // An empty set writes nothing, whatever the order.
        if (this.count != 0) {
            if (writer.getFieldOrder() == FieldOrder.ASCENDING) {
                for (i = 0; i < this.count; i++) {
                    mergeField(this.tags[i], this.values[i], writer);
                }
                return;
            }
            for (i = this.count - 1; i >= 0; i--) {
                mergeField(this.tags[i], this.values[i], writer);
            }
        }
    }

    @Override
    public final int hashCode() {
        int count = this.count;
        // Mixes the count, then the first count tags, then the values, with seed 17 and multiplier
        // 31. An empty set hashes to ((0 + 527) * 31 + 17) * 31 + 17 = 506991.
        int firstOffset = (count + 527) * 31;
        int[] tags = this.tags;
        int tagsHash = 17;
        for (int i = 0; i < count; i++) {
            tagsHash = (tagsHash * 31) + tags[i];
        }
        int result = (firstOffset + tagsHash) * 31;
        Object[] values = this.values;
        int valueCount = this.count;
        int valuesHash = 17;
        for (int j = 0; j < valueCount; j++) {
            valuesHash = (valuesHash * 31) + values[j].hashCode();
        }
        return result + valuesHash;
    }

    public final void makeImmutable() {
        // After this call, every further storeField throws UnsupportedOperationException.
        this.mutable = false;
    }

    public final int getSerializedSize() {
        int j;
        int i = this.memoizedSerializedSize;
        // A size cached by either size method is returned as it is.
        if (i != -1) {
            return i;
        }
        i = 0;
        for (j = 0; j < this.count; j++) {
            // Sizes each entry as a message-set extension of its field number and casts its value
            // to ByteString.
            i += CodedOutputStream.computeRawMessageSetExtensionSize(this.tags[j] >>> 3, (ByteString) this.values[j]);
        }
        this.memoizedSerializedSize = i;
        return i;
    }

    public final int getSerializedSizeAsMessageSet() {
        int j;
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        for (j = 0; j < this.count; j++) {
            int tag = this.tags[j];
            int fieldNumber = tag >>> 3;
            switch (tag & 7) {
                case 0:
                    fieldNumber = CodedOutputStream.computeUInt64Size(fieldNumber, (Long) this.values[j]);
                    break;
                case 1:
                    fieldNumber = CodedOutputStream.computeFixed64Size(fieldNumber, (Long) this.values[j]);
                    break;
                case 2:
                    fieldNumber = CodedOutputStream.computeBytesSize(fieldNumber, (ByteString) this.values[j]);
                    break;
                case 3:
                    // A group costs its tag twice, once to start and once to end, plus its nested
                    // contents. Field 1 with a 5-byte nested set counts 1 * 2 + 5 = 7 bytes.
                    fieldNumber = (CodedOutputStream.computeTagSize(fieldNumber) << 1) + ((UnknownFieldSet) this.values[j]).getSerializedSizeAsMessageSet();
                    break;
                case 5:
                    fieldNumber = CodedOutputStream.computeFixed32Size(fieldNumber, (Integer) this.values[j]);
                    break;
                default:
                    throw new IllegalStateException(new InvalidProtocolBufferException("Protocol message tag had invalid wire type."));
            }
            // fieldNumber was reused above to hold this entry's size.
            i = fieldNumber + i;
        }
        this.memoizedSerializedSize = i;
        return i;
    }

    /**
     * The arrays are kept by reference, not copied.
     */
    public UnknownFieldSet(int count, int[] tags, Object[] values, boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.values = values;
        this.mutable = mutable;
    }
}
