package com.melrinix.iwatermarkpluslib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.watermark.ImageItem;
import app.watermark.PhotoQueue;
import app.watermark.WatermarkPlist;
import text.ArrayJoiner;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMTextView;
import com.melrinix.iwatermarkpluslib.utils.Helper;
import watermark.ColorConverter;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Activity that shows the photo preview and stacks the selected watermark views over it. Much of
 * its state is held in static fields, so that state belongs to the class rather than to one
 * instance.
 */
public class WatermarkActivity extends Activity
{
    public static Bitmap previewBitmap;
    public static FrameLayout photoContainer;
    public static ImageView previewImage;
    public static RelativeLayout previewLayout;

    public RelativeLayout container;
    public RelativeLayout cloudSourceLayout;
    public RelativeLayout bottomBarLayout;
    public RelativeLayout importPhotoOptions;
    public Button upgradeButton;
    public ImageView exportIcon;
    public TextView exportCountText;
    public ImageView infoIcon;
    public RelativeLayout bottomBar;
    public RelativeLayout feedbackLayout;
    public RelativeLayout imageInfoLayout;

    public TextView imageSizeInfoText;
    public TextView colorText;
    public TextView messageText;

    public static boolean bitmapPending;
    public static boolean applySettingsOnLoad;
    public static String currentWatermarkName;
    public File exportFile;
    public static String confirmAnswer;
    public String exportFileName;
    public long fileSize;
    public static int imageWidth2, imageHeight2;
    public long elapsedTime;
    public static Context appContext;
    
    public static Vector<WMImageView> imageWatermarks;
    public static WMImageView imageWatermark;
    public static ImageView editIcon;
    public static RelativeLayout bottomToolbar;
    public static TextView selectedCountText;
    public static Vector<String> selectedGroupWatermarks;
    public static Vector<String> colorNames;

    public boolean autoRefresh = true;
    public static WMTextView textWatermark;
    public static View selectedView;

    public Handler uiHandler = new Handler();
    public boolean autoSave = true;
    public Runnable pendingAction = null;
    public WebView webView;

    @Override
    public void onBackPressed()
    {
        // This branch does not return. When the web view is showing and the feedback layout is
        // hidden, a new WatermarkActivity is started and this one is also finished below. webView
        // and feedbackLayout must be set before back is pressed.
        if ( webView.isShown() )
        {
            startActivity(new Intent(WatermarkActivity.this, WatermarkActivity.class));
        }

        if ( feedbackLayout.isShown() ) {
            feedbackLayout.setVisibility(View.GONE);

            // A null answer shows the upgrade button and an answer equal to the "yes" string hides
            // it. Any other answer leaves the button as it was.
            String answer = confirmAnswer;
            if (answer != null) {
                if (answer.equalsIgnoreCase(getResources().getString(R.string.yes))) {
                    upgradeButton.setVisibility(View.GONE);
                }
            } else
                upgradeButton.setVisibility(View.VISIBLE);
        }
        else
            finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);

