package app.measurement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

// Stands for the measurement client's default executor factory: one thread per service.
public final class DefaultExecutorFactory implements ExecutorFactory {
    public DefaultExecutorFactory(Object access) {
    }

    @Override
    public ExecutorService newExecutorService(ThreadFactory threadFactory, int option) {
        return Executors.unconfigurableExecutorService(Executors.newSingleThreadExecutor(threadFactory));
    }
}
