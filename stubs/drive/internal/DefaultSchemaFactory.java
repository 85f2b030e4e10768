package drive.internal;

// Stands for protobuf's generated-message schema factory; no message classes are generated here.
public final class DefaultSchemaFactory implements SchemaFactory {
    @Override
    public MessageSchema<?> createSchema(Class<?> cls) {
        throw new UnsupportedOperationException("No schema for " + cls.getName());
    }
}
