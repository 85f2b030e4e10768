/*
 * Lets the user name a new cloud album and choose public or private access, then creates it on the
 * server. createAlbumClicked posts a job to the HandlerWorker thread, which shows a progress
 * dialog through the main-thread handler and calls AlbumApi.createAlbum. A failure shows an alert
 * and keeps the form open, while success closes the screen without reading the response.
 */
package com.melrinix.iwatermarkpluslib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import watermark.AlbumApi;
import watermark.ApiResult;
import watermark.HandlerWorker;
import watermark.ProgressHelper;

public class WMCloudCreateAlbumActivity extends Activity {
    public Context context;
    public HandlerWorker workerThread;
    public ProgressDialog progressDialog;
    public ApiResult apiResponse;
    public EditText albumNameInput;
    public Switch publicAccessSwitch;
    public Handler handler = new Handler();

    public void backClicked(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wmcloud_create_album);
        albumNameInput = (EditText)findViewById(R.id.et_name);
        publicAccessSwitch = (Switch)findViewById(R.id.swt_public_access);
        context = this;
        // Only constructed here; the first tap on create starts it.
        workerThread = new HandlerWorker("WMCA");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the worker's loop if one was created, so the thread does not outlive the activity.
        if(workerThread != null)
            workerThread.quitSafely();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.wmcloud_create_album, menu);
        return true;
    }

    /**
     * Each tap posts a new job to the same worker, and the jobs run one after another in posting
     * order.
     */
    public void createAlbumClicked(View view) {
        //make create album api call
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    handler.post(new Runnable(){
                        @Override
                        public void run() {
                            progressDialog = new ProgressDialog(context);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage(getResources().getString(R.string.getting_album));
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.show();
                        }
                    });
                    apiResponse = new ApiResult();
                    // The name and switch state are read on the worker thread at call time. A
                    // checked switch sends "1" and an unchecked one sends "2", matching the album
                    // screen's rule that "1" is Public.
                    AlbumApi.createAlbum(WatermarkActivity.shapeStore.userId,WatermarkActivity.savedPath, albumNameInput.getText().toString(),"2",publicAccessSwitch.isChecked()?"1":"2","4",apiResponse);
                    if(!apiResponse.success){
                        handler.post(new Runnable(){
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                ProgressHelper.showAlert(context,getResources().getString(R.string.error_lbl),apiResponse.errorMessage,null);
                            }
                        });

                        // Returning keeps the form open so the user can change the input and tap
                        // again.
                        return;
                    }
                    Log.d("iWatermark+","Albums = "+apiResponse.resultData);
                    //no more further parsing
                    handler.post(new Runnable(){
                        @Override
                        public void run(){
                            // On success the dialog is dismissed before finish closes the screen.
                            progressDialog.dismiss();
                            finish();
                        }
                    });

                } catch(final Exception e){
                    Log.e("iWatermark+","Create album failed",e);
                    handler.post(new Runnable(){
                        @Override
                        public void run() {
                            // The dialog is dismissed only if it exists; the alert uses toString
                            // when the exception has no message.
                            if(progressDialog != null){
                                progressDialog.dismiss();
                            }
                            ProgressHelper.showAlert(context,getResources().getString(R.string.error_lbl),e.getMessage() != null ? e.getMessage() : e.toString(),null);
                        }
                    });
                    return;
                }
            }
        };

        // Starts the worker only on the first tap, then calls createHandler before posting, as the
        // album files screen does.
        if(!workerThread.isAlive()){
            Log.d("iWatermark+","worker thread is not started");
            workerThread.start();
        }
        workerThread.createHandler();
        Log.d("iWatermark+","Posting first");
        workerThread.post(runnable);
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
}
