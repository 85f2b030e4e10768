/*
 * Schema operations on messages of type T, obtained per class through SchemaRegistry.schemaFor.
 */
package drive.internal;

import com.google.android.gms.internal.drive.zzjr;

public interface MessageSchema<T> {
    boolean equalsMessage(T t, T t2);

    int getSerializedSize(T t);

    int hashCodeOf(T t);

    boolean isInitialized(T t);

    void makeImmutable(T t);

    void mergeFrom(T t, T t2);

    void writeTo(T t, ProtoWriter writer) throws zzjr.zzb;
}
