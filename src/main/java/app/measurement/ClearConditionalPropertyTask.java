/*
 * Packs the arguments for clearing a conditional user property into a task bound to an
 * AppMeasurementService. run looks up that owner's service through getService and passes name,
 * origin and params on unchanged.
 */
package app.measurement;

import android.os.Bundle;

/** Clears a conditional user property on the measurement service. */
public final class ClearConditionalPropertyTask extends AppMeasurementService.BaseTask {
    public final AppMeasurementService owner;
    public final String name;
    public final String origin;
    public final Bundle params;

    public ClearConditionalPropertyTask(AppMeasurementService owner, String name, String origin, Bundle params) {
        // The qualified owner.super() ties this BaseTask inner-class instance to the given outer
        // instance, and it must come first in the constructor.
        owner.super();
        this.owner = owner;
        this.name = name;
        this.origin = origin;
        this.params = params;
    }

    @Override
    public final void run() {
        AppMeasurementService.getService(this.owner).clearConditionalUserProperty(this.name, this.origin, this.params);
    }
}
