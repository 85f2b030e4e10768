/*
 * Connects the service to a measurement client. It keeps the origin and package only when the
 * service accepts them, then creates the client and picks a module version. It then initializes
 * the client with a connection descriptor and the wrapped context. A null client only logs a
 * warning, and any exception goes to the service's handler.
 */
package app.measurement;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.internal.measurement.zzae;

public final class ConnectTask extends AppMeasurementService.BaseTask {

    public final AppMeasurementService service;

    public final String originName;

    public final String packageName;

    public final Context context;

    public final Bundle extras;

    public ConnectTask(AppMeasurementService appMeasurementService, String s, String s1, Context context, Bundle bundle) {
      appMeasurementService.super();
      service = appMeasurementService;
      originName = s;
      packageName = s1;
      this.context = context;
      extras = bundle;
    }

    @Override
    public final void execute() {
      try {
        String origin;
        String app;
        String appSrc;
        // Origin, package and tag are kept or dropped together; when they are dropped, the null
        // origin leaves the debug choice to the force-remote check alone.
        if (AppMeasurementService.hasValidNames(service, originName, packageName)) {
          app = packageName;
          origin = originName;
          appSrc = AppMeasurementService.getTag(service);
        }
        else {
          appSrc = null;
          origin = null;
          app = null;
        }
        AppMeasurementService.prepare(context);
        boolean debug;
        // Debug mode is on when remote use is forced or when valid names were supplied.
        if (AppMeasurementService.shouldForceRemote() || origin != null) {
          debug = true;
        }
        else {
          debug = false;
        }
        AppMeasurementService.setClient(service, service.createClient(context, debug));
        // A failed client creation stops here, before any version lookup or initialization.
        if (AppMeasurementService.getClient(service) == null) {
          Log.w(AppMeasurementService.getTag(service), "Failed to connect to measurement client.");
          return;
        }

        int localVersion = AppMeasurementService.getLocalVersion(context);
        int remoteVersion = AppMeasurementService.getRemoteVersion(context);
        boolean preferRemote;
        int maxVersion;

        // In debug mode the higher version wins, and the flag is set when the remote version is
        // lower: local 5 and remote 3 give 5 and true. Otherwise any local version above zero is
        // taken: local 0 and remote 7 give 7 and false.
        if (debug) {
          maxVersion = Math.max(localVersion, remoteVersion);
          preferRemote = remoteVersion < localVersion;
        } else {
          preferRemote = localVersion > 0;
          maxVersion = preferRemote ? localVersion : remoteVersion;
        }
        zzae connectInfo = new zzae(33025L, maxVersion, preferRemote, appSrc, origin, app, extras);

        AppMeasurementService.getClient(service).initialize(com.google.android.gms.dynamic.ObjectWrapper.wrap(context), connectInfo, listener);
        return;

      } catch (Exception e) {
        AppMeasurementService.handleException(service, e, true, false);
        return;
      }
    }

}
