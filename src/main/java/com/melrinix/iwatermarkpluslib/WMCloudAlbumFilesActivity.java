/*
 * Lists the watermark files stored in one cloud album, using the album id, name and access flag
 * passed in the launching intent. loadAlbumFiles runs the blocking FileApi call on the
 * HandlerWorker thread and posts every dialog, parse and view change back through the main-thread
 * handler. The JSON entries are folded by base name into albumFiles with mergeFileFromJson and
 * findFileByName, and each entry whose name contains ".iwk4" becomes a row from addFileView. The
 * fields apiResponse and progressDialog are shared between the worker and those posted runnables.
 * Tapping a row hands its entry to WMFilePreviewActivity through the static selectedAlbumFile.
 */
package com.melrinix.iwatermarkpluslib;

import album.AlbumFile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import org.apache.commons.io.FilenameUtils;

import watermark.FileApi;
import watermark.HandlerWorker;
import watermark.ApiResult;
import watermark.ProgressHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WMCloudAlbumFilesActivity extends Activity {
    public Context context;
    public LinearLayout fileListLayout;
    public TextView messageView;
    public String albumName;
    public String albumId;
    public String albumAccessLabel;
    public HandlerWorker workerThread;
    /**
     * Filled by the worker thread during a load and read later by the runnables it posts to the
     * main thread; each load replaces it with a fresh instance.
     */
    public ApiResult apiResponse;
    public ProgressDialog progressDialog;
    /**
     * Created when the activity object is constructed, so it runs posted work on the main thread;
     * the worker uses it for all UI changes.
     */
    public Handler handler = new Handler();
    /**
     * Holds one entry per base name, pairing a watermark with its thumbnail; it is rebuilt on the
     * main thread from each non-empty server result.
     */
    public List<AlbumFile> albumFiles = new ArrayList<>();
    /**
     * Static so WMFilePreviewActivity can read the tapped entry; it is set just before that
     * activity is started.
     */
    public static AlbumFile selectedAlbumFile;
    public int albumAccess;
    public TextView centerTextView;

    // Merges a watermark file and its thumbnail, which share a base name, into one entry.
    public final void mergeFileFromJson(JSONObject json) {

        try {

            String fileName = json.getString("name");
            // Lookup ignores the extension, so "beach.iwk4" and "beach.jpg" resolve to the same
            // entry whichever arrives first.
            AlbumFile foundAlbumFile = findFileByName(fileName);
            boolean isNew = false;
            if (foundAlbumFile == null) {
                foundAlbumFile = new AlbumFile();
                isNew = true;
            }
            // A new entry takes the first name it receives, and afterwards only a ".iwk4" name
            // replaces it. With "beach.jpg" then "beach.iwk4", the entry ends up as "beach.iwk4",
            // which is the name loadAlbumFiles filters rows on.
            if (foundAlbumFile.name.isEmpty()) {
                foundAlbumFile.name = fileName;
            } else if (fileName.contains(".iwk4")) {
                foundAlbumFile.name = fileName;
            }


            // The ".iwk4" entry supplies the date, size, full URL and access, while any other
            // entry is treated as the thumbnail, whose "urlfull" becomes thumbUrl.
            if (fileName.contains(".iwk4")) {
                json.getString("id");
                foundAlbumFile.uploadedDate = json.getString("uploadeddate");
                foundAlbumFile.fileSize = json.getInt("file_size");
                foundAlbumFile.fileUrl = json.getString("urlfull");
                foundAlbumFile.access = json.getInt("access");
            } else {
                json.getString("id");
                foundAlbumFile.thumbSize = json.getInt("thumb_size");
                foundAlbumFile.thumbUrl = json.getString("urlfull");
            }


            // Adding happens only after every field read succeeds, so a new entry with a missing
            // key is dropped; an existing entry may keep the fields set before the exception.
            if (isNew) {
                albumFiles.add(foundAlbumFile);
            }
        } catch (Exception e) {
            Log.d("iWatermark+", e.getMessage());
        }
    }

    public void backClicked(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wmcloud_album_files);
        this.context = this;
        centerTextView = (TextView) findViewById(R.id.tv_center);
        messageView = (TextView)findViewById(R.id.tv_msg);
        fileListLayout = (LinearLayout) findViewById(R.id.ll_album_files);

        Intent thisIntent = getIntent();
        albumId = thisIntent.getStringExtra("albumId");
        // The access extra must be a numeric string; a missing or non-numeric value makes parseInt
        // throw here.
        albumAccess = Integer.parseInt(thisIntent.getStringExtra("albumAccess"));
        // "1" means Public and any other value means Private; the label is later shown in the file
        // count message.
        albumAccessLabel = thisIntent.getStringExtra("albumAccess").equalsIgnoreCase("1")?"Public":"Private";
        albumName = thisIntent.getStringExtra("albumName");
        Log.d("iWatermark+","albumName="+albumName);
        centerTextView.setText(albumName);
        // Only constructed here; loadAlbumFiles starts the thread the first time it runs.
        workerThread = new HandlerWorker("WMAlbumFiles");
        loadAlbumFiles();

    }

    @Override
    protected void onDestroy() {
        // Ends the worker's loop so the thread and this activity can be released.
        workerThread.quitSafely();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.wmcloud_album_files, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Finds an entry whose name matches the given one, ignoring the extension and case.
    public final AlbumFile findFileByName(String fileName) {
        // A linear scan comparing the text before the last '.' of each name, case-insensitively. A
        // name without a '.' makes lastIndexOf return -1, so substring throws; inside
        // mergeFileFromJson that exception is caught and the entry is skipped.
        for(int i=0;i<albumFiles.size();i++){
            Log.d("iWatermark+",albumFiles.get(i).name.subSequence(0,albumFiles.get(i).name.lastIndexOf('.')).toString()+"=="+fileName.substring(0,fileName.lastIndexOf('.')));
                if(albumFiles.get(i).name.subSequence(0,albumFiles.get(i).name.lastIndexOf('.')).toString().equalsIgnoreCase(fileName.substring(0,fileName.lastIndexOf('.')))){
                    return albumFiles.get(i);
                }
        }

        // No match, so the caller creates and appends a new entry.
        return null;
    }

    /**
     * Builds one row from the wmaf_item layout and appends it to fileListLayout. The thumbnail is
     * loaded asynchronously by Ion, showing the check drawable while loading and the cross
     * drawable on error.
     */
    public final void addFileView(final AlbumFile file) {
        try {
            Log.d("iWatermark+", "AlbumFIleData=" + file.toString());
            LinearLayout container = fileListLayout;
            LayoutInflater inflater = LayoutInflater.from(this);
            View child = inflater.inflate(R.layout.wmaf_item, container, false);

            ImageView imgView = (ImageView) child.findViewById(R.id.img_album);
            TextView textName = (TextView) child.findViewById(R.id.tv_album_file_1);
            TextView textAuthor = (TextView) child.findViewById(R.id.tv_album_file_2);
            TextView textDate = (TextView) child.findViewById(R.id.tv_album_file_3);
            TextView textEdit = (TextView) child.findViewById(R.id.tv_edit_album);

            Ion.with(imgView).placeholder(R.drawable.check).error(R.drawable.cross_circle).load(file.thumbUrl);

            String dateCreated = file.uploadedDate;

            // The server date "yyyy-MM-dd HH:mm:ss" is reparsed and shown as "dd/MM/yyyy".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // If parsing fails, for example on a null or differently formatted date, the raw
            // uploadedDate string is shown unchanged.
            try {
                Date d = sdf.parse(dateCreated);
                Log.d("iWatermark+", "date=" + d);
                sdf = new SimpleDateFormat("dd/MM/yyyy");
                dateCreated = sdf.format(d);
            } catch (Exception e) {
                e.printStackTrace();
            }
            textName.setText(FilenameUtils.getBaseName(file.name));
            // The author is always the signed-in user's display name from
            // WatermarkActivity.shapeStore, not a value from the file entry.
            textAuthor.setText("Author: " + WatermarkActivity.shapeStore.displayName + " (You)");
            textDate.setText("Date: " + dateCreated);

            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        selectedAlbumFile = file;
                        Intent filePreviewIntent = new Intent(WMCloudAlbumFilesActivity.this, WMFilePreviewActivity.class);
                        filePreviewIntent.putExtra("albumName", WMCloudAlbumFilesActivity.this.albumName);
                        // Sent as an int extra, whereas this activity received its access value as
                        // a string extra.
                        filePreviewIntent.putExtra("albumAccess", WMCloudAlbumFilesActivity.this.albumAccess);
                        WMCloudAlbumFilesActivity.this.startActivity(filePreviewIntent);
                    }catch(Exception e){
                        Log.d("iWatermark+","Exception="+e.getMessage());
                    }
                }
            });
            fileListLayout.addView(child);
        }catch(Exception e){
            Log.d("iWatermark+","Exception="+e.getMessage());
        }
    }

    /**
     * Posts one load job to the worker, queueing show-dialog, API call and result handling in that
     * order. Because the dialog runnable is posted to the main handler before any result runnable,
     * the dialog is always created before a result tries to dismiss it.
     */
    public final void loadAlbumFiles(){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    handler.post(new Runnable(){
                        @Override
                        public void run(){
                            progressDialog = new ProgressDialog(context);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Getting Album Contents...");
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.show();
                        }
                    });
                    apiResponse = new ApiResult();
                    // A blocking network call on the worker thread that writes success,
                    // errorMessage and resultData into apiResponse.
                    FileApi.getAlbumFiles(albumId, WatermarkActivity.savedPath , apiResponse);
                    if (!apiResponse.success) {
                        Log.d("iWatermark+", "Unable to get Album contents");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                ProgressHelper.showAlert(context, getResources().getString(R.string.error_lbl), apiResponse.errorMessage, null);
                            }
                        });
                        // Returning skips the parse runnable, so the list and message keep their
                        // previous contents after a failed load.
                        return;
                    }

                    Log.d("iWatermark+", "files = " + apiResponse.resultData);
                    //noinspection ConstantConditions
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            try {
                                // Parsing and merging happen on the main thread, so albumFiles is
                                // only changed from the UI thread.
                                JSONArray albumFilesArray = new JSONArray(apiResponse.resultData);

                                int numberOfFiles = albumFilesArray.length();
                                int numberOfWatermarks = 0;
                                // An empty array leaves albumFiles, the rows and the message text
                                // as they were.
                                if (numberOfFiles > 0) {
                                    // Cleared before merging so that a repeated load does not pair
                                    // new entries with stale ones.
                                    albumFiles.clear();
                                    for (int i = 0; i < albumFilesArray.length(); i++) {
                                        JSONObject file = albumFilesArray.getJSONObject(i);
                                        mergeFileFromJson(file);
                                    }
                                    // Only entries whose name contains ".iwk4" get a row, so a
                                    // thumbnail with no matching watermark is not shown.
                                    for (int i = 0; i < albumFiles.size(); i++) {
                                        if (albumFiles.get(i).name.contains(".iwk4")) {
                                            addFileView(albumFiles.get(i));
                                            numberOfWatermarks++;
                                        }
                                    }
                                }


                                if (numberOfFiles > 0) {
                                    // Counts the watermark rows, not the raw JSON entries, which
                                    // include the thumbnails.
                                    messageView.setText(String.format("Number of Watermarks in this Album: %d.\n This album is %s.\n", numberOfWatermarks,albumAccessLabel));
                                }

                            } catch (Exception e) {
                                Log.d("iWatermark+", "e=" + e.getMessage());
                            }
                        }
                    });

                }catch(final Exception e){
                    // Catches failures raised while the job runs on the worker thread. The dialog
                    // is dismissed only if it was created, and the alert falls back to toString
                    // when the exception has no message.
                    Log.e("iWatermark+","Getting album contents failed",e);
                    handler.post(new Runnable(){
                        @Override
                        public void run() {
                            if(progressDialog != null){
                                progressDialog.dismiss();
                            }
                            ProgressHelper.showAlert(context,getResources().getString(R.string.error_lbl),e.getMessage() != null ? e.getMessage() : e.toString(),null);
                        }
                    });
                }
            }
        };

        // The worker is started only if it is not yet alive, and createHandler is always called
        // after that check and before post on every load.
        if (!workerThread.isAlive()) {
            Log.d("iWatermark+", "worker thread is not started");
            workerThread.start();
        }
        workerThread.createHandler();
        Log.d("iWatermark+", "Posting first");
        workerThread.post(runnable);
    }

    /**
     * Opens the upload list for this album, passing the id under the lowercase key "albumid".
     */
    public void uploadClicked(View view) {
        Intent uploadDialogIntent = new Intent(this, UploadWatermarkListActivity.class);
        uploadDialogIntent.putExtra("albumid", albumId);
        startActivity(uploadDialogIntent);
    }

}
