/*
 * Holds one process-wide ExecutorFactory in a volatile field, so any thread's later getFactory
 * call sees a replaced factory.
 */
package app.measurement;

/**
 * Holds the shared {@link ExecutorFactory}.
 */
public final class SchemaHolder {
 public static volatile ExecutorFactory factory =
        new DefaultExecutorFactory(null);

  public static ExecutorFactory getFactory() {
    return factory;
  }
}