        // OK and CANCELED are handled the same way because the intent data is never read. The
        // selection is taken from the static colorNames and selectedGroupWatermarks vectors.
        if ( requestCode == 5 ) {
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                try {
                    if (colorNames.size() > 0) {
                        applySettingsOnLoad = false;
                        // The selection is stored as one comma-joined string. For example,
                        // ["logo.png", "sign.iwk4"] is stored as "logo.png,sign.iwk4".
                        String selectedWM = ArrayJoiner.join(colorNames.toArray(), ",");

                        SharedPreferences.Editor editor = getSharedPreferences("PLUM", 0).edit();
                        editor.putString("selectedWM", selectedWM);
                        editor.putString("selectedGroupWM", ArrayJoiner.join(selectedGroupWatermarks.toArray(), ","));
                        editor.commit();

                        if (colorNames.size() > 0) {
                            selectedCountText.setVisibility(View.VISIBLE);
                            selectedCountText.setText("" + colorNames.size());
                        } else
                            selectedCountText.setVisibility(View.INVISIBLE);

                        editIcon.setImageResource(R.drawable.watermark_edit_icon);
                        editIcon.setBackgroundResource(R.drawable.selector);

                        for (int i = 0; i < colorNames.size(); i++) {
                            String str = colorNames.get(i);
                            // This is the text after the last dot, so "logo.png" gives "png". A
                            // name with no dot yields the whole name. If that name is not "iwk4",
                            // the substring below then throws StringIndexOutOfBoundsException, and
                            // the catch at the end stops this loop part way through.
                            String extension = str.substring(str.lastIndexOf('.') + 1);
                            if (!extension.equalsIgnoreCase("iwk4")) {
                                // Any entry that is not an .iwk4 file is treated as an image
                                // watermark. It gets a sidecar .iwk4 file in the user-created
                                // folder with the same base name, so "logo.png" maps to
                                // "logo.iwk4".
                                if (findImage(str) == null) {
                                    createImageView();
                                    String iwk4 = Helper.getUserCreatedFolder(this) + "/" + str.substring(0, str.lastIndexOf('.')) + ".iwk4";
                                    File file = new File(iwk4);
                                    // The sidecar is written only when it is missing, and it must
                                    // exist before loadIwk4ImageWatermark reads it on the next
                                    // step. An existing sidecar keeps its saved settings.
                                    if (!file.exists()) {
                                        // The pattern gives local time with milliseconds and a
                                        // numeric zone offset such as "+0000".
                                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                                        Date now = new Date();
                                        String mDate = df.format(now);
                                        WatermarkPlist wmData = new WatermarkPlist();
                                        wmData.setLastModified(mDate);
                                        imageWatermark.dataFileName = str;
                                        imageWatermark.setGraphicWatermarkData(wmData);

                                        wmData.writePlist(iwk4);
                                    }
                                    loadIwk4ImageWatermark(str);

                                    // The image itself is read from the wmp folder, while its
                                    // sidecar lives in the user-created folder.
                                    loadImageFile(Helper.getWmpFolder(appContext) + "/" + colorNames.get(i));
                                    updateImageWatermarkLayout();

                                    imageWatermark.fileName = str;
                                    imageWatermarks.add(imageWatermark);

                                    alignElement("graphics", imageWatermark.title);
                                    applyPosition("graphics", imageWatermark.subject);
                                } else
                                    selectedView = findImage(str);
                            } else {
                                // .iwk4 files carry their type and text as XML values. An empty
                                // text value sends the file to the graphic-style types, and any
                                // other text value sends it to the text-style types.
                                String watermarkType = ColorConverter.readXmlValue(Helper.getWmpFolder(this) + "/" + str, "WMType");
                                String wmText = ColorConverter.readXmlValue(Helper.getWmpFolder(this) + "/" + str, "string_UTF8TEXT");

                                if (wmText.length() == 0)
                                {
                                    if ( watermarkType.equalsIgnoreCase("graphics") || watermarkType.equalsIgnoreCase("signatureScan") ) {
                                        if (findImage(str) == null) {
                                            createImageView();

                                            loadImageWatermark(str);
                                            selectedView = findImage(str);
                                        } else
                                            selectedView = findImage(str);
                                    }
                                    // This starts a new if-chain rather than continuing the one
                                    // above. Because "graphics" and "signatureScan" match none of
                                    // the types that follow, at most one branch still runs.
                                    if ( watermarkType.equalsIgnoreCase("vectors") ) {
                                        if (findVector(str) == null) {
                                            createVectorView();

                                            loadVectorWatermark(str);
                                            selectedView = findVector(str);
                                        }
                                        else
                                            selectedView = findVector(str);
                                    }
                                    else if ( watermarkType.equalsIgnoreCase("qrcode") ) {
                                        if (findImage(str) == null) {
                                            createImageView();

                                            loadQrCodeWatermark(str);
                                            selectedView = findImage(str);
                                        } else
                                            selectedView = findImage(str);
                                    }
                                    else if ( watermarkType.equalsIgnoreCase("metadata") ) {
                                        // Unlike the other types, metadata, stegomark and
                                        // resizePhoto leave selectedView unchanged.
                                        if (findFrame(str) == null) {
                                            createMetadataView();

                                            loadMetadata(str);
                                        }
                                    }
                                    else if ( watermarkType.equalsIgnoreCase("stegomark") ) {
                                        if (findShape(str) == null) {
                                            createStegomarkView();

                                            loadStegomark(str);
                                        }
                                    }
                                    else if ( watermarkType.equalsIgnoreCase("resizePhoto") ) {
                                        // The flag is set even when the resize view already
                                        // exists. applyWatermarkSettings runs here only for a
                                        // newly created view.
                                        applySettingsOnLoad = true;
                                        if (findSticker(str) == null) {
                                            createResizeView();

                                            loadResizePhoto(str);
                                            applyWatermarkSettings();
                                        }
                                    }
                                }
                                else
                                {
                                    if ( watermarkType.equalsIgnoreCase("arctext") ) {
                                        if (findArcText(str) == null) {
                                            createArcTextView();

                                            loadArcTextWatermark(str);
                                            selectedView = findArcText(str);
                                        } else
                                            selectedView = findArcText(str);
                                    }
                                    else if ( watermarkType.equalsIgnoreCase("text") ) {
                                        if (findText(str) == null) {
                                            createTextView();

                                            loadTextWatermark(str);
                                            selectedView = findText(str);
                                        } else {
                                            // Unlike the other types, a text watermark that
                                            // already exists is reloaded from its file and then
                                            // has its alignment and position applied again.
                                            loadTextWatermark(str);
                                            selectedView = findText(str);

                                            textWatermark = findText(str);
                                            alignElement(textWatermark.watermarkType, textWatermark.scaleX);
                                            applyPosition(textWatermark.watermarkType, textWatermark.scaleY);
                                        }
                                    }
                                    else if ( watermarkType.equalsIgnoreCase("banner") ) {
                                        if (findBanner(str) == null) {
                                            createBannerView();

                                            loadTextBanner(str);
                                            selectedView = findBanner(str);
                                        } else
                                            selectedView = findBanner(str);
                                    }
                                }
                            }
                        }

                        // A bitmap that was waiting for the watermark reload is shown only after
                        // all entries have been processed, and only if one exists.
                        if ( bitmapPending == true ) {
                            if (previewBitmap != null) {
                                bitmapPending = false;
                                previewImage.setImageBitmap(previewBitmap);
                            }
                        }
                    } else {
                        // An empty selection clears both saved lists to empty strings, resets the
                        // current name and removes every watermark view.
                        SharedPreferences.Editor editor = getSharedPreferences("PLUM", 0).edit();
                        editor.putString("selectedWM", "");
                        editor.putString("selectedGroupWM", "");
                        editor.commit();

                        // The preview container is resized to the bitmap's pixel size. For
                        // example, a 1200x800 bitmap gives a 1200x800 container centred in its
                        // parent.
                        if ( applySettingsOnLoad == true ) {
                            if (previewBitmap != null) {
                                applySettingsOnLoad = false;

                                previewImage.setImageBitmap(previewBitmap);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(previewLayout.getLayoutParams());
                                params.width = previewBitmap.getWidth();
                                params.height = previewBitmap.getHeight();
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                photoContainer.setLayoutParams(params);
                            }
                        }

                        currentWatermarkName = "";

                        editIcon.setImageResource(R.drawable.watermark_edit_icon_gray);
                        clearWatermarks();
                    }
                } catch (StringIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    	}
    	else if ( (requestCode == 1001 || requestCode == 1006) && resultCode == Activity.RESULT_OK ) {
            container.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.GONE);
            upgradeButton.setVisibility(View.GONE);

            bottomToolbar.setVisibility(View.VISIBLE);

            importPhotoOptions.setVisibility(View.GONE);
            cloudSourceLayout.setVisibility(View.GONE);

            ImageItem item = null;

            // For 1006 the queue is replaced by exportFile alone. If exportFile is null, the
            // method returns after the import screens have already been hidden.
            if ( requestCode == 1006 ) {
                if ( exportFile == null )
                    return;

                item = new ImageItem();
                item.setCaption(exportFile.getAbsolutePath());
                item.setTitle(exportFile.getName());

                PhotoQueue.clear();
                PhotoQueue.add(item);

                if (PhotoQueue.getCount() > 0) {
                    exportIcon.setImageResource(R.drawable.export_icon);
                    exportIcon.setBackgroundResource(R.drawable.selector);

                    infoIcon.setImageResource(R.drawable.info_icon);

                    infoIcon.setBackgroundResource(R.drawable.selector);

                    exportCountText.setVisibility(View.VISIBLE);
                    exportCountText.setText("" + PhotoQueue.getCount());
                }
            }

            if ( PhotoQueue.getCount() == 0 )
                return;

            // Rewinding makes the first queued item the one previewed.
            PhotoQueue.rewind();
            item = PhotoQueue.getCurrent();

            // Set export icon count
            if (PhotoQueue.getCount() > 0) {
                exportIcon.setImageResource(R.drawable.export_icon);
                exportIcon.setBackgroundResource(R.drawable.selector);

                infoIcon.setImageResource(R.drawable.info_icon);

                infoIcon.setBackgroundResource(R.drawable.selector);

                exportCountText.setVisibility(View.VISIBLE);
                exportCountText.setText("" + PhotoQueue.getCount());
            } else {
                exportIcon.setImageResource(R.drawable.export_icon_gray);

                infoIcon.setImageResource(R.drawable.info_icon_gray);

                exportCountText.setText("" + PhotoQueue.getCount());
                exportCountText.setVisibility(View.INVISIBLE);
            }

            if (item != null) {
                autoSave = true;

                Bitmap bitmap = Helper.loadBitmap(this, item.getBitmapPath());
                showPreviewBitmap(bitmap);

                if ( colorNames.size() > 0 ) {
                    selectedCountText.setVisibility(View.VISIBLE);
                    selectedCountText.setText("" + colorNames.size());
                } else
                    selectedCountText.setVisibility(View.INVISIBLE);

                readImageInfo(item);

                // A non-empty note is treated as a file path, and the size comes from that file.
                // fileSize / 1024f is in KB, so 2,048,000 bytes shows as 2000.0.
                if (item.getNote() != null && !item.getNote().isEmpty()) {
                    fileSize = new File(item.getNote()).length();
                    imageSizeInfoText.setText(String.format(getString(R.string.videosizemessage), imageWidth2, imageHeight2, (float) (fileSize / 1024f)));
                } else {
                    // The task runs asynchronously, so the message on the next line is formatted
                    // with whatever fileSize holds at this moment.
                    new ExportTask().execute(item);
                    imageSizeInfoText.setText(String.format(getString(R.string.imagesizemessage), imageWidth2, imageHeight2, (float) (fileSize / 1024f)));
                }

                showThenHide(imageInfoLayout, R.anim.slidein_left);

                infoIcon.setImageResource(R.drawable.info_icon);
                infoIcon.setBackgroundResource(R.drawable.selector);

                exportIcon.setImageResource(R.drawable.export_icon);
                exportIcon.setBackgroundResource(R.drawable.selector);
                infoIcon.setImageResource(R.drawable.info_icon);
                infoIcon.setBackgroundResource(R.drawable.selector);

                if ( colorNames.size() > 0 ) {
                    if ( applySettingsOnLoad == true )
                        applyWatermarkSettings();

                    // The load is posted to the UI thread 1000 ms later, so it runs after the
                    // preview bitmap set above and after this method returns.
                    uiHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadWatermarkFiles();
                        }
                    }, 1000);
                }

                // The bottom bar is shown only when the stored answer equals the "no" string.
                if ( confirmAnswer != null ) {
                    if (confirmAnswer.equalsIgnoreCase(getResources().getString(R.string.no))) {
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With no current item the preview is cleared and the bottom bar hidden, but the
                // toolbar changes above stay.
                previewLayout.setVisibility(View.GONE);
                previewImage.setImageBitmap(null);
                colorText.setText("");

                bottomBar.setVisibility(View.INVISIBLE);
            }
    	}
        else if ( resultCode == RESULT_OK && (requestCode == 1007 || requestCode == 1008) )
        {
            // Two nested 1000 ms delays apply here, so watermark files load about two seconds
            // after the result arrives. The outer runnable is kept in pendingAction.
            uiHandler.postDelayed(pendingAction = new Runnable() {

                @Override
                public void run() {
                    // If the queue is empty when this runs, nothing is changed.
                    if (PhotoQueue.getCount() > 0) {
                        getFontText(WatermarkActivity.this).setVisibility(View.VISIBLE);
                        getFontText(WatermarkActivity.this).setText("" + PhotoQueue.getCount());

                        ImageItem item = PhotoQueue.getCurrent();

                        Bitmap bitmap = Helper.loadBitmap(WatermarkActivity.this, item.getBitmapPath());

                        getContainer(WatermarkActivity.this).setVisibility(View.GONE);
                        getBottomBarLayout(WatermarkActivity.this).setVisibility(View.GONE);
                        getUpgradeButton(WatermarkActivity.this).setVisibility(View.GONE);

                        bottomToolbar.setVisibility(View.VISIBLE);
                        getImportPhotoOptions(WatermarkActivity.this).setVisibility(View.GONE);
                        getCloudSourceLayout(WatermarkActivity.this).setVisibility(View.GONE);

                        getExportIcon(WatermarkActivity.this).setImageResource(R.drawable.export_icon);
                        getExportIcon(WatermarkActivity.this).setBackgroundResource(R.drawable.selector);

                        getLogoImage(WatermarkActivity.this).setImageResource(R.drawable.info_icon);

                        getLogoImage(WatermarkActivity.this).setBackgroundResource(R.drawable.selector);

                        // The container first fills its parent so the preview can be measured. The
                        // pre-draw listener then shrinks it to the preview's measured size.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(previewLayout.getLayoutParams());
                        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        photoContainer.setLayoutParams(params);

                        previewLayout.setVisibility(View.VISIBLE);
                        previewImage.setImageBitmap(bitmap);

                        setResizePending(WatermarkActivity.this, true);

                        // Fit the photo container to the measured preview size on the next draw
                        previewImage.getViewTreeObserver().addOnPreDrawListener(
                                new ViewTreeObserver.OnPreDrawListener() {

                                    @Override
                                    public boolean onPreDraw() {
                                        // The listener is never removed and runs before every
                                        // draw, but it acts only while the resize flag is set and
                                        // clears the flag at once. Returning true lets the draw go
                                        // ahead. Each pass through this code adds another
                                        // listener.
                                        if (isResizePending(WatermarkActivity.this))
                                        {
                                            setResizePending(WatermarkActivity.this, false);

                                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(previewLayout.getLayoutParams());
                                            params.width = previewImage.getMeasuredWidth();
                                            params.height = previewImage.getMeasuredHeight();
                                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                            photoContainer.setLayoutParams(params);
                                        }

                                        return true;
                                    }
                                });

                        uiHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                String answer = confirmAnswer;
                                if (answer != null) {
                                    if (answer.equalsIgnoreCase(getResources().getString(R.string.no))) {
                                        getBottomBar(WatermarkActivity.this).setVisibility(View.VISIBLE);
                                    }
                                }

                                loadWatermarkFiles();

                                // This removes any queued callbacks of the runnable that
                                // getPendingAction returns.
                                uiHandler.removeCallbacks(getPendingAction(WatermarkActivity.this));
                            }
                        }, 1000);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Only the first item passed in is processed. Any exception becomes an empty file name, and
     * onPostExecute ignores the returned name.
     */
    public class ExportTask extends AsyncTask<ImageItem, Void, String> {

        @Override
        public void onPreExecute() {
            try {
                // restoreState runs on the UI thread before the background work starts. A failure
                // there is printed and does not stop the task.
                restoreState(WatermarkActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public String doInBackground(ImageItem... params) {
            try {
                String fileName = processImageItem(WatermarkActivity.this, params[0]);
                return fileName;
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        public void onPostExecute(String fileName) {
            onImageItemProcessed(WatermarkActivity.this);
        }
    }

    /**
     * Android calls this only for changes the manifest lets the activity handle itself; otherwise
     * the activity is recreated instead.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Margins are adjusted only while both the import container and its bottom bar are
        // visible. One params object is shared by both views.
        if ( container.getVisibility() == View.VISIBLE && bottomBarLayout.getVisibility() == View.VISIBLE )
        {
            float scale = getResources().getDisplayMetrics().density;

            RelativeLayout.LayoutParams paramsCloud = new RelativeLayout.LayoutParams(container.getLayoutParams());
            paramsCloud.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            paramsCloud.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            paramsCloud.addRule(RelativeLayout.CENTER_HORIZONTAL);

            int orientation = newConfig.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                Log.d("iWatermark+", "LandScape");

                // The margin is given in dp and converted to pixels, with the cast truncating. At
                // density 2.0 it is 20 px here and 300 px in portrait.
                paramsCloud.setMargins(0, (int) (10*scale), 0, 0);

                container.setLayoutParams(paramsCloud);
                bottomBarLayout.setLayoutParams(paramsCloud);
            }
            else if (orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                paramsCloud.setMargins(0, (int) (150*scale), 0, 0);

                container.setLayoutParams(paramsCloud);
                bottomBarLayout.setLayoutParams(paramsCloud);
            }
        }

        ImageItem item = null;
        if (PhotoQueue.getCount() > 0) {
            item = PhotoQueue.getCurrent();
            if (item != null) {
                autoSave = true;
                // The current item's bitmap is reloaded from disk on every configuration change.
                Bitmap bitmap = Helper.loadBitmap(this, item.getBitmapPath());

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(previewLayout.getLayoutParams());
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                photoContainer.setLayoutParams(params);

                previewLayout.setVisibility(View.VISIBLE);
                previewImage.setImageBitmap(bitmap);

                // Nothing here sets the resize flag to true, so this listener resizes only if a
                // resize was already pending.
                previewImage.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            if (isResizePending(WatermarkActivity.this))
                            {
                                setResizePending(WatermarkActivity.this, false);

                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(previewLayout.getLayoutParams());
                                params.width = previewImage.getMeasuredWidth();
                                params.height = previewImage.getMeasuredHeight();
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                photoContainer.setLayoutParams(params);
                            }

                            return true;
                        }
                    });

                // The cast needs the preview's drawable to be a BitmapDrawable, which is the kind
                // setImageBitmap installs.
                previewBitmap = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();
            }
        }

        // Apply watermark
        if ( colorNames.size() > 0 ) {
            // autoRefresh is turned off before the reload. setReady is set only after the delayed
            // load has run.
            autoRefresh = false;

            if ( applySettingsOnLoad == true )
                applyWatermarkSettings();

            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadWatermarkFiles();

                    setReady(WatermarkActivity.this, true);
                }
            }, 1000);
        }
    }

}
