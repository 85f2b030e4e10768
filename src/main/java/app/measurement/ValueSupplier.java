package app.measurement;

/**
 * Supplies a single boolean value on demand.
 */
public interface ValueSupplier {

  /**
   * Returns the supplied value.
   */
  boolean getValue();

}
