package com.melrinix.iwatermarkpluslib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView;
import com.melrinix.iwatermarkpluslib.utils.Helper;
import java.util.ArrayList;
import app.watermark.ImageItem;
import app.watermark.PhotoQueue;
import app.drawable.LayoutRes;
import app.drawable.StringIds;
import app.drawable.StyleRes;
import app.drawable.ViewIds;
import video.CommandRunner;
import watermark.AppUtils;
import watermark.ProgressHelper;
import watermark.SettingsPrefs;

public class WatermarkActivity extends Activity {
    public static WMImageView imageWatermark;
    public RelativeLayout rootLayout;
    public String currentText;
    public String arcRadiusText;
    public String exportFileName;

    public class VideoExportTask extends AsyncTask<String[], Void, Integer> {


        @Override
        public Integer doInBackground(String[]... params) {
            try {
                return CommandRunner.run(params[0]);
            } catch (Exception e) {
                // Any failure from the runner is reported as -1 and still passed to setVbValue.
                return -1;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            ProgressHelper.dismiss();

            WatermarkActivity.setVbValue(WatermarkActivity.this, result);
        }

        @Override
        public void onPreExecute() {
            try {
                WatermarkActivity.restoreState(WatermarkActivity.this);
                ProgressHelper.show(WatermarkActivity.this, "", getString(StringIds.exportvideomessage1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class MultiFileExportTask extends AsyncTask<Void, Void, Boolean> {
        public MultiFileExportTask() {}

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                Thread.sleep(200);
            } catch (final Exception ignored){
            }
            try{
                // Polls every 200 ms, after an initial 200 ms wait. It stops when checkReady
                // reports false or the queue has no next item; every exit clears the pending flag.
                for (;;){
                    try {
                        Thread.sleep(200);
                    } catch (final Exception ignored) {
                    }

                    boolean ready = WatermarkActivity.checkReady(WatermarkActivity.this);
                    if (!ready){
                        WatermarkActivity.setPending(WatermarkActivity.this, false);
                        return false;
                    }

                    // Published before the hasNext test so the last item is also scanned and
                    // reported.
                    publishProgress();

                    if (!PhotoQueue.hasNext()) {
                        WatermarkActivity.setPending(WatermarkActivity.this, false);
                        break;
                    }
                }
                return true;
            } catch (final OutOfMemoryError ex) {
                ex.printStackTrace();
                WatermarkActivity.setPending(WatermarkActivity.this, false);
                return false;
            } catch (final Exception ex){
                WatermarkActivity.setPending(WatermarkActivity.this, false);
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            ProgressHelper.dismiss();

            String message = WatermarkActivity.getExportMessage(WatermarkActivity.this, result);

            if (result) {
                WatermarkActivity.refreshUi(WatermarkActivity.this);
                WatermarkActivity.refreshOverlay(WatermarkActivity.this);
            } else {
                showAlert(getString(StringIds.exportmessage2), message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }

            // Set back to true on both outcomes; onPreExecute cleared it for the duration of the
            // run.
            WatermarkActivity.setModified(WatermarkActivity.this, true);
            WatermarkActivity.resetExport(WatermarkActivity.this);
        }

        @Override
        public void onProgressUpdate(Void... params) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Asks the media scanner to index the file at currentText so it shows up in gallery
            // apps.
            Uri contentUri = Uri.parse("file://" + currentText);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);

            if (PhotoQueue.hasNext()) {
                WatermarkActivity.refreshViews(WatermarkActivity.this);
                // The index is zero-based, so index 0 of 5 items passes 1 and 5 to the format
                // string.
                ProgressHelper.setMessage(String.format(getString(StringIds.exportmessage4), PhotoQueue.getIndex() + 1, PhotoQueue.getCount()));
            }
        }

        @Override
        public void onPreExecute() {
            WatermarkActivity.restoreState(WatermarkActivity.this);

            WatermarkActivity.setModified(WatermarkActivity.this, false);

            ProgressHelper.show(WatermarkActivity.this, "", String.format(getString(StringIds.exportmessage4), PhotoQueue.getIndex() + 1, PhotoQueue.getCount()));
        }
    }

    /**
     * Shows its progress dialog before any work. Completion only dismisses it and reports the
     * result; a failed export leaves pending, ready3 and the export type as they were until the
     * alert is tapped.
     */
    public class SingleFileExportTask extends AsyncTask<Integer, Void, Boolean> {
        public SingleFileExportTask() {}

        @Override
        public Boolean doInBackground(Integer... params) {
            // The delay is in milliseconds and is slept on the UI thread inside the runnable
            // below.
            final int delay = params[0];
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(delay);

                            Helper.getFreeSpaceGb();

                            WatermarkActivity.checkReady(WatermarkActivity.this);
                        } catch (final Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
                // True here only means the runnable was queued; exceptions inside it are printed,
                // never returned.
                return true;
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            ProgressHelper.dismiss();

            // The watermark view is static and may not exist yet, hence the null check.
            if (imageWatermark != null) {
                imageWatermark.setDrawingCacheEnabled(false);
            }

            String message = WatermarkActivity.getExportMessage(WatermarkActivity.this, result);

            if (result) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + currentText);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
                WatermarkActivity.refreshOverlay(WatermarkActivity.this);
            } else {
                showAlert(getString(StringIds.exportmessage2), message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WatermarkActivity.setPending(WatermarkActivity.this, false);
                        WatermarkActivity.setReady3(WatermarkActivity.this, false);
                        WatermarkActivity.setExportType(WatermarkActivity.this, -1);
                        dialog.dismiss();
                    }
                });
            }
            // Runs straight away on both outcomes, before the failure alert is answered.
            WatermarkActivity.resetExport(WatermarkActivity.this);
        }

