package drive.internal;

// Stands for protobuf's MessageInfo: the syntax, wire format and default instance of a message type.
public interface MessageInfo {
    int getSyntax();

    boolean isMessageSetWireFormat();

    ProtoMessage getSchema();
}
