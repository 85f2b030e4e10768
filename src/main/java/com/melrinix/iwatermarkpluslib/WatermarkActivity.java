package com.melrinix.iwatermarkpluslib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.TextBannerWM;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMArcTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMVectorView;
import com.varunest.loader.TheGlowingLoader;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import app.drawable.LayoutRes;
import app.drawable.ViewIds;
import app.watermark.MetadataPlist;
import app.watermark.ResizeSettings;
import app.watermark.StegoSettings;
import settings.WatermarkConfig;
import settings.WatermarkItem;
import watermark.AppConfig;
import watermark.LicenseChecker;
import watermark.PhotoInfo;
import watermark.UserAccount;

/**
 * Editor state lives in static fields, so it is shared by every instance of this activity and
 * stays while the class is loaded.
 */
public class WatermarkActivity extends Activity {

  public class SaveItemAdapter extends ArrayAdapter<String> {

    public ArrayList<String> items;

    public SaveItemAdapter(Context context, int resource, ArrayList<String> list) {

      super(context, resource, list);
      items = list;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

      if (view == null) {
        // Rows are inflated without a parent only when there is no view to recycle.
        view = ((LayoutInflater) WatermarkActivity.this.getSystemService("layout_inflater"))
            .inflate(LayoutRes.save_item, null);
      }
      // A recycled row keeps its old title when the item is null, because setText is then skipped.
      String title = items.get(position);
      if (title != null) {
        ((TextView) view.findViewById(ViewIds.save_item_title)).setText(title);
      }
      return view;
    }
  }

  public static TextView messageText;
  public static WatermarkActivity instance;
  public static View selectedView;
  public static int screenWidth;
  public static int screenHeight;
  public static int defaultMargin = 20;
  public static ImageView iconImage;
  public static RelativeLayout mainLayout;
  public static double longitude;
  public static RelativeLayout mainLayout2;
  public static double latitude;
  public static FrameLayout photoContainer;
  public static Date captureDate;
  public static ImageView previewImage;
  public static MetadataPlist currentFrame;
  public static StegoSettings currentShape;
  public static ResizeSettings watermarkSettings;
  public static RelativeLayout overlayLayout;

  public static WMImageView imageWatermark;
  public static WMVectorView vectorWatermark;
  public static WMTextView textWatermark;
  public static TextBannerWM bannerWatermark;
  public static WMArcTextView arcTextWatermark;

  public static RelativeLayout previewLayout;
  public static PhotoInfo photoInfo;
  public static String currentPath;
  public static Bitmap previewBitmap;
  public static boolean applySettingsOnLoad;
  public static boolean bitmapPending;
  public static Context appContext;
  public static WatermarkActivity currentActivity;
  public static ArrayList<String> recentItems;
  public static String selectedFileName;
  public static TextView progressText;
  public static int displayWidth;
  public static int displayHeight;
  public static String versionName = AppConfig.versionName;

  // Watermarks
  public static Vector<WMTextView> textWatermarks = new Vector<>();
  public static Vector<WMArcTextView> arcTextViews = new Vector<>();
  public static Vector<WMImageView> imageWatermarks = new Vector<>();
  public static Vector<WMVectorView> vectorWatermarks = new Vector<>();
  public static Vector<MetadataPlist> overlayItems = new Vector<>();
  public static Vector<StegoSettings> metadataEntries = new Vector<>();
  public static Vector<ResizeSettings> overlayStickers = new Vector<>();
  public static ArrayList<String> fontNames = new ArrayList<>();
  public static Vector<TextBannerWM> textBanners = new Vector<>();
  public static Vector<String> colorNames = new Vector<>();
  public static Vector<String> fontPaths = new Vector<>();
  public static ArrayList<String> selectedPaths = null;
  public static ArrayList<String> selectedNames = null;

  public static String savedPath = "";
  public static String savedName = "";
  /**
   * posX and posY are used by resizeBanner as the banner's left and top margins.
   */
  public static int posX = 0, posY = 0;
  public static int imageWidth = 0, imageHeight = 0;
  public static String textFormat = "";
  public static Typeface arcTypeface = Typeface.DEFAULT;
  public static int textSize = 30;
  public static int arcTextColor = Color.rgb(255, 0, 0);
  public static int bgColorIndex = 0;
  public static int backgroundColor = Color.rgb(241, 255, 255);
  public static String currentText = null;
  public static UserAccount shapeStore = null;
  public static ArrayList<WatermarkItem> watermarkItems = new ArrayList<>();
  public static String arcText = null;

