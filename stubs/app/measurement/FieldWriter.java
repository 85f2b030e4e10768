package app.measurement;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

// Stands for protobuf's Writer: where unknown fields are written.
public interface FieldWriter {
    FieldOrder getFieldOrder();

    /**
     * These methods declare only CodedOutputStream.OutOfSpaceException, where protobuf's Writer
     * methods declare the wider IOException.
     */
    void writeInt64(int fieldNumber, long value) throws CodedOutputStream.OutOfSpaceException;

    void writeFixed64(int fieldNumber, long value) throws CodedOutputStream.OutOfSpaceException;

    void writeFixed32(int fieldNumber, int value) throws CodedOutputStream.OutOfSpaceException;

    void writeBytes(int fieldNumber, ByteString value) throws CodedOutputStream.OutOfSpaceException;

    void startGroup(int fieldNumber) throws CodedOutputStream.OutOfSpaceException;

    void endGroup(int fieldNumber) throws CodedOutputStream.OutOfSpaceException;

    void writeField(int fieldNumber, Object value) throws CodedOutputStream.OutOfSpaceException;
}
