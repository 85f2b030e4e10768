package com.melrinix.iwatermarkpluslib;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.location.Location;
import android.location.LocationListener;
import android.media.MediaCodecInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import app.watermark.ImageItem;
import app.watermark.PhotoQueue;
import com.melrinix.iwatermarkpluslib.googledrive.RetrieveContentsWithProgressDialogActivity;
import com.melrinix.iwatermarkpluslib.graphicsengine.TextBannerWM;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMArcTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMVectorView;
import com.melrinix.iwatermarkpluslib.utils.Helper;
import json.JsonConverter;
import permissions.PermissionHelper;
import watermark.AppUtils;
import watermark.ProgressHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class WatermarkActivity extends Activity{
    /**
     * Static, so these lists are shared by every instance and survive recreate().
     */
    public static Vector<WMTextView> textWatermarks;
    public static Vector<WMArcTextView> arcTextViews;
    public static Vector<TextBannerWM> textBanners;
    public static Vector<WMImageView> imageWatermarks;
    public static Vector<WMVectorView> vectorWatermarks;
    public boolean isInteractive = true;
    public RelativeLayout exportDialogLayout;
    public RelativeLayout importPhotoOptions;
    public RelativeLayout cloudSourceLayout;
    public int exportState = -1;
    public Button upgradeButton;
    public SaveItemAdapter exportMessageAdapter;
    public ImageItem currentMedia;
    public Button actionButton;
    public Button applyButton;
    public TextView footerText;
    public ImageView feedbackImage;
    public TextView ratingTitleText;
    public RelativeLayout feedbackLayout;
    public File exportFile;
    public String saveFolderPath;
    public String exportFileName;
    public RelativeLayout bottomBar;
    public double gpsLatitude;
    public double gpsLongitude;
    public double gpsAltitude;
    public double gpsAccuracy;
    public static Context appContext;
    public static RelativeLayout previewLayout;
    public static String confirmAnswer;
    public static double latitude;
    public static double longitude;
    public final List<String> overlayPaths = new ArrayList<>();
    public boolean canExport = true;
    public String outputPath = "";

    public String bannerValue = "";

    /**
     * Static so the framework can re-create the fragment through its no-argument constructor after
     * a configuration change.
     */
    public static class ProgressDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return ProgressHelper.showProgress(getActivity(), "",
                    getResources().getString(R.string.albumaccessloading));
        }
    }

    public class NetworkLocationListener implements LocationListener {
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }

//this part is executed when location is found
        public void onLocationChanged(Location location) {
            if (location != null) {
                gpsLatitude = location.getLatitude();
                gpsLongitude = location.getLongitude();
                // An exact 0.0 on either axis counts as no fix, and both statics are reset
                // together. A reading of (0.0, 12.5) leaves latitude and longitude at 0.0, never
                // half-updated.
                if (gpsLatitude != 0.0 && gpsLongitude != 0.0) {
                    WatermarkActivity.latitude = gpsLatitude;
                    WatermarkActivity.longitude = gpsLongitude;
                } else {
                    WatermarkActivity.latitude = 0.0;
                    WatermarkActivity.longitude = 0.0;
                }
                Log.d("LAT & LNG Network:", gpsLatitude + " " + gpsLongitude);
            }
        }
    }

    public class GpsLocationListener implements LocationListener {
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
            Log.d("LOG", "Thanks for enabling GPS !");
        }

        public void onProviderDisabled(String provider) {
            Log.d("LOG", "GPS is OFF!");
        }

