/*
 * Reports one boolean through isEnabled, the smallest of this package's flag interfaces.
 */
package app.measurement;

public interface Toggle {
    boolean isEnabled();
}
