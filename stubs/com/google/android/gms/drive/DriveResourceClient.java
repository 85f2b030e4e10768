package com.google.android.gms.drive;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.google.android.gms.drive.events.OpenFileCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stands for the Drive API's DriveResourceClient over documents on the device: metadata (the
 * display name), opening a file (copied to the cache with progress reports) and discarding the
 * copy.
 */
public class DriveResourceClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DriveResourceClient(Context context) {
        this.context = context;
    }

    /**
     * The task is already complete, and its Metadata holds only a title, where the Drive API's
     * Metadata has the file's other fields as well.
     */
    public Task<Metadata> getMetadata(DriveFile file) {
        Uri uri = Uri.parse(file.driveId.uri);
        String title = uri.getLastPathSegment();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                title = cursor.getString(0);
            }
        } catch (Exception e) {
            // No provider row: the last path segment stands for the name.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Tasks.forResult(new Metadata(title));
    }

    /**
     * openMode is not looked at. The document is copied into the cache on a new thread, and the
     * returned task is already complete before any callback runs.
     */
    public Task<Void> openFile(final DriveFile file, int openMode, final OpenFileCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = Uri.parse(file.driveId.uri);
                    long expected = size(uri);
                    File copy = File.createTempFile("drive", ".tmp", context.getCacheDir());
                    InputStream in = context.getContentResolver().openInputStream(uri);
                    if (in == null) {
                        throw new java.io.FileNotFoundException(uri.toString());
                    }
                    OutputStream out = new FileOutputStream(copy);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        done += count;
                        final long progress = done;
                        final long total = expected > 0 ? expected : done;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(progress, total);
                            }
                        });
                    }
                    in.close();
                    out.close();
                    final DriveContents contents = new DriveContents(copy);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onContents(contents);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }).start();
        return Tasks.forResult(null);
    }

    public Task<Void> discardContents(DriveContents contents) {
        contents.file.delete();
        return Tasks.forResult(null);
    }

    private long size(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            // Size unknown.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }
}