//this part is executed when location is found
        public void onLocationChanged(Location location) {
            if (location != null) {
                // gpsAltitude and gpsAccuracy receive the fix's latitude and longitude here, not
                // altitude or accuracy. The same zero rule as the network listener then decides
                // what reaches the static coordinates.
                gpsAltitude = location.getLatitude();
                gpsAccuracy = location.getLongitude();
                if (gpsAltitude != 0.0 && gpsAccuracy != 0.0) {
                    WatermarkActivity.latitude = gpsAltitude;
                    WatermarkActivity.longitude = gpsAccuracy;
                } else {
                    WatermarkActivity.latitude = 0.0;
                    WatermarkActivity.longitude = 0.0;
                }
                Log.d("gLAT & gLNG Network:", gpsLatitude + " " + gpsLongitude);
            }
        }
    }

    /**
     * ShortcutManager exists only from API 25, so callers must check the version before calling.
     * setDynamicShortcuts replaces the whole dynamic set, and the three ids must stay in step with
     * removeShortcuts.
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    public final void createShortcuts() {
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        Intent saveIntent = new Intent(getApplicationContext(), WatermarkActivity.class);
        saveIntent.setAction(Intent.ACTION_VIEW);
        ShortcutInfo saveShortcutWatermark = new ShortcutInfo.Builder(WatermarkActivity.this,
                "saveWatermarkShortCut").setIntent(saveIntent).setShortLabel(
                getResources().getString(R.string.watermark_and_save)).setIcon(
                Icon.createWithResource(this, R.drawable.export_icon_newest)).build();

        Intent editIntent = new Intent(getApplicationContext(), CreateWatermarkActivity.class);
        editIntent.setAction(Intent.ACTION_MAIN);
        ShortcutInfo createShortCut = new ShortcutInfo.Builder(WatermarkActivity.this,
                "editWatermarkShortCut").setIntent(editIntent).setShortLabel(
                getResources().getString(R.string.create_watermark)).setIcon(
                Icon.createWithResource(this, R.drawable.watermark_list_icon_newest)).build();

        Intent manualIntent = new Intent(getApplicationContext(), HelpActivity.class);
        manualIntent.setAction(Intent.ACTION_VIEW);
        ShortcutInfo manualShortCut = new ShortcutInfo.Builder(WatermarkActivity.this,
                "manualWatermarkShortCut").setIntent(manualIntent).setShortLabel(
                getResources().getString(R.string.manual)).setIcon(
                Icon.createWithResource(this, R.drawable.icon_help_newest)).build();

        // Push the shortcuts.
        shortcutManager.setDynamicShortcuts(Arrays.asList(saveShortcutWatermark, createShortCut,
                manualShortCut));
    }


    public void previousPhoto(@SuppressWarnings("UnusedParameters") View v) {
        if (PhotoQueue.hasPrevious()) {
            exportDialogLayout.setVisibility(View.GONE);
            refreshPhotoPreview();
        }
    }

    /**
     * Maps the current rotation to a fixed orientation, so turning the device does not recreate
     * the activity; ROTATION_270 falls to the default, reverse landscape. FLAG_NOT_TOUCHABLE also
     * makes the window ignore touches until something clears it.
     */
    public final void lockOrientation() {
        int rotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int orientation;
        switch (rotation) {
            case Surface.ROTATION_0:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Surface.ROTATION_90:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_180:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            default:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        setRequestedOrientation(orientation);

    }

    /**
     * The adapter holds the three export messages in this order, and position indexes into it.
     */
    public final void initExportAdapter() {
        ArrayList<String> exportMessageList = new ArrayList<>();
        exportMessageList.add(getString(R.string.exportmessage32));
        exportMessageList.add(getString(R.string.exportmessage16));
        exportMessageList.add(getString(R.string.exportmessage15));
        exportMessageAdapter = new SaveItemAdapter(this, 0, exportMessageList);
    }

    /**
     * recreate() exists from API 11 and must run on the UI thread. With photos queued, a
     * "Recreate" flag is saved first; with an empty queue, settings are reloaded instead.
     */
    public void recreateActivity() {
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PhotoQueue.getCount() > 0) {
                            Bundle saveInstanceState = new Bundle();
                            saveInstanceState.putBoolean("Recreate", true);
                            onSaveInstanceState(saveInstanceState);
                        } else
                            WatermarkActivity.reloadSettings(WatermarkActivity.this);
                        WatermarkActivity.getInstance().recreate();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void saveImage(View iV) {
        this.exportState = 0;
        this.exportDialogLayout.setVisibility(View.GONE);
        String bfs = Helper.getImagesFolder();
        this.saveFolderPath = bfs;

        // Keeps the last path segment: "/sdcard/Pictures/iWM" gives "iWM". With no "/",
        // lastIndexOf returns -1, so the whole string is kept.
        this.exportFileName = bfs.substring(bfs.lastIndexOf("/") + 1);

        // Rotation is baked into each watermark's transform about its pivot before export.
        // Unrotated ones keep their current matrix.
        for (int i = 0; i < imageWatermarks.size(); i++) {
            WMImageView rbiv = imageWatermarks.get(i);
            if (rbiv.rotation != 0) {
                rbiv.transform.setRotate(rbiv.rotation, rbiv.getPivotX(), rbiv.getPivotY());
                rbiv.invalidate();
            }
        }
        for (int i = 0; i < vectorWatermarks.size(); i++) {
            WMVectorView rbiv = vectorWatermarks.get(i);
            if (rbiv.rotation != 0) {
                rbiv.transformMatrix.setRotate(rbiv.rotation, rbiv.getPivotX(), rbiv.getPivotY());
                rbiv.invalidate();
            }
        }

        if (!PhotoQueue.hasNext())
            new SingleFileExportTask().execute(0);
        else
            new SingleFileExportTask().execute(0);
    }

    public void selectDropBoxClicked(View iV) {
        importPhotoOptions.setVisibility(View.GONE);
        cloudSourceLayout.setVisibility(View.GONE);

        Intent intent = new Intent(getApplicationContext(), DropboxUserActivity.class);
        // Both cloud sources return under request code 1007. The gallery pickers use 1001, the
        // camera 1006 and the watermark list 5.
        startActivityForResult(intent, 1007);
    }

    public void selectGoogleDriveClicked(View iV) {
        importPhotoOptions.setVisibility(View.GONE);
        cloudSourceLayout.setVisibility(View.GONE);

        Intent intent = new Intent(getApplicationContext(), RetrieveContentsWithProgressDialogActivity.class);
        startActivityForResult(intent, 1007);
    }

    public void selectPhotoClicked(View iV) {
        importPhotoOptions.setVisibility(View.GONE);
        cloudSourceLayout.setVisibility(View.GONE);

        Intent intent = new Intent(this, PhotoGalleryActivity.class);
        // The gallery reads these flags as the string "true". With neither set, it is opened for a
        // sequence.
        intent.putExtra("singlephoto", "true");
        startActivityForResult(intent, 1001);
    }

    public void selectPhotoSequenceClicked(View iV) {
        importPhotoOptions.setVisibility(View.GONE);
        cloudSourceLayout.setVisibility(View.GONE);

        Intent intent = new Intent(this, PhotoGalleryActivity.class);
        startActivityForResult(intent, 1001);
    }

    public void selectVideoClicked(View iV) {
        importPhotoOptions.setVisibility(View.GONE);
        cloudSourceLayout.setVisibility(View.GONE);

        Intent intent = new Intent(this, PhotoGalleryActivity.class);
        intent.putExtra("singlevideo", "true");
        startActivityForResult(intent, 1001);
    }

    public void skipPhoto(View iV) {
        if (PhotoQueue.hasNext()) {
            this.exportDialogLayout.setVisibility(View.GONE);
            resetPreview();
        }
    }

    public void subSettingsClicked(View iV) {
        try {
            iV.performHapticFeedback(1, 2);
            // The subscription screen is looked up by name, so this module builds without it. If
            // it is absent, the exception is only printed and nothing opens.
            Intent intent = new Intent(this,   Class.forName("com.melrinix.iwatermarkplussubscription.MainActivity"));

            intent.putExtra("loadSubsSettings", "yes");
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void takePhotoClicked(View iV) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Date date = new Date();
            // Names have one-second resolution, so two captures in the same second map to the same
            // file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(date);
            String photoPath = "IMG_" + (timeStamp) + ".jpg";
            exportFile = new File(Helper.getImagesFolder(), photoPath);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(exportFile));
            // When camera permission is missing, only the request is made. The camera is not
            // launched, so the user has to tap again after granting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (PermissionHelper.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    Log.i("GraphicsWMActivity", "Permissions has NOT been granted. Requesting permissions.");
                    requestPermissionsIfNeeded();
                } else
                    startActivityForResult(intent, 1006);
            } else
                startActivityForResult(intent, 1006);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no overlay of any kind exists. Otherwise it needs both a recognised MIME
     * type and an encoder for it, and each miss shows its own toast.
     */
    public void exportVideo(ImageItem iI) {
        int lastTextLength = WatermarkActivity.textWatermarks.size();
        int lastArcSize = arcTextViews.size();
        int lastImageTextLength = WatermarkActivity.imageWatermarks.size();
        int lastVectorSize = WatermarkActivity.vectorWatermarks.size();
        int lastBannerSize = WatermarkActivity.textBanners.size();
        int overlayCount = lastTextLength + lastArcSize + lastImageTextLength + lastVectorSize + lastBannerSize;
        if(overlayCount == 0) return;

        MediaCodecInfo testCodecInfo = null;
        String mimeType = getVideoMimeType(iI.getNote());
        if (!mimeType.isEmpty()) {
            testCodecInfo = findEncoder(mimeType);
            if (testCodecInfo == null) {
                String msg = getResources().getString(R.string.video_codec_not_support);
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            String msg = getResources().getString(R.string.video_invalid_file);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }

        if (testCodecInfo != null) {
            if (isScreen4K()) {
                getVideoCodec(mimeType);
            } else {
                // On non-4K screens, VP8 and VP9 profiles are refused rather than exported.
                CodecProfile profile = findCodecProfile(mimeType);
                if(profile.profile.equalsIgnoreCase("VP8") || profile.profile.equalsIgnoreCase("VP9")){
                    String msg = getResources().getString(R.string.video_encoder_codec_not_support);
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

                }else {
                    Helper.getFreeSpaceGb();
                    startVideoExport(profile);
                }
            }
        }
    }

    public void upgradeTextMessageClicked(View iV) {
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(this.bottomBar, "rotationX", 0, 360);
        rotateAnimator.setDuration(1500);
        rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator iA) {
            }

            public void onAnimationEnd(Animator iA) {
                getOverlayLayout(WatermarkActivity.this).setVisibility(View.VISIBLE);
            }

            public void onAnimationCancel(Animator iA) {
            }

            public void onAnimationRepeat(Animator iA) {
            }
        });
        rotateAnimator.start();
    }

    /**
     * rc 0 means success and 255 means the user cancelled; anything else is a failure. Only
     * success deletes the temporary overlay files, and overlayPaths itself is not cleared here.
     */
    public final void onExportFinished(Integer rc){
        if (rc == 0) {
            Log.i("mobile-ffmpeg", "Command execution completed successfully.");
            for (int i = 0; i < overlayPaths.size(); i++) {
                File file = new File(overlayPaths.get(i));
                if (file.exists()) {
                    file.delete();
                }
            }
        } else if (rc == 255) {
            Log.i("mobile-ffmpeg", "Command execution cancelled by user.");
        } else {
            // On failure the message is appended, not overwritten, to the file named by
            // bannerValue. The partial output at outputPath is removed. canExport is set false and
            // is not set back to true in this method.
            String message = String.format("Command execution failed with rc=%d and the output below.", rc);
            Log.i("mobile-ffmpeg", message);
            canExport = false;
            try {
                message = "------------- " + new Date().toString() + "----------\n" + message;
                FileOutputStream fileOutputStream = new FileOutputStream(new File(bannerValue), true);
                fileOutputStream.write(message.getBytes());
                fileOutputStream.close();
            } catch (Exception e) {
                Log.d("iWatermark+", "log file exception =" + e.getMessage());
            }
            File file = new File(outputPath);
            if (file.exists()) {
                file.delete();
            }
        }

        // A cancelled run (255) leaves canExport as it was, so it can still reach the save dialog.
        if(canExport)
            showSaveDialog("video", currentMedia);
        else{
            int mediaExportMessage = R.string.exportvideomessage4;
            showAlert("Error", getString(mediaExportMessage), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface iI, int did) {
                    iI.dismiss();
                }
            });
            getString(mediaExportMessage);
        }

        // The scan runs whatever the outcome, including after a failed output was deleted.
        MediaScannerConnection.scanFile(WatermarkActivity.this, new String[]{outputPath}, null,
                new MediaScannerConnection.OnScanCompletedListener()
                {
                    public void onScanCompleted(String iP, Uri uri) {
                    }
                });
        lockLandscape();
    }



    /**
     * Must be called only on API 25 and up. Disabling by id also covers pinned copies of these
     * shortcuts, which removeAllDynamicShortcuts alone would leave active.
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    public final void removeShortcuts() {
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        shortcutManager.disableShortcuts(
                Arrays.asList("saveWatermarkShortCut", "editWatermarkShortCut",
                        "manualWatermarkShortCut"));
        shortcutManager.removeAllDynamicShortcuts();
    }

    public void watermarkClicked(View iV) {
        // Taps are ignored while the screen is not interactive.
        if (!this.isInteractive) {
            return;
        }
        iV.performHapticFeedback(1, 2);
        WatermarkActivity.previewLayout.setVisibility(View.VISIBLE);
        startActivityForResult(new Intent(this, WatermarkListingActivity.class), 5);
    }

    /**
     * The output keeps the input's width and height. Any angle other than 0 or 180 on a non-square
     * bitmap is cropped: a 400x200 bitmap turned 90 degrees loses its ends.
     */
    public final Bitmap rotateBitmap(Bitmap input, int angle) {
        final int width = input.getWidth();
        final int height = input.getHeight();
        final Bitmap outputBitmap = Bitmap.createBitmap(width, height, input.getConfig());

        Canvas canvas = new Canvas(outputBitmap);
        Rect rect = new Rect(0, 0, width, height);

        Matrix matrix = new Matrix();
        float pivotX = rect.exactCenterX();
        float pivotY = rect.exactCenterY();
        // The steps move the centre to the origin, rotate, then move it to the output's centre, so
        // the image turns about its middle.
        matrix.postTranslate(-input.getWidth() / 2, -input.getHeight() / 2);
        matrix.postRotate(angle);
        matrix.postTranslate(pivotX, pivotY);

        canvas.drawBitmap(input, matrix, null);
        matrix.reset();
        return outputBitmap;

    }

    /**
     * The step is chosen by applyButton's current label: "yes" moves to the review prompt,
     * about_txt4 goes to help, saveas_7normaltitle opens feedback, and any other label sends the
     * user to the store.
     */
    public void yesClicked(View view) {
        this.ratingTitleText.setText(getResources().getString(R.string.label_survey2));
        if (this.applyButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.yes))) {
            if (Helper.isAmazonBuild)
                this.footerText.setText(getResources().getString(R.string.star_text_amazon));
            else
                this.footerText.setText(getResources().getString(R.string.star_text_google));

            this.actionButton.setText(getResources().getString(R.string.label_not_now));
            this.applyButton.setText(getResources().getString(R.string.label_review));
            this.feedbackImage.setImageDrawable(view.getResources().getDrawable(R.drawable.yellow_smiley_face));
        } else if (this.applyButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.about_txt4))) {
            this.feedbackLayout.setVisibility(View.GONE);
            if(WatermarkActivity.confirmAnswer!=null&&WatermarkActivity.confirmAnswer.equalsIgnoreCase(getResources().getString(R.string.yes))){
                this.upgradeButton.setVisibility(View.GONE);
            }
            // Help opens only with a network connection. Otherwise the layout just closes.
            if(AppUtils.isNetworkConnected(WatermarkActivity.appContext)) {
                Intent helpIntent = new Intent(this, HelpActivity.class);
                helpIntent.putExtra("suggestion", "yes");
                this.startActivity(helpIntent);
            }
        } else if (this.applyButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.saveas_7normaltitle))) {
            Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
            this.startActivity(feedbackIntent);
        } else {
            this.feedbackLayout.setVisibility(View.GONE);
            if(WatermarkActivity.confirmAnswer!=null){
                if(WatermarkActivity.confirmAnswer.equalsIgnoreCase(getResources().getString(R.string.yes))){
                    this.upgradeButton.setVisibility(View.GONE);
                }
            }else{
                this.upgradeButton.setVisibility(View.VISIBLE);
            }
            // commit() writes synchronously, so "upped" is stored before the store activity
            // starts.
            SharedPreferences.Editor editor = getSharedPreferences("PLUM", 0).edit();
            editor.putBoolean("upped", true);
            editor.commit();
            // The false URL is tried first. Any exception while starting it, such as no app
            // handling it, falls back to the true URL.
            try {
                this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Helper.getStoreUrl(false) + this.getPackageName())));
            } catch (Exception e) {
                this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Helper.getStoreUrl(true) + this.getPackageName())));
            }
        }
    }

    /**
     * The item is stored as JSON under "LoadedImage" with an asynchronous apply(). The returned
     * text is the same whether or not the write later succeeds.
     */
    public final String saveLoadedImage(ImageItem item) {
        SharedPreferences.Editor editor = getSharedPreferences("PLUM", MODE_PRIVATE).edit();
        editor.putString("LoadedImage", new JsonConverter().toJson(item));
        editor.apply();

        return "Photo saved";
    }

    public final boolean isUpgraded(){
        return false;
    }

    public class SaveItemAdapter extends ArrayAdapter<String> {
        public ArrayList<String> items;

        public SaveItemAdapter(Context c, int textViewResourceId, ArrayList<String> objects) {
            super(c, textViewResourceId, objects);
            this.items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.save_item, null);
            }
            String o = this.items.get(position);
            if (o != null) {
                TextView tt = (TextView) v.findViewById(R.id.save_item_title);
                tt.setText(o);
            }
            return v;
        }
    }

    public class CodecProfile{
        public String mimeType;
        public String profile;
        public String bitrate;
        public String codec;
        public String extraOptions;

        /**
         * bitrate carries a unit suffix in text form, and mimeType stays null until assigned.
         */
        public CodecProfile(){
            profile = "MPEG-4 SP";
            bitrate = "15496k";
            codec   = "mpeg4";
            extraOptions = "";
        }
    }
}
