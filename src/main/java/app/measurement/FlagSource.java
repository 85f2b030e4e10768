package app.measurement;

/**
 * Reports separately whether a flag is available and whether it is on.
 */
public interface FlagSource {

  /**
   * Determines whether or not this flag is available.
   */
  boolean isAvailable();

  /**
   * Determines whether or not this flag is enabled.
   */
  boolean isEnabled();
}
