/*
 * Shows the signed-in user's cloud albums and lets them open one. onCreate greets the user by the
 * display name in WatermarkActivity.shapeStore and calls fetchAlbums. fetchAlbums posts a job to a
 * HandlerWorker thread, and that job calls AlbumApi.getUserAlbums with the stored userId and
 * WatermarkActivity.savedPath. Every UI change it makes (progress dialog, alerts, album rows,
 * summary text) is posted back through handler to the main thread. Each album JSON object becomes
 * one row through addAlbumView, and the Done and Watermarks buttons close the screen with result
 * codes 102 and 103.
 */
package com.melrinix.iwatermarkpluslib;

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
import android.widget.Toast;

import watermark.ApiResult;
import watermark.AlbumApi;
import watermark.HandlerWorker;
import watermark.ProgressHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class WMCloudHomeActivity extends Activity {

    public Context context;
    public TextView welcomeText;
    public TextView messageText;
    public LinearLayout albumsLayout;
    public HandlerWorker workerThread;
    /**
     * Built while the activity is being constructed, so it is bound to the main thread's looper.
     * The worker job sends all dialog and view work through it.
     */
    public Handler handler = new Handler();
    /**
     * Shared between the worker job and the runnables it posts. Each fetch replaces it with a
     * fresh ApiResult before the call, and the posted runnables read it later.
     */
    public ApiResult albumsResult;
    /**
     * Assigned only inside a runnable posted to the main thread, so it stays null until that
     * runnable has run.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wmcloud_home);
        context = this;
        welcomeText = (TextView) findViewById(R.id.tv_welcome);
        welcomeText.setText(String.format(getString(R.string.wmc_welcom_user_msg),
                WatermarkActivity.shapeStore.displayName));
        messageText = (TextView) findViewById(R.id.tv_wmc_msg);
        albumsLayout = (LinearLayout) findViewById(R.id.ll_albums);
        // Created here but not started. fetchAlbums starts it on first use, and onDestroy stops it
        // with quitSafely.
        workerThread = new HandlerWorker("WMCLogin");
        fetchAlbums();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(workerThread != null)
            workerThread.quitSafely();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.wmcloud_home, menu);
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

    //When create new album button is clicked
    public void createNewAlbum(View v) {
        Intent intent = new Intent(this, WMCloudCreateAlbumActivity.class);
        startActivity(intent);
    }

    //When done button is clicked
    public void doneClicked(View v) {
        // The caller gets 102 here and 103 from watermarksClicked, so it can tell which button
        // closed this screen.
        setResult(102);
        finish();
    }

    public void watermarksClicked(View v) {
        setResult(103);
        finish();
    }

    /**
     * Builds one album row and appends it to albumsLayout. It touches views, so it must run on the
     * main thread; fetchAlbums calls it from a posted runnable. If access, date_created or name is
     * missing, the exception is only logged and the row is dropped.
     */
    public final void addAlbumView(final JSONObject album) {
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            // The false argument takes layout params from albumsLayout without attaching the row.
            // The row is added explicitly once it is filled.
            View albumView = inflater.inflate(R.layout.wmch_item, albumsLayout, false);
            ImageView albumType = (ImageView) albumView.findViewById(R.id.img_album);
            TextView albumTV1 = (TextView) albumView.findViewById(R.id.tv_album_1);
            TextView albumTV2 = (TextView) albumView.findViewById(R.id.tv_album_2);
            TextView albumTV3 = (TextView) albumView.findViewById(R.id.tv_album_3);
            TextView editAlbum = (TextView) albumView.findViewById(R.id.tv_edit_album);

            int accessType = album.getInt("access");
            // Only access 1 shows the public icon; any other value, such as 0, shows the private
            // icon.
            if (accessType == 1)
                albumType.setImageResource(R.drawable.cloud_public_album);
            else
                albumType.setImageResource(R.drawable.cloud_private_album);

            String dateString = album.getString("date_created");
            // Rewrites the server's year-month-day hour:minute:second form as day/month/year. If
            // parsing fails, the exception is printed and the raw string is shown unchanged.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = dateFormat.parse(dateString);
                Log.d("iWatermark+", "date=" + date);
                SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy");
                dateString = formater.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }

            albumTV1.setText(album.getString("name"));
            // The author is taken from shapeStore, not from the album object.
            albumTV2.setText("Author: " + WatermarkActivity.shapeStore.displayName + " (You)");
            albumTV3.setText("Date: " + dateString);

            // The listener captures the final album object and reads name, id and access again on
            // each tap. Any exception in there is swallowed, so that tap does nothing. getString
            // returns access as text, for example "1", even though it is read as an int above.
            albumView.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 try {
                                     Toast.makeText(getApplicationContext(), getResources().getString(R.string.albumName) + album.getString("name"),
                                             Toast.LENGTH_LONG).show();

                                     //perform further activity with album
                                     Intent intent = new Intent(WMCloudHomeActivity.this, WMCloudAlbumFilesActivity.class);
                                     intent.putExtra("albumName", album.getString("name"));
                                     intent.putExtra("albumId", album.getString("id"));
                                     intent.putExtra("albumAccess", album.getString("access"));
                                     startActivity(intent);
                                 } catch (Exception e) {

                                 }

                             }
                         }

            );

            albumsLayout.addView(albumView);
        } catch (Exception e) {
            Log.d("iWatermark+", "Exception=" + e.getMessage());
        }
    }

    public final void fetchAlbums()
    {
        Runnable asynch = new Runnable() {
            @Override
            public void run() {
                try {
                    // Main-thread messages run in the order they are posted. This show therefore
                    // always runs before any dismiss posted later by the same job, even though the
                    // network call below does not wait for it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog = new ProgressDialog(context);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Getting Albums...");
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.show();
                        }
                    });
                    albumsResult = new ApiResult();
                    // Blocks the worker thread; the outcome is read from albumsResult's success,
                    // errorMessage and resultData fields.
                    AlbumApi.getUserAlbums(WatermarkActivity.shapeStore.userId,
                            WatermarkActivity.savedPath, albumsResult);
                    // On failure, shows the server's errorMessage and returns before resultData is
                    // ever parsed.
                    if(albumsResult.success == false) {
                        Log.d("iWatermark+", "Token status is false");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                ProgressHelper.showAlert(context, getResources().getString(R.string.error_lbl), albumsResult.errorMessage, null);

                            }
                        });
                        return;
                    }
                    Log.d("iWatermark+", "Albums = "+albumsResult.resultData);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            // The success alert appears before the rows are built below it.
                            ProgressHelper.showAlert(context, getResources().getString(R.string.success), getResources().getString(R.string.album_fetched), null);
                            try {
                                // A malformed array stops here, leaving no rows and no summary
                                // text. A missing access, id or name in the loop also jumps to the
                                // catch, which drops the remaining albums and the summary.
                                JSONArray albums = new JSONArray(albumsResult.resultData);
                                int totalAlbums = albums.length();
                                int publicAlbums = 0;
                                if(totalAlbums > 0){
                                    for (int eachAlbum = 0; eachAlbum < albums.length(); eachAlbum++){
                                        JSONObject album = albums.getJSONObject(eachAlbum);
                                        if(album.getInt("access")==1)
                                            publicAlbums++;
                                        Log.d("iWatermark+", "albumid="+album.getString("id"));
                                        Log.d("iWatermark+", "name="+album.getString("name"));
                                        addAlbumView(album);
                                    }
                                }
                                // For example, three albums with access 1, 0, 1 read as 3 / 2. An
                                // empty array leaves messageText as the layout set it.
                                if(totalAlbums > 0)
                                    messageText.setText(String.format(" Total / Public Watermarks you 've uploaded 0 / 0.\n Total / Public Albums you 've Created %d / %d.\n NOTE: Public assets are available to ALL users.",
                                        totalAlbums, publicAlbums));
                            } catch (Exception e) {
                                Log.d("iWatermark+", "e="+e.getMessage());
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Dismisses the dialog only if one was created. It then shows the exception
                    // message, or the exception's toString when the message is null.
                    Log.e("iWatermark+","Fetch albums failed",e);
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
        //start worker thread if not already started and then post our asynch operation
        if(workerThread.isAlive() == false) {
            Log.d("iWatermark+", "worker thread is not started");
            workerThread.start();
        }
        //create handler for above thread
        workerThread.createHandler();

        //send async operation to worker thread
        Log.d("iWatermark+", "Posting first");
        workerThread.post(asynch);
    }

}
