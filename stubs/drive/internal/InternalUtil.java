package drive.internal;

// Stands for protobuf's Internal.checkNotNull, which protobuf keeps package-private.
public final class InternalUtil {
    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }
}
