package com.melrinix.iwatermarkpluslib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.drawable.LayoutRes;
import app.drawable.StringIds;
import app.drawable.StyleRes;
import app.drawable.ViewIds;
import app.watermark.ImageItem;
import app.watermark.MetadataPlist;
import app.watermark.PhotoQueue;
import app.watermark.ResizeSettings;
import app.watermark.StegoSettings;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.melrinix.iwatermarkpluslib.graphicsengine.TextBannerWM;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMArcTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMVectorView;
import com.melrinix.iwatermarkpluslib.utils.Helper;
import imaging.AppConfig;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;
import watermark.ExifHelper;
import watermark.ProgressHelper;

/**
 * Editing screen for watermarking a photo or video. Watermark views, their settings and the
 * preview views are public static fields, so other classes reach them here or through instance and
 * currentActivity.
 */
public class WatermarkActivity extends Activity {
    public static WatermarkActivity instance;
    public static Vector<ResizeSettings> overlayStickers;
    public static Vector<MetadataPlist> overlayItems;
    public static Vector<StegoSettings> metadataEntries;
    public static Vector<WMVectorView> vectorWatermarks;
    public static Vector<WMImageView> imageWatermarks;
    public static Vector<TextBannerWM> textBanners;
    public static Vector<WMTextView> textWatermarks;
    public static Vector<WMArcTextView> arcTextViews;
    public static int textSize;
    public static int arcTextColor;
    public static Typeface arcTypeface;
    public static WMArcTextView arcTextWatermark;
    public static TextBannerWM bannerWatermark;
    public static WMTextView textWatermark;
    public static WMVectorView vectorWatermark;
    public static StegoSettings currentShape;
    public static FrameLayout photoContainer;
    public static ImageView previewImage;
    public static RelativeLayout previewLayout;
    public static Context appContext;
    public static int imageWidth2;
    public static int imageHeight2;
    public static WatermarkActivity currentActivity;
    /**
     * Stays -1 until setExportType is called; buildExportMessage only has text for states 0 and 1.
     */
    public int exportState = -1;
    public boolean exportDone = false;
    public boolean ready = false;
    public long elapsedTime;
    public long fileSize;
    public String exportFileName;

    public static WatermarkActivity getInstance() {
        return instance;
    }

    public static boolean isPhotoSaveDone(WatermarkActivity activity) {
        return activity.exportDone;
    }