  public TextView titleText;
  public AlertDialog alertDialog;
  public TextView subtitleText;
  public TextView descriptionText;
  public TextView detailText;
  public TextView dateText;
  public TextView sizeText;
  public TextView locationText;
  public WebView webView;
  public Button closeButton;
  public RelativeLayout webLayout;
  public TextView exportCountText;
  public View saveLayer;
  public TextView countText;
  public File outputFile;
  public TextView nameText;
  public TextView pathText;
  public long startTime;
  public int exportProgress;
  public int exportTotal;
  public ImageView feedbackImage;
  public TextView ratingTitleText;
  public TextView footerText;
  public Button rateButton;
  public RelativeLayout bottomBar;
  public Button laterButton;
  public RelativeLayout feedbackPanel;
  public String feedbackText;
  public RelativeLayout importPhotoOptions;
  public RelativeLayout takePhotoLayout;
  public Button sendButton;
  public RelativeLayout choosePhotoLayout;
  public LicenseChecker licenseChecker;
  public RelativeLayout deletePhotoLayout;
  public String photoPath;
  public RelativeLayout feedbackLayout;
  public String photoName;
  public boolean modified;
  public ImageView logoImage;
  public ImageView exportIcon;
  public ImageView shareIcon;
  public long lastClickTime;
  public double gpsLatitude;
  public double gpsLongitude;
  public double networkLatitude;
  public double networkLongitude;
  public LocationManager gpsLocationManager;
  public SaveItemAdapter saveItemAdapter;
  public LocationListener gpsListener;
  public WatermarkConfig watermarkConfig;
  public LocationManager networkLocationManager;
  public LocationListener networkListener;
  public RelativeLayout bottomBarLayout;
  public RelativeLayout toolbarLayout;
  public TextView widthText;
  public TextView heightText;
  public TextView qualityText;
  public TheGlowingLoader loader;
  public int helperResult = -1;
  public boolean isPurchased = false;
  public boolean autoRefresh = true;
  public boolean isInteractive = true;
  public int jpegQuality = 95;
  public int exportState = -1;
  public boolean exportDone = false;
  public boolean ready = false;
  public boolean busy = false;
  public int previewWidth = 0;
  public int previewHeight = 0;
  /**
   * The handler binds to the looper of the thread that builds the activity, the main thread, so
   * posted work runs on the UI thread.
   */
  public Handler uiHandler = new Handler();
  public boolean autoSave = true;
  public String currentWatermarkName = null;
  public boolean gpsEnabled = false;
  public boolean networkEnabled = false;
  public boolean canExport = true;
  public Runnable pendingAction = null;
  public boolean busy2 = false;
  public final List<String> overlayPaths = new ArrayList<>();
  public String outputPath = "";
  public String outputName = "";

  public DialogInterface.OnClickListener itemClickListener = new DialogInterface.OnClickListener() {

    @Override
    public void onClick(DialogInterface dialog, int which) {

      // which is the index of the chosen dialog item. Indices other than 0, 1 and 2 do nothing.
      switch (which) {

        case 0:
          setPending(WatermarkActivity.this, false);
          setReady3(WatermarkActivity.this, false);
          setExportType(WatermarkActivity.this, -1);
          break;

        case 1:
          setPending(WatermarkActivity.this, true);
          // The modified flag is cleared and the views refreshed before the export task starts.
          setModified(WatermarkActivity.this, false);
          refreshViews(WatermarkActivity.this);
          int exportType = getExportType(WatermarkActivity.this);

          // Export type 0 runs the multi-file task and 1 runs the single-file task starting at
          // index 0. Any other type starts no export.
          switch (exportType) {

            case 0:
              MultiFileExportTask multiTask = new MultiFileExportTask();

              multiTask.execute(new Void[0]);
              break;

            case 1:
              SingleFileExportTask singleTask = new SingleFileExportTask();

              singleTask.execute(new Integer[] { 0 });
              break;
          }

          break;

        case 2:
          setPending(WatermarkActivity.this, false);
          setReady3(WatermarkActivity.this, false);

          refreshViews(WatermarkActivity.this);
          break;
      }

    }
  };

