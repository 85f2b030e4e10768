/*
 * Packs the arguments for setting the current screen into a task bound to an
 * AppMeasurementService. run forwards them to the owner's service.
 */
package app.measurement;

import android.app.Activity;

/** Sets the current screen on the measurement service. */
public final class SetCurrentScreenTask extends AppMeasurementService.BaseTask {
    public final AppMeasurementService owner;
    public final Activity activity;
    public final String screenClass;
    public final String screenName;

    public SetCurrentScreenTask(AppMeasurementService owner, Activity activity, String screenClass, String screenName) {
        // Binds this BaseTask inner-class instance to the given outer instance; this call must be
        // the first statement.
        owner.super();
        this.owner = owner;
        this.activity = activity;
        this.screenClass = screenClass;
        this.screenName = screenName;
    }

    @Override
    public final void run() {
        // timestamp comes from BaseTask and is not set here. The activity is wrapped with
        // ObjectWrapper before being passed on.
        AppMeasurementService.getService(this.owner).setCurrentScreen(com.google.android.gms.dynamic.ObjectWrapper.wrap(this.activity), this.screenClass, this.screenName, this.timestamp);
    }
}
