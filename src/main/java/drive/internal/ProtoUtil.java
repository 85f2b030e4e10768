/*
 * Class with no members beyond two constructors; the token one delegates.
 */
package drive.internal;

public final class ProtoUtil {
    public ProtoUtil() {
    }

    public ProtoUtil(ProtoUtilToken token) {
        this();
    }
}