        @Override
        public void onPreExecute() {
            WatermarkActivity.restoreState(WatermarkActivity.this);

            arcRadiusText = Helper.getImagesFolder();
            // Keeps the text after the last slash, so "/a/b/Out" gives "Out"; with no slash
            // lastIndexOf is -1 and the whole path is kept.
            exportFileName = arcRadiusText.substring(arcRadiusText.lastIndexOf("/") + 1);

            try {
                // A single queued item gets the plain message; the counter is shown only when more
                // than one item is queued.
                String message = PhotoQueue.getCount() > 1 ? String.format(getString(StringIds.exportmessage4), PhotoQueue.getIndex() + 1, PhotoQueue.getCount()) : getString(StringIds.exportmessage3);
                ProgressHelper.show(WatermarkActivity.this, "", message);
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onProgressUpdate(Void... params) {
        }
    }

    public class ExportTask extends AsyncTask<ImageItem, Void, String> {
        @Override
        public String doInBackground(ImageItem... params) {
            try
            {
                // Any exception yields an empty string; the result is not used after completion.
                return WatermarkActivity.exportItem(WatermarkActivity.this, params[0]);
            }
            catch (final Exception ignored) {
            }
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            // resetExport always runs, whatever the export returned.
            WatermarkActivity.resetExport(WatermarkActivity.this);
        }

        @Override
        public void onPreExecute() {
            try {
                WatermarkActivity.restoreState(WatermarkActivity.this);
            }
            catch (final Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public class LicenseCallback implements LicenseCheckerCallback {
        public LicenseCallback() {}

        @Override
        public void a() {
            // The flag is set and the progress dismissed before the finishing check, so state is
            // updated even when no dialog follows.
            WatermarkActivity.setReady2(WatermarkActivity.this, false);

            ProgressHelper.dismiss();

            // Skips the dialog on an activity that is finishing.
            if (isFinishing()) {
                return;
            }

            new AlertDialog.Builder(WatermarkActivity.this, StyleRes.AlertDialogTheme)
                    .setTitle(StringIds.unlicensed_dialog_title)
                    .setMessage(StringIds.unlicensed_dialog_body)
                    .setPositiveButton(StringIds.buy_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            try
                            {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Helper.getStoreUrl(false) + getPackageName())));
                            }
                            catch (final Exception anfe)
                            {
                                // Retried with the other store URL when the first cannot be
                                // opened; the activity finishes after either attempt.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Helper.getStoreUrl(true) + getPackageName())));
                            }

                            finish();
                        }
                    })
                    .setNegativeButton(StringIds.quit_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            finish();
                        }
                    })
                    .create()
                    .show();
        }

        @Override
        public void b() {
            WatermarkActivity.setReady2(WatermarkActivity.this, true);

            // Resets the saved count to 0 whenever b() runs.
            SettingsPrefs.saveLcCount(WatermarkActivity.this,0);

            ProgressHelper.dismiss();

            if (isFinishing()) {
                return;
            }

            // A plain Handler binds to the calling thread's Looper, so b() must be called on a
            // thread that has one; the write runs on a later pass of that queue.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences savePrefs = getSharedPreferences("PLUM", MODE_PRIVATE);
                    SharedPreferences.Editor editor = savePrefs.edit();
                    editor.putInt("DRIVERINSTALLED", 12124756);
                    // commit writes synchronously, so the value is stored before the layers are
                    // refreshed.
                    editor.commit();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WatermarkActivity.refreshLayers(WatermarkActivity.this);
                        }
                    });
                }
            });
        }

        @Override
        public void applicationError(LicenseCheckerCallback.ApplicationErrorCode errorCode) {
            WatermarkActivity.setReady2(WatermarkActivity.this, false);

            ProgressHelper.dismiss();

            if (isFinishing()) {
                return;
            }

            // The error code's enum name is used as the dialog text; confirming finishes the
            // activity.
            AppUtils.showAlertDialog(WatermarkActivity.this, errorCode.name(), "License Check Error", true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }

    public class SaveItemAdapter extends ArrayAdapter<String> {

        public ArrayList<String> items;

        public SaveItemAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // Rows are recycled; a new one is inflated only when no view is passed in.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(LayoutRes.save_item, null);
            }

            String saveItem = items.get(position);

            // A null entry leaves the title text as inflated or as the recycled row had it.
            if (saveItem != null) {
                TextView title = (TextView) v.findViewById(ViewIds.save_item_title);
                title.setText(saveItem);
            }
            return v;
        }
    }

    public class CodecProfile {
        /**
         * No default; stays null until assigned.
         */
        public String mimeType;
        public String profile = "MPEG-4 SP";
        public String bitrate = "15496k";
        public String codec = "mpeg4";
        public String extraOptions = "";
    }

}
