/*
 * Lets the user choose a JPEG or PNG in Google Drive and downloads it into the app's temp folder
 * while a progress bar follows the transfer. Once Drive is ready it opens the picker, reads the
 * chosen file's title, then opens the file and copies its contents to a local file of that name.
 * On success the download becomes the only entry in PhotoQueue and the activity ends with
 * RESULT_OK; failures show a toast and finish. onCreate sets progressBar before onStart leads to
 * onDriveReady, which the download callbacks rely on.
 */
package com.melrinix.iwatermarkpluslib.googledrive;

import app.drawable.LayoutRes;
import app.drawable.StringIds;
import app.drawable.ViewIds;
import app.watermark.ImageItem;
import app.watermark.PhotoQueue;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.events.OpenFileCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.melrinix.iwatermarkpluslib.MyApplication;
import com.melrinix.iwatermarkpluslib.utils.Helper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RetrieveContentsWithProgressDialogActivity extends BaseGoogleDriveActivity {
    /**
     * Set from the Drive metadata title and reused as the local file name; empty until the
     * metadata arrives.
     */
    public String downloadedFileName = "";
    public ProgressBar progressBar;
    public ExecutorService executor;

    @Override
    public void onDriveReady() {
        // Passing the activity scopes these listeners to it, so Play Services drops them when the
        // activity stops.
        pickImageFile()
                .addOnSuccessListener(this, new OnSuccessListener<DriveId>() {
                    @Override
                    public void onSuccess(final DriveId driveId) {
                        getDriveResourceClient()
                                .getMetadata(driveId.asDriveFile())
                                .addOnCompleteListener(RetrieveContentsWithProgressDialogActivity.this, new OnCompleteListener<Metadata>() {
                                    @Override
                                    public void onComplete(Task<Metadata> task) {
                                        if (!task.isSuccessful()) {
                                            Log.e("RetrieveWithProgress", "Unable to read metadata", task.getException());
                                            showToast(getString(StringIds.read_failed));
                                            finish();
                                            return;
                                        }
                                        // The title, not the DriveId, names the local file, so two
                                        // Drive files with the same title write to the same path.
                                        downloadedFileName = task.getResult().getTitle();
                                        Toast.makeText(getApplicationContext(), getResources().getString(StringIds.downloading_file), Toast.LENGTH_SHORT).show();
                                        downloadContents(driveId.asDriveFile());
                                    }
                                });
                    }
                }).addOnFailureListener(RetrieveContentsWithProgressDialogActivity.this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("RetrieveWithProgress", "No file selected", e);
                        showToast(getString(StringIds.file_not_selected));
                        finish();
                    }
                });
    }

    public final void downloadContents(DriveFile file) {
        OpenFileCallback downloadCallback = new OpenFileCallback() {
            @Override
            public void onContents(final DriveContents contents) {
                // Contents arriving means the transfer is complete, so the bar is set to full.
                progressBar.setProgress(100);
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    inputStream = new BufferedInputStream(contents.getInputStream(), 8192);
                    File file = new File(Helper.getTempFolder(MyApplication.getInstance().getApplicationContext()) , downloadedFileName);
                    String tempFolderPath = new File(Helper.getTempFolder(MyApplication.getInstance().getApplicationContext()), ".").getCanonicalPath();
                    // Both paths are canonicalized so "." and ".." resolve before the prefix test.
                    // For example a title of "../x.png" resolves to the temp folder's parent,
                    // fails the test and throws before anything is written; the added separator
                    // also stops a sibling folder whose name merely begins with the temp folder's
                    // name.
                    if (!file.getCanonicalPath().startsWith(tempFolderPath + File.separator)) {
                        throw new IOException("Invalid file name: " + downloadedFileName);
                    }
                    outputStream = new FileOutputStream(file);

                    // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();
                    // Contents opened only for reading are discarded rather than committed once
                    // copied.
                    getDriveResourceClient().discardContents(contents);
                    // Clearing first leaves the download as the queue's only item; its caption
                    // holds the local absolute path and its title the Drive name.
                    PhotoQueue.clear();
                    ImageItem item = new ImageItem();
                    item.setCaption(file.getAbsolutePath());
                    item.setTitle(downloadedFileName);
                    PhotoQueue.add(item);
                    setResult(Activity.RESULT_OK);
                    finish();
                } catch (IOException ioException) {
                    // The error path closes whichever streams were opened, discards the contents,
                    // then reuses onError so the bar is hidden and the activity finishes.
                    Helper.closeQuietly(outputStream);
                    Helper.closeQuietly(inputStream);
                    getDriveResourceClient().discardContents(contents);
                    onError(ioException);
                }
            }

            @Override
            public void onError(Exception exception) {
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("RetrieveWithProgress", "Unable to read contents", exception);
                showToast(getString(StringIds.read_failed));
                finish();
            }

            @Override
            public void onProgress(long bytesDownloaded, long bytesExpected) {
                // Multiplying before dividing keeps the percentage exact in long arithmetic: 512
                // of 2048 bytes gives 51200 / 2048 = 25.
                int progress = (int) (bytesDownloaded * 100 / bytesExpected);
                progressBar.setProgress(progress);
            }
        };

        // 268435456: open the file read-only
        getDriveResourceClient().openFile(file, 268435456, downloadCallback);
        // The bar is shown right after the open request; the callbacks then fill it or hide it.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_progress);

        progressBar = findViewById(ViewIds.progressBar);
        progressBar.setMax(100);
        progressBar.setVisibility(View.INVISIBLE);

        executor = Executors.newSingleThreadExecutor();
        downloadedFileName = "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Do not forget to stop the thread pool!
        executor.shutdown();
    }
}
