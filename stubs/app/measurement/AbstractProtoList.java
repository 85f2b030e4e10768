package app.measurement;

import java.util.AbstractList;

// Stands for protobuf's AbstractProtobufList: a list that can be frozen.
public abstract class AbstractProtoList extends AbstractList implements ProtoList {
    public boolean mutable = true;

    public void ensureMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }

    public void makeImmutable() {
        mutable = false;
    }
}
