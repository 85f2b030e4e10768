package app.measurement;

// Stands for protobuf's MessageInfoFactory.
public interface MessageFactory {
    boolean isSupported(Class<?> messageType);

    MessageInfo messageInfoFor(Class<?> messageType);
}
