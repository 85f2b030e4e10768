package drive.internal;

import java.nio.charset.StandardCharsets;

// Stands for protobuf's Internal helpers that the Drive client calls.
public final class InternalUtil {
    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }

    public static String toStringUtf8(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static boolean isValidUtf8(byte[] bytes) {
        return Utf8.isValidUtf8(bytes);
    }
}