  public View.OnTouchListener touchListener = new View.OnTouchListener() {

    @Override
    public boolean onTouch(View v, MotionEvent event) {

      // Touch events go only to the selected watermark, matched against each type's current static
      // view in this order. Returning true consumes every event, even when nothing is selected.
      if (selectedView != null) {
        if (selectedView.equals(WMImageView.currentView)) {
          WMImageView view = (WMImageView) selectedView;

          // bringToFront draws the touched watermark above the others before the event is handled.
          view.bringToFront();
          view.invalidate();
          view.setOnTouchCustomListener(event);
        } else if (selectedView.equals(WMVectorView.currentView)) {
          WMVectorView view = (WMVectorView) selectedView;

          view.bringToFront();
          view.invalidate();
          view.setOnTouchCustomListener(event);
        } else if (selectedView.equals(WMTextView.instance)) {
          WMTextView view = (WMTextView) selectedView;

          view.bringToFront();
          view.invalidate();
          view.setOnTouchCustomListener(event);
        } else if (selectedView.equals(WMArcTextView.activeView)) {
          WMArcTextView view = (WMArcTextView) selectedView;

          view.bringToFront();
          view.invalidate();
          view.setOnTouchCustomListener(event);
        } else if (selectedView.equals(TextBannerWM.activeBanner)) {
          TextBannerWM view = (TextBannerWM) selectedView;

          view.bringToFront();
          view.invalidate();
          view.setOnTouchCustomListener(event);
        }
      }

      return true;
    }

  };

  static {
    String versionInfo = AppConfig.versionInfo;
  }

  public static ImageView getLogoImage(WatermarkActivity paramWatermarkActivity) {

    return paramWatermarkActivity.logoImage;
  }

  // Reads the physical size of the first supported display mode.
  public static void readScreenSize(Display paramDisplay, Point point) {

    // This reports the physical pixel size of the first supported mode, not the current window
    // size. With no modes, point is left as passed in.
    Display.Mode[] supportedModes = paramDisplay.getSupportedModes();
    if (supportedModes.length > 0) {
      Display.Mode mode = supportedModes[0];
      point.x = mode.getPhysicalWidth();
      point.y = mode.getPhysicalHeight();
    }
  }

  public static boolean setSaved(WatermarkActivity paramWatermarkActivity, boolean paramBoolean) {

    // Returns the value just stored in isPurchased.
    return paramWatermarkActivity.isPurchased = paramBoolean;
  }

  // Adds a new, empty image watermark to the photo container.
  public static WMImageView createImageView() {

    FrameLayout containerLayout =
        (FrameLayout) currentActivity.findViewById(ViewIds.wm_PhotoContainerFrameLayout);
    // The container's params are copied only to get the FrameLayout type. Size, margins and
    // gravity are then all replaced.
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(containerLayout.getLayoutParams());
    // Fixed 20 px margins with top-left gravity place each new image watermark at the same spot.
    layoutParams.setMargins(20, 20, 20, 20);
    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
    WMImageView imageView = new WMImageView(currentActivity);
    imageView.setAdjustViewBounds(true);

    // The view is attached to the container but not added to imageWatermarks here, so findImage
    // and selectImage will not see it yet.
    containerLayout.addView(imageView, layoutParams);

    return imageView;
  }

  public static MediaCodecInfo findEncoder(String mimeType) {

    // Returns the first encoder, in MediaCodecList order, that lists the MIME type, compared
    // without case. Returns null when no encoder matches.
    int numCodec = MediaCodecList.getCodecCount();
    for (int i = 0; i < numCodec; i++) {
      MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
      if (!codecInfo.isEncoder()) {
        continue;
      }
      String[] types = codecInfo.getSupportedTypes();
      for (int j = 0; j < types.length; j++) {
        if (types[j].equalsIgnoreCase(mimeType)) {
          return codecInfo;
        }
      }
    }
    return null;
  }

  public static RelativeLayout getMainLayout(WatermarkActivity paramWatermarkActivity) {

    return paramWatermarkActivity.feedbackLayout;
  }

