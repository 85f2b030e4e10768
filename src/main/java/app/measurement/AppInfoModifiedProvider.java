/*
 * Contract for a switch that reports availability and enabled state separately.
 */
package app.measurement;

public interface AppInfoModifiedProvider {

  boolean isAvailable();

  boolean isEnabled();
}
