package drive.internal;

import java.util.AbstractList;

// Stands for protobuf's AbstractProtobufList: a list that can be frozen.
public abstract class AbstractProtoList extends AbstractList implements ProtoList {
    public boolean modifiable = true;

    public boolean isModifiable() {
        return modifiable;
    }

    public void ensureModifiable() {
        if (!modifiable) {
            throw new UnsupportedOperationException();
        }
    }

    public void makeImmutable() {
        modifiable = false;
    }
}
