/*
 * Single boolean getter, supplied and read through BooleanFlagProvider3.
 */
package app.measurement;

public interface BooleanFlag2 {
    boolean get();
}
