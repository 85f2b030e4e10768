/*
 * A read-only set of four boolean flags and one long flag, served through ExperimentFlagProvider's
 * static getters.
 */
package app.measurement;

public interface FlagConfig {
    boolean isFlagOne();

    boolean isFlagTwo();

    boolean isFlagThree();

    boolean isFlagFour();

    long getLongFlag();
}
