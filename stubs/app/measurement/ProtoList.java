package app.measurement;

// Stands for protobuf's ProtobufList: a list that copies itself into a larger one.
public interface ProtoList {
    ProtoList copyWithCapacity(int capacity);
}
