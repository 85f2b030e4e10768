package app.drawable;

import java.util.Date;

/**
 * Facts about this build of the app.
 */
public final class BuildInfo {
    /** When this version was built: the date of its release. */
    public static final Date buildTime = new Date(1785542400000L);
}
