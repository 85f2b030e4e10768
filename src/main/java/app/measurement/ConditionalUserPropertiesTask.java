/*
 * Queued task that asks the service's measurement client for the conditional user properties of a
 * package and origin and hands the result to a callback; when the task fails, the callback
 * receives null instead.
 */
package app.measurement;

public final class ConditionalUserPropertiesTask extends AppMeasurementService.BaseTask {

    public final AppMeasurementService service;

    public final String packageName;

    public final String origin;

    public final BundleReceiver callback;

    public ConditionalUserPropertiesTask(AppMeasurementService appMeasurementService, String s, String s1, BundleReceiver receiver) {
      appMeasurementService.super();
      service = appMeasurementService;
      packageName = s;
      origin = s1;
      callback = receiver;
    }

    @Override
    public final void execute() {
      AppMeasurementService.getClient(service).getConditionalUserProperties(packageName, origin, callback);
    }

    @Override
    public final void onError() {
      // Null stands for the failure, so the caller still gets a reply.
      callback.deliver(null);
    }
}
