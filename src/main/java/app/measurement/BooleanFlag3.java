/*
 * Single boolean getter, implemented by AndroidIdDeleteFlag and read through BooleanFlagProvider.
 */
package app.measurement;

public interface BooleanFlag3 {
    boolean get();
}