    /**
     * Adds the vector watermark loaded from the given SVG or bitmap file.
     */
    public static void addVectorWatermark(String path) {
        // Skip when a vector watermark with this file name already exists
        if (findVectorWatermark(path.substring(path.lastIndexOf("/") + 1)) != null) {
            // The path is never opened when the name is already taken, so a second file with the
            // same name in another folder is ignored.
            return;
        }
        try {
            // The photo container takes the preview image's current size and is centred in its
            // parent.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(previewLayout.getLayoutParams());
            params.width = previewImage.getWidth();
            int previewHeight = params.height = previewImage.getHeight();
            // Before the preview has been laid out, its size reads 0. The full display size is
            // used instead so the container never gets a zero size.
            if (params.width == 0 || previewHeight == 0) {
                Display defaultDisplay = ((WindowManager) appContext.getSystemService("window")).getDefaultDisplay();
                params.width = defaultDisplay.getWidth();
                params.height = defaultDisplay.getHeight();
            }
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            photoContainer.setLayoutParams(params);
            // An existing fileName is kept, and only an empty one takes this file's name.
            // removeWatermarksByName matches on this name without regard to case.
            if (vectorWatermark.fileName.length() == 0) {
                vectorWatermark.fileName = path.substring(path.lastIndexOf("/") + 1);
            }
            vectorWatermark.setONWMMeasureListener(new WMVectorView.OnWMMeasureListener() {});
            vectorWatermark.setVisibility(View.VISIBLE);
            // The format is chosen by extension only, ignoring case, so "logo.SVG" is rendered as
            // SVG. For a path with no dot, the whole path is compared.
            boolean isSvg = path.substring(path.lastIndexOf('.') + 1).equalsIgnoreCase("svg");
            Bitmap bitmap = null;
            int width;
            int height;
            if (isSvg) {
                try {
                    SVG svg = SVG.getFromInputStream(new FileInputStream(path));
                    // These sizes are replaced below when the document reports no width.
                    width = (int) svg.getDocumentWidth();
                    height = (int) svg.getDocumentHeight();
                    Bitmap svgBitmap;
                    // AndroidSVG reports -1 when the root element gives no usable width. In that
                    // case a fixed 200x200 document size is set before rendering, so the bitmap is
                    // never created with a negative size.
                    if (svg.getDocumentWidth() != -1.0f) {
                        svgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    } else {
                        // The SVG has no document size: render it at 200x200
                        float defaultSize = 200;
                        svg.setDocumentWidth(defaultSize);
                        svg.setDocumentHeight(defaultSize);
                        svgBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
                        width = 200;
                        height = 200;
                    }
                    svg.renderToCanvas(new Canvas(svgBitmap));
                    bitmap = svgBitmap;
                } catch (SVGParseException | FileNotFoundException e) {
                    width = 0;
                    height = 0;
                    e.printStackTrace();
                }
            } else {
                // The first pass decodes only the header to get the file's own pixel size. That
                // size is stored as originalWidth/originalHeight, apart from the size of the
                // bitmap Helper.loadBitmap returns.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                FileInputStream stream = new FileInputStream(path);
                BitmapFactory.decodeStream(stream, null, options);
                stream.close();
                width = options.outWidth;
                height = options.outHeight;
                bitmap = Helper.loadBitmap(appContext, path);
            }
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(photoContainer.getLayoutParams());
            frameParams.setMargins(10, 10, 0, 0);
            frameParams.gravity = Gravity.TOP | Gravity.LEFT;
            // Square view sized by the larger bitmap side
            if (bitmap.getWidth() > bitmap.getHeight()) {
                // A 300x120 bitmap gives a 300x300 view, and FIT_CENTER below keeps the image's
                // aspect inside it.
                frameParams.width = bitmap.getWidth();
                frameParams.height = bitmap.getWidth();
            } else {
                frameParams.width = bitmap.getHeight();
                frameParams.height = bitmap.getHeight();
            }
            vectorWatermark.setLayoutParams(frameParams);
            vectorWatermark.bitmapHeight = bitmap.getHeight();
            vectorWatermark.bitmapWidth = bitmap.getWidth();
            vectorWatermark.originalWidth = width;
            vectorWatermark.originalHeight = height;
            // The stored position is reapplied to the view.
            vectorWatermark.setX(vectorWatermark.posX);
            vectorWatermark.setY(vectorWatermark.posY);
            vectorWatermark.setImageBitmap(bitmap);
            vectorWatermark.setAdjustViewBounds(true);
            vectorWatermark.setScaleType(ImageView.ScaleType.FIT_CENTER);
            vectorWatermark.setPadding(20, 20, 20, 20);
            // The bitmap is read back from the view, so VectorWatermarkActivity gets the same
            // bitmap object that is displayed.
            BitmapDrawable drawable = (BitmapDrawable) vectorWatermark.getDrawable();
            VectorWatermarkActivity.vectorBitmap = drawable.getBitmap();
            // The rotation matrix is rebuilt from the stored rotation about the view's current
            // pivot.
            vectorWatermark.rotationMatrix.setRotate(vectorWatermark.rotation, vectorWatermark.getPivotX(), vectorWatermark.getPivotY());
            vectorWatermark.invalidate();
        } catch (Exception e) {
            Log.d("iWatermark+", "Execption=" + e.getMessage());
        }
    }

    public static void initCurrentShape() {
        currentShape = createShape();
    }

    public static void initBannerWatermark() {
        bannerWatermark = createBanner();
    }

    public static void initTextWatermark() {
        textWatermark = createText();
    }

    public static void initVectorWatermark() {
        vectorWatermark = createVector();
    }

