/*
 * Runs a three-step flow. onResume starts the Dropbox sign-in when no account is linked, onLinked
 * lists the root once, and each tap either descends through loadFolder or fetches the file through
 * downloadFile. Network calls run on plain threads and hand their results back through
 * runOnUiThread, and currentPath, entries and adapter change only in that hand-back. A failure in
 * either step is logged and shown as a toast, and the screen stays open on its last listing.
 */
package com.melrinix.iwatermarkpluslib;

import app.drawable.StringIds;
import app.drawable.ViewIds;
import app.gallery.DropboxListAdapter;
import app.watermark.FontEntry;
import app.watermark.ImageItem;
import app.watermark.PhotoQueue;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.melrinix.iwatermarkpluslib.dropbox.DropboxBaseActivity;
import com.melrinix.iwatermarkpluslib.utils.Helper;

import dropbox.DropboxClientFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Dropbox import, started by WatermarkActivity for result 1007: links the Dropbox account, browses
 * its folders, and downloads the chosen JPEG or PNG into the temp folder, which then becomes the
 * only PhotoQueue entry (caption = local path, title = file name) with RESULT_OK.
 */
public class DropboxUserActivity extends DropboxBaseActivity {

    public ListView listView;
    public DropboxListAdapter adapter;
    /** Entries of the folder shown: familyName = name, fileName = Dropbox path, bold = folder. */
    public ArrayList<FontEntry> entries = new ArrayList<>();
    /**
     * The lower-cased Dropbox path of the folder shown, with "" for the root. onBackPressed uses
     * it to choose between going up a level and leaving.
     */
    public String currentPath = "";
    /**
     * Set before sign-in starts, so a later onResume that is still unlinked finishes the screen
     * instead of starting sign-in again.
     */
    public boolean authStarted = false;
    /**
     * Makes onLinked list the root only the first time, so later calls don't reset browsing to the
     * root.
     */
    public boolean loaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dropbox_user);
        setTitle(StringIds.title_activity_dropbox_user);
        listView = (ListView) findViewById(ViewIds.dropBoxListView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items are Integer indexes into entries, not the entries
                // themselves.
                FontEntry entry = entries.get((Integer) adapter.getItem(position));
                if (entry.isBold()) {
                    loadFolder(entry.getFileName());
                } else {
                    downloadFile(entry);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLinked()) {
            if (authStarted) {
                // Back from the Dropbox sign-in without a token: nothing to import.
                finish();
            } else {
                authStarted = true;
                Auth.startOAuth2Authentication(this, getString(StringIds.app_key));
            }
        }
    }

    @Override
    public void onLinked() {
        if (!loaded) {
            loaded = true;
            loadFolder(currentPath);
        }
    }

    @Override
    public void onBackPressed() {
        if (!currentPath.isEmpty()) {
            // Goes up one level by cutting at the last '/': "/a/b" becomes "/a" and "/a" becomes
            // "", the root.
            loadFolder(currentPath.substring(0, currentPath.lastIndexOf('/')));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Lists a Dropbox folder ("" is the root) on a worker thread: sub-folders first, then the
     * JPEG and PNG files, each group by name.
     */
    public void loadFolder(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ArrayList<FontEntry> folderEntries = new ArrayList<>();
                    // listFolder returns one page. The loop follows the cursor with
                    // listFolderContinue until getHasMore is false, so large folders are listed in
                    // full.
                    ListFolderResult result = DropboxClientFactory.getClient().files().listFolder(path);
                    while (true) {
                        for (Metadata metadata : result.getEntries()) {
                            String name = metadata.getName();
                            String lower = name.toLowerCase();
                            boolean folder = metadata instanceof FolderMetadata;
                            // Keeps folders and files ending in .jpg, .jpeg or .png in any case;
                            // all other files are dropped.
                            if (folder || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
                                folderEntries.add(new FontEntry(name, metadata.getPathLower(), name, folder));
                            }
                        }
                        if (!result.getHasMore()) {
                            break;
                        }
                        result = DropboxClientFactory.getClient().files().listFolderContinue(result.getCursor());
                    }
                    Collections.sort(folderEntries, new Comparator<FontEntry>() {
                        @Override
                        public int compare(FontEntry a, FontEntry b) {
                            // Folders sort before files, and names within each group compare
                            // ignoring case. A folder "b" and the files "c.png" and "A.jpg" come
                            // out as b, A.jpg, c.png.
                            if (a.isBold() != b.isBold()) {
                                return a.isBold() ? -1 : 1;
                            }
                            return a.getFamilyName().compareToIgnoreCase(b.getFamilyName());
                        }
                    });
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The path and the list are replaced together, and only after the
                            // whole listing has succeeded. A failed load keeps the previous folder
                            // and path.
                            currentPath = path;
                            entries = folderEntries;
                            adapter = new DropboxListAdapter(DropboxUserActivity.this, entries);
                            listView.setAdapter(adapter);
                        }
                    });
                } catch (final Exception e) {
                    Log.e("iWatermark+", "Dropbox list failed", e);
                    // This runs on the worker thread; showError posts the toast to the UI thread.
                    showError(getString(StringIds.read_failed));
                }
            }
        }).start();
    }

    /**
     * Downloads one file into the temp folder on a worker thread and hands it back to the caller.
     */
    public void downloadFile(final FontEntry entry) {
        Toast.makeText(this, getString(StringIds.downloading_file), Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File folder = new File(Helper.getTempFolder(getApplicationContext()));
                    File file = new File(folder, entry.getFamilyName());
                    // The name comes from Dropbox. Resolving it canonically and requiring the
                    // result to stay inside the temp folder rejects names such as ".." that would
                    // resolve outside it.
                    if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                        throw new IOException("Invalid file name: " + entry.getFamilyName());
                    }
                    // An existing file with the same name is overwritten. The finally block closes
                    // the stream even when the download throws.
                    OutputStream outputStream = new FileOutputStream(file);
                    try {
                        DropboxClientFactory.getClient().files().download(entry.getFileName()).download(outputStream);
                    } finally {
                        outputStream.close();
                    }
                    // The queue is cleared only after the download has succeeded, so a failed
                    // download leaves the caller's previous queue as it was.
                    PhotoQueue.clear();
                    ImageItem item = new ImageItem();
                    item.setCaption(file.getAbsolutePath());
                    item.setTitle(entry.getFamilyName());
                    PhotoQueue.add(item);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The result carries no Intent data; the caller finds the photo in
                            // PhotoQueue.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    });
                } catch (Exception e) {
                    Log.e("iWatermark+", "Dropbox download failed", e);
                    showError(getString(StringIds.read_failed));
                }
            }
        }).start();
    }

    /**
     * Can be called from any thread, because the toast is posted to the UI thread with the
     * application context.
     */
    public void showError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
