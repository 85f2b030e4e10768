/*
 * Process-wide cache of MessageSchema objects keyed by message class, filled lazily through a
 * DefaultSchemaFactory.
 */
package drive.internal;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class SchemaRegistry {
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();
    public final SchemaFactory schemaFactory = new DefaultSchemaFactory();
    public final ConcurrentMap<Class<?>, MessageSchema<?>> schemaCache = new ConcurrentHashMap();

    public static SchemaRegistry getInstance() {
        return INSTANCE;
    }

    public final <T> MessageSchema<T> schemaForMessage(T t) {
        // Uses the runtime class, so an instance of a subclass gets the subclass's schema.
        return schemaFor((Class) t.getClass());
    }

    /** Returns the cached schema for the class, creating and caching it on first use. */
    public final <T> MessageSchema<T> schemaFor(Class<T> cls) {
        InternalUtil.checkNotNull(cls, "messageType");
        MessageSchema<T> messageSchema = (MessageSchema<T>) this.schemaCache.get(cls);
        if (messageSchema != null) {
            return messageSchema;
        }
        MessageSchema<T> schema = (MessageSchema<T>) this.schemaFactory.createSchema(cls);
        InternalUtil.checkNotNull(cls, "messageType");
        InternalUtil.checkNotNull(schema, "schema");
        // Under a race two threads may each create a schema, but putIfAbsent keeps the first one
        // stored and both callers return it, so each class ends up mapped to one schema.
        MessageSchema<T> putIfAbsent = (MessageSchema) this.schemaCache.putIfAbsent(cls, schema);
        return putIfAbsent == null ? schema : putIfAbsent;
    }
}
