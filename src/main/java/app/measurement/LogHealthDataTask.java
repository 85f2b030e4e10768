/*
 * Task created with super(false) that sends type 5, the name and the wrapped param to the remote
 * service's logHealthData, with ObjectWrapper-wrapped nulls in the last two slots.
 */
package app.measurement;

public final class LogHealthDataTask extends AppMeasurementService.BaseTask {
    public final String name;
    public final Object param;
    /**
     * Every call sends 5 as the type, whatever the constructor arguments were.
     */
    public final int type = 5;
    public final AppMeasurementService service;

    public LogHealthDataTask(AppMeasurementService appMeasurementService, boolean enabled, int level, String name, Object param, Object secondParam, Object thirdParam) {
        appMeasurementService.super(false);
        this.service = appMeasurementService;
        this.name = name;
        this.param = param;
    }

    @Override
    public final void execute() {
        AppMeasurementService.getRemoteService(this.service).logHealthData(this.type, this.name, com.google.android.gms.dynamic.ObjectWrapper.wrap(this.param), com.google.android.gms.dynamic.ObjectWrapper.wrap(null), com.google.android.gms.dynamic.ObjectWrapper.wrap(null));
    }
}
