/*
 * Two independent boolean checks, A and B.
 */
package app.measurement;

public interface ServiceFlags {
    boolean isEnabledA();

    boolean isEnabledB();
}
