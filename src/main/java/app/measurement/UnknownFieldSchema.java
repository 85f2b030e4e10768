/*
 * Abstract operations over an unknown-field container T and its builder B. Builders collect varint
 * and length-delimited fields; containers are read from and stored into messages, merged, made
 * immutable, sized, and written through a FieldWriter either plainly or in MessageSet form. Writes
 * may throw OutOfSpaceException.
 */
package app.measurement;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

public abstract class UnknownFieldSchema<T, B> {
    public abstract void addLengthDelimited(B builder, int fieldNumber, ByteString value);

    public abstract void addVarint(B builder, int fieldNumber, long value);

    public abstract B newBuilder();

    public abstract T getFromMessage(Object message);

    public abstract int getSerializedSize(T fields);

    public abstract int getSerializedSizeAsMessageSet(T fields);

    public abstract T merge(T first, T second);

    public abstract void setBuilderToMessage(Object message, B builder);

    public abstract void setToMessage(Object message, T fields);

    public abstract void writeAsMessageSetTo(T fields, FieldWriter fieldWriter) throws CodedOutputStream.OutOfSpaceException;

    public abstract void writeTo(T fields, FieldWriter fieldWriter) throws CodedOutputStream.OutOfSpaceException;

    public abstract void makeImmutable(Object message);
}
