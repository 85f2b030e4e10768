package drive.internal;

// Stands for protobuf's ProtobufList: a list that copies itself into a larger mutable one.
public interface ProtoList {
    ProtoList mutableCopyWithCapacity(int capacity);
}
