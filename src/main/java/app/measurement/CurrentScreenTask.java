/*
 * Task bound to an AppMeasurementService that asks the remote service for the current screen class
 * and passes the callback along. On failure the callback receives null, so the caller still gets
 * an answer.
 */
package app.measurement;

public final class CurrentScreenTask extends AppMeasurementService.BaseTask {
    public final EventCallback callback;
    public final AppMeasurementService service;

    public CurrentScreenTask(AppMeasurementService appMeasurementService, EventCallback eventCallback) {
        appMeasurementService.super();
        this.service = appMeasurementService;
        this.callback = eventCallback;
    }

    @Override
    public final void execute() {
        AppMeasurementService.getRemoteService(this.service).getCurrentScreenClass(this.callback);
    }

    @Override
    public final void onFailure() {
        this.callback.onResult(null);
    }
}
