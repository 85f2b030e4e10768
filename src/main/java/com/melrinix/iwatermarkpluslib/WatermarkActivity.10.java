package com.melrinix.iwatermarkpluslib;

import app.drawable.StringIds;
import app.drawable.StyleRes;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.watermark.ImageItem;
import app.watermark.PhotoQueue;
import app.watermark.ResizeSettings;
import com.melrinix.iwatermarkpluslib.graphicsengine.TextBannerWM;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMArcTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMVectorView;
import com.melrinix.iwatermarkpluslib.utils.Helper;
import watermark.AppUtils;
import watermark.ProgressHelper;
import watermark.WatermarkImages;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import files.FileExtensions;

/**
 * Activity for placing watermarks on the current queue item and exporting or sharing it. Watermark
 * views, the preview and the output size are static, so every instance reads the same values.
 */
public class WatermarkActivity extends Activity{

    static final int DELETE_PHOTO_REQUEST = 1002;

    public RelativeLayout bottomBar;
    public RelativeLayout importPhotoOptions;
    public RelativeLayout cloudSourceLayout;
    public RelativeLayout overlayLayout;
    public static RelativeLayout bottomToolbar;
    public static ImageView previewImage;
    public static Bitmap previewBitmap;
    public static Context appContext;
    public TextView footerText;

    public TextView alphaText;

    public TextView ratingTitleText;
    public Button actionButton;

    /**
     * Output frame size. exportVideo divides preview sizes by these to get the preview-to-output
     * ratio.
     */
    public static int imageWidth2;
    public static int imageHeight2;

    /**
     * exportState is read by shareOrExport to pick between saving and sharing.
     */
    public int exportState = -1; // -1: nothing, 0: export, 1:share

    public boolean exportDone = false;


    public SaveItemAdapter exportMessageAdapter;

    public boolean ready = false;
    public boolean busy = false;
    public int previewWidth = 0;
    public int previewHeight = 0;
    public static ResizeSettings watermarkSettings;
    public Handler uiHandler = new Handler();
    public View animatedView;
    public WebView webView;
    public static Vector<WMTextView> textWatermarks;
    public static Vector<WMArcTextView> arcTextViews;
    public static Vector<WMImageView> imageWatermarks;
    public static Vector<WMVectorView> vectorWatermarks;
    public static Vector<TextBannerWM> textBanners;

    public LocationManager gpsManager;
    public LocationListener gpsListener2;
    public LocationManager gpsLocationManager;
    public LocationListener gpsListener;

    public boolean gpsEnabled = false;
    public boolean networkEnabled = false;

    public boolean canExport = true;

    public ImageItem currentMedia;

    /**
     * Filled by exportVideo in step with its local list of points. Entry i of each must describe
     * the same overlay, because the filter graph pairs them by position.
     */
    public final List<String> overlayPaths = new ArrayList<>();

    public String outputPath = "";

    public String bannerValue = "";

    public String sharedFilePath;

    public String selectedFileName;


    public void showAlert(String title, String message, DialogInterface.OnClickListener listener) {
        AppUtils.showAlertDialog(this, message, title, Boolean.TRUE, listener);
    }