  public static void resizeArcText(double percent) {

    int watermarkWidth = arcTextWatermark.getWidth();
    int watermarkHeight = arcTextWatermark.getHeight();

    // Percent values below 10 are ignored and leave the arc view unchanged. The scale is percent /
    // 100, so 50 gives half of maxArcRadius.
    if (percent >= 10) {
      double scale = 0.01 * percent;
      int newWidth = (int) (AppConfig.maxArcRadius * scale);
      int newHeight = (int) (AppConfig.maxArcRadius * scale);

      // Both sides are capped against screenWidth, the height included. Both come from the same
      // radius, so the view stays square.
      if (newWidth > screenWidth) {
        newWidth = screenWidth;
      }
      if (newHeight > screenWidth) {
        newHeight = screenWidth;
      }

      if (newHeight > newWidth) {
        newWidth = newHeight;
      }

      // currentSize is half the side, i.e. the radius. A 600 px square gives 300.
      arcTextWatermark.currentSize = newWidth / 2;

      int leftMargin = 0;
      int topMargin = 0;
      if (newWidth > screenWidth) {
        leftMargin = screenWidth - watermarkWidth;
      }
      if (newWidth > screenWidth) {
        topMargin = (screenWidth - watermarkHeight);
      }

      FrameLayout.LayoutParams layoutParams =
          new FrameLayout.LayoutParams(previewImage.getLayoutParams());
      layoutParams.setMargins(arcTextWatermark.offsetX, arcTextWatermark.offsetY, leftMargin, topMargin);
      layoutParams.width = newWidth;
      layoutParams.height = newWidth;

      arcTextWatermark.setLayoutParams(layoutParams);
      arcTextWatermark.setPadding(5, 5, 5, 5);
      arcTextWatermark.invalidate();
    }
  }

  public static TextView getSideText(WatermarkActivity paramWatermarkActivity) {

    return paramWatermarkActivity.ratingTitleText;
  }

  public static WMArcTextView findArcText(String text) {

    for (int i = 0; i < arcTextViews.size(); i++) {
      if (arcTextViews.get(i).text.equalsIgnoreCase(text)) {
        return arcTextViews.get(i);
      }
    }
    return null;
  }

