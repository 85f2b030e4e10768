/*
 * Three boolean screen queries; ScreenFlagsProvider reads FlagCapabilities rather than this type.
 */
package app.measurement;

public interface ScreenFlags {
  boolean isEnabled();

  boolean isLoggingEnabled();

  boolean isReportingEnabled();
}
