/*
 * Single operation that maps one object to another, used for SchemaLoader's schema objects.
 */
package app.measurement;

public interface ObjectTransformer {
    Object transform(Object obj);
}
