package drive.internal;

// Stands for protobuf's MessageLite as the Drive client's message info names it.
public interface ProtoMessage {
}