    /**
     * Draws each watermark view to its own PNG at output scale, then builds one FFmpeg-style
     * command that overlays them all on the input video and runs it off the UI thread. Every
     * watermark vector must be non-null.
     */
    public final void exportVideo(CodecProfile selectedProfile) {
        // Orientation is locked before the preview size is read below, so the ratios match the
        // layout the watermarks were placed on.
        lockOrientation();

        canExport = true;

        // One counter runs across all the loops, so each overlay gets its own temp<index>.png in
        // the cache folder. A failed overlay still uses up its number, so file names can skip
        // numbers while the filter labels stay contiguous.
        int index = -1; // the index of watermark
        String exportFileLocation = "";
        overlayPaths.clear();
        List<Point> xyPoints = new ArrayList<Point>();

        currentMedia = PhotoQueue.getCurrent();

        String originalPath = currentMedia.getNote();

        String inputFileLocation = originalPath;
        String originalName = FileExtensions.getBaseName(originalPath);

        String ext = FileExtensions.getExtension(originalPath);

        String iWatermarkPlusFolder = Helper.getExportFolder();

        // for export to the exportedPath
        originalName = iWatermarkPlusFolder + "/" + originalName + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "." + ext;
        // The result is <export folder>/<base name>_<yyyyMMddHHmmss>.<ext>. Two exports of the
        // same file within one second get the same name, and -y below overwrites it.
        exportFileLocation = originalName;
        outputPath = originalName;
        // end of export video name

        originalName = iWatermarkPlusFolder + "/error_log";

        // originalName now holds the error_log path, not the video name. Any log left from an
        // earlier export is deleted below before this one starts.
        bannerValue = originalName;

        int folder_start_index = iWatermarkPlusFolder.lastIndexOf("/");
        String folderName = iWatermarkPlusFolder.substring(folder_start_index + 1);

        Log.d("iWatermark+", "video folder name" + iWatermarkPlusFolder);

        File errorlog = new File(originalName);
        if (errorlog.exists()) {
            errorlog.delete();
        }

        int previewWidth = previewImage.getWidth();
        int previewHeight = previewImage.getHeight();

        int resizedWidth = WatermarkActivity.imageWidth2;
        int resizedHeight = WatermarkActivity.imageHeight2;

        // Preview pixels per output pixel. Dividing a preview size by it gives output pixels: with
        // a 540 preview and 1080 output the ratio is 0.5, so a 100-px view becomes 200 px.
        float widthDiff = (float) previewWidth / (float) resizedWidth;
        float heightDiff = (float) previewHeight / (float) resizedHeight;

        String cacheFolder = Helper.getCacheFolder(this.getApplicationContext());

        for (int i = 0; i < textWatermarks.size(); ++i) {
            ++index;

            String watermark_filename = "temp" + index + ".png";
            String watermark_path = cacheFolder + "/" + watermark_filename;

            WMTextView tv = textWatermarks.get(i);

            Bitmap textBitmap = Bitmap.createBitmap(tv.getWidth(), tv.getHeight(),
                    Bitmap.Config.ARGB_8888);
            try {

                Canvas canvas = new Canvas(textBitmap);
                tv.draw(canvas);

                // textWidth holds the bitmap's height and textHeight its width. The scale lines
                // below use them in that crossed sense.
                int textWidth = textBitmap.getHeight();
                int textHeight = textBitmap.getWidth();

                int newTvWidth = (int) (textHeight / heightDiff);
                int newTvHeight = (int) (textWidth / widthDiff);

                textBitmap = Bitmap.createScaledBitmap(textBitmap, newTvWidth, newTvHeight, true);

                // Position is scaled by the same factor as the overlay: positionX 50 with a width
                // going from 100 to 200 gives x = 100.
                float newXValue = tv.positionX * (newTvWidth / (float)textHeight);
                float newYValue = tv.positionY * (newTvHeight / (float)textWidth);
                Matrix matrix = new Matrix();
                //getting pivot point of x and y
                int px = (int) tv.getPivotX();
                int py = (int) tv.getPivotY();
                // The written PNG carries the rotation about the view's pivot. Placement in the
                // video comes only from the point added to xyPoints.
                matrix.postRotate(tv.rotationAngle, px, py);
                matrix.postTranslate(newXValue, newYValue);

                textBitmap = Bitmap.createBitmap(textBitmap, 0, 0, textBitmap.getWidth(), textBitmap.getHeight(), matrix, true);

                FileOutputStream out = new FileOutputStream(watermark_path);
                textBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                textBitmap.recycle();
                out.close();

                Point xyPoint = new Point();
                xyPoint.set((int) (newXValue), (int) (newYValue));
                // Path and point are added together and only after the file is written, so an
                // exception skips both and the two lists stay aligned.
                overlayPaths.add(watermark_path);
                xyPoints.add(xyPoint);
            } catch (Exception e) {
                Log.d("Exception Text WM", e.getLocalizedMessage().toString());
            }
        }

        for (int i = 0; i < textBanners.size(); ++i) {
            ++index;

            String watermark_filename = "temp" + index + ".png";
            String watermark_path = cacheFolder + "/" + watermark_filename;

            TextBannerWM tv = textBanners.get(i);
            int degree = (int) tv.getRotation();
            Bitmap textBitmap = Bitmap.createBitmap(tv.getWidth(), tv.getHeight(),
                    Bitmap.Config.ARGB_8888);
            try {

                Canvas canvas = new Canvas(textBitmap);
                tv.draw(canvas);

                // degree is the rotation truncated to int, so only rotations from exactly 90 up to
                // just under 91 take the else branch. That branch rotates first, then reads width
                // and height uncrossed.
                if (degree != 90) {
                    int textWidth = textBitmap.getHeight();
                    int textHeight = textBitmap.getWidth();

                    int newTvWidth = (int) (textHeight / heightDiff);
                    int newTvHeight = (int) (textWidth / widthDiff);

                    textBitmap = Bitmap.createScaledBitmap(textBitmap, newTvWidth, newTvHeight, true);

                    FileOutputStream out = new FileOutputStream(watermark_path);
                    textBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    textBitmap.recycle();
                    out.close();

                    float newXValue = tv.positionX * (newTvWidth / (float)textHeight);
                    float newYValue = tv.positionY * (newTvHeight / (float)textWidth);
                    Point xyPoint = new Point();
                    xyPoint.set((int) (newXValue), (int) (newYValue));
                    overlayPaths.add(watermark_path);
                    xyPoints.add(xyPoint);
                } else {
                    textBitmap = rotateBitmap(textBitmap, degree);

                    Canvas canvas2;
                    canvas2 = new Canvas(textBitmap);

                    int textWidth = textBitmap.getWidth();
                    int textHeight = textBitmap.getHeight();

                    int newTvWidth = (int) (textWidth / widthDiff);
                    int newTvHeight = (int) (textHeight / heightDiff);

                    textBitmap = Bitmap.createScaledBitmap(textBitmap, newTvWidth, newTvHeight, true);
                    tv.draw(canvas2);

                    FileOutputStream out = new FileOutputStream(watermark_path);
                    textBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    textBitmap.recycle();
                    out.close();
                    float newXValue = tv.positionX * (newTvWidth / (float)textWidth);
                    float newYValue = tv.positionY * (newTvHeight / (float)textHeight);
                    Point xyPoint = new Point();
                    xyPoint.set((int) (newXValue), (int) (newYValue));
                    overlayPaths.add(watermark_path);
                    xyPoints.add(xyPoint);
                }
            } catch (Exception e) {
                Log.d("Exception Text WM", e.getLocalizedMessage().toString());
            }
        }

        for (int i = 0; i < arcTextViews.size(); ++i) {
            ++index;
            String watermark_filename = "temp" + index + ".png";
            String watermark_path = cacheFolder + "/" + watermark_filename;

            WMArcTextView tv = arcTextViews.get(i);
            Bitmap arcBitmap;
            Bitmap rotatedBanner;
            try {
                arcBitmap = Bitmap.createBitmap(tv.getWidth(), tv.getHeight(),
                        Bitmap.Config.ARGB_8888);

                // Arc views get their rotation applied by rotateArcBitmap before scaling, instead
                // of through a Matrix as text watermarks do.
                int degree = (int) tv.getRotation();
                Log.d("ArcWM Angle: ", degree + " Radius: " + tv.radius);


                final Canvas canvas3 = new Canvas(arcBitmap);
                tv.draw(canvas3);
                rotatedBanner = rotateArcBitmap(arcBitmap, degree);

                int textWidth = rotatedBanner.getHeight();
                int textHeight = rotatedBanner.getWidth();

                int newTvWidth = (int) (textHeight / widthDiff);
                int newTvHeight = (int) (textWidth / heightDiff);

                rotatedBanner = Bitmap.createScaledBitmap(rotatedBanner, newTvWidth, newTvHeight, true);

                FileOutputStream out = new FileOutputStream(watermark_path);
                rotatedBanner.compress(Bitmap.CompressFormat.PNG, 100, out);
                rotatedBanner.recycle();
                out.close();

                float newXValue = tv.positionX * (newTvWidth / (float)textHeight);
                float newYValue = tv.positionY * (newTvHeight / (float)textWidth);
                Point xyPoint = new Point();
                xyPoint.set((int) (newXValue), (int) (newYValue));
                overlayPaths.add(watermark_path);
                xyPoints.add(xyPoint);
            } catch (Exception e) {
                Log.d("iWatermark+", "Exception while saving video photo file=" + e.getMessage());
            }
        }

        for (int i = 0; i < imageWatermarks.size(); ++i) {
            ++index;
            String watermark_filename = "temp" + index + ".png";
            String watermark_path = cacheFolder + "/" + watermark_filename;

            WMImageView iv = imageWatermarks.get(i);
            Bitmap previewVideo2 = Bitmap.createBitmap(iv.getWidth(), iv.getHeight(),
                    Bitmap.Config.ARGB_8888);
            try {

                final Canvas watermarkCanvas3 = new Canvas(previewVideo2);
                iv.draw(watermarkCanvas3);

                int textWidth = previewVideo2.getHeight();
                int textHeight = previewVideo2.getWidth();

                int newTvWidth = (int) (textHeight / widthDiff);
                int newTvHeight = (int) (textWidth / heightDiff);

                previewVideo2 = Bitmap.createScaledBitmap(previewVideo2, newTvWidth, newTvHeight, true);


                FileOutputStream out = new FileOutputStream(watermark_path);
                previewVideo2.compress(Bitmap.CompressFormat.PNG, 100, out);
                previewVideo2.recycle();
                out.close();

                float newXValue = iv.positionX * (newTvWidth / (float)textHeight);
                float newYValue = iv.positionY * (newTvHeight / (float)textWidth);
                Point xyPoint = new Point();
                xyPoint.set((int) (newXValue), (int) (newYValue));
                overlayPaths.add(watermark_path);
                xyPoints.add(xyPoint);
            } catch (Exception e) {
                Log.d("iWatermark+", "Exception while saving video photo file=" + e.getMessage());
            }
        }

        for (int i = 0; i < vectorWatermarks.size(); ++i) {
            ++index;
            String watermark_filename = "temp" + index + ".png";
            String watermark_path = cacheFolder + "/" + watermark_filename;
            WMVectorView vwv = vectorWatermarks.get(i);
            Bitmap previewVideo2 = Bitmap.createBitmap(vwv.getWidth(), vwv.getHeight(),
                    Bitmap.Config.ARGB_8888);
            try {

                final Canvas watermarkCanvas3 = new Canvas(previewVideo2);
                vwv.draw(watermarkCanvas3);

                int textWidth = previewVideo2.getHeight();
                int textHeight = previewVideo2.getWidth();

                int newTvWidth = (int) (textHeight / widthDiff);
                int newTvHeight = (int) (textWidth / heightDiff);

                previewVideo2 = Bitmap.createScaledBitmap(previewVideo2, newTvWidth, newTvHeight, true);

                FileOutputStream out = new FileOutputStream(watermark_path);
                previewVideo2.compress(Bitmap.CompressFormat.PNG, 100, out);
                previewVideo2.recycle();
                out.close();

                float newXValue = vwv.positionX * (newTvWidth / (float)textHeight);
                float newYValue = vwv.positionY * (newTvHeight / (float)textWidth);
                Point xyPoint = new Point();
                xyPoint.set((int) (newXValue), (int) (newYValue));
                overlayPaths.add(watermark_path);
                xyPoints.add(xyPoint);
            } catch (Exception e) {
                Log.d("iWatermark+", "Exception while saving video photo file=" + e.getMessage());
            }
        }

        // The footer is added only when Helper.showFooter is set. It is drawn from alphaText but
        // positioned from bottomBar's coordinates.
        if (Helper.showFooter) {
            ++index;
            String watermark_filename = "temp" + index + ".png";
            String watermark_path = cacheFolder + "/" + watermark_filename;
            try {

                Bitmap previewVideo2 = Bitmap.createBitmap(alphaText.getWidth(), alphaText.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas4 = new Canvas(previewVideo2);
                alphaText.draw(canvas4);

                int textWidth = previewVideo2.getHeight();
                int textHeight = previewVideo2.getWidth();

                int newTvWidth = (int) (textHeight / widthDiff);
                int newTvHeight = (int) (textWidth / heightDiff);

                previewVideo2 = Bitmap.createScaledBitmap(previewVideo2, newTvWidth, newTvHeight, true);

                FileOutputStream out = new FileOutputStream(watermark_path);
                previewVideo2.compress(Bitmap.CompressFormat.PNG, 100, out);
                previewVideo2.recycle();
                out.close();

                float newXValue = bottomBar.getX() * (newTvWidth / (float)textHeight);
                float newYValue = bottomBar.getY() * (newTvHeight / (float)textWidth);
                Point xyPoint = new Point();
                xyPoint.set((int) (newXValue), (int) (newYValue));
                overlayPaths.add(watermark_path);
                xyPoints.add(xyPoint);

            } catch (Exception e) {
                Log.d("iWatermark+", "Exception while saving video photo file=" + e.getMessage());
            }
        }

        String inputParameter = "";
        for (int i = 0; i < overlayPaths.size(); ++i) {
            // Each overlay becomes a movie source labelled [watermark<i>], where i is its list
            // position.
            inputParameter = inputParameter + "movie=" + overlayPaths.get(i) + " [watermark" + i + "];";
        }

        String filterParam = "[in]";
        String midlabel = "";
        // Overlays are chained through [tmp<i>] labels. With two overlays the graph reads
        // "[in][watermark0] overlay=x0:y0 [tmp0];[tmp0][watermark1] overlay=x1:y1 [out]". With
        // none it is just "[in] [out]".
        for (int i = 0; i < xyPoints.size(); ++i) {
            if (midlabel.isEmpty()) {
                filterParam = filterParam + "[watermark" + i + "] overlay=" + xyPoints.get(i).x + ":" + xyPoints.get(i).y;
            } else {

                filterParam = filterParam + " " + midlabel + ";" + midlabel + "[watermark" + i + "] overlay=" + xyPoints.get(i).x + ":" + xyPoints.get(i).y;
            }
            midlabel = "[tmp" + i + "]";
        }

        filterParam = inputParameter + filterParam + " [out]";
        final String exportPath = exportFileLocation;


        String[] exportCommand = null;

        // extraOptions is inserted only for a VP8/VP9 profile on a device where hasVpSupport() is
        // true. It goes in as a single argument string.
        boolean vpCodec = selectedProfile.profile.equalsIgnoreCase("VP8") || selectedProfile.profile.equalsIgnoreCase("VP9");

        if (!vpCodec || !hasVpSupport()) {
            // -y overwrites an existing output. Video is fixed at 30 fps with the ultrafast
            // preset. Audio is 48000 bit/s, 2 channels, 22050 Hz.
            exportCommand = new String[]{"-y", "-i", inputFileLocation, "-strict", "experimental", "-vf",
                    filterParam, "-r", "30",
                    "-b:v", selectedProfile.bitrate, "-vcodec", selectedProfile.codec, "-preset", "ultrafast",
                    "-ab", "48000",
                    "-ac", "2",
                    "-ar", "22050"
                    , exportPath
            };
        } else {
            exportCommand = new String[]{"-y", "-i", inputFileLocation, "-strict", "experimental", "-vf", filterParam, "-r", "30",
                    "-b:v", selectedProfile.bitrate, selectedProfile.extraOptions, "-vcodec", selectedProfile.codec, "-preset", "ultrafast",
                    "-ab", "48000",
                    "-ac", "2",
                    "-ar", "22050"
                    , exportPath
            };
        }
        try {
            // The command runs on an AsyncTask worker. Success or failure is reported through
            // onPostExecute, not from this method.
            new VideoExportTask().execute(new String[][]{exportCommand});
        } catch (final Exception e) {
            Log.d("iWatermark+", "Exception=" + e.getMessage());
        }
    }

    public void aboutVersionClick(View view) {
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl("https://vendor.example/product/app/#changelog");
    }

    /**
     * Acts on exportState: 0 saves, 1 shares, and any other value does nothing.
     */
    public final void shareOrExport() {
        if (exportState == 0) {
            // export the file to iWatermark+ save folder
            int remaining = 0;
            if (PhotoQueue.hasNext()) {
                // Items left after the current one: count 5 at index 1 leaves 3. The dialog asks
                // how to handle them, and nothing is reset on this path.
                remaining = (PhotoQueue.getCount() - (PhotoQueue.getIndex() + 1));

                AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleRes.AlertDialogTheme);
                builder.setTitle(String.format(getString(StringIds.exportmessage31), remaining));
                builder.setAdapter(exportMessageAdapter, itemClickListener);
                AlertDialog dialog = builder.show();
                // Must call show() before you can modify it
                TextView alertTitle = dialog.findViewById(getResources().getIdentifier("alertTitle", "id", "android"));
                alertTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                return;
            }

            // Flags are cleared before the save dialog so the next export starts from idle.
            exportDone = false;
            ready = false;
            exportState = -1;

            showSaveDialog("photo", null);

            return;
        } else if (exportState == 1) {
            // share the photo / video to other apps

            if (AppUtils.isNetworkConnected(appContext)) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);

                i.putExtra(Intent.EXTRA_STREAM, (Uri.parse("file://" + sharedFilePath)));


                i.putExtra(Intent.EXTRA_TEXT, getResources().getString(StringIds.exportmessage30enjoy));
                i.setType("image/*");
                startActivity(i);

                // exportDone is set as soon as the chooser is launched, not when the receiving app
                // finishes.
                exportDone = true;
                return;
            } else {
                showAlert(this.getResources().getString(StringIds.connection_title), this.getResources().getString(StringIds.connection_msg), null);
                return;
            }
        }
    }

    /**
     * Shows the view, plays the animation, and hides it 3 s after the animation ends. The runnable
     * reads animatedView when it runs, so a second call within that window hides the newer view.
     */
    public final void showThenHide(View view, int animId) {
        view.setVisibility(View.VISIBLE);
        animatedView = view;
        Animation slide = AnimationUtils.loadAnimation(this, animId);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (animatedView != null) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animatedView.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        view.startAnimation(slide);
    }

    public final void startLocationUpdates() {

        Log.d("iWatermark+", "loadLocation");
        // Returns silently unless at least one of the two location permissions reports
        // PERMISSION_GRANTED.
        if (s.a_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && s.a_2.a(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (networkEnabled) {
            // Network and GPS updates use separate managers and listeners, and each arrives at
            // most every 60 s or 100 m.
            gpsManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 100, gpsListener2);
        }

        if (gpsEnabled) {
            gpsLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 100, gpsListener);
        }

    }

    public void cancelClicked(View view) {
        bottomToolbar.setVisibility(View.VISIBLE);
        importPhotoOptions.setVisibility(View.GONE);
        cloudSourceLayout.setVisibility(View.GONE);
    }

    public void deletePhotoClicked(View view) {
        importPhotoOptions.setVisibility(View.GONE);
        cloudSourceLayout.setVisibility(View.GONE);
        Intent intent = new Intent(this, PhotoGalleryActivity.class);
        intent.putExtra("deletephoto", "true");
        // The gallery's result comes back tagged DELETE_PHOTO_REQUEST. The "deletephoto" extra is
        // the string "true", not a boolean.
        startActivityForResult(intent, DELETE_PHOTO_REQUEST);
    }

    public Bitmap applyWatermark(Bitmap input) {
        int hoffset;
        int voffset;
        // An offset of "0" is sent on as -999999. Any other value must parse as an int, or
        // Integer.parseInt throws NumberFormatException.
        if (watermarkSettings.getHOffset().equals("0")) {
            hoffset = -999999;
        } else {
            hoffset = Integer.parseInt(watermarkSettings.getHOffset());
        }

        if (watermarkSettings.getVOffset().equals("0")) {
            voffset = -999999;
        } else {
            voffset = Integer.parseInt(watermarkSettings.getVOffset());
        }

        // Only the exact string "true" selects the square path, which ignores the height setting.
        if (watermarkSettings.getIsSquare().equals("true")) {
            return WatermarkImages.squareWithBorder(previewBitmap, Integer.parseInt(watermarkSettings.getZoom()), watermarkSettings.getBgColor(), Integer.parseInt(watermarkSettings.getWidth()),
                    hoffset,
                    voffset,
                    watermarkSettings.getHorizontalMirror(),
                    watermarkSettings.getVerticalMirror());
        } else {
            return WatermarkImages.placeWatermarkByBox(previewBitmap, Integer.parseInt(watermarkSettings.getZoom()), watermarkSettings.getBgColor(),
                    Integer.parseInt(watermarkSettings.getWidth()),
                    Integer.parseInt(watermarkSettings.getHeight()),
                    hoffset,
                    voffset,
                    watermarkSettings.getHorizontalMirror(),
                    watermarkSettings.getVerticalMirror()
            );
        }
    }

    public final void resetPreview() {
        // The queue advances before the preview size is captured. busy is cleared before loading,
        // so the load is not treated as in progress.
        PhotoQueue.moveNext();
        previewWidth = previewImage.getWidth();
        previewHeight = previewImage.getHeight();

        busy = false;
        loadCurrentPhoto();
    }

    // class to hold codec info
    public class CodecProfile {
        /**
         * Defaults describe MPEG-4 Simple Profile at 15496k using the mpeg4 encoder with no extra
         * options.
         */
        public String profile = "MPEG-4 SP";
        public String bitrate = "15496k";
        public String codec = "mpeg4";
        public String extraOptions = "";
        public String mimeType;
    }

    public class VideoExportTask extends AsyncTask<String[], Void, Integer> {

        @Override
        public Integer doInBackground(String[]... cmd) {

            try {
                // Any exception from running the command becomes -1, so onPostExecute always
                // receives a result.
                int val = u0.a_2.b(cmd[0]);
                return val;
            } catch (Exception e) {
                return -1;
            }
        }

        @Override
        public void onPostExecute(Integer val) {
            // Runs on the UI thread. Progress is hidden before the result is handed to
            // setExportResult.
            ProgressHelper.hideProgress();
            WatermarkActivity.setExportResult(WatermarkActivity.this, val);
        }

        @Override
        public void onPreExecute() {

            try {
                // Runs on the UI thread before the worker starts. A failure here is only printed,
                // and the export still runs.
                WatermarkActivity.restoreState(WatermarkActivity.this);
                ProgressHelper.showProgress(WatermarkActivity.this, "", getString(StringIds.exportvideomessage1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
