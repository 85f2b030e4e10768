/*
 * Task that asks the remote service for user properties matching name and origin, optionally
 * including internal ones, and hands the result to the callback. On failure the callback gets
 * null.
 */
package app.measurement;

public final class UserPropertiesTask extends AppMeasurementService.BaseTask {
    public final String origin;
    public final EventCallback callback;
    public final String name;
    public final boolean includeInternal;
    public final AppMeasurementService service;

    public UserPropertiesTask(AppMeasurementService appMeasurementService, String name, String origin, boolean includeInternal, EventCallback eventCallback) {
        // The qualified super call creates the BaseTask as an inner object of this service.
        appMeasurementService.super();
        this.service = appMeasurementService;
        this.name = name;
        this.origin = origin;
        this.includeInternal = includeInternal;
        this.callback = eventCallback;
    }

    @Override
    public final void execute() {
        AppMeasurementService.getRemoteService(this.service).getUserProperties(this.name, this.origin, this.includeInternal, this.callback);
    }

    @Override
    public final void onFailure() {
        this.callback.onResult(null);
    }
}
