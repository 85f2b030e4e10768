package app.measurement;

import com.google.protobuf.ByteString;

import java.util.List;

// Stands for protobuf's LazyStringList: strings kept as stored until read.
public interface LazyStringList extends List {
    List<?> getUnmodifiableView();

    Object getRaw(int index);

    LazyStringList getUnmodifiableList();

    void add(ByteString element);
}
