/*
 * Holds two ObjectTransformer singletons created when the class loads: a lite one from c2_2 and a
 * full one loaded by reflection.
 */
package app.measurement;

public final class SchemaLoader {
    public static final ObjectTransformer FULL_SCHEMA = loadFullSchema();
    public static final ObjectTransformer LITE_SCHEMA = new com.google.android.gms.internal.measurement.c2_2();

    public static ObjectTransformer getFullSchema() {
        return FULL_SCHEMA;
    }

    public static ObjectTransformer getLiteSchema() {
        return LITE_SCHEMA;
    }

    public static ObjectTransformer loadFullSchema() {
        try {
            // Any failure, such as the class being absent, leaves FULL_SCHEMA null, so callers of
            // getFullSchema must allow for null.
            return (ObjectTransformer) Class.forName("com.google.protobuf.NewInstanceSchemaFull").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
            return null;
        }
    }
}