  public static void resizeBanner(final int height) {

    bannerWatermark.maxSize = height;
    Log.d("BannerSize: ", "" + bannerWatermark.maxSize);

    // Clamp order matters: cap at half the screen width first, then turn 0 into minSize. A request
    // of 0 therefore ends at minSize, not at 0.
    if (bannerWatermark.maxSize > screenWidth / 2) {
      bannerWatermark.maxSize = screenWidth / 2;
    }

    if (bannerWatermark.maxSize == 0) {
      bannerWatermark.maxSize = bannerWatermark.minSize;
    }

    bannerWatermark.setTextSize(TypedValue.COMPLEX_UNIT_SP, bannerWatermark.textSize);
    String text = bannerWatermark.getText().toString();
    SpannableString spannableString = new SpannableString(text);
    // The highlight span covers the whole text, from 0 to text.length(). It is rebuilt on every
    // resize, from the plain string.
    spannableString.setSpan(new BackgroundColorSpan(bannerWatermark.highlightColor), 0, text.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    bannerWatermark.setText(spannableString);

    Paint textPaint = new Paint();
    textPaint.setTextSize(bannerWatermark.getTextSize());
    textPaint.setTypeface(bannerWatermark.getTypeface());

    int textWidth = (int) (textPaint.measureText(text));
    int textHeight = (int) (Math.abs(textPaint.ascent()) + Math.abs(textPaint.descent()));

    // The banner's width is the diagonal of the text box plus 20 px, so rotated text still fits.
    // For example, text 300 px wide and 40 px tall gives sqrt(90000 + 1600) = 302, plus 20 = 322.
    int bannerWidth = (int) Math.sqrt(Math.pow(textWidth, 2) + Math.pow(textHeight, 2)) + 20;
    // Two text heights, plus the requested height, plus 20 px of padding. Note that the layout
    // below takes its height from maxSize, not from this value.
    int bannerHeight = (textHeight * 2) + height + 20;

    int leftMargin = 0;
    int topMargin = 0;

    // When the banner would run past the container's right or bottom edge, the matching end margin
    // becomes negative by the overflow amount. For example, posX 500 + width 322 in a 700 px
    // container gives -122.
    if (posX + bannerWidth > photoContainer.getWidth()) {
      leftMargin = photoContainer.getWidth() - (posX + bannerWidth);
    }
    if (posY + bannerHeight > photoContainer.getHeight()) {
      topMargin = photoContainer.getHeight() - (posY + bannerHeight);
    }

    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(photoContainer.getLayoutParams());
    layoutParams.setMargins(posX, posY, leftMargin, topMargin);
    // The orientation match ignores case. Any value other than "horizontal" spans screenHeight
    // instead of screenWidth.
    if (bannerWatermark.orientation.equalsIgnoreCase("horizontal")) {
      layoutParams.width = screenWidth;
    } else {
      layoutParams.width = screenHeight;
    }
    layoutParams.height = bannerWatermark.maxSize;

    bannerWatermark.setLayoutParams(layoutParams);
    bannerWatermark.setPadding(20, 20, 20, 20);
    bannerWatermark.invalidate();
  }

  public static TextView getFooterText(WatermarkActivity paramWatermarkActivity) {

    return paramWatermarkActivity.footerText;
  }

  /**
   * Lookups return the first case-insensitive match, or null when none is found. They never create
   * a view.
   */
  public static WMImageView findImage(String name) {

    for (int i = 0; i < imageWatermarks.size(); i++) {
      if (imageWatermarks.get(i).fileName.equalsIgnoreCase(name)) {
        return imageWatermarks.get(i);
      }
    }
    return null;
  }

  /**
   * Same rule as selectImage, matched on the arc text: first case-insensitive match, otherwise a
   * new view.
   */
  public static void selectArcText(String text) {

    boolean found = false;
    for (int i = 0; i < arcTextViews.size(); i++) {
      if (arcTextViews.get(i).text.equalsIgnoreCase(text)) {
        arcTextWatermark = arcTextViews.get(i);
        found = true;
        break;
      }
    }
    if (!(found)) {
      arcTextWatermark = createArcText();
    }
  }

  public static ImageView getPreviewImage(WatermarkActivity paramWatermarkActivity) {

    return paramWatermarkActivity.feedbackImage;
  }

  /**
   * Frames are keyed by their extra field, compared without case. Returns null when absent.
   */
  public static MetadataPlist findFrame(String frame) {

    for (int i = 0; i < overlayItems.size(); i++) {
      if (overlayItems.get(i).extra.equalsIgnoreCase(frame)) {
        return overlayItems.get(i);
      }
    }
    return null;
  }

  /**
   * Reuses the first watermark whose file name matches without case. Otherwise it creates and
   * selects a new one. With duplicate names, the earliest entry wins.
   */
  public static void selectImage(String name) {

    boolean found = false;
    for (int i = 0; i < imageWatermarks.size(); i++) {
      if (imageWatermarks.get(i).fileName.equalsIgnoreCase(name)) {
        imageWatermark = imageWatermarks.get(i);
        found = true;
        break;
      }
    }
    if (!(found)) {
      imageWatermark = createImageView();
    }
  }

  public static boolean getBusy(WatermarkActivity paramWatermarkActivity) {

    return paramWatermarkActivity.busy;
  }

  public static ResizeSettings findSticker(String sticker) {

    for (int i = 0; i < overlayStickers.size(); i++) {
      if (overlayStickers.get(i).extra.equalsIgnoreCase(sticker)) {
        return overlayStickers.get(i);
      }
    }
    return null;
  }

  /**
   * Matches on the extra field. When nothing matches, createFrame also sets currentFrame itself.
   */
  public static void selectFrame(String frame) {

    boolean found = false;
    for (int i = 0; i < overlayItems.size(); i++) {
      if (overlayItems.get(i).extra.equalsIgnoreCase(frame)) {
        currentFrame = overlayItems.get(i);
        found = true;
        break;
      }
    }
    if (!(found)) {
      currentFrame = createFrame();
    }
  }

  public static boolean setBusy(WatermarkActivity paramWatermarkActivity, boolean paramBoolean) {

    return paramWatermarkActivity.busy = paramBoolean;
  }

  public static StegoSettings findShape(String shape) {

    for (int i = 0; i < metadataEntries.size(); i++) {
      if (metadataEntries.get(i).extra.equalsIgnoreCase(shape)) {
        return metadataEntries.get(i);
      }
    }
    return null;
  }

  /**
   * Matches on the extra field. When nothing matches, a new settings object from createSizeHelper
   * becomes current.
   */
  public static void selectSticker(String sticker) {

    boolean found = false;
    for (int i = 0; i < overlayStickers.size(); i++) {
      if (overlayStickers.get(i).extra.equalsIgnoreCase(sticker)) {
        watermarkSettings = overlayStickers.get(i);
        found = true;
        break;
      }
    }
    if (!(found)) {
      watermarkSettings = createSizeHelper();
    }
  }

  public static int getZoomLevel(WatermarkActivity paramWatermarkActivity) {

    return paramWatermarkActivity.previewWidth;
  }

  public static TextBannerWM findBanner(String banner) {

    for (int i = 0; i < textBanners.size(); i++) {
      if (textBanners.get(i).fileName.equalsIgnoreCase(banner)) {
        return textBanners.get(i);
      }
    }
    return null;
  }

  /**
   * Matches on the extra field. When nothing matches, createShape supplies the current shape.
   */
  public static void selectShape(String shape) {

    boolean found = false;
    for (int i = 0; i < metadataEntries.size(); i++) {
      if (metadataEntries.get(i).extra.equalsIgnoreCase(shape)) {
        currentShape = metadataEntries.get(i);
        found = true;
        break;
      }
    }
    if (!(found)) {
      currentShape = createShape();
    }
  }

  public static int getRotation2(WatermarkActivity paramWatermarkActivity) {

    return paramWatermarkActivity.previewHeight;
  }

  public static WMTextView findText(String text) {

    for (int i = 0; i < textWatermarks.size(); i++) {
      if (textWatermarks.get(i).text.equalsIgnoreCase(text)) {
        return textWatermarks.get(i);
      }
    }
    return null;
  }

  /**
   * Matches on fileName, not on the banner text.
   */
  public static void selectBanner(String banner) {

    boolean found = false;
    for (int i = 0; i < textBanners.size(); i++) {
      if (textBanners.get(i).fileName.equalsIgnoreCase(banner)) {
        bannerWatermark = textBanners.get(i);
        found = true;
        break;
      }
    }
    if (!(found)) {
      bannerWatermark = createBanner();
    }
  }

  public static int setExportProgress(WatermarkActivity paramWatermarkActivity, int value) {

    return paramWatermarkActivity.exportProgress = value;
  }

  public static WMVectorView findVector(String name) {

    for (int i = 0; i < vectorWatermarks.size(); i++) {
      if (vectorWatermarks.get(i).fileName.equalsIgnoreCase(name)) {
        return vectorWatermarks.get(i);
      }
    }
    return null;
  }

  /**
   * Matches on the text content, so two text watermarks with the same words, in any case, cannot
   * both be selected by text.
   */
  public static void selectText(String text) {

    boolean found = false;

    for (int i = 0; i < textWatermarks.size(); i++) {
      if (textWatermarks.get(i).text.equalsIgnoreCase(text)) {
        textWatermark = textWatermarks.get(i);
        found = true;
        break;
      }
    }
    if (!(found)) {
      textWatermark = createText();
    }
  }

  public static int setExportTotal(WatermarkActivity paramWatermarkActivity, int value) {

    return paramWatermarkActivity.exportTotal = value;
  }

  public static MetadataPlist createFrame() {

    // Assigns currentFrame as well as returning the new object.
    return currentFrame = new MetadataPlist();
  }

  /**
   * Matches vector watermarks by fileName, compared without case.
   */
  public static void selectVector(String text) {

    boolean found = false;
    for (int i = 0; i < vectorWatermarks.size(); i++) {
      if (vectorWatermarks.get(i).fileName.equalsIgnoreCase(text)) {
        vectorWatermark = vectorWatermarks.get(i);
        found = true;
        break;
      }
    }
    if (!(found)) {
      vectorWatermark = createVector();
    }
  }

  public static TextView getFontText(WatermarkActivity paramWatermarkActivity) {

    return paramWatermarkActivity.exportCountText;
  }

}
