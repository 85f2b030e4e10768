/*
 * Drive API client whose requestIntentSender wraps the given OpenFileOptions in a
 * CreateIntentSenderOperation and hands it to runTask, returning the Task that completes with the
 * service's IntentSender.
 */
package drive.internal;

import android.content.Context;
import android.content.IntentSender;

import driveapi.DriveApiClient;
import driveapi.DriveConfig;
import driveapi.OpenFileOptions;
import com.google.android.gms.tasks.Task;

public final class IntentSenderRequest extends DriveApiClient {
    public IntentSenderRequest(Context context, DriveConfig.Options options) {
        super(context, options);
    }

    @Override
    public final Task<IntentSender> requestIntentSender(OpenFileOptions request) {
        return runTask(new CreateIntentSenderOperation(this, request));
    }
}