    /**
     * Creates a new arc text view, stores it in arcTextWatermark and adds it to the photo
     * container. currentActivity must be set, and its layout must contain
     * wm_PhotoContainerFrameLayout.
     */
    public static WMArcTextView createArcText() {
        FrameLayout container = (FrameLayout) currentActivity.findViewById(ViewIds.wm_PhotoContainerFrameLayout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(container.getLayoutParams());
        params.setMargins(20, 20, 20, 20);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        arcTextWatermark = new WMArcTextView(currentActivity);
        arcTextWatermark.setText("Arc Text Watermark");
        arcTextWatermark.setDrawingCacheEnabled(true);
        arcTextWatermark.setDrawingCacheQuality(0);
        // The box is square, 50 px larger than maxTextSize, and is read before setTextSize. For
        // example, a maxTextSize of 100 gives a 150x150 box.
        params.width = arcTextWatermark.maxTextSize + 50;
        params.height = arcTextWatermark.maxTextSize + 50;
        arcTextWatermark.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) WatermarkActivity.textSize);
        arcTextWatermark.setHorizontallyScrolling(true);
        arcTextWatermark.setTypeface(WatermarkActivity.arcTypeface);
        arcTextWatermark.setTextColor(arcTextColor);
        arcTextWatermark.setDrawingCacheEnabled(true);
        arcTextWatermark.setDrawingCacheQuality(0);
        container.addView(arcTextWatermark, params);
        return arcTextWatermark;
    }

    /**
     * Static accessors for fields of the given activity. Each setter returns the value it stored.
     */
    public static int setExportType(WatermarkActivity activity, int type) {
        return activity.exportState = type;
    }

    public static int getExportType(WatermarkActivity activity) {
        return activity.exportState;
    }

    public static boolean setPending(WatermarkActivity activity, boolean value) {
        return activity.exportDone = value;
    }

    public static boolean setReady3(WatermarkActivity activity, boolean value) {
        return activity.ready = value;
    }

    /**
     * Runs applyWatermarkAndSave and returns its result.
     */
    public static boolean checkReady(WatermarkActivity activity) {
        return activity.applyWatermarkAndSave();
    }

    public static long getStartTime(WatermarkActivity activity) {
        return activity.elapsedTime;
    }

    public static String getExportMessage(WatermarkActivity activity, boolean success) {
        return activity.buildExportMessage(success);
    }

    public static void callRefreshState(WatermarkActivity activity) {
        activity.refreshState();
    }

    /**
     * Returns the display size, using the API available on this device.
     */
    public static Point getScreenSize(Display display) {
        Point point = new Point();
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 23) {
            readDisplaySizeApi23(display, point);
        } else if (sdkInt >= 17) {
            readRealDisplaySize(display, point);
        } else if (sdkInt >= 16) {
            readDisplaySize(display, point);
        }
        return point;
    }

    public static void readDisplaySize(Display display, Point point) {
        display.getSize(point);
    }

    public static void readRealDisplaySize(Display display, Point point) {
        display.getRealSize(point);
    }

    /**
     * Returns a new bitmap with filtering on. At 90 or 270 degrees the sides swap, so 400x300
     * becomes 300x400. Other angles enlarge the bounds to hold the rotated image.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Removes all watermarks.
     */
    public static void clearAllWatermarks() {
        int index;
        for (index = 0; index < imageWatermarks.size(); ++index) {
            imageWatermarks.get(index).setVisibility(View.INVISIBLE);
            imageWatermarks.get(index).reset();
        }

        imageWatermarks.clear();

        for (index = 0; index < vectorWatermarks.size(); ++index) {
            vectorWatermarks.get(index).setVisibility(View.INVISIBLE);
            vectorWatermarks.get(index).reset();
        }

        vectorWatermarks.clear();

        for (index = 0; index < textWatermarks.size(); ++index) {
            textWatermarks.get(index).setVisibility(View.INVISIBLE);
            textWatermarks.get(index).resetState();
        }

        textWatermarks.clear();

        for (index = 0; index < textBanners.size(); ++index) {
            textBanners.get(index).setVisibility(View.INVISIBLE);
            textBanners.get(index).resetState();
        }

        textBanners.clear();

        for (index = 0; index < overlayItems.size(); ++index) {
            overlayItems.get(index).reset();
        }

        overlayItems.clear();

        for (index = 0; index < metadataEntries.size(); ++index) {
            metadataEntries.get(index).reset();
        }

        metadataEntries.clear();

        for (index = 0; index < overlayStickers.size(); ++index) {
            overlayStickers.get(index).reset();
        }

        overlayStickers.clear();
    }

    /**
     * Removes all watermarks with given name.
     */
    public static void removeWatermarksByName(String name) {
        for (int i = 0; i < imageWatermarks.size(); ++i) {
            if (imageWatermarks.get(i).fileName.equalsIgnoreCase(name)) {
                imageWatermarks.get(i).setVisibility(View.INVISIBLE);
                imageWatermarks.get(i).reset();
                imageWatermarks.remove(i);
            }
        }

        for (int i = 0; i < vectorWatermarks.size(); ++i) {
            if (vectorWatermarks.get(i).fileName.equalsIgnoreCase(name)) {
                vectorWatermarks.get(i).setVisibility(View.INVISIBLE);
                vectorWatermarks.get(i).reset();
                vectorWatermarks.remove(i);
            }
        }

        for (int i = 0; i < textWatermarks.size(); ++i) {
            if (textWatermarks.get(i).text.equalsIgnoreCase(name)) {
                textWatermarks.get(i).setVisibility(View.INVISIBLE);
                textWatermarks.get(i).resetState();
                textWatermarks.remove(i);
            }
        }

        for (int i = 0; i < textBanners.size(); ++i) {
            if (textBanners.get(i).fileName.equalsIgnoreCase(name)) {
                textBanners.get(i).setVisibility(View.INVISIBLE);
                textBanners.get(i).resetState();
                textBanners.remove(i);
            }
        }

        for (int i = 0; i < arcTextViews.size(); ++i) {
            if (arcTextViews.get(i).text.equalsIgnoreCase(name)) {
                arcTextViews.get(i).setVisibility(View.INVISIBLE);
                arcTextViews.get(i).resetState();
                arcTextViews.remove(i);
            }
        }

        for (int i = 0; i < overlayItems.size(); ++i) {
            if (overlayItems.get(i).extra.equalsIgnoreCase(name)) {
                overlayItems.get(i).reset();
                overlayItems.remove(i);
            }
        }

        for (int i = 0; i < metadataEntries.size(); ++i) {
            if (metadataEntries.get(i).extra.equalsIgnoreCase(name)) {
                metadataEntries.get(i).reset();
                metadataEntries.remove(i);
            }
        }

        int stickerIndex = 0;

        for (; stickerIndex < overlayStickers.size(); ++stickerIndex) {
            if (overlayStickers.get(stickerIndex).extra.equalsIgnoreCase(name)) {
                overlayStickers.get(stickerIndex).reset();
                overlayStickers.remove(stickerIndex);
            }
        }
    }

    /**
     * Acts only when done is true and the queue holds at most one item. instance must be set. It
     * shows the progress dialog and then recreates the activity.
     */
    public static void onWatermarkDone(boolean done) {
        if (done && PhotoQueue.getCount() <= 1) {
            try {
                instance.showProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }

            instance.recreateActivity();
        }
    }

    public void showProgressDialog() {
        try {
            FragmentManager fm = this.getFragmentManager();
            DialogFragment newFragment = new ProgressDialogFragment();
            newFragment.show(fm, "Dialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A DialogFragment subclass must be public static with a no-argument constructor so the
     * framework can recreate it after a configuration change.
     */
    public static class ProgressDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return ProgressHelper.showProgress(getActivity(), "", getResources().getString(StringIds.albumaccessloading));
        }
    }

    /**
     * Returns a descriptive message for photo saving result.
     */
    public final String buildExportMessage(boolean success) {
        String message = "";

        switch (exportState) {
            case 0:
                if (success) {
                    message = String.format(getString(StringIds.exportmessage6), exportFileName);
                } else {
                    message = getString(StringIds.exportmessage7);
                }

                break;
            case 1:
                if (success) {
                    message = String.format(getResources().getString(StringIds.watermark_photo_shared));
                } else {
                    message = String.format(getResources().getString(StringIds.error_lbl));
                }
            default:
                break;
        }

        return message;
    }

    /**
     * Both buttons share one listener, which tells them apart by its which argument
     * (BUTTON_POSITIVE or BUTTON_NEGATIVE).
     */
    public final void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleRes.AlertDialogTheme);
        builder.setMessage(message).setPositiveButton(this.getResources().getString(StringIds.ok), listener).setNegativeButton(this.getResources().getString(StringIds.cancel), listener).create().show();
    }

    /**
     * Shows the dialog offered after saving a watermarked photo or video.
     */
    public void showSaveDialog(final String mediaType, final ImageItem selectedImage) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(LayoutRes.savewatermarkdialog, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(appContext, StyleRes.AlertDialogTheme);
        alert.setView(dialogView);
        final AlertDialog dialog = alert.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button saveWatermarkButton = (Button) dialog.findViewById(ViewIds.btnSaveWatermark);
                TextView saveDialogTitle = (TextView) dialog.findViewById(ViewIds.tvSaveDialogTitle);
                Button stayOnThisPhotoButton = (Button) dialog.findViewById(ViewIds.btnStayOn);
                if (PhotoQueue.hasNext()) {
                    saveWatermarkButton.setText(StringIds.start_watermarking);
                } else {
                    if (PhotoQueue.getCount() > 0) {
                        WatermarkActivity.getFontText(WatermarkActivity.this).setVisibility(View.VISIBLE);
                        WatermarkActivity.getFontText(WatermarkActivity.this).setText("1");
                    }

                    saveWatermarkButton.setText(StringIds.done_watermarking);
                }

                // Any mediaType other than "photo" is treated as video.
                if (mediaType.equals("photo")) {
                    saveDialogTitle.setText(WatermarkActivity.this.getResources().getString(StringIds.watermarking_photo));
                    stayOnThisPhotoButton.setText(StringIds.stay_on_this_photo);
                } else {
                    saveDialogTitle.setText(WatermarkActivity.this.getResources().getString(StringIds.watermarking_video));
                    stayOnThisPhotoButton.setText(StringIds.stay_on_this_video);
                }

                saveWatermarkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every branch does the same thing: clear the queue, then call
                        // onWatermarkDone(true).
                        dialog.dismiss();
                        if (mediaType.equals("photo")) {
                            if (!PhotoQueue.hasNext()) {
                                PhotoQueue.clear();
                                WatermarkActivity.onWatermarkDone(true);
                            } else {
                                PhotoQueue.clear();
                                WatermarkActivity.onWatermarkDone(true);
                            }
                        } else {
                            PhotoQueue.clear();
                            WatermarkActivity.onWatermarkDone(true);
                        }
                    }
                });
                stayOnThisPhotoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the current item is kept in the queue, so the user stays on it with
                        // a queue of one.
                        ImageItem item = PhotoQueue.getCurrent();
                        PhotoQueue.clear();
                        PhotoQueue.add(item);
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
        // The size is set after show() because layout set earlier is overridden when the window is
        // shown. The width is 70% of the activity's visible frame width, so 1080 px gives 756 px.
        // The height is left unchanged.
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        dialog.getWindow().setLayout((int) (displayRectangle.width() *
                0.7f), dialog.getWindow().getAttributes().height);
    }

    /**
     * mpit2.getCaption() is used as the file path. Only the header is decoded to get the size.
     */
    public void readImageInfo(ImageItem mpit2) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mpit2.getCaption(), opts);
        this.imageWidth2 = opts.outWidth;
        this.imageHeight2 = opts.outHeight;
        // File.length() gives 0 when the file does not exist.
        this.fileSize = new File(mpit2.getCaption()).length();
        try {
            // Orientation defaults to 1 (normal) when the tag cannot be read or parsed.
            String orientationString = "1";

            try {
                orientationString = ExifHelper.readTag(new File(mpit2.getCaption()), AppConfig.ORIENTATION_TAG);
            } catch (Exception ex) {
            }

            int orientation = 1;
            if (orientationString.length() > 0) {
                try {
                    orientation = Integer.parseInt(orientationString);
                } catch (NumberFormatException ex) {
                }
            }

            // Rotated by 90 or 270 degrees: width and height are swapped
            if ((orientation == ExifInterface.ORIENTATION_ROTATE_90) || (orientation == ExifInterface.ORIENTATION_ROTATE_270)) {
                this.imageHeight2 = opts.outWidth;
                this.imageWidth2 = opts.outHeight;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Codec profiles
     */
    public class CodecProfile {
        public String mimeType;
        public String profile = "MPEG-4 SP";
        public String bitrate = "15496k";
        public String codec = "mpeg4";
        public String extraOptions = "";
    }

    /**
     * Returns the MIME type of the first track starting with "video/", or an empty string when
     * there is none.
     */
    public final String getVideoMimeType(String path) {
        String mimeString = "";

        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int trackCount = extractor.getTrackCount();

        // Returns the MIME type of the first video track
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                return mime;
            }
        }

        return mimeString;
    }

    /**
     * Returns the codec profile for a video MIME type, MPEG-4 SP by default.
     */
    public CodecProfile findCodecProfile(String mimeType) {
        CodecProfile codecProfile = new CodecProfile();
        CodecProfile[] profiles = new CodecProfile[7];
        profiles[0] = new CodecProfile();
        profiles[0].mimeType = MediaFormat.MIMETYPE_VIDEO_H263;
        profiles[0].profile = "H.263";
        profiles[0].bitrate = "4096k";
        profiles[0].codec = "libx263";
        profiles[1] = new CodecProfile();
        profiles[1].mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
        profiles[1].profile = "H.264 AVC";
        profiles[1].bitrate = "4096k";
        profiles[1].codec = "libx264";
        profiles[2] = new CodecProfile();
        profiles[2].mimeType = MediaFormat.MIMETYPE_VIDEO_HEVC;
        profiles[2].profile = "H.265 HEVC";
        profiles[2].bitrate = "10240k";
        profiles[2].codec = "libx265";
        profiles[3] = new CodecProfile();
        profiles[3].mimeType = MediaFormat.MIMETYPE_VIDEO_MPEG2;
        profiles[3].profile = "MPEG-2";
        profiles[3].bitrate = "10240k";
        profiles[3].codec = "mpeg2";
        profiles[4] = new CodecProfile();
        profiles[4].mimeType = MediaFormat.MIMETYPE_VIDEO_MPEG4;
        profiles[4].profile = "MPEG-4 SP";
        profiles[4].bitrate = "15496k";
        profiles[4].codec = "mpeg4";
        profiles[5] = new CodecProfile();
        profiles[5].mimeType = MediaFormat.MIMETYPE_VIDEO_VP8;
        profiles[5].profile = "VP8";
        profiles[5].bitrate = "10240k";
        profiles[5].codec = "libvpx";
        profiles[5].extraOptions = "--enable-libvpx";
        profiles[6] = new CodecProfile();
        profiles[6].mimeType = MediaFormat.MIMETYPE_VIDEO_VP9;
        profiles[6].profile = "VP9";
        profiles[6].bitrate = "10240k";
        profiles[6].codec = "libvpx-vp9";
        profiles[6].extraOptions = "--enable-libvpx";

        if (mimeType.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_VP9)) {
            codecProfile = profiles[6];
        } else if (mimeType.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_VP8)) {
            codecProfile = profiles[5];
        } else if (mimeType.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_MPEG4)) {
            codecProfile = profiles[4];
        } else if (mimeType.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_MPEG2)) {
            codecProfile = profiles[3];
        } else if (mimeType.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
            codecProfile = profiles[2];
        } else if (mimeType.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)) {
            codecProfile = profiles[1];
        } else if (mimeType.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_H263)) {
            codecProfile = profiles[0];
        } else {
            codecProfile = profiles[4];
        }

        for (int i = 0; i < 7; i++) {
            profiles[i] = null;
        }

        return codecProfile;
    }
}
