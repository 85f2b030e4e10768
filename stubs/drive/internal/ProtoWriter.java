package drive.internal;

// Stands for protobuf's Writer that a MessageSchema writes to.
public interface ProtoWriter {
}
