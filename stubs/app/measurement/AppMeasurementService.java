package app.measurement;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.internal.measurement.zzae;

// Stands for the Play services measurement front end that runs its tasks. No measurement service
// is bound on this phone: createClient gives none, so the service accessors stay null.
public class AppMeasurementService {
    public final String tag = "FA";
    public Client client;

    // Stands for the measurement service's binder interface.
    public interface Client {
        void logHealthData(int type, String name, Object param, Object second, Object third);

        void getCurrentScreenClass(EventCallback callback);

        void getUserProperties(String name, String origin, boolean includeInternal, EventCallback callback);

        void clearConditionalUserProperty(String name, String origin, Bundle params);

        void setCurrentScreen(Object activity, String screenClass, String screenName, long timestamp);

        void getConditionalUserProperties(String packageName, String origin, BundleReceiver receiver);

        void initialize(Object context, zzae params, long listener);
    }

    // A task for the service; a failing execute() reports onFailure() and onError().
    public abstract class BaseTask implements Runnable {
        public final long timestamp = System.currentTimeMillis();
        public final long listener = SystemClock.elapsedRealtime();

        public BaseTask() {
        }

        public BaseTask(boolean inBackground) {
        }

        @Override
        public void run() {
            try {
                execute();
            } catch (Exception e) {
                handleException(AppMeasurementService.this, e, false, true);
                onFailure();
                onError();
            }
        }

        public void execute() throws Exception {
        }

        public void onFailure() {
        }

        public void onError() {
        }
    }

    public static Client getRemoteService(AppMeasurementService service) {
        return service.client;
    }

    public static Client getService(AppMeasurementService service) {
        return service.client;
    }

    public static Client getClient(AppMeasurementService service) {
        return service.client;
    }

    public static void setClient(AppMeasurementService service, Client client) {
        service.client = client;
    }

    public Client createClient(Context context, boolean remote) {
        return null;
    }

    public static boolean hasValidNames(AppMeasurementService service, String origin, String app) {
        return origin != null && app != null;
    }

    public static String getTag(AppMeasurementService service) {
        return service.tag;
    }

    public static void prepare(Context context) {
    }

    public static boolean shouldForceRemote() {
        return false;
    }

    public static int getLocalVersion(Context context) {
        return 0;
    }

    public static int getRemoteVersion(Context context) {
        return 0;
    }

    public static void handleException(AppMeasurementService service, Exception e, boolean log, boolean rethrow) {
        Log.w(service.tag, "Measurement task failed", e);
    }
}
