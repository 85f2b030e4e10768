package app.measurement;

// Stands for the measurement service's result callback.
public interface EventCallback {
    void onResult(Object result);
}
