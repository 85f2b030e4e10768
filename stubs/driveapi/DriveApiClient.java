package driveapi;

import android.content.Context;
import android.content.IntentSender;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

// Stands for the Drive client's API base. No Drive service is bound on this phone, so a task it
// runs stays pending.
public abstract class DriveApiClient {
    public DriveApiClient(Context context, DriveConfig.Options options) {
    }

    public abstract Task<IntentSender> requestIntentSender(OpenFileOptions request);

    public <T> Task<T> runTask(TaskApiCall<?, T> call) {
        return new TaskCompletionSource<T>().getTask();
    }
}
