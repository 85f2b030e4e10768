/*
 * Four independent boolean checks, A through D.
 */
package app.measurement;

public interface ServiceFlags3 {
    boolean isEnabledA();

    boolean isEnabledB();

    boolean isEnabledC();

    boolean isEnabledD();
}
