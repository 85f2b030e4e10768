/*
 * Signs the user in to the cloud service and opens the album home screen. loginClicked posts a job
 * to a HandlerWorker thread that calls AccountApi.getToken, getUserId and getUserDisplayName in
 * sequence. Each call writes into a fresh ApiResult held in authResult, and its result feeds the
 * next call through the static WatermarkActivity.savedPath and shapeStore. Any failed step
 * dismisses the dialog, shows the errorMessage and stops. On full success the account is saved
 * with AppUtils.saveUserInfo and WMCloudHomeActivity replaces this screen, while
 * forgetPasswordClicked either loads user info or runs a job that only logs values.
 */
package com.melrinix.iwatermarkpluslib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import watermark.AccountApi;
import watermark.AppUtils;
import watermark.ApiResult;
import watermark.HandlerWorker;
import watermark.ProgressHelper;
import watermark.UserAccount;

public class WMCloudLoginActivity extends Activity {

    public ProgressDialog progressDialog;
    public EditText emailField;
    public EditText passwordField;
    public Context context;
    public HandlerWorker workerThread;
    /**
     * Bound to the main thread's looper because it is built during construction. Worker jobs post
     * all dialog and navigation work through it.
     */
    public Handler handler = new Handler();
    /**
     * Replaced by a new ApiResult before each AccountApi call, so a failed check never sees
     * success or resultData left over from an earlier call.
     */
    public ApiResult authResult = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wmcloud_login);
        context = this;
        // Started only on the first click that needs it, and stopped with quitSafely in onDestroy.
        workerThread = new HandlerWorker("WMCLogin");
        emailField = (EditText) findViewById(R.id.et_email);
        passwordField = (EditText) findViewById(R.id.et_password);
        RelativeLayout progressBar = (RelativeLayout) findViewById(R.id.rl_progress_bar);
        // Pre-fills both fields from the stored account when one exists; otherwise they stay as
        // the layout defines them.
        if(WatermarkActivity.shapeStore != null) {
            emailField.setText(WatermarkActivity.shapeStore.email);
            passwordField.setText(WatermarkActivity.shapeStore.password);
        }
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
        getMenuInflater().inflate(R.menu.wmcloud_login, menu);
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

    public void registerAccount(View v){
        Intent intent = new Intent(this, WMCloudRegisterActivity.class);
        startActivity(intent);
        // Finishing here means Back from registration does not return to this login screen.
        finish();
    }

    public void leftNavClicked(View v){
        finish();
    }

    public void forgetPasswordClicked(View v){
        // When appLanguage is null, this only calls AppUtils.loadUserInfo and posts no job to the
        // worker.
        if(MyApplication.appLanguage == null) {
            AppUtils.loadUserInfo(this.context);
        } else {
            Runnable asynch = new Runnable() {
                @Override
                public void run() {
                    try {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog = new ProgressDialog(context);
                                progressDialog.setCancelable(false);
                                progressDialog.setMessage("Performing operation, please wait....");
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressDialog.show();
                            }
                        });
                        String token = MyApplication.appLanguage;
                        String userId = MyApplication.appCountry;
                        // displayName is always an empty string here, so its log line shows
                        // nothing after the equals sign.
                        String displayName = new String();
                        // the token itself is a secret and is not written to the log
                        Log.d("iWatermark+", "token="+(token == null ? "null" : "***"));
                        Log.d("iWatermark+", "userid="+userId);
                        Log.d("iWatermark+", "displayName="+displayName);
                        // Posted after the show runnable, so in the main thread's queue this
                        // dismiss always runs after the dialog has appeared.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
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
            workerThread.post(asynch);
        }
    }

    /**
     * Posts the three-step login job to the worker thread. Calls to AccountApi block that thread,
     * not the UI, and each step must succeed before the next one starts.
     */
    public void loginClicked(View v){
        Runnable asynch = new Runnable() {
            @Override
            public void run() {
                try {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog = new ProgressDialog(context);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Logging in, please wait....");
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.show();
                        }
                    });
                    authResult = new ApiResult();
                    // On success, resultData holds the value later stored in savedPath and passed
                    // to every later API call.
                    AccountApi.getToken(emailField.getText().toString(), passwordField.getText().toString(), authResult);
                    // Each failure branch posts a dismiss and alert, then returns, so later calls
                    // never run on the back of a failed step.
                    if(authResult.success == false) {
                        Log.d("iWatermark+", "Token status is false");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                ProgressHelper.showAlert(context, getResources().getString(R.string.error_lbl), authResult.errorMessage, null);
                            }
                        });
                        return;
                    }
                    Log.d("iWatermark+", "Token status is true");
                    // shapeStore is created before any field is written, so a login with no stored
                    // account still has somewhere to keep email, password, userId and displayName.
                    if(WatermarkActivity.shapeStore == null)
                        WatermarkActivity.shapeStore = new UserAccount();
                    WatermarkActivity.shapeStore.email = emailField.getText().toString();
                    WatermarkActivity.shapeStore.password = passwordField.getText().toString();
                    // getUserId and getUserDisplayName here, and AlbumApi.getUserAlbums in the
                    // home screen, all take this value as their second argument.
                    WatermarkActivity.savedPath = authResult.resultData;
                    authResult = new ApiResult();
                    AccountApi.getUserId(emailField.getText().toString(), WatermarkActivity.savedPath, authResult);
                    if(authResult.success == false) {
                        Log.d("iWatermark+", "Userid status is false");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                ProgressHelper.showAlert(context, getResources().getString(R.string.error_lbl), authResult.errorMessage, null);
                            }
                        });
                        return;
                    }
                    Log.d("iWatermark+", "Userid status is true");
                    // The display-name lookup below needs this id, so this line must come before
                    // it.
                    WatermarkActivity.shapeStore.userId = authResult.resultData;
                    authResult = new ApiResult();
                    AccountApi.getUserDisplayName(WatermarkActivity.shapeStore.userId, WatermarkActivity.savedPath, authResult);
                    if(authResult.success == false) {
                        Log.d("iWatermark+", "Display name status is false");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                ProgressHelper.showAlert(context, getResources().getString(R.string.error_lbl), authResult.errorMessage, null);
                            }
                        });
                        return;
                    }
                    Log.d("iWatermark+", "Display Name status is true");
                    WatermarkActivity.shapeStore.displayName = authResult.resultData;
                    // The save result is only logged; a failed save still continues on to the home
                    // screen.
                    if(AppUtils.saveUserInfo(context, WatermarkActivity.shapeStore))
                        Log.d("iWatermark+", "file saved successfully");
                    // Dismissing, starting Home and finishing all happen in one runnable. Back
                    // from Home therefore skips this screen, and the dialog is gone before this
                    // activity ends.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Intent i = new Intent(WMCloudLoginActivity.this, WMCloudHomeActivity.class);
                            // Home's Done result (102) then reaches the screen that opened Login.
                            i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            startActivity(i);
                            finish();
                        }
                    });
                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception in the chain shows the generic login_error text
                            // instead of the exception's own message.
                            progressDialog.dismiss();
                            ProgressHelper.showAlert(context, getResources().getString(R.string.error_lbl), getResources().getString(R.string.login_error), null);
                        }
                    });
                }
            }
        };
        //start worker thread if not already started and then post our asynch operation
        if(workerThread.isAlive() == false) {
            // The worker is started only if it is not alive, then createHandler runs, then the job
            // is posted, in that order on every click.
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
