/*
 * Task call that asks the Drive service for an IntentSender: doExecute casts the client to
 * GmsClient, takes its service as DriveService, sends a zzgm built from the stored OpenFileOptions
 * and completes the task with the reply.
 */
package drive.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.internal.drive.zzgm;
import com.google.android.gms.tasks.TaskCompletionSource;

import driveapi.OpenFileOptions;

public final class CreateIntentSenderOperation extends TaskApiCall {
    public final OpenFileOptions request;

    public CreateIntentSenderOperation(IntentSenderRequest intentSenderRequest, OpenFileOptions options) {
        // Keeps the options by reference, so their fields are read only when doExecute runs.
        this.request = options;
    }

    @Override
    public final void doExecute(Api.AnyClient client, TaskCompletionSource source) throws RemoteException {
        OpenFileOptions options = this.request;
        source.setResult(((DriveService) ((GmsClient) client).getService()).createIntentSender(new zzgm(options.title, options.mimeTypes, options.folder, options.filter)));
    }
}
