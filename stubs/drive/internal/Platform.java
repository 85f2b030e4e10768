package drive.internal;

// Stands for protobuf's Android check.
public final class Platform {
    /**
     * Any classpath holding android.os.Build, stub Android classes included, counts as Android.
     */
    public static boolean isAndroid() {
        try {
            Class.forName("android.os.Build");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
