package app.measurement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Builds an executor service around the caller's thread factory.
 */
public interface ExecutorFactory {

  /**
   * Creates an executor service from the given thread factory.
   */
  public abstract ExecutorService newExecutorService(ThreadFactory threadFactory, int option);

}
