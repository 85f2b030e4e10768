/*
 * Reads one flag value as a boolean, double, long, timestamp or string.
 */
package app.measurement;

public interface FlagAccessor {
    boolean getBoolean();

    double getDouble();

    long getLong();

    long getTimestamp();

    String getString();
}
