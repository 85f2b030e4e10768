package app.measurement;

/**
 * Adds a support check to the availability and enabled pair.
 */
public interface FlagCapabilities {

  /**
   * Determines whether or not this flag is available.
   */
  boolean isAvailable();

  /**
   * Determines whether or not this flag is enabled.
   */
  boolean isEnabled();

  /**
   * Determines whether or not this flag is supposed to work.
   */
  boolean isSupported();
}
