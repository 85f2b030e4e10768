package drive.internal;

// Stands for protobuf's SchemaFactory.
public interface SchemaFactory {
    MessageSchema<?> createSchema(Class<?> cls);
}
