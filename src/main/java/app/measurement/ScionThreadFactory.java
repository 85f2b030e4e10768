package app.measurement;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Creates instances of Thread using {@link Executors#defaultThreadFactory} and sets the name
 * of the thread to "ScionFrontendApi".
 */
public final class ScionThreadFactory implements ThreadFactory {

  public ScionThreadFactory(AppMeasurementService appMeasurementService) {}

  public ThreadFactory delegate = Executors.defaultThreadFactory();

  @Override
  public final Thread newThread(Runnable r) {
    Thread newThread = delegate.newThread(r);
    // Every thread gets the same name, while the delegate's other defaults are kept.
    newThread.setName("ScionFrontendApi");
    return newThread;
  }
}
