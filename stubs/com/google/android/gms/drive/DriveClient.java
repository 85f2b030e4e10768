package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stands for the Drive API's DriveClient: the file picker it opens is OpenFileActivity, which
 * lets the user choose a document on the device.
 */
public class DriveClient {
    private final Context context;

    DriveClient(Context context) {
        this.context = context;
    }

    public Task<IntentSender> newOpenFileActivityIntentSender(OpenFileActivityOptions options) {
        Intent intent = new Intent(context, OpenFileActivity.class);
        intent.putExtra(OpenFileActivity.EXTRA_TITLE, options.activityTitle);
        intent.putExtra(OpenFileActivity.EXTRA_MIME_TYPES, options.mimeTypes.toArray(new String[0]));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forResult(pendingIntent.getIntentSender());
    }
}
