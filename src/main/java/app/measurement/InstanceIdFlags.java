/*
 * Two boolean flags, read by FlagProviderB's isFlagOne and isFlagTwo in that order.
 */
package app.measurement;

public interface InstanceIdFlags {
  boolean isInstanceIdEnabled();

  boolean isInstanceIdLogged();
}
