package drive.internal;

import com.google.android.gms.internal.drive.zzgm;

import apicall.ApiCall;
import driveapi.OpenFileOptions;
import tasks.TaskSource;

public final class CreateIntentSenderOperation extends ApiCall {
    public final OpenFileOptions request;

    /**
     * The IntentSenderRequest argument is not kept; only the options are stored.
     */
    public CreateIntentSenderOperation(IntentSenderRequest intentSenderRequest, OpenFileOptions options) {
        this.request = options;
    }

    @Override
    public final void execute(com.google.android.gms.common.api.a_2.b_2 client, TaskSource source) {
        OpenFileOptions options = this.request;
        // Title, MIME types, folder and filter are copied into zzgm, and the service's answer
        // becomes the task result.
        source.setResult(((DriveService) ((com.google.android.gms.internal.drive.a_2) client).C()).createIntentSender(new zzgm(options.title, options.mimeTypes, options.folder, options.filter)));
    }
}
