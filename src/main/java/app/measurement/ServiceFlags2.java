/*
 * Two independent boolean checks, A and B, and no other members.
 */
package app.measurement;

public interface ServiceFlags2 {
    boolean isEnabledA();

    boolean isEnabledB();
}
