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
import watermark.AppConfig;
import watermark.LicenseChecker;
import watermark.PhotoInfo;
import watermark.UserAccount;
import app.drawable.XmlResourceIds;
import android.util.AttributeSet;
import android.util.Xml;
import org.xmlpull.v1.XmlPullParser;
import android.text.Spanned;
import app.drawable.Colors;
import com.melrinix.iwatermarkpluslib.utils.Helper;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import app.watermark.WatermarkSettings;
import watermark.ColorConverter;
import watermark.WatermarkTemplate;
import watermark.WatermarkXmlReader;
import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import app.watermark.WatermarkPlist;
import watermark.WatermarkImages;
import watermark.WatermarkMetadataParser;
import watermark.WatermarkXmlParser;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.WindowManager;
import watermark.QrBitmapFactory;
import watermark.WatermarkSettingsParser;
import watermark.StegoSettingsParser;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import app.drawable.StringIds;
import app.drawable.StyleRes;
import app.watermark.ImageItem;
import app.watermark.PhotoQueue;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import java.io.FileNotFoundException;
import java.io.IOException;
import watermark.ExifHelper;
import org.apache.sanselan.formats.tiff.constants.TiffTagConstants;
import watermark.ProgressHelper;
import android.text.Html;
import android.view.ViewTreeObserver;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import watermark.AppUtils;
import java.util.Calendar;
import android.media.MediaScannerConnection;
import android.net.Uri;
import watermark.AesCrypto;
import watermark.LsbSteganography;
import java.io.BufferedInputStream;
import java.io.OutputStream;
import org.apache.commons.io.FilenameUtils;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import java.text.SimpleDateFormat;
import android.view.HapticFeedbackConstants;
import android.widget.Toast;
import app.drawable.DrawableIds;
import android.content.res.Configuration;
import org.apache.commons.lang3.StringUtils;
import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.location.Location;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import app.drawable.AnimRes;
import app.drawable.MenuRes;
import com.google.gson.Gson;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.animation.AccelerateDecelerateInterpolator;
import com.melrinix.iwatermarkpluslib.googledrive.RetrieveContentsWithProgressDialogActivity;
import com.android.vending.licensing.LicenseCheckerCallback;
import video.CommandRunner;
import watermark.SettingsPrefs;

/**
 * Editor state lives in static fields, so it is shared by every instance of this activity and
 * stays while the class is loaded.
 */
@SuppressWarnings("deprecation")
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
  public volatile boolean autoRefresh = true;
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
  public static String currentWatermarkName = null;
  public boolean gpsEnabled = false;
  public boolean networkEnabled = false;
  public boolean canExport = true;
  public Runnable pendingAction = null;
  public boolean recreated = false;
  public final List<String> overlayPaths = new ArrayList<>();
  public String outputPath = "";
  public String outputName = "";

  public DialogInterface.OnClickListener itemClickListener = new DialogInterface.OnClickListener() {

    @Override
    public void onClick(DialogInterface dialog, int which) {

      // which is the index of the chosen dialog item. Indices other than 0, 1 and 2 do nothing.
      switch (which) {

        case 0:
          setExportDone(WatermarkActivity.this, false);
          setReady(WatermarkActivity.this, false);
          setExportType(WatermarkActivity.this, -1);
          break;

        case 1:
          setExportDone(WatermarkActivity.this, true);
          // The modified flag is cleared and the views refreshed before the export task starts.
          setHasLocation(WatermarkActivity.this, false);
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
          setExportDone(WatermarkActivity.this, false);
          setReady(WatermarkActivity.this, false);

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

  public static RelativeLayout getFeedbackLayout(WatermarkActivity paramWatermarkActivity) {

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

  public static TextView getRatingTitleText(WatermarkActivity paramWatermarkActivity) {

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

  public static ImageView getFeedbackImage(WatermarkActivity paramWatermarkActivity) {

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

  public static int getPreviewWidth(WatermarkActivity paramWatermarkActivity) {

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

  public static int getPreviewHeight(WatermarkActivity paramWatermarkActivity) {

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

  public static TextView getExportCountText(WatermarkActivity paramWatermarkActivity) {

    return paramWatermarkActivity.exportCountText;
  }

	public boolean justImported = false;

	public String currentName;
	public Button actionButton;
	public String pendingText = null;

	public static ArrayList<String> bannerTexts;
	public static ArrayList<String> lockedWatermarks = new ArrayList<>();
	public static String editIndex = "";
	public static ArrayList<String> imageNames;
	public static String lastFont;

	/**
	 * Positions one watermark view horizontally. componentName is matched case-insensitively, and
	 * alignment is compared case-sensitively. An unknown component name changes nothing. The
	 * static view for the named component and photoContainer must be set, and the view's stored
	 * alignment string must be non-null. If neither the percentage nor the flag field is nonzero,
	 * only the right-edge clamp is applied.
	 */
	public static void alignElement(String componentName, String alignment){
    	if (componentName.equalsIgnoreCase("text")){
    		if ( textWatermark.widthPercent > 0 ){
   				// The stored percentage is turned into pixels against the current container width.
   				// With a 1000 px container and 20 percent this gives 200. The lines below then
   				// correct it when the width at capture time differs.
   				textWatermark.offsetX = (int)(photoContainer.getWidth() * textWatermark.widthPercent/100);
   				if (textWatermark.scaleX.equals("1") || textWatermark.scaleX.equals("3")){
   					// check if UI view and original capture match
       				if (textWatermark.widthPx != 0 && textWatermark.widthPx != photoContainer.getWidth() ){
       					// A positive difference means the container has shrunk since capture, a
       					// negative one that it has grown. Only the magnitude scaled by the
       					// percentage is used. With a capture width of 800, a container of 1000 and
       					// 20 percent: the difference is -200 and the scaled part is 40.
       					int widthDiff = (textWatermark.widthPx - photoContainer.getWidth());
       					int widthDiffPercentage = (int)(Math.abs(widthDiff) * textWatermark.widthPercent/100);
       					if (textWatermark.scaleX.equals("3")){
       						// For alignment "3" the shift is the unscaled remainder. In the
       						// example above this is 200 - 40 = 160, and on a wider container
       						// offsetX goes from 200 to 360.
       						widthDiff = Math.abs(widthDiff) - widthDiffPercentage;
       						if (photoContainer.getWidth() > textWatermark.widthPx)
       							 textWatermark.offsetX += widthDiff;
       						 else
       							 textWatermark.offsetX -= widthDiff;
       					} else if (textWatermark.scaleX.equals("1")) {
      						// For alignment "1" only the scaled part is applied, against the
      						// growth. In the example above, offsetX goes from 200 to 160.
      						if (photoContainer.getWidth() > textWatermark.widthPx)  
      							textWatermark.offsetX -= widthDiffPercentage;
      						else
      							textWatermark.offsetX += widthDiffPercentage;

       					}
       				}
   				}
   			} else if (textWatermark.widthScaleFlag != 0){
    			Paint tempPaint = new Paint();
    			tempPaint.setTextSize(textWatermark.getTextSize());
    	        tempPaint.setTypeface(textWatermark.getTypeface());
    	        int lineWidth = (int) (tempPaint.measureText(textWatermark.getText().toString()));
        		// The chosen alignment code is stored in this field, and the percentage branch
        		// above reads it back later. Once the offset is computed, the final subtraction of
        		// half the view width places the view as follows. "1" gives minus the left
        		// padding, so the glyphs, drawn from the padding, touch the left edge. "2"
        		// centres the view. Any other value ends the glyphs at the right edge. With a left
        		// padding of 39, "1" gives -39.
        		textWatermark.scaleX = alignment;
        		if ( alignment.equals("1")){
        			textWatermark.offsetX = textWatermark.getWidth()/2 - textWatermark.getPaddingLeft();
        		} else if (alignment.equals("2")) {
        			textWatermark.offsetX = photoContainer.getWidth()/2;
        		} else {
        			textWatermark.offsetX = photoContainer.getWidth() - textWatermark.getWidth()/2 + (textWatermark.getWidth() - lineWidth)/2;
        		}
        		textWatermark.offsetX -= textWatermark.getWidth()/2;
        	}
    		// An offset within 5 px of the right edge, or past it, would leave the view mostly off
    		// screen. It is reset to 10 instead. With a 1000 px container, 995 becomes 10.
    		if ( textWatermark.offsetX >= photoContainer.getWidth() - 5)
    				textWatermark.offsetX = 10 ;
    		textWatermark.setPosition();
    	} else if (componentName.equalsIgnoreCase("banner")){
    		// Same rules as the text branch, using the banner's fields, but for Left below.
    		if ( bannerWatermark.horizontalPercent > 0 ){
    			bannerWatermark.marginLeft = (int)(photoContainer.getWidth() * bannerWatermark.horizontalPercent/100);
   				if (bannerWatermark.layerOpacity.equals("1") || bannerWatermark.layerOpacity.equals("3")){
   					// check if UI view and original capture match
   					if (bannerWatermark.horizontalPixels != 0 && bannerWatermark.horizontalPixels != photoContainer.getWidth() ){
   						int widthDiff = (bannerWatermark.horizontalPixels - photoContainer.getWidth());
   						int widthDiffPercentage = (int)(Math.abs(widthDiff) * bannerWatermark.horizontalPercent/100);
   						if (bannerWatermark.layerOpacity.equals("3")){
   							widthDiff = Math.abs(widthDiff) - widthDiffPercentage;
   							if (photoContainer.getWidth() > bannerWatermark.horizontalPixels)
   								 bannerWatermark.marginLeft += widthDiff;
   							 else
   								 bannerWatermark.marginLeft -= widthDiff;
   						} else if (bannerWatermark.layerOpacity.equals("1")) {
   							if (photoContainer.getWidth() > bannerWatermark.horizontalPixels)  
   								bannerWatermark.marginLeft -= widthDiffPercentage;
   							else
   								bannerWatermark.marginLeft += widthDiffPercentage;

   						}
   					}
   				}
   			} else if (bannerWatermark.horizontalAnchor != 0){
    			Paint tempPaint = new Paint();
    			tempPaint.setTextSize(bannerWatermark.getTextSize());
    	        tempPaint.setTypeface(bannerWatermark.getTypeface());
    	        int lineWidth = (int) (tempPaint.measureText(bannerWatermark.getText().toString()));
    	        bannerWatermark.layerOpacity = alignment;
        		if ( alignment.equals("1")){
        			// Left puts the text at the photo's left edge. A horizontal banner placed or saved
        			// right of that (a new banner starts 10 px in) keeps its margin, which the half-width
        			// subtraction below takes back; a vertical banner, and one turned back from it, is
        			// placed at the edge.
        			int atEdge = bannerWatermark.getWidth()/2 - (bannerWatermark.getWidth() - lineWidth)/2;
        			bannerWatermark.marginLeft = bannerWatermark.orientation.equalsIgnoreCase("horizontal") ? Math.max(atEdge, bannerWatermark.marginLeft + bannerWatermark.getWidth()/2) : atEdge;
        		} else if (alignment.equals("2")) {
        			bannerWatermark.marginLeft = photoContainer.getWidth()/2;
        		} else {
        			bannerWatermark.marginLeft = photoContainer.getWidth() - bannerWatermark.getWidth()/2 + (bannerWatermark.getWidth() - lineWidth)/2;
        		}
        		bannerWatermark.marginLeft -= bannerWatermark.getWidth()/2;
        	}
    		if ( bannerWatermark.marginLeft >= photoContainer.getWidth() - 5)
    			bannerWatermark.marginLeft = 10 ;
    		bannerWatermark.setPosition();
    	} else if (componentName.equalsIgnoreCase("graphics")){
    		// Same percentage rules as the text branch. Alignment here inserts fixed and
    		// aspect-based insets instead of a measured line width.
    		if ( imageWatermark.widthPercent > 0 ){
				imageWatermark.offsetX = (int)(photoContainer.getWidth() * imageWatermark.widthPercent/100);
 				if (imageWatermark.horizontalPosition.equals("1") || imageWatermark.horizontalPosition.equals("3") ){
 					// check if UI view and original capture match
 					if (imageWatermark.onScreenPhotoWidth != 0 && imageWatermark.onScreenPhotoWidth != photoContainer.getWidth() ){
 						int widthDiff = (imageWatermark.onScreenPhotoWidth - photoContainer.getWidth());
 						int widthDiffPercentage = (int)(Math.abs(widthDiff) * imageWatermark.widthPercent/100);
 						if (imageWatermark.horizontalPosition.equals("3")){
 							widthDiff = Math.abs(widthDiff) - widthDiffPercentage;
 							if (photoContainer.getWidth() > imageWatermark.onScreenPhotoWidth)
 								 imageWatermark.offsetX += widthDiff;
 							 else
 								 imageWatermark.offsetX -= widthDiff;
 						} else if (imageWatermark.horizontalPosition.equals("1")) {
 							if (photoContainer.getWidth() > imageWatermark.onScreenPhotoWidth)  
 								imageWatermark.offsetX -= widthDiffPercentage;
 							else
 								imageWatermark.offsetX += widthDiffPercentage;

 						}
 					}
 				}
 			} else if (imageWatermark.fixedPositionX != 0){
        		imageWatermark.horizontalPosition = alignment;
        		
        		int widthOffset = 0;
            	if (imageWatermark.initialWidth > imageWatermark.initialHeight ){
            		// For landscape sources only, an extra inset of a quarter of height/ratio is
            		// added. A 400x200 source has ratio 2, so at a view height of 100 the inset is
            		// 12. "1" then gives -50 - 12 = -62.
            		double imageRatio = 1.0*imageWatermark.initialWidth/imageWatermark.initialHeight;
            		widthOffset = (int) ((1.0*imageWatermark.getHeight()/imageRatio)/4);
            	}
            	
        		if ( alignment.equals("1")){
        			imageWatermark.offsetX = imageWatermark.getWidth()/2 - 50 - widthOffset;
        		} else if (alignment.equals("2")) {
        			imageWatermark.offsetX = photoContainer.getWidth()/2;
        		} else {
        			imageWatermark.offsetX = photoContainer.getWidth() - imageWatermark.getWidth()/2 + 50 + widthOffset;
        		}
        		imageWatermark.offsetX  -= imageWatermark.getWidth()/2;
        	}
    		if ( imageWatermark.offsetX >= photoContainer.getWidth() - 5)
    			imageWatermark.offsetX = 10 ;
    		
    		imageWatermark.setPosition();    		
    	} else if (componentName.equalsIgnoreCase("vectors")){
    		if ( vectorWatermark.widthPercent > 0 ){
				vectorWatermark.offsetX = (int)(photoContainer.getWidth() * vectorWatermark.widthPercent/100);
 				if (vectorWatermark.horizontalPosition.equals("1") || vectorWatermark.horizontalPosition.equals("3") ){
 					// check if UI view and original capture match
 					if (vectorWatermark.onScreenPhotoWidth != 0 && vectorWatermark.onScreenPhotoWidth != photoContainer.getWidth() ){
 						int widthDiff = (vectorWatermark.onScreenPhotoWidth - photoContainer.getWidth());
 						int widthDiffPercentage = (int)(Math.abs(widthDiff) * vectorWatermark.widthPercent/100);
 						if (vectorWatermark.horizontalPosition.equals("3")){
 							widthDiff = Math.abs(widthDiff) - widthDiffPercentage;
 							if (photoContainer.getWidth() > vectorWatermark.onScreenPhotoWidth)
 								vectorWatermark.offsetX += widthDiff;
 							 else
 								vectorWatermark.offsetX -= widthDiff;
 						} else if (vectorWatermark.horizontalPosition.equals("1")) {
 							if (photoContainer.getWidth() > vectorWatermark.onScreenPhotoWidth)  
 								vectorWatermark.offsetX -= widthDiffPercentage;
 							else
 								vectorWatermark.offsetX += widthDiffPercentage;

 						}
 					}
 				}
 			} else if (vectorWatermark.fixedPositionX != 0){
        		vectorWatermark.horizontalPosition = alignment;
        		
        		int widthOffset = 0;
            	if (vectorWatermark.baseWidth > vectorWatermark.baseHeight ){
            		double imageRatio = 1.0*vectorWatermark.baseWidth/vectorWatermark.baseHeight;
            		widthOffset = (int) ((1.0*vectorWatermark.getHeight()/imageRatio)/4);
            	}
            	
        		if ( alignment.equals("1")){
        			vectorWatermark.offsetX = vectorWatermark.getWidth()/2 - 50 - widthOffset;
        		} else if (alignment.equals("2")) {
        			vectorWatermark.offsetX = photoContainer.getWidth()/2;
        		} else {
        			vectorWatermark.offsetX = photoContainer.getWidth() - vectorWatermark.getWidth()/2 + 50 + widthOffset;
        		}
        		vectorWatermark.offsetX  -= vectorWatermark.getWidth()/2;
        	}
    		if ( vectorWatermark.offsetX >= photoContainer.getWidth() - 5)
    			vectorWatermark.offsetX = 10 ;
    		vectorWatermark.setPosition();
    	} else if (componentName.equalsIgnoreCase("qrcode")){
    		if ( imageWatermark.widthPercent > 0 ){
				imageWatermark.offsetX = (int)(photoContainer.getWidth() * imageWatermark.widthPercent/100);
 				if (imageWatermark.horizontalPosition.equals("1") || imageWatermark.horizontalPosition.equals("3") ){
 					// check if UI view and original capture match
 					if (imageWatermark.onScreenPhotoWidth != 0 && imageWatermark.onScreenPhotoWidth != photoContainer.getWidth() ){
 						int widthDiff = (imageWatermark.onScreenPhotoWidth - photoContainer.getWidth());
 						int widthDiffPercentage = (int)(Math.abs(widthDiff) * imageWatermark.widthPercent/100);
 						if (imageWatermark.horizontalPosition.equals("3")){
 							widthDiff = Math.abs(widthDiff) - widthDiffPercentage;
 							if (photoContainer.getWidth() > imageWatermark.onScreenPhotoWidth)
 								imageWatermark.offsetX += widthDiff;
 							 else
 								imageWatermark.offsetX -= widthDiff;
 						} else if (imageWatermark.horizontalPosition.equals("1")) {
 							if (photoContainer.getWidth() > imageWatermark.onScreenPhotoWidth)  
 								imageWatermark.offsetX -= widthDiffPercentage;
 							else
 								imageWatermark.offsetX += widthDiffPercentage;

 						}
 					}
 				}
 			} else if (imageWatermark.fixedPositionX != 0){
        		imageWatermark.horizontalPosition = alignment;
            	
        		// QR codes share imageWatermark but use a fixed 60 px inset with no aspect
        		// correction.
        		if ( alignment.equals("1")){
        			imageWatermark.offsetX = imageWatermark.getWidth()/2 - 60;
        		} else if (alignment.equals("2")) {
        			imageWatermark.offsetX = photoContainer.getWidth()/2;
        		} else {
        			imageWatermark.offsetX = photoContainer.getWidth() - imageWatermark.getWidth()/2 + 60;
        		}
        		imageWatermark.offsetX  -= imageWatermark.getWidth()/2;
        	}
    		if ( imageWatermark.offsetX >= photoContainer.getWidth() - 5)
    			imageWatermark.offsetX = 10 ;
    		imageWatermark.setPosition();
    	} else if (componentName.equalsIgnoreCase("arctext")){
    		if ( arcTextWatermark.percentX > 0 ){
    			arcTextWatermark.positionX = (int)(photoContainer.getWidth() * arcTextWatermark.percentX/100);
   				if (arcTextWatermark.opacityValue.equals("1") || arcTextWatermark.opacityValue.equals("3")){
   					// check if UI view and original capture match
   					if (arcTextWatermark.lastScreenWidth != 0 && arcTextWatermark.lastScreenWidth != photoContainer.getWidth() ){
   						int widthDiff = (arcTextWatermark.lastScreenWidth - photoContainer.getWidth());
   						int widthDiffPercentage = (int)(Math.abs(widthDiff) * arcTextWatermark.percentX/100);
   						if (arcTextWatermark.opacityValue.equals("3")){
   							widthDiff = Math.abs(widthDiff) - widthDiffPercentage;
   							if (photoContainer.getWidth() > arcTextWatermark.lastScreenWidth)
   								 arcTextWatermark.positionX += widthDiff;
   							 else
   								 arcTextWatermark.positionX -= widthDiff;
   						} else if (arcTextWatermark.opacityValue.equals("1")) {
   							if (photoContainer.getWidth() > arcTextWatermark.lastScreenWidth)  
   								arcTextWatermark.positionX -= widthDiffPercentage;
   							else
   								arcTextWatermark.positionX += widthDiffPercentage;

   						}
   					}
   				}
   			} else if (arcTextWatermark.horizontalMode != 0){
        		arcTextWatermark.opacityValue = alignment;
        		if ( alignment.equals("1")){
        			// Arc text is inset by maxTextSize/2 - baseSize instead of a measured line
        			// width.
        			arcTextWatermark.positionX = arcTextWatermark.getWidth()/2 - (arcTextWatermark.maxTextSize/2 - arcTextWatermark.baseSize);
        		} else if (alignment.equals("2")) {
        			arcTextWatermark.positionX = photoContainer.getWidth()/2;
        		} else {
        			arcTextWatermark.positionX = photoContainer.getWidth() - arcTextWatermark.getWidth()/2 + (arcTextWatermark.maxTextSize/2 - arcTextWatermark.baseSize);
        		}
        		arcTextWatermark.positionX  -= arcTextWatermark.getWidth()/2;
        	}
    		if ( arcTextWatermark.positionX >= photoContainer.getWidth() - 5)
    			arcTextWatermark.positionX = 10 ;
    		arcTextWatermark.setPosition();
    	}
      
  	}
	
  // Appends a number to the name while a matching ".iwk4" entry already exists
  public static String makeUniqueName(String name){
    if (bannerTexts == null || bannerTexts.size() == 0)
      return name;
    int foundCount = 0;
    for ( int i = 0; i < bannerTexts.size(); i++){
      // This is a case-insensitive prefix test, and entries shorter than the name never match. An
      // empty name matches every entry.
      if (bannerTexts.get(i).regionMatches(true, 0, name, 0, name.length())){
        foundCount++;
      }
    }
    String retValue = name;
    // If any entry merely starts with the name, a number is appended even when the bare name is
    // unused. If nothing matches, the name is returned unchanged.
    if (foundCount != 0){
      // Every candidate name+i+".iwk4" is itself a prefix match, so at most foundCount of them can
      // already exist. Trying foundCount+1 candidates therefore always finds a free one. The
      // contains check is exact and case-sensitive.
      for ( int i = 1; i <= foundCount+1; i++){
        retValue = name + i;
        if (!bannerTexts.contains(retValue + ".iwk4")){
          break;
        }
      }
    }
    
    return retValue;
  }


	  public static void layoutBanner(final boolean refresh){
        bannerWatermark.setTextSize(TypedValue.COMPLEX_UNIT_SP, bannerWatermark.textSize );
		Spannable s = new SpannableString(bannerWatermark.getText().toString());
		// The highlight span covers the whole text, so every character gets the background colour.
		s.setSpan(new BackgroundColorSpan(bannerWatermark.highlightColor), 0, bannerWatermark.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		bannerWatermark.setText(s);
		
      // "0" removes every effect and restores the plain text colour. "1" applies the engrave
      // resource, and any other value applies emboss.
      if (bannerWatermark.outlineOffset.equals("0")){
          bannerWatermark.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
          bannerWatermark.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
          bannerWatermark.invalidate();
          bannerWatermark.applyAttributes(null);
          bannerWatermark.clearShadows();
          bannerWatermark.clearEffects();
          bannerWatermark.setTextColor(bannerWatermark.textColor);
      } else
      if (bannerWatermark.outlineOffset.equals("1")){
          XmlPullParser parser = appContext.getApplicationContext().getResources().getXml(XmlResourceIds.mt_engrave_banner_attributes);
          try {
                // This moves to the first element so that asAttributeSet exposes its attributes.
                // If it fails, the error is only printed and the parser is used at its current
                // position.
                parser.next();
                parser.nextTag();
          } catch (Exception e) {
                e.printStackTrace();
          }
          AttributeSet attributes = Xml.asAttributeSet(parser);
	      bannerWatermark.applyAttributes(attributes);
          // Engrave puts a white shadow down-right and a black one up-left. Emboss below uses the
          // reverse directions.
          bannerWatermark.addShadow( 0.1f, 2, 2, Color.WHITE );
          bannerWatermark.addShadow(0.1f, - 1.7f, - 1.7f, Color.BLACK );
          // Visible banners take white text at partial alpha (#CC) over the shadows.
          if (bannerWatermark.visible)
            bannerWatermark.setTextColor(Color.parseColor("#CCFFFFFF"));
      } else {
          XmlPullParser parser = appContext.getApplicationContext().getResources().getXml(XmlResourceIds.mt_emboss_banner_attributes);
          try {
                parser.next();
                parser.nextTag();
          } catch (Exception e) {
                e.printStackTrace();
          }
          AttributeSet attributes = Xml.asAttributeSet(parser);
	      bannerWatermark.applyAttributes(attributes);
          bannerWatermark.addShadow( 0.1f, - 1f, - 1f, Color.WHITE );
          bannerWatermark.addShadow( 0.1f,  1.7f,   1.7f, Color.BLACK);
          if (bannerWatermark.visible)
            bannerWatermark.setTextColor(Color.parseColor("#CCFFFFFF"));
      }
  	  String line = null;
  	  Paint tempPaint = new Paint();
	  tempPaint.setTextSize(bannerWatermark.getTextSize());
      tempPaint.setTypeface(bannerWatermark.getTypeface());
  	  int lineTop = 0;
  	  int lineHeight = 0;
  	  int lineWidth = 0;
  	  int maxLineWidth = 0;
      int currentLine = 0;
      String bannerText = bannerWatermark.getText().toString();
      for( String subString : bannerText.split("\\r?\\n"))
      {
          line = subString;
    	  if (maxLineWidth < (int) (tempPaint.measureText(line))){
    		  maxLineWidth = (int) (tempPaint.measureText(line));
    	  }
    	  System.out.println("line " + currentLine + " : " + line);
    	  currentLine++;
      }
      lineHeight = (int) (Math.abs(tempPaint.ascent()) + Math.abs(tempPaint.descent()));
      // The width is the diagonal of the widest line's box. With a width of 300 and height of 40
      // this is about 302.
      lineWidth = (int) (Math.sqrt(Math.pow(maxLineWidth, 2)+Math.pow(lineHeight, 2)));
      int maxLineWidthWith = lineWidth + 15;
      lineTop = 15;
      // Lines are counted from the split. Empty text still yields one line, because splitting an
      // empty string returns one empty element. With 3 lines of height 40 the bottom is 15 + 120 =
      // 135 and heightValue is 180.
      int lineBottom = lineTop + (currentLine) * lineHeight ;
      int extraPadding = 15;
      int heightValue = lineBottom + 15*3; 
      int widthValue = 0;
      int bottomValue = 0;
      
      if (bannerWatermark.marginLeft + maxLineWidthWith > photoContainer.getWidth()){
    	  // This is negative by the overflow amount, which pulls the right margin inward. With a
    	  // 1000 px container, marginLeft 800 and a width of 317, the result is -117.
    	  widthValue = photoContainer.getWidth() - (bannerWatermark.marginLeft + maxLineWidthWith);
      }
      
      if (bannerWatermark.marginTop + heightValue > photoContainer.getHeight() ){
    	  bottomValue = photoContainer.getHeight() - (bannerWatermark.marginTop + heightValue) ;
      }
      
      // Starts from a copy of the container's parameters, then overrides margins, size and
      // gravity.
      FrameLayout.LayoutParams params= new FrameLayout.LayoutParams(photoContainer.getLayoutParams());
      params.setMargins(bannerWatermark.marginLeft, bannerWatermark.marginTop, 0 + widthValue, extraPadding + bottomValue);
      
      // Width follows the banner's own orientation: screenWidth when horizontal, screenHeight
      // otherwise.
      if (bannerWatermark.orientation.equalsIgnoreCase("horizontal")){
          	params.width = screenWidth ;
      } else {
          	params.width = screenHeight ;
      }
      params.height = bannerWatermark.maxSize;
      params.gravity = Gravity.TOP | Gravity.LEFT;
      bannerWatermark.setLayoutParams(params);
      bannerWatermark.setPadding(15, 15, 15, 15);
      bannerWatermark.invalidate();
      
      if (refresh)
    	  instance.recreateActivity();

  	}
  	
  	public boolean hasLocation;

	public static boolean setHasLocation(WatermarkActivity activity,
			boolean flag) {
		// Sets hasLocation and returns the same flag, so the call can be used inline.
		activity.hasLocation = flag;
      	return flag;
	}

	public static boolean setAutoRefresh(WatermarkActivity activity,
			boolean flag) {
		// Sets autoRefresh and returns the same flag.
		activity.autoRefresh = flag;
      return flag;
	}

	/**
	 * Replaces the shared currentShape with a new instance each time it is called.
	 */
	public static StegoSettings createShape() {
		currentShape = new StegoSettings();
		return currentShape;
	}

	public static ResizeSettings createSizeHelper() {
		watermarkSettings = new ResizeSettings();
		return watermarkSettings;
	}

	/**
	 * Lays out textWatermark at the static posX/posY. textWatermark and photoContainer must be
	 * non-null.
	 */
	public static void layoutPlainText() {

		// The size is reset first so that getTextSize below measures at the default font size.
		textWatermark.setTextSize(TypedValue.COMPLEX_UNIT_SP, textWatermark.defaultFontSize);

		String text = textWatermark.getText().toString();
		Spannable span = new SpannableString(text);
		span.setSpan(new BackgroundColorSpan(textWatermark.backgroundColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textWatermark.setText(span);

		Paint paint = new Paint();
		paint.setTextSize(textWatermark.getTextSize());
		paint.setTypeface(textWatermark.getTypeface());
		int textWidth = 0;
		int textHeight;
		// Splits on either \n or \r\n. Empty text gives one empty line.
		String sLine[] = text.split("\\r?\\n");
		int i = 0;
		for (String line : sLine) {
			// Keeps the widest line measured, plus 5 px. For lines of 120 and 90 px, textWidth is
			// 125.
			textWidth = (textWidth < (int) paint.measureText(line)) ? (int) (paint.measureText(line) + 5) : textWidth;
			System.out.println("line " + i++ + " : " + line);
		}
		// This is the height of a single line, whatever the line count.
		textHeight = (int) (Math.abs(paint.ascent()) + Math.abs(paint.descent()));

		Log.d("iWatermark+",
				"textline in setTextSize  sWidth =" + textWidth);
		Log.d("iWatermark+",
				"textline in setTextSize  sHeight =" + textHeight);





		// Diagonal of the text box, so the view has room when rotated
		int psc = (int) Math.sqrt(Math.pow(textWidth, 2) + Math.pow(textHeight, 2));
		// The default font size in pixels, used as the extra width, height, margin and padding.
		int npsc = (int) Helper.toPixels(textWatermark.defaultFontSize);

		int rmWidth = psc + npsc;
		int rmHeight = textHeight + npsc;
		int rmTop, rmBottom, rmLeft, rmRight;

		rmTop = rmHeight / 2;
		rmLeft = textHeight / 2;
		int paddingBottom = npsc / 2;

		// This is negative by the overflow amount, and otherwise 0. With a container 1000 wide,
		// posX 900 and rmWidth 300, it is -200.
		rmRight = (posX + rmWidth > photoContainer.getWidth())?photoContainer.getWidth() - (posX+rmWidth):0;
		rmBottom = (posY + rmHeight > photoContainer.getHeight())?photoContainer.getHeight() - (posY+rmHeight):0;

		// Copies the container's params, then overrides the margins, gravity and size.
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(photoContainer.getLayoutParams());

		layout.setMargins(posX,posY,rmRight + npsc,rmBottom);
		// TOP|LEFT makes the left and top margins act as the offset from the container's corner.
		layout.gravity = Gravity.TOP | Gravity.LEFT;
		layout.width = rmWidth;
		// Multi-line text gets a square box as tall as it is wide.
		layout.height = (sLine.length <= 1) ? rmHeight:rmWidth;

		textWatermark.setLayoutParams(layout);
		textWatermark.setPadding(npsc / 2, 0, npsc / 2, paddingBottom);

	}


	public static void layoutBanner() {

		bannerWatermark.setTextSize(TypedValue.COMPLEX_UNIT_SP, bannerWatermark.textSize);

		String text = bannerWatermark.getText().toString();
		Spannable span = new SpannableString(text);
		span.setSpan(new BackgroundColorSpan(bannerWatermark.highlightColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		bannerWatermark.setText(span);



		Paint paint = new Paint();
		paint.setTextSize(bannerWatermark.getTextSize());
		paint.setTypeface(bannerWatermark.getTypeface());
		int sWidth = (int) paint.measureText(text);
		int sHeight = (int) (Math.abs(paint.ascent()) + Math.abs(paint.descent()));

		// The diagonal of the text, as in the plain text layout.
		int psc = (int) Math.sqrt(Math.pow(sWidth, 2) + Math.pow(sHeight, 2));
		int npsc = 20;

		int rmWidth = psc + npsc;
		// With sHeight 30, the height is 80. The top padding below is then 40 - 15 = 25, which
		// centres the text.
		int rmHeight = sHeight * 2 + npsc;

		int rmTop = rmHeight/2 - sHeight/2;
		int rmLeft = npsc;
		int rmBottom = npsc;
		int rmRight = npsc;


		int rmOverMarginX = (posX + rmWidth > photoContainer.getWidth())?photoContainer.getWidth() - (posX+rmWidth):0;
		int rmOverMarginY = (posY + rmHeight > photoContainer.getHeight())?photoContainer.getHeight() - (posY+rmHeight):0;

		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(photoContainer.getLayoutParams());
		layout.setMargins(posX,posY,rmOverMarginX,rmOverMarginY);
		// Any orientation other than "horizontal" uses the screen height as the width.
		if(bannerWatermark.orientation.equalsIgnoreCase("horizontal")) {
			layout.width = screenWidth;
		} else {
			layout.width = screenHeight;
		}

		// The banner height comes from maxSize, not from rmHeight.
		layout.height = bannerWatermark.maxSize;



		bannerWatermark.setLayoutParams(layout);
		bannerWatermark.setPadding(rmLeft, rmTop, rmRight, rmBottom);

		bannerWatermark.invalidate();
	}

	public SaveItemAdapter exportMessageAdapter;




	public static void refreshViews(WatermarkActivity instance) {
		instance.resetPreview();
	}

	public static SaveItemAdapter getExportMessageAdapter(WatermarkActivity activity) {
		return activity.exportMessageAdapter;
	}

	public static DialogInterface.OnClickListener getDialogClickListener(WatermarkActivity activity) {
		return activity.itemClickListener;
	}

	public static void refreshTextWatermark(boolean needRecreate) {

		textWatermark.setTextSize(TypedValue.COMPLEX_UNIT_SP, textWatermark.defaultFontSize);

		String text = textWatermark.getText().toString();
		Spannable span = new SpannableString(text);
		span.setSpan(new BackgroundColorSpan(textWatermark.backgroundColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textWatermark.setText(span);


		// "0": plain text with shadows, "1": engraved, otherwise embossed
		if(textWatermark.scaleYText.equals("0"))
		{
			textWatermark.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			textWatermark.applyAttributes(null);
			textWatermark.clearShadows();
			textWatermark.clearEffects();
			// Shadows at (+3,+2) and (-3,-2) put the border colour on both sides of the glyphs.
			textWatermark.addShadow(1, 3, 2, textWatermark.borderColor);
			textWatermark.addShadow(1, -3, -2, textWatermark.borderColor);
			textWatermark.invalidate();
			textWatermark.setTextColor(Color.argb(textWatermark.alpha, Color.red(textWatermark.textColor), Color.green(textWatermark.textColor), Color.blue(textWatermark.textColor)));


		} else if(textWatermark.scaleYText.equals("1")) {
			// next() leaves START_DOCUMENT and nextTag() lands on the root element, so
			// asAttributeSet reads that element's attributes. On an exception, parsing continues
			// from wherever the parser stopped.
			XmlPullParser parser = appContext.getApplicationContext().getResources().getXml(XmlResourceIds.mt_engrave_attributes);
			try {
				parser.next();
				parser.nextTag();
			} catch (Exception ex ) {
				ex.printStackTrace();
			}
			AttributeSet attrs = Xml.asAttributeSet(parser);

			textWatermark.applyAttributes(attrs);
			textWatermark.addEffect(1, 3, 2, Color.WHITE);
			// The fill is made transparent only while visible is true.
			if(textWatermark.visible)
				textWatermark.setTextColor(appContext.getApplicationContext().getResources().getColor(Colors.transparent_color));

		} else {
			XmlPullParser parser = appContext.getApplicationContext().getResources().getXml(XmlResourceIds.mt_emboss_attributes);
			try {
				parser.next();
				parser.nextTag();
			} catch (Exception ex ) {
				ex.printStackTrace();
			}
			AttributeSet attrs = Xml.asAttributeSet(parser);

			textWatermark.applyAttributes(attrs);
			textWatermark.addEffect(1, -3, -2, appContext.getApplicationContext().getResources().getColor(Colors.gray));
			if(textWatermark.visible)
				textWatermark.setTextColor(appContext.getApplicationContext().getResources().getColor(Colors.transparent_color));

		}

		int textWidth = 0;
		int textHeight;
		String sLine[] = text.split("\\r?\\n");
		int i = 0;
		for (String line : sLine) {

			Paint paint = new Paint();
			paint.setTextSize(textWatermark.getTextSize());
			paint.setTypeface(textWatermark.getTypeface());

			textWidth = (textWidth < (int) paint.measureText(line)) ? (int) (paint.measureText(line) + 5) : textWidth;
			System.out.println("line " + i++ + " : " + line);

		}
		Paint paint = new Paint();
		paint.setTextSize(textWatermark.getTextSize());
		paint.setTypeface(textWatermark.getTypeface());
		textHeight = (int) (Math.abs(paint.ascent()) + Math.abs(paint.descent()));



		// Diagonal of the text box, so the view has room when rotated
		int psc = (int) Math.sqrt(Math.pow(textWidth, 2) + Math.pow(textHeight, 2));
		int npsc = (int) Helper.toPixels(textWatermark.defaultFontSize);

		int rmWidth = psc + npsc;
		int rmHeight = textHeight + npsc;

		int rmTop, rmBottom, rmLeft, rmRight;

		rmTop = rmHeight / 2;
		rmLeft = textHeight / 2;
		int paddingBottom = npsc / 2;

		// Uses the view's own posX/posY, not the static ones that layoutPlainText uses.
		rmRight = (textWatermark.posX + rmWidth > photoContainer.getWidth())?photoContainer.getWidth() - (textWatermark.posX+rmWidth):0;
		rmBottom = (textWatermark.posY + rmHeight > photoContainer.getHeight())?photoContainer.getHeight() - (textWatermark.posY+rmHeight):0;

		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(photoContainer.getLayoutParams());

		layout.setMargins(textWatermark.posX,textWatermark.posY,rmRight + npsc, rmBottom);
		layout.gravity = Gravity.TOP | Gravity.LEFT;
		layout.width = rmWidth;
		layout.height = (sLine.length <= 1) ? rmHeight:rmWidth;

		textWatermark.setLayoutParams(layout);
		textWatermark.setPadding(npsc / 2, 0, npsc / 2, paddingBottom);
		// Rotation is applied again after the new layout params are set.
		if(textWatermark.rotation != 0)
			textWatermark.setRotateAnglePosition(AppConfig.noRadius);
		// The static instance must be non-null when needRecreate is true.
		if(needRecreate)
			instance.recreateActivity();



	}

    public Button connectingButton;
    public String currentItemName;
    public Button upgradeButton;
    public LicenseChecker colorTheme;
    public String currentFilePath;
    public RelativeLayout extraLayout;
    public RelativeLayout bannerLayout;
    public String currentFont = null;

    /**
     * Positions the watermark of the given type vertically.
     * A value of "1" means top, "2" center and "3" bottom.
     */
    public static void applyPosition(String type, String value) {

        // type is matched ignoring case, and an unknown type changes nothing. photoContainer and
        // the field for the chosen type must be set. If percentY <= 0 and fixedPositionY is 0,
        // posY keeps its current value and only the off-screen check and setPosition run.
        Paint textPaint;

        // Text watermarks
        if (type.equalsIgnoreCase("text")) {

            // Position based on storedPercent
            if (textWatermark.heightPercent > 0) {
                // Percent mode sets posY from the current container height and ignores value;
                // verticalPosition keeps its stored value. Example: a 1000 px container with
                // percentY 25 gives posY 250.
                double wmDouble = photoContainer.getHeight() * textWatermark.heightPercent / 100.0;
                textWatermark.offsetY = (int) (wmDouble);

                if (textWatermark.scaleY.equals("1") || textWatermark.scaleY.equals("3")) { // top or bottom
                    // The correction runs only for a saved top or bottom watermark whose recorded
                    // photo height is known and differs from the current one. Center and new
                    // watermarks keep the plain percent result.
                    if (textWatermark.heightPx != 0 && (textWatermark.heightPx != photoContainer.getHeight())) {
                        // if onscreenHeight is 0 then this is new watermark

                        int diffHeight = textWatermark.heightPx - photoContainer.getHeight();

                        wmDouble = Math.abs(diffHeight) * textWatermark.heightPercent / 100.0; // percent moved using onscreen height

                        int percText = (int) (wmDouble);
                        wmDouble = Math.abs(diffHeight); // torque
                        if (textWatermark.scaleY.equals("3")) {
                            // Bottom example: recorded height 800, now 1000, percentY 90. posY
                            // starts at 900, diffHeight is -200, percText 180 and torque 20; the
                            // container grew, so posY ends at 920. Had it shrunk from 1000 to 800,
                            // posY would start at 720 and end at 700.
                            int torque = Math.abs(diffHeight) - percText;
                            // ignore onscreen, diff is the difference between
                            // new screen size
                            if (photoContainer.getHeight() > textWatermark.heightPx) {
                                // size didn't shrink so we move further to top
                                textWatermark.offsetY += torque;
                            } else {
                                // size did shrink so now we only need to move it
                                // up a bit to stay bottom
                                textWatermark.offsetY -= torque;
                            }

                        } else if (textWatermark.scaleY.equals("1")) { // top

                            // Top example: recorded height 800, now 1000, percentY 10. posY starts
                            // at 100, percText is 20 and posY ends at 80. Shrinking from 1000 to
                            // 800 instead gives 80 + 20 = 100.
                            if (photoContainer.getHeight() > textWatermark.heightPx) {
                                // size didn't shrink so we only need to move it
                                // up a bit
                                textWatermark.offsetY -= percText;
                            } else {
                                // size did shrink so now we only need to move it
                                // up a bit to stay bottom
                                textWatermark.offsetY += percText;
                            }
                        }
                    }
                }

                // Position based on manually offset text
            } else if (textWatermark.heightScaleFlag != 0) {
                // getting the size of the ascent
                textPaint = new Paint();
                textPaint.setTextSize(textWatermark.getTextSize());
                textPaint.setTypeface(textWatermark.getTypeface());
                // The paint takes the view's own pixel text size and typeface, so this is the full
                // line height of the current font, ascent plus descent.
                int ascent = (int) (Math.abs(textPaint.ascent()) + Math.abs(textPaint.descent()));

                // Only the fixed-position branch records the new value. value must be non-null
                // here, and anything other than "1" or "2" counts as bottom.
                textWatermark.scaleY = value;
                if (value.equals("1")) { // 1 = top, 2 = center, 3 = bottom

                    // After the half-height subtraction below, top ends at exactly 0: the view's
                    // top, where its text line starts, is on the container's top.
                    textWatermark.offsetY = textWatermark.getHeight() / 2;
                } else if (value.equals("2")) {
                    // Center ends at H / 2 - h / 2, putting the view's middle on the container's
                    // middle.
                    textWatermark.offsetY = photoContainer.getHeight() / 2;
                } else {

                    // After the half-height subtraction this ends at exactly H - ascent / 2 - h /
                    // 2 for container height H and view height h.
                    textWatermark.offsetY = (photoContainer.getHeight() - textWatermark.getHeight() / 2)
                            + (textWatermark.getHeight() / 2 - ascent / 2);
                }
                // half of watermark size (origin is top-left)
                textWatermark.offsetY -= textWatermark.getHeight() / 2;
            }

            // Positions at or below the container height minus 5 px are moved to 10 px; negative
            // positions pass through. Before layout getHeight() is 0, so a percent position of 0
            // is also reset to 10.
            if (textWatermark.offsetY >= photoContainer.getHeight() - 5) { // off screen
                textWatermark.offsetY = 10;
            }
            textWatermark.setPosition();
        }
        // Banner watermarks
        else if (type.equalsIgnoreCase("banner")) { // Banner watermark - derived from WmText

            // Position based on storedPercent
            if (bannerWatermark.verticalPercent > 0) {
                // Same rules and numbers as the text branch, applied to bannerWatermark.
                double wmDouble = photoContainer.getHeight() * bannerWatermark.verticalPercent / 100.0;
                bannerWatermark.marginTop = (int) (wmDouble);

                if (bannerWatermark.layerAlpha.equals("1") || bannerWatermark.layerAlpha.equals("3")) { // top or bottom
                    if (bannerWatermark.verticalPixels != 0 && (bannerWatermark.verticalPixels != photoContainer.getHeight())) {
                        // if onscreenHeight is 0 then this is new watermark

                        int diffHeight = bannerWatermark.verticalPixels - photoContainer.getHeight();

                        wmDouble = Math.abs(diffHeight) * bannerWatermark.verticalPercent / 100.0; // percent moved using onscreen height

                        int percText = (int) (wmDouble);
                        wmDouble = Math.abs(diffHeight); // torque
                        if (bannerWatermark.layerAlpha.equals("3")) {
                            int torque = Math.abs(diffHeight) - percText;
                            // ignore onscreen, diff is the difference between
                            // new screen size
                            if (photoContainer.getHeight() > bannerWatermark.verticalPixels) {
                                bannerWatermark.marginTop += torque;
                            } else {
                                bannerWatermark.marginTop -= torque;
                            }

                        } else if (bannerWatermark.layerAlpha.equals("1")) { // top

                            if (photoContainer.getHeight() > bannerWatermark.verticalPixels) {
                                // size didn't shrink so we only need to move it
                                // up a bit
                                bannerWatermark.marginTop -= percText;
                            } else {
                                // size did shrink so now we only need to move it
                                // up a bit to stay bottom
                                bannerWatermark.marginTop += percText;
                            }
                        }
                    }
                }

                // Position based on manually offset text
            } else if (bannerWatermark.verticalAnchor != 0) {
                // getting the size of the ascent
                textPaint = new Paint();
                textPaint.setTextSize(bannerWatermark.getTextSize());
                textPaint.setTypeface(bannerWatermark.getTypeface());
                int ascent = (int) (Math.abs(textPaint.ascent()) + Math.abs(textPaint.descent()));

                bannerWatermark.layerAlpha = value;
                if (value.equals("1")) { // 1 = top, 2 = center, 3 = bottom

                    // Top keeps the top margin the banner was placed or saved with, as it does not
                    // depend on the photo's height: the half-height subtraction below takes this back.
                    bannerWatermark.marginTop += bannerWatermark.getHeight() / 2;
                } else if (value.equals("2")) {
                    bannerWatermark.marginTop = photoContainer.getHeight() / 2;
                } else {

                    // As in the position dialog, half the text's extent along the photo's height is
                    // kept from the bottom edge: its height, or for a turned (vertical) banner its width.
                    bannerWatermark.marginTop = (photoContainer.getHeight() - bannerWatermark.getHeight() / 2)
                            + (bannerWatermark.getHeight() / 2 - (bannerWatermark.orientation.equalsIgnoreCase("vertical") ? (int) textPaint.measureText(bannerWatermark.getText().toString()) : ascent) / 2);

                }
                // half of watermark size (origin is top-left)
                bannerWatermark.marginTop -= bannerWatermark.getHeight() / 2;
            }

            if (bannerWatermark.marginTop >= photoContainer.getHeight() - 5) { // off screen
                bannerWatermark.marginTop = 10;
            }
            bannerWatermark.setPosition();

        }
        // Graphics watermarks
        else if (type.equalsIgnoreCase("graphics")) {

            if (imageWatermark.heightPercent > 0) {
                // position using storedPercentY
                double wmDouble = photoContainer.getHeight() * imageWatermark.heightPercent / 100.0;
                imageWatermark.offsetY = (int) (wmDouble);

                if (imageWatermark.verticalPosition.equals("1") || imageWatermark.verticalPosition.equals("3")) { // top or bottom
                    if (imageWatermark.onScreenPhotoHeight != 0 && (imageWatermark.onScreenPhotoHeight != photoContainer.getHeight())) {
                        // if onscreenHeight is 0 then this is new watermark

                        int diffHeight = imageWatermark.onScreenPhotoHeight - photoContainer.getHeight();

                        wmDouble = Math.abs(diffHeight) * imageWatermark.heightPercent / 100.0; // percent moved using onscreen height

                        int percImage = (int) (wmDouble);
                        wmDouble = Math.abs(diffHeight); // torque
                        if (imageWatermark.verticalPosition.equals("3")) {
                            int torque = Math.abs(diffHeight) - percImage;
                            // ignore onscreen, diff is the difference between
                            // new screen size
                            if (photoContainer.getHeight() > imageWatermark.onScreenPhotoHeight) {
                                imageWatermark.offsetY += torque;
                            } else {
                                imageWatermark.offsetY -= torque;
                            }

                        } else if (imageWatermark.verticalPosition.equals("1")) { // top

                            if (photoContainer.getHeight() > imageWatermark.onScreenPhotoHeight) {
                                // size didn't shrink so we only need to move it
                                // up a bit
                                imageWatermark.offsetY -= percImage;
                            } else {
                                // size did shrink so now we only need to move it
                                // up a bit to stay bottom
                                imageWatermark.offsetY += percImage;
                            }
                        }
                    }
                } // top/bottom

            } else if (imageWatermark.fixedPositionY != 0) { // regular handling of watermark
                // Graphics pad by 50 px. Landscape originals also add a quarter of the height
                // implied by the view's width at the original aspect ratio.
                int padding = 50;
                imageWatermark.verticalPosition = value;
                if (imageWatermark.initialWidth > imageWatermark.initialHeight) {
                    // extra padding of a quarter of the scaled height
                    int diff = 0;
                    double d1, d2;
                    d1 = imageWatermark.initialWidth;
                    d2 = imageWatermark.initialHeight;
                    // Example: a 400x200 original has ratio 2, and a 300 px wide view gives a
                    // scaled height of 150. A quarter of that is 37, so padding is 87. With
                    // originalHeight 0 the double division gives infinity, the scaled height is 0
                    // and padding stays 50.
                    d1 = d1 / d2;
                    d2 = imageWatermark.getWidth();
                    d2 = d2 / d1;

                    diff = (int) d2;
                    diff = diff / 4;
                    padding += diff;
                }

                if (value.equals("1")) { // 1 = top, 2 = center, 3 = bottom

                    // After the half-height subtraction, top ends at exactly -padding.
                    imageWatermark.offsetY = (imageWatermark.getHeight() / 2) - padding;

                } else if (value.equals("2")) {
                    imageWatermark.offsetY = photoContainer.getHeight() / 2;
                } else {

                    // After the half-height subtraction, bottom ends at about H - h + padding for
                    // container height H and view height h; an odd h adds one.
                    imageWatermark.offsetY = (photoContainer.getHeight() - imageWatermark.getHeight() / 2) + padding;
                }
                imageWatermark.offsetY -= (imageWatermark.getHeight() / 2); // half the image

            }

            if (imageWatermark.offsetY >= photoContainer.getHeight() - 5) { // off screen
                imageWatermark.offsetY = 10;
            }

            imageWatermark.setPosition();
        }
        // Vector watermarks
        else if (type.equalsIgnoreCase("vectors")) {
            // Same rules as graphics, applied to vectorWatermark, which createVector does not
            // assign.
            if (vectorWatermark.heightPercent > 0) {
                // position using storedPercentY
                double wmDouble = photoContainer.getHeight() * vectorWatermark.heightPercent / 100.0;
                vectorWatermark.offsetY = (int) (wmDouble);

                if (vectorWatermark.verticalPosition.equals("1") || vectorWatermark.verticalPosition.equals("3")) { // top or bottom
                    if (vectorWatermark.onScreenPhotoHeight != 0 && (vectorWatermark.onScreenPhotoHeight != photoContainer.getHeight())) {
                        // if onscreenHeight is 0 then this is new watermark
                        int diffHeight = vectorWatermark.onScreenPhotoHeight - photoContainer.getHeight();
                        wmDouble = Math.abs(diffHeight) * vectorWatermark.heightPercent / 100.0; // percent moved using onscreen height

                        int percText = (int) (wmDouble);
                        wmDouble = Math.abs(diffHeight); // torque
                        if (vectorWatermark.verticalPosition.equals("3")) {

                            int torque = Math.abs(diffHeight) - percText;
                            // ignore onscreen, diff is the difference between
                            // new screen size
                            if (photoContainer.getHeight() > vectorWatermark.onScreenPhotoHeight) {
                                // size didn't shrink so we move further to top
                                vectorWatermark.offsetY += torque;
                            } else {
                                // size did shrink so now we only need to move it
                                // up a bit to stay bottom
                                vectorWatermark.offsetY -= torque;
                            }

                        } else if (vectorWatermark.verticalPosition.equals("1")) { // top

                            if (photoContainer.getHeight() > vectorWatermark.onScreenPhotoHeight) {
                                vectorWatermark.offsetY -= percText;
                            } else {
                                vectorWatermark.offsetY += percText;
                            }
                        }
                    }

                } // top or bottom

            } else if (vectorWatermark.fixedPositionY != 0) { // regular handling of watermark
                // Same padding rule as graphics: 50 px plus a quarter of the aspect-scaled height
                // for landscape originals.
                int padding = 50;
                vectorWatermark.verticalPosition = value;
                if (vectorWatermark.originalWidth > vectorWatermark.originalHeight) {
                    // extra padding of a quarter of the scaled height
                    int diff = 0;
                    double d1, d2;
                    d1 = vectorWatermark.originalWidth;
                    d2 = vectorWatermark.originalHeight;
                    d1 = d1 / d2;
                    d2 = vectorWatermark.getWidth();
                    d2 = d2 / d1;

                    diff = (int) d2;
                    diff = diff / 4;
                    padding += diff;
                }

                if (value.equals("1")) { // 1 = top, 2 = center, 3 = bottom

                    vectorWatermark.offsetY = (vectorWatermark.getHeight() / 2) - padding;

                } else if (value.equals("2")) {
                    vectorWatermark.offsetY = photoContainer.getHeight() / 2;
                } else {

                    vectorWatermark.offsetY = (photoContainer.getHeight() - vectorWatermark.getHeight() / 2) + padding;
                }
                vectorWatermark.offsetY -= (vectorWatermark.getHeight() / 2); // half the image

            }

            if (vectorWatermark.offsetY >= photoContainer.getHeight() - 5) { // off screen
                vectorWatermark.offsetY = 10;
            }

            vectorWatermark.setPosition();
        }
        // QRCode watermarks
        else if (type.equalsIgnoreCase("qrcode")) {

            // QR codes share imageWatermark with graphics but use a flat 60 px padding with no
            // aspect-ratio term.
            int topPadding = 60;
            if (imageWatermark.heightPercent > 0) {
                // position using storedPercentY
                double wmDouble = photoContainer.getHeight() * imageWatermark.heightPercent / 100.0;
                imageWatermark.offsetY = (int) (wmDouble);

                if (imageWatermark.verticalPosition.equals("1") || imageWatermark.verticalPosition.equals("3")) { // top or bottom
                    if (imageWatermark.onScreenPhotoHeight != 0 && (imageWatermark.onScreenPhotoHeight != photoContainer.getHeight())) {
                        // if onscreenHeight is 0 then this is new watermark
                        int diffHeight = imageWatermark.onScreenPhotoHeight - photoContainer.getHeight();
                        wmDouble = Math.abs(diffHeight) * imageWatermark.heightPercent / 100.0; // percent moved using onscreen height

                        int percText = (int) (wmDouble);
                        wmDouble = Math.abs(diffHeight); // torque
                        if (imageWatermark.verticalPosition.equals("3")) {

                            int torque = Math.abs(diffHeight) - percText;
                            // ignore onscreen, diff is the difference between
                            // new screen size
                            if (photoContainer.getHeight() > imageWatermark.onScreenPhotoHeight) {
                                // size didn't shrink so we move further to top
                                imageWatermark.offsetY += torque;
                            } else {
                                // size did shrink so now we only need to move it
                                // up a bit to stay bottom
                                imageWatermark.offsetY -= torque;
                            }

                        } else if (imageWatermark.verticalPosition.equals("1")) { // top

                            if (photoContainer.getHeight() > imageWatermark.onScreenPhotoHeight) {
                                imageWatermark.offsetY -= percText;
                            } else {
                                imageWatermark.offsetY += percText;
                            }
                        }
                    }

                } // top or bottom

            } else if (imageWatermark.fixedPositionY != 0) { // regular handling of watermark

                imageWatermark.verticalPosition = value;

                if (value.equals("1")) { // 1 = top, 2 = center, 3 = bottom

                    // Ends at exactly -60 after the half-height subtraction. Bottom ends at about
                    // H - h + 60.
                    imageWatermark.offsetY = (imageWatermark.getHeight() / 2) - topPadding;

                } else if (value.equals("2")) {
                    imageWatermark.offsetY = photoContainer.getHeight() / 2;
                } else {

                    imageWatermark.offsetY = (photoContainer.getHeight() - imageWatermark.getHeight() / 2) + topPadding;
                }
                imageWatermark.offsetY -= (imageWatermark.getHeight() / 2); // half the image
            }

            if (imageWatermark.offsetY >= photoContainer.getHeight() - 5) { // off screen
                imageWatermark.offsetY = 10;
            }

            imageWatermark.setPosition();
        } else if (type.equalsIgnoreCase("arctext")) {

            // Position based on storedPercent
            if (arcTextWatermark.percentY > 0) {
                // Same percent rules and numbers as the text branch, applied to arcTextWatermark.
                double wmDouble = photoContainer.getHeight() * arcTextWatermark.percentY / 100.0;
                arcTextWatermark.positionY = (int) (wmDouble);

                if (arcTextWatermark.effectValue.equals("1") || arcTextWatermark.effectValue.equals("3")) { // top or bottom
                    if (arcTextWatermark.lastScreenHeight != 0 && (arcTextWatermark.lastScreenHeight != photoContainer.getHeight())) {
                        // if onscreenHeight is 0 then this is new watermark

                        int diffHeight = arcTextWatermark.lastScreenHeight - photoContainer.getHeight();

                        wmDouble = Math.abs(diffHeight) * arcTextWatermark.percentY / 100.0; // percent moved using onscreen height

                        int percText = (int) (wmDouble);
                        wmDouble = Math.abs(diffHeight); // torque
                        if (arcTextWatermark.effectValue.equals("3")) {
                            int torque = Math.abs(diffHeight) - percText;
                            // ignore onscreen, diff is the difference between
                            // new screen size
                            if (photoContainer.getHeight() > arcTextWatermark.lastScreenHeight) {
                                // size didn't shrink so we move further to top
                                arcTextWatermark.positionY += torque;
                            } else {
                                // size did shrink so now we only need to move it
                                // up a bit to stay bottom
                                arcTextWatermark.positionY -= torque;
                            }

                        } else if (arcTextWatermark.effectValue.equals("1")) { // top

                            if (photoContainer.getHeight() > arcTextWatermark.lastScreenHeight) {
                                // size didn't shrink so we only need to move it
                                // up a bit
                                arcTextWatermark.positionY -= percText;
                            } else {
                                // size did shrink so now we only need to move it
                                // up a bit to stay bottom
                                arcTextWatermark.positionY += percText;
                            }
                        }
                    }
                }

                // Position based on manually offset text
            } else if (arcTextWatermark.verticalMode != 0) {

                arcTextWatermark.effectValue = value;
                if (value.equals("1")) { // 1 = top, 2 = center, 3 = bottom

                    // Top ends at exactly arcRadius - arcHeight / 2 after the half-height
                    // subtraction. Bottom ends at about H - h + arcHeight / 2 - arcRadius.
                    arcTextWatermark.positionY = (arcTextWatermark.getHeight() / 2)
                            - (arcTextWatermark.maxTextSize / 2 - arcTextWatermark.baseSize);

                } else if (value.equals("2")) {
                    arcTextWatermark.positionY = photoContainer.getHeight() / 2;
                } else {

                    arcTextWatermark.positionY = (photoContainer.getHeight() - arcTextWatermark.getHeight() / 2)
                            + (arcTextWatermark.maxTextSize / 2 - arcTextWatermark.baseSize);
                }
                // size matters as origin point is on top left
                arcTextWatermark.positionY -= arcTextWatermark.getHeight() / 2;
            }

            if (arcTextWatermark.positionY >= photoContainer.getHeight() - 5) { // off screen
                arcTextWatermark.positionY = 10;
            }
            arcTextWatermark.setPosition();
        }
    }

    public static TextBannerWM createBanner() {
        TextBannerWM crtView;

        // currentActivity must be set and its layout must contain the photo container; otherwise
        // findViewById returns null and the cast layout is null.
        FrameLayout layout = (FrameLayout) currentActivity.findViewById(ViewIds.wm_PhotoContainerFrameLayout);

        // Everything taken from the container's own params is overridden below. Size wraps
        // content, and TOP|LEFT gravity starts the view at the container's top-left corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layout.getLayoutParams());
        params.setMargins(0, 0, 0, 0);
        params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP | Gravity.LEFT;

        crtView = new TextBannerWM(currentActivity);
        // bannerWatermark points at the new view before it is configured or added, replacing the
        // earlier reference. No earlier view is removed from the layout here.
        bannerWatermark = crtView;
        crtView.setText("Test Banner Watermark");
        // textSize is in sp, so on-screen size follows the user's font scale setting.
        crtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Keeps the text on one line instead of wrapping it at the view's edge.
        crtView.setHorizontallyScrolling(true);
        crtView.setTypeface(arcTypeface);
        crtView.setTextColor(arcTextColor);
        // Only the banner takes the shared background colour; text watermarks do not.
        crtView.setBackgroundColor(backgroundColor);
        // The drawing cache lets the view's rendering be read back as a bitmap.
        crtView.setDrawingCacheEnabled(true);
        crtView.setDrawingCacheQuality(crtView.DRAWING_CACHE_QUALITY_AUTO);

        layout.addView(crtView, params);

        return crtView;
    }

    /**
     * Returns the value it stored, so a caller can set and test it in one expression.
     */
    public static boolean setInteractive(WatermarkActivity activity, boolean interactive) {
        activity.isInteractive = interactive;
        return interactive;
    }

    public static WMTextView createText() {
        WMTextView crtView;
        FrameLayout layout = (FrameLayout) currentActivity.findViewById(ViewIds.wm_PhotoContainerFrameLayout);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layout.getLayoutParams());
        // Text gets 30 px side margins and a 20 px bottom margin, vectors get 20 px on every side,
        // and banners get none.
        params.setMargins(30, 0, 30, 20);

        params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;

        params.gravity = Gravity.TOP | Gravity.LEFT;

        crtView = new WMTextView(currentActivity);
        // textWatermark is replaced the same way; no earlier text view is removed here.
        textWatermark = crtView;
        crtView.setText("Test Watermark");
        crtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        crtView.setHorizontallyScrolling(true);
        crtView.setTypeface(arcTypeface);
        crtView.setTextColor(arcTextColor);
        crtView.setDrawingCacheEnabled(true);
        crtView.setDrawingCacheQuality(crtView.DRAWING_CACHE_QUALITY_AUTO);

        layout.addView(crtView, params);

        return crtView;
    }

    public static RelativeLayout getBannerLayout(WatermarkActivity activity) {
        return activity.bannerLayout;
    }

    public static WMVectorView createVector() {
        WMVectorView crtView;
        FrameLayout layout = (FrameLayout) currentActivity.findViewById(ViewIds.wm_PhotoContainerFrameLayout);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layout.getLayoutParams());
        params.setMargins(20, 20, 20, 20);
        params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP | Gravity.LEFT;

        // Unlike createText and createBanner, this does not set vectorWatermark. The caller must
        // assign it before applyPosition is used with "vectors".
        crtView = new WMVectorView(currentActivity);
        // Keeps the drawable's aspect ratio while the view wraps its content.
        crtView.setAdjustViewBounds(true);
        layout.addView(crtView, params);

        return crtView;
    }

    public static RelativeLayout getBottomBar(WatermarkActivity activity) {
        return activity.bottomBar;
    }

    /**
     * Sets the given drawables as the view's background on the UI thread;
     * the layer drawable wins when both are given.
     */
    public static void setViewBackground(final View view, final ShapeDrawable shapeDrawable, final LayerDrawable layerDrawable) {
        // instance must be set. Off the UI thread the change is posted and happens later; on the
        // UI thread it runs at once.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shapeDrawable != null) {
                    view.setBackground(shapeDrawable);
                }
                // With both drawables null, the background is left unchanged.
                if (layerDrawable != null) {
                    view.setBackground(layerDrawable);
                }
            }
        });
    }

    public static Button getConnectingButton(WatermarkActivity activity) {
        return activity.connectingButton;
    }

    /**
     * Loads a Curved Text watermark from its settings file into the arc text view,
     * unless a watermark with that file name is already loaded.
     */
    public static void loadArcTextWatermark(String filename) {

        // A file name already loaded skips everything, including the add to arcTextViews, so
        // loading one file twice does not record it twice.
        if (findArcText(filename) == null) { // not found

            String WMPfolder = Helper.getWmpFolder(appContext) + "/" + filename;
            WatermarkSettings watermarkSettings_new;
            WatermarkXmlReader watermarkXmlReader = new WatermarkXmlReader(appContext, WMPfolder);
            watermarkXmlReader.parseFile();
            watermarkSettings_new = watermarkXmlReader.getSettings();
            WMArcTextView crtWM;

            // This fills the single shared arcTextWatermark view rather than a new one,
            // overwriting what it held before. That same object is what gets added to arcTextViews
            // at the end.
            crtWM = arcTextWatermark;
            crtWM.text = filename;
            crtWM.setVisibility(View.VISIBLE);
            crtWM.description = watermarkSettings_new.getItemName();
            crtWM.arcText = watermarkSettings_new.getUtf8Text();
            crtWM.spacingMode = watermarkSettings_new.getAutoRadius();
            // From here numeric settings are parsed in place. A missing or non-numeric value
            // throws and stops the load, leaving the view half-updated and not added to
            // arcTextViews.
            crtWM.letterSpacing = Float.valueOf(watermarkSettings_new.getCharSpacing());
            crtWM.arcMode = watermarkSettings_new.getFlipText();
            crtWM.shadowMode = watermarkSettings_new.getTextEffect();
            crtWM.useTranslucentShadow = Boolean.parseBoolean(watermarkSettings_new.getIsTransparent());
            crtWM.extraInfo = watermarkSettings_new.getArcEttext();

            // The template keeps the unfilled tokens; re-evaluate it when the
            // stored text differs from it.
            if (!crtWM.extraInfo.equalsIgnoreCase(crtWM.arcText)) {
                crtWM.arcText = WatermarkTemplate.fillTemplate(crtWM.extraInfo);
            }

            // Parsed as a float and truncated, so "12.7" becomes 12.
            crtWM.textSize = (int) Float.parseFloat(watermarkSettings_new.getTextFontSize());
            crtWM.alpha = ColorConverter.parseAlpha(watermarkSettings_new.getOpacity());
            // Each colour keeps its alpha in the top byte; for example, 0x80FF0000 has alpha 128.
            crtWM.textColor = ColorConverter.parseArgbColor(watermarkSettings_new.getForegroundColor());
            crtWM.outlineColor = ColorConverter.parseArgbColor(watermarkSettings_new.getDropshadowColor());
            crtWM.strokeColor = ColorConverter.parseArgbColor(watermarkSettings_new.getBackDropColor());
            crtWM.arcColor = ColorConverter.parseArgbColor(watermarkSettings_new.getInnerCircleColor());
            // Offsets must be whole numbers, and "12.5" throws here.
            crtWM.positionX = Integer.parseInt(watermarkSettings_new.getOffsetX());
            crtWM.positionY = Integer.parseInt(watermarkSettings_new.getOffsetY());
            crtWM.percentX = Double.parseDouble(watermarkSettings_new.getPercentX());
            crtWM.percentY = Double.parseDouble(watermarkSettings_new.getPercentY());
            crtWM.horizontalMode = Integer.parseInt(watermarkSettings_new.getFixedPositionX());
            crtWM.verticalMode = Integer.parseInt(watermarkSettings_new.getFixedPositionY());
            crtWM.lastScreenWidth = Integer.parseInt(watermarkSettings_new.getOnScreenPhotoWidth());
            crtWM.lastScreenHeight = Integer.parseInt(watermarkSettings_new.getOnScreenPhotoHeight());
            crtWM.rotation = ColorConverter.normalizeAngle(Integer.parseInt(watermarkSettings_new.getRotation()));
            // A stored radius above 100 becomes 50.
            crtWM.baseSize = Integer.parseInt(watermarkSettings_new.getArcTextRadius());
            if (crtWM.baseSize > 100) {
                crtWM.baseSize = 50;
            }
            crtWM.fontName = watermarkSettings_new.getTextFontName();
            crtWM.setRotation(crtWM.rotation);
            resizeArcText(crtWM.baseSize);
            crtWM.invalidate();
            // Both position fields must be set before setPosition, which is the last step before
            // the view is recorded.
            crtWM.opacityValue = watermarkSettings_new.getHorizontalPosition();
            crtWM.effectValue = watermarkSettings_new.getVerticalPosition();
            crtWM.setPosition();
            arcTextViews.add(crtWM);

        }
    }

    public RelativeLayout container;
    public WatermarkSettings settings;
    public static String editType;

    /**
     * A file that findImage already knows is skipped. Otherwise the single static imageWatermark
     * view is filled in, so every loaded image watermark reuses that one view object. Any parse
     * failure throws before the view is added to imageWatermarks.
     */
    public static void loadImageWatermark(String filePath) {
        WMImageView v = findImage(filePath);
        if (v == null)
            v = imageWatermark;
        else
            return;
        String wmpFilePath = Helper.getWmpFolder(appContext) + "/" + filePath;
        // filePath must contain a dot, or substring(0, -1) throws. "logo.wmp" maps to
        // "<user-created folder>/logo.png", which is the bitmap used when the plist has no
        // graphics path.
        String imgFilePath = Helper.getUserCreatedFolder(appContext) + "/" + filePath.substring(0, filePath.lastIndexOf('.')) + ".png";
        WatermarkXmlParser xmlDoc = new WatermarkXmlParser(appContext, wmpFilePath);
        xmlDoc.parse();
        WatermarkPlist data = xmlDoc.getData();
        v.type = data.getWmType();
        v.setVisibility(View.VISIBLE);
        v.watermarkName = data.getName();
        v.qrValue = data.getQrValue();
        v.alpha = watermark.ColorConverter.parseAlpha(data.getOpacity());
        v.layerMode = data.getTextSizeMetrics();
        v.mirrorHorizontal = data.getMirrorHorizontal();
        v.mirrorVertical = data.getMirrorVertical();
        v.horizontalPosition = data.getHorizontalPosition();
        v.verticalPosition = data.getVerticalPosition();
        v.fileName = filePath;
        // These fields must be plain integers; a value such as "50.0" makes Integer.parseInt throw
        // NumberFormatException. maxSize is then clamped so it never falls below minSize.
        v.maxSize = Integer.parseInt(data.getScale());
        if (v.maxSize < v.minSize) {
            v.maxSize = v.minSize;
        }
        v.contrast = Integer.parseInt(data.getContrast());
        v.brushSize = Integer.parseInt(data.getBrushSize());
        v.rotation = watermark.ColorConverter.normalizeAngle(Integer.parseInt(data.getRotation()));
        v.tintColor = watermark.ColorConverter.parseArgbColor(data.getTintColor());
        // fillMode is the tint colour's alpha. applyImageWatermark applies the multiply tint only
        // when it is above zero, so a fully transparent tint means no tint.
        v.fillMode = Color.alpha(v.tintColor);
        v.graphicsPath = data.getGraphicsPath();
        v.shadowColor = watermark.ColorConverter.parseArgbColor(data.getDropshadowColor());
        // spacing is the drop-shadow colour's alpha. applyImageWatermark builds the blurred shadow
        // only when it is above zero.
        v.spacing = Color.alpha(v.shadowColor);
        v.offsetX = Integer.parseInt(data.getOffsetX());
        v.offsetY = Integer.parseInt(data.getOffsetY());
        v.widthPercent = Double.parseDouble(data.getPercentX());
        v.heightPercent = Double.parseDouble(data.getPercentY());
        v.fixedPositionX = Integer.parseInt(data.getIsFixedPositionX());
        v.fixedPositionY = Integer.parseInt(data.getIsFixedPositionY());
        v.onScreenPhotoWidth = Integer.parseInt(data.getOnScreenPhotoWidth());
        v.onScreenPhotoHeight = Integer.parseInt(data.getOnScreenPhotoHeight());
        // An empty graphics path falls back to the PNG next to the user-created watermark. This
        // load must happen before applyImageWatermark, which uses the source bitmap.
        if (data.getGraphicsPath().length() == 0) {
            loadSourcePath(imgFilePath);
        } else {
            loadSourcePath(data.getGraphicsPath());
        }
        v.horizontalPosition = data.getHorizontalPosition();
        v.verticalPosition = data.getVerticalPosition();
        v.setPosition();
        applyImageWatermark();
        imageWatermarks.add(v);
    }

    /**
     * Fills the single static textWatermark view from the parsed plist and appends it to
     * textWatermarks, once (a view already listed there keeps its place). appContext must be set
     * first, and a non-numeric size, offset or position field throws before the add.
     */
    public static void loadTextWatermark(String filePath) {
        findText(filePath);
        String wmpFilePath = Helper.getWmpFolder(appContext) + "/" + filePath;
        WatermarkXmlReader xmlDoc = new WatermarkXmlReader(appContext, wmpFilePath);
        xmlDoc.parseFile();
        WatermarkSettings data = xmlDoc.getSettings();
        textWatermark.text = filePath;
        textWatermark.setVisibility(View.VISIBLE);
        textWatermark.itemName = data.getItemName();
        textWatermark.ettext = data.getEttext();
        String displayText = data.getUtf8Text();
        // The display text is kept only when it matches the raw text, ignoring case. Otherwise it
        // is regenerated from the raw text with WatermarkTemplate.fillTemplate.
        if (!textWatermark.ettext.equalsIgnoreCase(displayText)) {
            displayText = WatermarkTemplate.fillTemplate(textWatermark.ettext);
        }
        textWatermark.setText(displayText);
        textSize = (int) Float.parseFloat(data.getTextFontSize());
        textWatermark.defaultFontSize = textSize;
        textWatermark.scaleXText = data.getTextSizeMetrics();
        textWatermark.scaleYText = data.getTextEffect();
        textWatermark.alpha = ColorConverter.parseAlpha(data.getOpacity());
        int color = ColorConverter.parseArgbColor(data.getForegroundColor());
        textWatermark.textColor = color;
        textWatermark.setTextColor(color);
        // the opacity may be stored with a decimal comma
        String opacity = data.getOpacity();
        if (opacity.contains(",")) {
            opacity = opacity.replace(',', '.');
        }
        // The stored text colour's own alpha is replaced by the opacity. "0,5" becomes "0.5" and
        // then alpha (int)(0.5 * 255) = 127, which also overwrites the alpha set from parseAlpha
        // above.
        textWatermark.setTextColor(Color.argb((int) (Float.parseFloat(opacity) * 255.0F), Color.red(color), Color.green(color),
                Color.blue(color)));
        textWatermark.alpha = (int) (Float.parseFloat(opacity) * 255.0F);
        TextWatermarkActivity.shadowColorArgb = ColorConverter.parseArgbColor(data.getDropshadowColor());
        textWatermark.borderColor = ColorConverter.parseArgbColor(data.getDropshadowColor());
        textWatermark.borderAlpha = Color.alpha(textWatermark.borderColor);
        TextWatermarkActivity.backdropColorArgb = ColorConverter.parseArgbColor(data.getBackgroundColor());
        textWatermark.backgroundColor = ColorConverter.parseArgbColor(data.getBackgroundColor());
        textWatermark.backgroundAlpha = Color.alpha(textWatermark.backgroundColor);
        textWatermark.offsetX = Integer.parseInt(data.getOffsetX());
        textWatermark.offsetY = Integer.parseInt(data.getOffsetY());
        textWatermark.widthPercent = Double.parseDouble(data.getPercentX());
        textWatermark.heightPercent = Double.parseDouble(data.getPercentY());
        textWatermark.widthScaleFlag = Integer.parseInt(data.getFixedPositionX());
        textWatermark.heightScaleFlag = Integer.parseInt(data.getFixedPositionY());
        textWatermark.widthPx = Integer.parseInt(data.getOnScreenPhotoWidth());
        textWatermark.heightPx = Integer.parseInt(data.getOnScreenPhotoHeight());
        // bgColorIndex receives the normalised rotation, and the view's rotation is set to the
        // same value.
        bgColorIndex = ColorConverter.normalizeAngle(Integer.parseInt(data.getRotation()));
        textWatermark.rotation = bgColorIndex;
        textWatermark.visible = Boolean.parseBoolean(data.getIsTransparent());
        appContext.getResources().getAssets();
        // Typeface.createFromAsset throws when the asset is missing. The catch then leaves the
        // view's current typeface and fontName unchanged and only logs.
        try {
            Typeface typeface;
            // a user-installed font takes precedence over the bundled one
            if (new File(Helper.getFontsFolder() + "/" + data.getTextFontName() + ".ttf").exists()) {
                typeface = Typeface.createFromFile(Helper.getFontsFolder() + "/" + data.getTextFontName() + ".ttf");
            } else if (new File(Helper.getCustomFontsFolder() + "/" + data.getTextFontName() + ".ttf").exists()) {
                typeface = Typeface.createFromFile(Helper.getCustomFontsFolder() + "/" + data.getTextFontName() + ".ttf");
            } else {
                typeface = Typeface.createFromAsset(appContext.getAssets(), "Fonts/" + data.getTextFontName() + ".ttf");
            }
            if (typeface != null) {
                textWatermark.fontName = data.getTextFontName();
                textWatermark.setTypeface(typeface);
            }
        } catch (Exception e) {
            Log.d("iWatermark+", "File " + data.getTextFontName() + " does not exists");
        }
        refreshTextWatermark(false);
        textWatermark.scaleX = data.getHorizontalPosition();
        textWatermark.scaleY = data.getVerticalPosition();
        textWatermark.setPosition();
        if (!textWatermarks.contains(textWatermark)) textWatermarks.add(textWatermark);
    }

    /**
     * Reads the .iwk4 file with the same base name from the user-created folder, so "logo.png"
     * maps to "<user-created folder>/logo.iwk4". As in loadImageWatermark, a file findImage
     * already knows is skipped.
     */
    public static void loadIwk4ImageWatermark(String filePath) {
        WMImageView v = findImage(filePath);
        if (v == null)
            v = imageWatermark;
        else
            return;

        String iwk4FilePath = Helper.getUserCreatedFolder(appContext) + "/" + filePath.substring(0, filePath.lastIndexOf('.')) + ".iwk4";

        WatermarkXmlParser xmlDoc = new WatermarkXmlParser(appContext, iwk4FilePath);
        xmlDoc.parse();
        WatermarkPlist data = xmlDoc.getData();
        v.type = data.getWmType();
        v.setVisibility(View.VISIBLE);
        v.watermarkName = data.getName();
        v.qrValue = data.getQrValue();
        v.alpha = watermark.ColorConverter.parseAlpha(data.getOpacity());
        v.layerMode = data.getTextSizeMetrics();
        v.mirrorHorizontal = data.getMirrorHorizontal();
        v.mirrorVertical = data.getMirrorVertical();
        v.fileName = filePath;
        v.maxSize = Integer.parseInt(data.getScale());
        if (v.maxSize < v.minSize) {
            v.maxSize = v.minSize;
        }
        v.contrast = Integer.parseInt(data.getContrast());
        v.brushSize = Integer.parseInt(data.getBrushSize());
        v.rotation = watermark.ColorConverter.normalizeAngle(Integer.parseInt(data.getRotation()));
        v.tintColor = watermark.ColorConverter.parseArgbColor(data.getTintColor());
        v.fillMode = Color.alpha(v.tintColor);
        v.graphicsPath = data.getGraphicsPath();
        v.shadowColor = watermark.ColorConverter.parseArgbColor(data.getDropshadowColor());
        v.spacing = Color.alpha(v.shadowColor);
        v.offsetX = Integer.parseInt(data.getOffsetX());
        v.offsetY = Integer.parseInt(data.getOffsetY());
        v.widthPercent = Double.parseDouble(data.getPercentX());
        v.heightPercent = Double.parseDouble(data.getPercentY());
        v.fixedPositionX = Integer.parseInt(data.getIsFixedPositionX());
        v.fixedPositionY = Integer.parseInt(data.getIsFixedPositionY());
        v.onScreenPhotoWidth = Integer.parseInt(data.getOnScreenPhotoWidth());
        v.onScreenPhotoHeight = Integer.parseInt(data.getOnScreenPhotoHeight());


        v.horizontalPosition = data.getHorizontalPosition();
        v.verticalPosition = data.getVerticalPosition();
        v.setPosition();
    }

    /**
     * This is the vector counterpart of applyImageWatermark and returns early while
     * VectorWatermarkActivity.sourceBitmap is null. Later bitmap stages replace earlier ones here as
     * well.
     */
    public static void applyVectorWatermark() {
        if (VectorWatermarkActivity.sourceBitmap == null)
            return;

        Bitmap b = VectorWatermarkActivity.sourceBitmap;
        if (b != null) {
            int selection = vectorWatermark.contrast;
            // A contrast of 55 passes 200 to setBrightPixelsAlpha; zero or less skips this
            // stage.
            if (selection > 0)
                vectorWatermark.setImageBitmap(WatermarkImages.setBrightPixelsAlpha(b, 255 - selection));
            int spacing = vectorWatermark.borderWidth;
            if (spacing > 0)
                vectorWatermark.setImageBitmap(WatermarkImages.createBlurredShadow(VectorWatermarkActivity.sourceBitmap, VectorWatermarkActivity.sourceBitmap.getHeight(), VectorWatermarkActivity.sourceBitmap.getWidth(), vectorWatermark.shadowColor, 5, 10, 10));

        }

        vectorWatermark.setAlpha(vectorWatermark.alpha);
        if (vectorWatermark.mirrorHorizontal.equals("1") || vectorWatermark.mirrorVertical.equals("1")) {
            if (VectorWatermarkActivity.sourceBitmap != null) {
                vectorWatermark.setImageBitmap(WatermarkImages.flipBitmap(VectorWatermarkActivity.sourceBitmap, vectorWatermark.mirrorHorizontal, vectorWatermark.mirrorVertical));

            }
        }

        // The tintColor multiply filter is gated by spacing, not by borderWidth, which gates the
        // blurred shadow above.
        if (vectorWatermark.spacing > 0) {
            if (vectorWatermark.getDrawable() != null) {
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(vectorWatermark.tintColor, PorterDuff.Mode.MULTIPLY);
                vectorWatermark.getDrawable().setColorFilter(colorFilter);
            }
        }
        VectorWatermarkActivity.viewHeight = vectorWatermark.baseWidth;
        VectorWatermarkActivity.viewWidth = vectorWatermark.baseHeight;
        int h = (int) (vectorWatermark.scaleSize * .01 * VectorWatermarkActivity.viewHeight);
        int w = (int) (vectorWatermark.scaleSize * .01 * VectorWatermarkActivity.viewWidth);
        // pad so the watermark still fits its bounds when rotated
        int a = (int) Math.ceil(Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2)));
        int b_off = (a - w) / 2;
        w = w + b_off * 2;
        h = h + b_off * 2;

        int noffx = w + vectorWatermark.offsetX;
        int noffy = h + vectorWatermark.offsetY;
        int rightMargin = 0;
        int bottomMargin = 0;
        if (noffx > previewImage.getWidth())
            rightMargin = previewImage.getWidth() - noffx;
        if (noffy > previewImage.getHeight())
            bottomMargin = previewImage.getHeight() - noffy;

        if (w <= h) {
            w = h;
        }
        // Copying photoContainer's params only seeds the object; width, height, margins and
        // gravity are all set below.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(photoContainer.getLayoutParams());

        fl.width = w;
        fl.height = w;

        fl.setMargins(vectorWatermark.offsetX, vectorWatermark.offsetY, rightMargin, bottomMargin);
        fl.gravity = Gravity.TOP | Gravity.LEFT;
        vectorWatermark.setLayoutParams(fl);
        // Equal padding on every side keeps the bitmap centred in the enlarged square box.
        vectorWatermark.setPadding(b_off, b_off, b_off, b_off);

    }


    /**
     * This does nothing while GraphicsWatermarkActivity.sourceBitmap is null. It always works on
     * the single static imageWatermark view, and previewImage and photoContainer must already be
     * set.
     */
    public static void applyImageWatermark() {
        if (GraphicsWatermarkActivity.sourceBitmap == null)
            return;

        Bitmap b = GraphicsWatermarkActivity.sourceBitmap;
        // Each stage below builds its bitmap from sourceBitmap rather than from the previous
        // stage's result. So a later stage replaces an earlier one: a flip replaces the shadow,
        // and the shadow replaces the brightness change. For example, a contrast of 55 passes
        // 200 to setBrightPixelsAlpha.
        if (b != null) {
            int selection = imageWatermark.contrast;
            if (selection > 0)
                imageWatermark.setImageBitmap(WatermarkImages.setBrightPixelsAlpha(b, 255 - selection));
            int spacing = imageWatermark.spacing;
            if (spacing > 0)
                imageWatermark.setImageBitmap(WatermarkImages.createBlurredShadow(GraphicsWatermarkActivity.sourceBitmap, GraphicsWatermarkActivity.sourceBitmap.getHeight(), GraphicsWatermarkActivity.sourceBitmap.getWidth(), imageWatermark.shadowColor, 5, 10, 10));

        }

        imageWatermark.setAlpha(imageWatermark.alpha);
        if (imageWatermark.mirrorHorizontal.equals("1") || imageWatermark.mirrorVertical.equals("1")) {
            if (GraphicsWatermarkActivity.sourceBitmap != null) {
                imageWatermark.setImageBitmap(WatermarkImages.flipBitmap(GraphicsWatermarkActivity.sourceBitmap, imageWatermark.mirrorHorizontal, imageWatermark.mirrorVertical));

            }
        }
        // The colour filter goes on whichever drawable was set last, so it tints the result of the
        // final bitmap stage.
        if (imageWatermark.fillMode > 0) {
            if (imageWatermark.getDrawable() != null) {
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(imageWatermark.tintColor, PorterDuff.Mode.MULTIPLY);
                imageWatermark.getDrawable().setColorFilter(colorFilter);
            }
        }

        GraphicsWatermarkActivity.imageHeight = imageWatermark.initialWidth;
        GraphicsWatermarkActivity.imageWidth = imageWatermark.initialHeight;
        int h = (int) (imageWatermark.maxSize * .01 * GraphicsWatermarkActivity.imageHeight);
        int w = (int) (imageWatermark.maxSize * .01 * GraphicsWatermarkActivity.imageWidth);
        // pad so the watermark still fits its bounds when rotated
        int a = (int) Math.ceil(Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2)));
        int b_off = (a - w) / 2;
        w = w + b_off * 2;
        h = h + b_off * 2;

        int noffx = w + imageWatermark.offsetX;
        int noffy = h + imageWatermark.offsetY;
        int rightMargin = 0;
        int bottomMargin = 0;
        // When the box runs past the preview edge, the margin becomes negative by the overflow.
        // With a preview width of 1000, w = 250 and offsetX = 800, noffx is 1050 and rightMargin
        // is -50.
        if (noffx > previewImage.getWidth())
            rightMargin = previewImage.getWidth() - noffx;
        if (noffy > previewImage.getHeight())
            bottomMargin = previewImage.getHeight() - noffy;

        if ("qrcode".equals(editType)) {
            w = noffx + GraphicsWatermarkActivity.imageHeight;
            h = GraphicsWatermarkActivity.imageHeight + noffy;
        }
        // The view is always square, sized to the larger side. In the example above, the layout is
        // 300 by 300 with 50 px of padding on each side.
        if (w > h) {
            h = w;
        }
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(photoContainer.getLayoutParams());

        fl.width = h;
        fl.height = h;

        fl.setMargins(imageWatermark.offsetX, imageWatermark.offsetY, rightMargin, bottomMargin);
        fl.gravity = Gravity.TOP | Gravity.LEFT;
        imageWatermark.setLayoutParams(fl);
        imageWatermark.setPadding(b_off, b_off, b_off, b_off);

    }


    /**
     * This applies the same size, rotation padding and margin arithmetic as applyImageWatermark,
     * plus alpha, but builds no bitmap. That makes it usable after a move or resize without
     * regenerating the image.
     */
    public static void updateImageWatermarkLayout() {

        GraphicsWatermarkActivity.imageHeight = imageWatermark.initialWidth;
        GraphicsWatermarkActivity.imageWidth = imageWatermark.initialHeight;
        int h = (int) (imageWatermark.maxSize * .01 * GraphicsWatermarkActivity.imageHeight);
        int w = (int) (imageWatermark.maxSize * .01 * GraphicsWatermarkActivity.imageWidth);
        int a = (int) Math.ceil(Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2)));
        int b_off = (a - w) / 2;
        w = w + b_off * 2;
        h = h + b_off * 2;

        int noffx = w + imageWatermark.offsetX;
        int noffy = h + imageWatermark.offsetY;
        int rightMargin = 0;
        int bottomMargin = 0;
        if (noffx > previewImage.getWidth())
            rightMargin = previewImage.getWidth() - noffx;
        if (noffy > previewImage.getHeight())
            bottomMargin = previewImage.getHeight() - noffy;


        if (w <= h) {
            w = h;
        }
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(photoContainer.getLayoutParams());

        fl.width = w;
        fl.height = w;

        fl.setMargins(imageWatermark.offsetX, imageWatermark.offsetY, rightMargin, bottomMargin);
        imageWatermark.setAlpha(imageWatermark.alpha);

        fl.gravity = Gravity.TOP | Gravity.LEFT;
        imageWatermark.setLayoutParams(fl);
        imageWatermark.setPadding(b_off, b_off, b_off, b_off);

    }

    /**
     * A file already found by findFrame is skipped. Otherwise currentFrame is filled by copyFrom
     * and that same object, not a copy of it, is appended to overlayItems.
     */
    public static void loadMetadata(String filePath) {
        MetadataPlist v = findFrame(filePath);
        if (v != null) {
            Log.d("iWatermark+", "metadata file already loaded");
            return;
        }
        String metaPath = Helper.getWmpFolder(appContext) + "/" + filePath;
        WatermarkMetadataParser exif = new WatermarkMetadataParser(appContext, metaPath);
        exif.parseFile();
        MetadataPlist metadataIn = exif.getMetadata();

        v = currentFrame;
        v.extra = filePath;
        v.copyFrom(metadataIn);
        overlayItems.add(v);

        Log.d("fmetadataWM: ", " Author: " + v.getAuthor() + " Copyright: " + v.getCopyright()
        );
    }

    /**
     * Returns true only when all ten permissions are granted. Otherwise it passes the missing
     * ones, with code 14 and WatermarkActivity.instance, to ActivityCompat.requestPermissions and returns false. instance
     * and appContext must be set before calling.
     */
    public static boolean requestPermissionsIfNeeded() {
        List<String> missing = new ArrayList<String>();

        int hasReadPermission1 = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION);
        int hasReadPermission2 = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        int writeExternalPermission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int externalPermission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        int internalPermission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_NETWORK_STATE);
        int cameraPermission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA);
        int accountsPermission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.GET_ACCOUNTS);
        int contactsPermission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_CONTACTS);
        int imagesPermission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_MEDIA_IMAGES);
        int videosPermission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_MEDIA_VIDEO);

        if (hasReadPermission1 != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (hasReadPermission2 != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (writeExternalPermission != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (externalPermission != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (internalPermission != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.CAMERA);
        }
        if (accountsPermission != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.GET_ACCOUNTS);
        }
        if (contactsPermission != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.READ_CONTACTS);
        }
        if (imagesPermission != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.READ_MEDIA_IMAGES);
        }
        if (videosPermission != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.READ_MEDIA_VIDEO);
        }


        // The list holds only the ungranted permissions, in the order checked above.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(WatermarkActivity.instance, missing.toArray(new String[missing.size()]), 14);
            return false;
        }
        return true;
    }
	public RelativeLayout cloudSourceLayout;




	  

	public static void loadQrWatermark(String fileName)
	{
			WMImageView existingImage = findImage(fileName);
			// Loads are de-duplicated by file name, so loading the same file twice adds nothing.
			if (existingImage != null)
				return;
				
			
			String finalFileName = Helper.getWmpFolder(appContext) + "/" + fileName;
			 
			WatermarkXmlParser parser = new WatermarkXmlParser(appContext,finalFileName);
			parser.parse();		
		    WatermarkPlist data = parser.getData();	 
		   
		    imageWatermark.setVisibility(View.VISIBLE);
		    imageWatermark.type = data.getWmType(); 
		    imageWatermark.fileName = fileName;
		    imageWatermark.watermarkName = data.getName();
		    imageWatermark.qrValue =  data.getQrValue();

		    
		    imageWatermark.alpha =  ColorConverter.parseAlpha(data.getOpacity());
		    imageWatermark.layerMode = data.getTextSizeMetrics();
		    imageWatermark.horizontalPosition = data.getHorizontalPosition();
		    imageWatermark.verticalPosition = data.getVerticalPosition();		    
		
		    // These parses throw NumberFormatException on empty or non-integer text. Nothing in
		    // this method catches it, so the fields set above stay applied and the view stays
		    // visible.
		    imageWatermark.offsetX = Integer.parseInt(data.getOffsetX());
		    imageWatermark.offsetY = Integer.parseInt(data.getOffsetY());
		    
		    imageWatermark.widthPercent = Double.parseDouble(data.getPercentX());
		    imageWatermark.heightPercent = Double.parseDouble(data.getPercentY());
		    
		    imageWatermark.fixedPositionX = Integer.parseInt(data.getIsFixedPositionX());
		    imageWatermark.fixedPositionY = Integer.parseInt(data.getIsFixedPositionY());
		    
		       
		    imageWatermark.onScreenPhotoWidth = Integer.parseInt(data.getOnScreenPhotoWidth());
		    imageWatermark.onScreenPhotoHeight = Integer.parseInt(data.getOnScreenPhotoHeight());
		    imageWatermark.maxSize = Integer.parseInt(data.getScale());
				
			// A scale read from the file is raised to minSize, so a value below the minimum never
			// shrinks the watermark further.
			if (imageWatermark.maxSize < imageWatermark.minSize)
			imageWatermark.maxSize = imageWatermark.minSize;	
			
			
		  
			imageWatermark.rotation = ColorConverter.normalizeAngle(Integer.parseInt(data.getRotation()));
		
			imageWatermark.shadowColor = ColorConverter.parseArgbColor(data.getDropshadowColor());		
			// This holds the alpha of the drop shadow colour (0–255). A value of 0 skips the
			// shadow step below.
			imageWatermark.spacing =  Color.alpha(imageWatermark.shadowColor);
		    imageWatermark.qrText = data.getQrText();
		    imageWatermark.borderColor = ColorConverter.parseArgbColor(data.getBorderColor());
		    imageWatermark.backgroundColor = ColorConverter.parseArgbColor(data.getBackgroundColor());
		    imageWatermark.frameThickness = Integer.parseInt(data.getFrameThickness());

			  
			if (imageWatermark.qrText != imageWatermark.qrValue)
				imageWatermark.qrValue = WatermarkTemplate.fillTemplate(imageWatermark.qrText);
			// Scale is a percentage of 400, so maxSize 50 gives 200: the side of the QR on the
			// photo, inside the 60 px padding, and the base of the outline width below.
			int systemQRSize = (int)((imageWatermark.maxSize*0.01)*400);
			QrBitmapFactory qrCodeEncoder = new QrBitmapFactory();
			// The QR bitmap is always generated at 400 × 400, whatever the scale. It is kept in
			// QRCodeWatermarkActivity.qrBitmap because the shadow and outline steps below read it
			// from there.
			QRCodeWatermarkActivity.qrBitmap = qrCodeEncoder.generateQrBitmap(imageWatermark.qrValue, imageWatermark.borderColor, imageWatermark.backgroundColor,400,400);
															
			imageWatermark.setImageBitmap(QRCodeWatermarkActivity.qrBitmap);		
			
			FrameLayout.LayoutParams  imageWatermarkParam  = new FrameLayout.LayoutParams(photoContainer.getLayoutParams());
			imageWatermarkParam.setMargins(50, 50, 0, 0);
			imageWatermarkParam.gravity = Gravity.TOP | Gravity.LEFT ;
			imageWatermarkParam.width = systemQRSize + 120;
			imageWatermarkParam.height = systemQRSize + 120;
			imageWatermark.setLayoutParams(imageWatermarkParam);
			imageWatermark.setPadding(60, 60, 60,  60);
			
			imageWatermark.setAdjustViewBounds(true);
			imageWatermark.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
			
			
			if (imageWatermark.spacing > 0)
			{					
				
				Bitmap shadow = WatermarkImages.createBlurredShadow(QRCodeWatermarkActivity.qrBitmap, QRCodeWatermarkActivity.qrBitmap.getHeight(),QRCodeWatermarkActivity.qrBitmap.getWidth() , imageWatermark.shadowColor, 5, 10.0F, 10.0F);
				imageWatermark.setImageBitmap(shadow);
			}
		

			imageWatermark.setAlpha(imageWatermark.alpha);
			if (imageWatermark.frameThickness  > 0)
			{
				// Worked example: maxSize 50 makes systemQRSize 200, and frameThickness 10 gives (200 ×
				// 0.10) / 2 = 10. The next line multiplies by 400 / 200 = 2, giving a line width
				// of 20 on the 400-pixel bitmap.
				int lineWidth = (int)((systemQRSize*(imageWatermark.frameThickness/100f))/2);
				lineWidth =(int)(lineWidth * (QRCodeWatermarkActivity.qrBitmap.getWidth()/(float)systemQRSize));
				// The outline starts from the plain qrBitmap, not from the shadowed image set
				// above. Whichever setImageBitmap runs last is what the view shows.
				Bitmap framedWatermark = WatermarkImages.addOutline(QRCodeWatermarkActivity.qrBitmap, imageWatermark.backgroundColor, lineWidth);
				imageWatermark.setImageBitmap(framedWatermark);
				
			}

			if (imageWatermark.rotation > 0)
			{

				imageWatermark.transform.setRotate(imageWatermark.rotation, imageWatermark.getPivotX(), imageWatermark.getPivotY());
				imageWatermark.invalidate();

			}
			// This adds the shared static instance itself. initImageWatermark must run before the
			// next load, or the next load overwrites the fields of this same entry.
			imageWatermarks.add(imageWatermark);
			// Horizontal placement comes from the file's horizontal position, then vertical
			// placement from its vertical position.
			alignElement("qrcode", imageWatermark.horizontalPosition);
			applyPosition("qrcode", imageWatermark.verticalPosition);
	}
	
	public static void loadStickerWatermark(String fileName)
	{
			ResizeSettings existingSticker  = findSticker(fileName);
			if (existingSticker != null)
				return;
			
			String finalFileName = Helper.getWmpFolder(appContext) + "/" + fileName;
			 
			WatermarkSettingsParser parser = new WatermarkSettingsParser(appContext,finalFileName);
			parser.parseFile();		

		    ResizeSettings tempWatermarkSettings = parser.getSettings();
		    // The file name is kept in extra. findSticker can then spot a repeat load.
		    watermarkSettings.extra = fileName;
		    watermarkSettings.copyFrom(tempWatermarkSettings);
			overlayStickers.add(watermarkSettings);
	}
	


	
	
	
	public static void copyFreeAppData()
	{	
		try
		{
			SharedPreferences preferences =  appContext.getSharedPreferences("PLUM", Context.MODE_PRIVATE);
			boolean isFreeAppDataCopied = preferences.getBoolean("freeAppDataCopied", false);
			// The copy runs once per install, guarded by the "freeAppDataCopied" flag in the
			// "PLUM" preferences.
			if (!isFreeAppDataCopied)
			{
		  	 String strWmpFolderPath = appContext.getFilesDir().getAbsolutePath() + "/" + "wmp";
		  	 String strUserCreatedPath = appContext.getFilesDir().getAbsolutePath() + "/" + "UserCreated";
		  	 File wmpFolder = new File(strWmpFolderPath);
		  	 if (!wmpFolder.exists()) 
		  	   	wmpFolder.mkdirs();
		  	 File userCreatedFolder = new File(strUserCreatedPath);
		  	 if (!userCreatedFolder.exists()) 
		  		 userCreatedFolder.mkdirs();
		  	 
		  	 String dataDir;
		  	 // This picks which free package's data folder to read, depending on the build flag.
		  	 if (Helper.isAmazonBuild)
		  		dataDir = appContext.getPackageManager().getPackageInfo("com.melrinix.iwatermarkplusfreeamazon", 0).applicationInfo.dataDir;
		  	 else
		  	    dataDir = appContext.getPackageManager().getPackageInfo("com.melrinix.iwatermarkplusfree", 0).applicationInfo.dataDir;
		  	
		  	 
		  	 
		  	 String strFreeFolderPath = dataDir + "/" + "files/UserCreated";
		  	 
		  	 String freeWmpFolderPath = dataDir + "/" + "files/wmp";
		  	 
			   	File folder = new File(freeWmpFolderPath); 
		        String[] folderContent = folder.list();
		       
		        if (folderContent == null)
		        
		        {
		        	Log.d("iWatermark+", "NULL");
		        }
		        for (int i = 0; i <  folderContent.length; i++) {
		        		// Only watermark files whose matching .png exists in the free app's
		        		// UserCreated folder are copied. For example, "logo.iwk4" needs
		        		// "logo.png", and both files go to the same names here.
		        		if (folderContent[i].contains(".iwk4"))
		        		{
			        		String pngFileName = folderContent[i].substring(0, folderContent[i].lastIndexOf("."));
			        		pngFileName = pngFileName + ".png";
			        		File checkFile = new File(strFreeFolderPath + "/" + pngFileName);
			        		if (!checkFile.exists())
			        			continue;
			        		Helper.copyStream(new FileInputStream(freeWmpFolderPath + "/" + folderContent[i]), new FileOutputStream(strWmpFolderPath + "/" + folderContent[i]));
			        		Helper.copyStream(new FileInputStream(strFreeFolderPath + "/" + pngFileName), new FileOutputStream(strUserCreatedPath + "/" + pngFileName));

		        		}
		        		}
			  	 	  // The flag is committed only after the whole loop finishes. Any exception,
			  	 	  // such as the free package not being installed, skips this, so the copy is
			  	 	  // tried again on the next call.
			  	 	  SharedPreferences.Editor editor = preferences.edit();
			  	 	  editor.putBoolean("freeAppDataCopied", true);	
			  	 	  editor.commit();
		   }
			else
				Log.d("iWatermark+", "Copied");
	   }
	    catch (Exception ex) {
	    	Log.d("iWatermark+", ex.getMessage());}
	 
	}
	
	
	
	public static void loadShape(String fileName)
	{
			StegoSettings existingShape= findShape(fileName);
			if (existingShape!= null)
				return;
			
			String finalFileName = Helper.getWmpFolder(appContext) + "/" + fileName;
			 
			StegoSettingsParser parser = new StegoSettingsParser(appContext,finalFileName );
			parser.parseFile();		

		    StegoSettings tempMetadataSettings = parser.getSettings();
		    currentShape.extra = fileName;
		    currentShape.copyFrom(tempMetadataSettings);
            metadataEntries.add(currentShape);
	}


    public static void initArcTextWatermark() {
        arcTextWatermark = createArcText();
    }

    public static void loadTextBanner(String fileName)
	{
			TextBannerWM existingBanner = findBanner(fileName);
			if (existingBanner != null)
				return;
			
		
			
			String finalFileName = Helper.getWmpFolder(appContext) + "/" + fileName;
			 
			WatermarkXmlReader parser = new WatermarkXmlReader(appContext,finalFileName );
			parser.parseFile();		
		    WatermarkSettings data = parser.getSettings();
		  

		   
		
		    bannerWatermark.fileName = fileName;
		    bannerWatermark.setVisibility(View.VISIBLE);
		    bannerWatermark.ownerName = data.getItemName();
		    bannerWatermark.contact = data.getEttext();
		    bannerWatermark.note = data.getUtf8Text();
			
		    // When the two text fields differ, ignoring case, the displayed text is rebuilt from
		    // the template in contact.
		    if (!bannerWatermark.contact.equalsIgnoreCase(bannerWatermark.note))
		    	bannerWatermark.note =  WatermarkTemplate.fillTemplate(bannerWatermark.contact);		
		    
		    
		    bannerWatermark.setText(bannerWatermark.note);
		    bannerWatermark.outlineOffset = data.getTextEffect();
		    
		    // The font size is stored as text that may be fractional. It is truncated, so "12.7"
		    // becomes 12.
		    textSize = (int) Float.parseFloat(data.getTextFontSize());
		    bannerWatermark.textSize = textSize;
		    bannerWatermark.outlineWidth = data.getTextSizeMetrics();
		    bannerWatermark.textAlpha=  ColorConverter.parseAlpha(data.getOpacity());
		    bannerWatermark.shadowAlpha = ColorConverter.parseAlpha(data.getBgOpacity());
		    bannerWatermark.textColor = ColorConverter.parseArgbColor(data.getForegroundColor());
		    bannerWatermark.setTextColor(bannerWatermark.textColor);

			
			 String opacity = data.getOpacity();
			 if (opacity.contains(","))
				   opacity = opacity.replace(',', '.');
			 String shadowOpacity = data.getBgOpacity();
			 if (shadowOpacity.contains(","))
				 shadowOpacity = shadowOpacity.replace(',', '.');
			  
			 // This overwrites the textAlpha and shadowAlpha set from parseAlpha above. A decimal
			 // comma is first turned into a dot so Float.parseFloat accepts it: "0,75" becomes
			 // 0.75, then 191.
			 bannerWatermark.textAlpha = (int)(Float.parseFloat(opacity) * 255);
			 bannerWatermark.shadowAlpha = (int)(Float.parseFloat(shadowOpacity) * 255);
			 
		    
		    TextBannerWatermarkActivity.backdropColorArgb = ColorConverter.parseArgbColor(data.getBackgroundColor());
		    bannerWatermark.highlightColor = ColorConverter.parseArgbColor(data.getBackgroundColor());
		    bannerWatermark.highlightAlpha = Color.alpha(ColorConverter.parseArgbColor(data.getBackgroundColor()));
		    TextBannerWatermarkActivity.shadowColorArgb = ColorConverter.parseArgbColor(data.getDropshadowColor());
		    bannerWatermark.outlineColor = ColorConverter.parseArgbColor(data.getDropshadowColor());
		    bannerWatermark.outlineAlpha =  Color.alpha(bannerWatermark.outlineColor);
		    
		    
		   
		    SharedPreferences preferences =  currentActivity.getSharedPreferences("PLUM", Context.MODE_PRIVATE);
		    // The banner background comes from preferences, defaulting to 0, not from the file.
		    // The file's background colour goes to the highlight fields instead.
		    bannerWatermark.backgroundColor = preferences.getInt("bannerBGColor", 0);
			bannerWatermark.setBackgroundColor(bannerWatermark.backgroundColor);
			
			bannerWatermark.marginLeft =  Integer.parseInt(data.getOffsetX());
			bannerWatermark.marginTop =Integer.parseInt(data.getOffsetY());
			Log.d("offset:1 ", "X: " + bannerWatermark.marginLeft + " Y: " + bannerWatermark.marginTop);

			bannerWatermark.offsetX = bannerWatermark.marginLeft ;
			bannerWatermark.offsetY = bannerWatermark.marginTop ;
			Log.d("Position7:", "X: " + bannerWatermark.offsetX  + " Y: " + bannerWatermark.offsetY);

			bannerWatermark.horizontalPercent=  Double.parseDouble(data.getPercentX());
			bannerWatermark.verticalPercent =   Double.parseDouble(data.getPercentY());
	        bannerWatermark.horizontalAnchor =  Integer.parseInt(data.getFixedPositionX());
			bannerWatermark.verticalAnchor = Integer.parseInt(data.getFixedPositionY());
			bannerWatermark.horizontalPixels =  Integer.parseInt(data.getOnScreenPhotoWidth());
			bannerWatermark.verticalPixels = Integer.parseInt(data.getOnScreenPhotoHeight());
			  

			// bgColorIndex holds the normalized rotation. The view is rotated only when the
			// "bannerAlignment" preference is "vertical".
			WatermarkActivity.bgColorIndex = ColorConverter.normalizeAngle(Integer.parseInt(data.getRotation())) ;
			bannerWatermark.rotation = bgColorIndex;
		    // Without a stored "bannerSize" preference, the banner size is 250.
		    bannerWatermark.maxSize = preferences.getInt("bannerSize", 250);	
		    bannerWatermark.orientation =  preferences.getString("bannerAlignment", "horizontal");
			
		    if (bannerWatermark.orientation.equalsIgnoreCase("vertical"))
		    	{
		    		bannerWatermark.setRotation(bannerWatermark.rotation);
		    		bannerWatermark.invalidate();
		    	}
		    
		    bannerWatermark.visible =   Boolean.parseBoolean(data.getIsTransparent());
				
		   
			Typeface typeface = null;
			appContext.getResources().getAssets();
			try
			{
				String fontName =  data.getTextFontName();
				// A font file in the fonts folder takes precedence over the bundled asset
				// "Fonts/<name>.ttf". If neither loads, the exception is logged and the banner
				// keeps its current typeface.
				if (new File(Helper.getFontsFolder() + "/" + fontName + ".ttf").exists())
				   typeface =  Typeface.createFromFile(Helper.getFontsFolder() + "/" + fontName + ".ttf");
				else
					typeface =  Typeface.createFromAsset(appContext.getAssets(), "Fonts/"+ fontName + ".ttf");
				if (typeface != null)
				{
					bannerWatermark.fontName = data.getTextFontName();
		            bannerWatermark.setTypeface(typeface);   
				}
						
			}
			catch (Exception ex)
			{
				String fontName = data.getTextFontName(); 
				 Log.d("iWatermark+", "File "  + fontName + " does not exists" );
			}						

					
			 layoutBanner(false);       
			 resizeBanner(bannerWatermark.maxSize); 
		   
		    bannerWatermark.setGravity(Gravity.CENTER);
		    bannerWatermark.layerOpacity =  data.getHorizontalPosition();
		    bannerWatermark.layerAlpha = data.getVerticalPosition();
			bannerWatermark.setPosition();
		    textBanners.add(bannerWatermark);
	}
	

    /**
     * This gives a fresh view, so the next load does not change one already added to
     * imageWatermarks.
     */
    public static void initImageWatermark() {
        imageWatermark = createImageView();
    }

    public static void loadVectorWatermark(String fileName) {

            WMVectorView existingWatermark = findVector(fileName);
            if (existingWatermark != null)
                return;

            String finalFileName = Helper.getWmpFolder(appContext) + "/" + fileName;
            // The file name must contain a dot. Its extension is swapped for .png, so "star.iwk4"
            // maps to "<UserCreated>/star.png".
            String imageFileName = Helper.getUserCreatedFolder(appContext) + "/" + fileName.substring(0, fileName.lastIndexOf('.')) + ".png";
            WatermarkXmlParser parser = new WatermarkXmlParser(appContext, finalFileName);
            parser.parse();
            WatermarkPlist data = parser.getData();
            vectorWatermark.watermarkType = data.getWmType();
            vectorWatermark.setVisibility(View.VISIBLE);


            vectorWatermark.watermarkName = data.getName();
            vectorWatermark.qrValue = data.getQrValue();


            vectorWatermark.alpha = ColorConverter.parseAlpha(data.getOpacity());
            vectorWatermark.layerMode = data.getTextSizeMetrics();
            vectorWatermark.mirrorHorizontal = data.getMirrorHorizontal();
            vectorWatermark.mirrorVertical = data.getMirrorVertical();
            vectorWatermark.horizontalPosition = data.getHorizontalPosition();
            vectorWatermark.verticalPosition = data.getVerticalPosition();
            vectorWatermark.fileName = fileName;

            vectorWatermark.scaleSize = Integer.parseInt(data.getScale());

            // As with the QR scale, the value is raised to minSize.
            if (vectorWatermark.scaleSize < vectorWatermark.minSize)
                vectorWatermark.scaleSize = vectorWatermark.minSize;


            vectorWatermark.contrast = Integer.parseInt(data.getContrast());
            vectorWatermark.brushSize = Integer.parseInt(data.getBrushSize());
            vectorWatermark.rotation = ColorConverter.normalizeAngle(Integer.parseInt(data.getRotation()));
            vectorWatermark.tintColor = ColorConverter.parseArgbColor(data.getTintColor());
            // These two fields hold colour alpha values (0–255), not pixel sizes.
            vectorWatermark.spacing = Color.alpha(vectorWatermark.tintColor);
            vectorWatermark.graphicsPath = data.getGraphicsPath();


            vectorWatermark.shadowColor = ColorConverter.parseArgbColor(data.getDropshadowColor());
            vectorWatermark.borderWidth = Color.alpha(vectorWatermark.shadowColor);


            vectorWatermark.offsetX = Integer.parseInt(data.getOffsetX());
            vectorWatermark.offsetY = Integer.parseInt(data.getOffsetY());

            vectorWatermark.widthPercent = Double.parseDouble(data.getPercentX());
            vectorWatermark.heightPercent = Double.parseDouble(data.getPercentY());

            vectorWatermark.fixedPositionX = Integer.parseInt(data.getIsFixedPositionX());
            vectorWatermark.fixedPositionY = Integer.parseInt(data.getIsFixedPositionY());


            vectorWatermark.onScreenPhotoWidth = Integer.parseInt(data.getOnScreenPhotoWidth());
            vectorWatermark.onScreenPhotoHeight = Integer.parseInt(data.getOnScreenPhotoHeight());

            // An empty graphics path falls back to the PNG stored beside the watermark file.
            if (data.getGraphicsPath().length() == 0)
                addVectorWatermark(imageFileName);
            else
                addVectorWatermark(data.getGraphicsPath());

            vectorWatermark.horizontalPosition = data.getHorizontalPosition();
            vectorWatermark.verticalPosition = data.getVerticalPosition();

            vectorWatermark.setPosition();
            applyVectorWatermark();
            vectorWatermarks.add(vectorWatermark);
    }

    public static void initFrame() {
        currentFrame = createFrame();
    }

    public static void loadSourcePath(String filePath) {

        // De-duplication uses the name after the last "/", the same form stored in fileName.
        WMImageView existingWatermark = findImage(filePath.substring(filePath.lastIndexOf("/") + 1));
        if (existingWatermark != null)
            return;

        try {

            RelativeLayout.LayoutParams imageWatermarkParam = new RelativeLayout.LayoutParams(previewLayout.getLayoutParams());
            imageWatermarkParam.width = previewImage.getWidth();
            imageWatermarkParam.height = previewImage.getHeight();
            // Before the first layout pass the preview reports 0 × 0, so the display size is used
            // instead.
            if ((imageWatermarkParam.width == 0) || (imageWatermarkParam.height == 0)) {
                Display display = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                imageWatermarkParam.width = display.getWidth();
                imageWatermarkParam.height = display.getHeight();
            }
            imageWatermarkParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            photoContainer.setLayoutParams(imageWatermarkParam);

            // An existing name is kept. Only an empty one is filled from the path.
            if (imageWatermark.fileName.length() == 0)
                imageWatermark.fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

            imageWatermark.setONWMMeasureListener(new WMImageView.OnMeasureListener() {});


            imageWatermark.setVisibility(View.VISIBLE);

            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // This reads only the file's own dimensions, without allocating pixels. The full
            // bitmap is loaded separately below.
            bmOptions.inJustDecodeBounds = true;

            FileInputStream in = new FileInputStream(filePath);
            BitmapFactory.decodeStream(in, null, bmOptions);
            in.close();
            int imageWidth = bmOptions.outWidth;
            int imageHeight = bmOptions.outHeight;

            Bitmap imageBitmap = Helper.loadBitmap(appContext, filePath);
            FrameLayout.LayoutParams imageWatermarkParam2 = new FrameLayout.LayoutParams(photoContainer.getLayoutParams());
            imageWatermarkParam2.setMargins(10, 10, 0, 0);
            imageWatermarkParam2.gravity = Gravity.TOP | Gravity.LEFT;

            // The view is made square, with each side the longer edge: 800 × 600 becomes 800 ×
            // 800.
            if (imageBitmap.getWidth() > imageBitmap.getHeight()) {
                imageWatermarkParam2.width = imageBitmap.getWidth();
                imageWatermarkParam2.height = imageBitmap.getWidth();
            } else {
                imageWatermarkParam2.width = imageBitmap.getHeight();
                imageWatermarkParam2.height = imageBitmap.getHeight();
            }

            imageWatermark.setLayoutParams(imageWatermarkParam2);
            imageWatermark.initialWidth = imageBitmap.getHeight();
            imageWatermark.initialHeight = imageBitmap.getWidth();
            imageWatermark.graphicsWidth = imageWidth;
            imageWatermark.graphicsHeight = imageHeight;


            imageWatermark.setX(imageWatermark.posX);
            imageWatermark.setY(imageWatermark.posY);

            imageWatermark.setImageBitmap(imageBitmap);
            imageWatermark.setAdjustViewBounds(true);
            imageWatermark.setScaleType(ImageView.ScaleType.FIT_CENTER);

            imageWatermark.setPadding(20, 20, 20, 20);

            BitmapDrawable drawable = (BitmapDrawable) imageWatermark.getDrawable();
            GraphicsWatermarkActivity.sourceBitmap = ((BitmapDrawable) imageWatermark.getDrawable()).getBitmap();

        } catch (Exception ex) {
            Log.d("iWatermark+", "Execption=" + ex.getMessage());
        }
    }


    /**
     * This gives a fresh settings object, so the next sticker load does not change one already in
     * overlayStickers.
     */
    public static void initSizeHelper() {
        watermarkSettings = createSizeHelper();

    }
    public static int photoWidth;
    public static int photoHeight;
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
        if (findVector(path.substring(path.lastIndexOf("/") + 1)) != null) {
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
            vectorWatermark.setONWMMeasureListener(new WMVectorView.WMMeasureListener() {});
            vectorWatermark.setVisibility(View.VISIBLE);
            // The format is chosen by extension only, ignoring case, so "logo.SVG" is rendered as
            // SVG. For a path with no dot, the whole path is compared.
            boolean isSvg = path.substring(path.lastIndexOf('.') + 1).equalsIgnoreCase("svg");
            Bitmap bitmap = null;
            int width;
            int height;
            if (isSvg) {
                try (FileInputStream svgStream = new FileInputStream(path)) {
                    SVG svg = SVG.getFromInputStream(svgStream);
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
            vectorWatermark.baseHeight = bitmap.getHeight();
            vectorWatermark.baseWidth = bitmap.getWidth();
            vectorWatermark.originalWidth = width;
            vectorWatermark.originalHeight = height;
            // The stored position is reapplied to the view.
            vectorWatermark.setX(vectorWatermark.dragX);
            vectorWatermark.setY(vectorWatermark.dragY);
            vectorWatermark.setImageBitmap(bitmap);
            vectorWatermark.setAdjustViewBounds(true);
            vectorWatermark.setScaleType(ImageView.ScaleType.FIT_CENTER);
            vectorWatermark.setPadding(20, 20, 20, 20);
            // The bitmap is read back from the view, so VectorWatermarkActivity gets the same
            // bitmap object that is displayed.
            BitmapDrawable drawable = (BitmapDrawable) vectorWatermark.getDrawable();
            VectorWatermarkActivity.sourceBitmap = drawable.getBitmap();
            // The rotation matrix is rebuilt from the stored rotation about the view's current
            // pivot.
            vectorWatermark.transformMatrix.setRotate(vectorWatermark.rotation, vectorWatermark.getPivotX(), vectorWatermark.getPivotY());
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

    public static boolean setExportDone(WatermarkActivity activity, boolean value) {
        return activity.exportDone = value;
    }

    public static boolean setReady(WatermarkActivity activity, boolean value) {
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

    /**
     * Returns the display size, using the API available on this device.
     */
    public static Point getScreenSize(Display display) {
        Point point = new Point();
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.M) {
            readScreenSize(display, point);
        } else if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            readRealDisplaySize(display, point);
        } else if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN) {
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

        for (index = 0; index < arcTextViews.size(); ++index) {
            arcTextViews.get(index).setVisibility(View.INVISIBLE);
            arcTextViews.get(index).resetState();
        }

        arcTextViews.clear();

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
                        WatermarkActivity.getExportCountText(WatermarkActivity.this).setVisibility(View.VISIBLE);
                        WatermarkActivity.getExportCountText(WatermarkActivity.this).setText("1");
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
        this.photoWidth = opts.outWidth;
        this.photoHeight = opts.outHeight;
        // File.length() gives 0 when the file does not exist.
        this.fileSize = new File(mpit2.getCaption()).length();
        try {
            // Orientation defaults to 1 (normal) when the tag cannot be read or parsed.
            String orientationString = "1";

            try {
                orientationString = ExifHelper.readTag(new File(mpit2.getCaption()), TiffTagConstants.TIFF_TAG_ORIENTATION);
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
                this.photoHeight = opts.outWidth;
                this.photoWidth = opts.outHeight;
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
        try {
            int trackCount = extractor.getTrackCount();

            // Returns the MIME type of the first video track
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    return mime;
                }
            }
        } finally {
            extractor.release();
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
        profiles[0].codec = "h263";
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
        profiles[3].codec = "mpeg2video";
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
    public static ImageView editIcon;
    public static RelativeLayout bottomToolbar;
    public static TextView selectedCountText;
    public static String appVersion = AppConfig.versionInfo;
    public static String confirmAnswer;

    public TextView takePhotoText;
    public TextView openVideoText;
    public TextView openDropboxText;
    public TextView openGoogleDriveText;
    public TextView deletePhotoText;
    public TextView cancelText;
    public TextView appVersionText2;
    public TextView imageSizeInfoText;
    public TextView alphaText;
    public Button applyButton;
    public RelativeLayout exportDialogLayout;
    public RelativeLayout gridLayout;
    public String cacheFileName;
    public ImageView infoIcon;
    public TextView appLabelText;
    public TextView openPhotoText;
    public TextView choosePhotoSeqText;

    // Picks the encoder settings for the given MIME type; unknown types fall back to MPEG-4 SP.
    public CodecProfile getVideoCodec(final String mimeType) {
        // Every call builds fresh profiles, so a caller may change the returned object without
        // affecting later calls.
        new CodecProfile();
        final CodecProfile[] videoCodecs = new CodecProfile[7];
        videoCodecs[0] = new CodecProfile();
        videoCodecs[0].mimeType = "video/3gpp";
        videoCodecs[0].profile = "H.263";
        videoCodecs[0].bitrate = "4096k";
        videoCodecs[0].codec = "h263";
        videoCodecs[1] = new CodecProfile();
        videoCodecs[1].mimeType = "video/avc";
        videoCodecs[1].profile = "H.264 AVC";
        videoCodecs[1].bitrate = "4096k";
        videoCodecs[1].codec = "libx264";
        videoCodecs[2] = new CodecProfile();
        videoCodecs[2].mimeType = "video/hevc";
        videoCodecs[2].profile = "H.265 HEVC";
        videoCodecs[2].bitrate = "10240k";
        videoCodecs[2].codec = "libx265";
        videoCodecs[3] = new CodecProfile();
        videoCodecs[3].mimeType = "video/mpeg2";
        videoCodecs[3].profile = "MPEG-2";
        videoCodecs[3].bitrate = "10240k";
        videoCodecs[3].codec = "mpeg2video";
        videoCodecs[4] = new CodecProfile();
        videoCodecs[4].mimeType = "video/mp4v-es";
        videoCodecs[4].profile = "MPEG-4 SP";
        videoCodecs[4].bitrate = "15496k";
        videoCodecs[4].codec = "mpeg4";
        videoCodecs[5] = new CodecProfile();
        videoCodecs[5].mimeType = "video/x-vnd.on2.vp8";
        videoCodecs[5].profile = "VP8";
        videoCodecs[5].bitrate = "10240k";
        videoCodecs[5].codec = "libvpx";
        videoCodecs[5].extraOptions = "--enable-libvpx";
        videoCodecs[6] = new CodecProfile();
        videoCodecs[6].mimeType = "video/x-vnd.on2.vp9";
        videoCodecs[6].profile = "VP9";
        videoCodecs[6].bitrate = "10240k";
        videoCodecs[6].codec = "libvpx-vp9";
        videoCodecs[6].extraOptions = "--enable-libvpx";
        CodecProfile defaultProfile = null;
        // Matching ignores case, so "VIDEO/AVC" selects the H.264 profile. A null mimeType throws
        // here instead of falling back.
        if (mimeType.equalsIgnoreCase("video/x-vnd.on2.vp9")) {
            defaultProfile = videoCodecs[6];
        } else if (mimeType.equalsIgnoreCase("video/x-vnd.on2.vp8")) {
            defaultProfile = videoCodecs[5];
        } else if (mimeType.equalsIgnoreCase("video/mp4v-es")) {
            defaultProfile = videoCodecs[4];
        } else if (mimeType.equalsIgnoreCase("video/mpeg2")) {
            defaultProfile = videoCodecs[3];
        } else if (mimeType.equalsIgnoreCase("video/hevc")) {
            defaultProfile = videoCodecs[2];
        } else if (mimeType.equalsIgnoreCase("video/avc")) {
            defaultProfile = videoCodecs[1];
        } else if (mimeType.equalsIgnoreCase("video/3gpp")) {
            defaultProfile = videoCodecs[0];
        } else {
            defaultProfile = videoCodecs[4];
        }
        // Clearing the array slots leaves the chosen profile intact, because defaultProfile keeps
        // its own reference.
        videoCodecs[0] = null;
        videoCodecs[1] = null;
        videoCodecs[2] = null;
        videoCodecs[3] = null;
        videoCodecs[4] = null;
        videoCodecs[5] = null;
        videoCodecs[6] = null;
        return defaultProfile;
    }

    public final void showRatingDialogIfNeeded() {
        // Mode 0 is Context.MODE_PRIVATE. "PLUM" is the same preference file that
        // updateSelectedPhotoView reads and writes.
        final SharedPreferences settings = this.getSharedPreferences("PLUM", 0);
        final boolean upped = settings.getBoolean("upped", false);
        final int accessed = settings.getInt("accessed", 0);
        // The prompt is considered only on exactly the third access, and only while "upped" is
        // false. Any other count skips it entirely.
        if (accessed == 3 && !upped) {
            isPurchased = true;
            final SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("ratedShown", false);
            // commit() writes synchronously, so the reset flag is on disk before the delayed task
            // runs.
            editor.commit();
            this.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs one second later. It shows the prompt only if less than 2900 ms have
                    // passed since the start time and no photo save has finished; otherwise it
                    // just logs.
                    if (System.currentTimeMillis() - WatermarkActivity.getStartTime(WatermarkActivity.this) < 2900L && !WatermarkActivity.isPhotoSaveDone(WatermarkActivity.this)) {

                        if (AppUtils.isNetworkConnected(appContext)) {
                            WatermarkActivity.setSaved(WatermarkActivity.this, false);
                            final SharedPreferences.Editor editor = settings.edit();
                            // Marked as shown before the views change, so later checks in
                            // updateSelectedPhotoView do not show it a second time.
                            editor.putBoolean("ratedShown", true);
                            editor.commit();
                            WatermarkActivity.getFeedbackLayout(WatermarkActivity.this).setVisibility(View.VISIBLE);
                            WatermarkActivity.getRatingTitleText(WatermarkActivity.this).setText(WatermarkActivity.this.getResources().getString(R.string.label_survey2));
                            WatermarkActivity.getFooterText(WatermarkActivity.this).setText(WatermarkActivity.this.getResources().getString(R.string.review_suggest_prompt));
                            upgradeButton.setVisibility(View.GONE);
                            WatermarkActivity.getFeedbackImage(WatermarkActivity.this).setImageDrawable(WatermarkActivity.this.getResources().getDrawable(R.drawable.yellow_question_mark));
                        }
                    } else {
                        Log.d("iWatermark+", "Excedes the time limit to show rating dialog");
                    }
                }
            }, 1000L);
        }
    }

    public final void startExport(final boolean savePreset) {
        // The message is built on the calling thread, before the worker thread starts.
        final String message = this.buildExportMessage(true);
        new Thread(new DelayedShowTask(this, savePreset, message)).start();
    }

    public final void updateSelectedPhotoView() {
        // The queue is emptied first, so the new selection replaces the previous one rather than
        // adding to it.
        PhotoQueue.clear();
        try {
            Helper.initFolders(this);
            Helper.ensureImagesFolder();
            Helper.ensureScreenShotsFolder();

            final String selectedImage = this.currentFont;
            if (null != selectedImage) {
                String photoPath = selectedImage;
                String[] fontFamily = null;
                // Several photos arrive as one comma-separated list of paths
                if (photoPath.contains(",")) {
                    // A path that itself contains a comma would be split too. String.split drops
                    // trailing empty parts, so "a.jpg," yields one path and the loop below is
                    // skipped.
                    fontFamily = this.currentFont.split(",");
                    photoPath = fontFamily[0];
                }
                final File sourceFile = new File(photoPath);
                final ImageItem item = new ImageItem();
                item.setCaption(photoPath);
                item.setTitle(sourceFile.getName());
                PhotoQueue.add(item);
                PhotoQueue.rewind();
                // For example, "a.jpg,b.jpg,c.jpg" queues a.jpg above and b.jpg and c.jpg here, so
                // the export count shown is 3.
                if (null != fontFamily && fontFamily.length > 1) {
                    for (int i = 1; i < fontFamily.length; ++i) {
                        final File file = new File(fontFamily[i]);
                        final ImageItem imageItem = new ImageItem();
                        imageItem.setCaption(fontFamily[i]);
                        imageItem.setTitle(file.getName());
                        PhotoQueue.add(imageItem);
                    }
                    PhotoQueue.rewind();
                }
                this.container.setVisibility(View.GONE);
                this.bottomBarLayout.setVisibility(View.GONE);
                this.upgradeButton.setVisibility(View.GONE);
                bottomToolbar.setVisibility(View.VISIBLE);
                this.importPhotoOptions.setVisibility(View.GONE);
                this.cloudSourceLayout.setVisibility(View.GONE);
                this.exportIcon.setImageResource(R.drawable.export_icon);
                this.exportIcon.setBackgroundResource(R.drawable.selector);
                this.infoIcon.setImageResource(R.drawable.info_icon);
                this.infoIcon.setBackgroundResource(R.drawable.selector);
                exportCountText.setVisibility(View.VISIBLE);
                exportCountText.setText(PhotoQueue.getCount()+"");
                // Arms the one-shot resize in the pre-draw listener below; the listener clears the
                // flag after its first pass.
                this.autoSave = true;
                final Bitmap sourceImage = Helper.loadBitmap(this, item.getCaption());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(previewLayout.getLayoutParams());
                // The frame first fills the parent so the photo can be measured at full size. The
                // listener then shrinks the frame to the measured photo.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                // 13 is RelativeLayout.CENTER_IN_PARENT.
                layoutParams.addRule(13);
                photoContainer.setLayoutParams(layoutParams);
                previewLayout.setVisibility(View.VISIBLE);
                previewImage.setImageBitmap(sourceImage);
                // Once the photo is measured, shrink the overlay frame to the photo's size
                previewImage.getViewTreeObserver().addOnPreDrawListener((ViewTreeObserver.OnPreDrawListener) new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (autoSave) {
                            autoSave = false;
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(previewLayout.getLayoutParams());
                            layoutParams.width = previewImage.getMeasuredWidth();
                            layoutParams.height = previewImage.getMeasuredHeight();
                            layoutParams.addRule(13);
                            photoContainer.setLayoutParams(layoutParams);
                        }
                        // Returning true lets the current draw go ahead.
                        return true;
                    }
                });
                if (colorNames.size() > 0) {
                    selectedCountText.setVisibility(View.VISIBLE);
                    selectedCountText.setText(colorNames.size()+"");
                } else {
                    selectedCountText.setVisibility(View.INVISIBLE);
                }

                readImageInfo(item);
                // The message uses photoWidth, photoHeight and fileSize, so readImageInfo must
                // run first. Float division keeps fractions: 1,536,000 bytes shows as 1500.0 KB.
                imageSizeInfoText.setText(String.format(getString(R.string.imagesizemessage), Integer.valueOf(photoWidth), Integer.valueOf(photoHeight), Float.valueOf(fileSize / 1024.0f)));
                this.showThenHide(gridLayout, R.anim.slidein_left);
                this.infoIcon.setImageResource(R.drawable.info_icon);
                this.infoIcon.setBackgroundResource(R.drawable.selector);
                this.exportIcon.setImageResource(R.drawable.export_icon);
                this.exportIcon.setBackgroundResource(R.drawable.selector);

                // Compared against the localized "no" string, so the match follows the device
                // language. The null check comes first because confirmAnswer may be unset.
                if (null != confirmAnswer && confirmAnswer.equalsIgnoreCase(getResources().getString(R.string.no))) {
                    this.bottomBar.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        final SharedPreferences settings = this.getSharedPreferences("PLUM", 0);
        final int versionCode = settings.getInt("versionCode", -1);
        // A higher version value resets the access counter and both flags, so the prompt can
        // appear again for the new version.
        if (helperResult > versionCode) {
            final SharedPreferences.Editor editor = settings.edit();
            editor.putInt("accessed", 0);
            editor.putInt("versionCode", helperResult);
            editor.putBoolean("upped", false);
            editor.putBoolean("ratedShown", false);
            editor.commit();
        } else {
            final boolean upped = settings.getBoolean("upped", false);
            final boolean rated = settings.getBoolean("ratedShown", false);
            // The default here is 1, while showRatingDialogIfNeeded defaults to 0. Either way, a
            // missing count never equals 3.
            final int accessed = settings.getInt("accessed", 1);
            if (accessed == 3 && !upped && !rated) {
                if (AppUtils.isNetworkConnected(appContext)) {
                    final SharedPreferences.Editor editor2 = settings.edit();
                    editor2.putBoolean("ratedShown", true);
                    editor2.commit();
                    feedbackLayout.setVisibility(View.VISIBLE);
                    footerText.setText(getResources().getString(R.string.rate_enjoy_prompt));
                    upgradeButton.setVisibility(View.GONE);
                    feedbackImage.setImageDrawable(getResources().getDrawable(R.drawable.yellow_question_mark));
                }
            }
        }
    }

    public void loadWatermarkFiles() {
        int i = 0;

        // Each entry is a file name inside the WMP folder. Names whose file is missing are logged
        // and skipped.
        if (colorNames.size() > 0) {
            while (i < colorNames.size()) {
                final String watermarkNameWithExtension = colorNames.get(i);
                final File file = new File(Helper.getWmpFolder(this) + "/" + watermarkNameWithExtension);
                if (file.exists()) {
                    Log.d("iWatermark+", "File exists");
                    // The extension is the text after the last '.'. With no dot, the whole name
                    // counts as the extension.
                    final String extension = watermarkNameWithExtension.substring(watermarkNameWithExtension.lastIndexOf('.') + 1);
                    // Any name not ending in .iwk4 is loaded as an image watermark. Such names
                    // need a '.', because the base name below is cut at the last dot.
                    if (!extension.equalsIgnoreCase("iwk4")) {
                        final WMImageView imageView2 = findImage(watermarkNameWithExtension);
                        // The find check keeps an already loaded watermark from being added twice.
                        if (imageView2 == null) {
                            initImageWatermark();
                            final String iwk4FileName = Helper.getUserCreatedFolder(this) + "/" + watermarkNameWithExtension.substring(0, watermarkNameWithExtension.lastIndexOf('.')) + ".iwk4";
                            final File file2 = new File(iwk4FileName);
                            // A matching .iwk4 in the user-created folder is loaded before the
                            // image itself, but only when that file exists.
                            if (file2.exists()) {
                                loadIwk4ImageWatermark(watermarkNameWithExtension);
                            }
                            this.loadSourcePath(Helper.getWmpFolder(appContext) + "/" + colorNames.get(i));
                            this.updateImageWatermarkLayout();
                            final WMImageView iv = imageWatermark;
                            iv.fileName = watermarkNameWithExtension;
                            imageWatermarks.add(iv);
                            alignElement("graphics", imageWatermark.horizontalPosition);
                            applyPosition("graphics", imageWatermark.verticalPosition);
                        } else {
                            alignElement("graphics", (imageWatermark = imageView2).horizontalPosition);
                            applyPosition("graphics", imageWatermark.verticalPosition);
                        }
                    } else {
                        final String type = ColorConverter.readXmlValue(Helper.getWmpFolder(this) + "/" + watermarkNameWithExtension, "WMType");
                        final String text = ColorConverter.readXmlValue(Helper.getWmpFolder(this) + "/" + watermarkNameWithExtension, "string_UTF8TEXT");
                        // An empty text value routes the file to the non-text types. A file marked
                        // text, arctext or banner that has empty text therefore matches no branch
                        // and loads nothing.
                        if (text.length() == 0) {
                            if (type.equalsIgnoreCase("graphics") || type.equalsIgnoreCase("signatureScan")) {
                                final WMImageView imageView3 = findImage(watermarkNameWithExtension);
                                if (imageView3 == null) {
                                    initImageWatermark();
                                    this.loadImageWatermark(watermarkNameWithExtension);
                                    selectedView = findImage(watermarkNameWithExtension);
                                } else {
                                    // If the watermark is already on screen, it becomes the
                                    // current one and its saved alignment and position are applied
                                    // again, instead of loading a duplicate.
                                    alignElement("graphics", (imageWatermark = imageView3).horizontalPosition);
                                    applyPosition("graphics", imageWatermark.verticalPosition);
                                }
                            } else if (type.equalsIgnoreCase("vectors")) {
                                final WMVectorView vectorWatermarkTemp = findVector(watermarkNameWithExtension);
                                if (vectorWatermarkTemp == null) {
                                    initVectorWatermark();
                                    loadVectorWatermark(watermarkNameWithExtension);
                                    selectedView = findVector(watermarkNameWithExtension);
                                } else {
                                    alignElement("vectors", (vectorWatermark = vectorWatermarkTemp).horizontalPosition);
                                    applyPosition("vectors", vectorWatermark.verticalPosition);
                                }
                            } else if (type.equalsIgnoreCase("qrcode")) {
                                final WMImageView imageView3 = findImage(watermarkNameWithExtension);
                                if (imageView3 == null) {
                                    initImageWatermark();
                                    loadQrWatermark(watermarkNameWithExtension);
                                    selectedView = findImage(watermarkNameWithExtension);
                                } else {
                                    alignElement("qrcode", (imageWatermark = imageView3).horizontalPosition);
                                    applyPosition("qrcode", imageWatermark.verticalPosition);
                                }
                            } else if (type.equalsIgnoreCase("metadata")) {
                                if (findFrame(watermarkNameWithExtension) == null) {
                                    initFrame();
                                    loadMetadata(watermarkNameWithExtension);
                                }
                            } else if (type.equalsIgnoreCase("stegomark")) {
                                if (findShape(watermarkNameWithExtension) == null) {
                                    initCurrentShape();
                                    loadShape(watermarkNameWithExtension);
                                }
                            } else if (type.equalsIgnoreCase("resizePhoto")) {
                                // Set even when the resize settings are already loaded. The else
                                // branch below consumes it once the list is empty.
                                applySettingsOnLoad = true;
                                if (findSticker(watermarkNameWithExtension) == null) {
                                    initSizeHelper();
                                    loadStickerWatermark(watermarkNameWithExtension);
                                }
                            }
                        } else if (type.equalsIgnoreCase("arctext")) {
                            final WMArcTextView arcTextTemp = findArcText(watermarkNameWithExtension);
                            if (arcTextTemp == null) {
                                this.initArcTextWatermark();
                                this.loadArcTextWatermark(watermarkNameWithExtension);
                                selectedView = findArcText(watermarkNameWithExtension);
                            } else {
                                alignElement((arcTextWatermark = arcTextTemp).watermarkType, arcTextWatermark.opacityValue);
                                applyPosition(arcTextWatermark.watermarkType, arcTextWatermark.effectValue);
                            }
                        } else if (type.equalsIgnoreCase("text")) {
                            final WMTextView textTemp = findText(watermarkNameWithExtension);
                            if (textTemp == null) {
                                initTextWatermark();
                                loadTextWatermark(watermarkNameWithExtension);
                                selectedView = findText(watermarkNameWithExtension);
                            } else {
                                alignElement((textWatermark = textTemp).watermarkType, textWatermark.scaleX);
                                applyPosition(textWatermark.watermarkType, textWatermark.scaleY);
                            }
                        } else if (type.equalsIgnoreCase("banner")) {
                            final TextBannerWM banner = findBanner(watermarkNameWithExtension);
                            if (banner == null) {
                                initBannerWatermark();
                                loadTextBanner(watermarkNameWithExtension);
                                selectedView = findBanner(watermarkNameWithExtension);
                            } else {
                                alignElement((bannerWatermark = banner).type, bannerWatermark.layerOpacity);
                                applyPosition(bannerWatermark.type, bannerWatermark.layerAlpha);
                            }
                        }
                    }
                } else {
                    Log.d("iWatermark+", "File not exists");
                }
                ++i;
            }
        } else {
            selectedCountText.setVisibility(View.INVISIBLE);
            // One-shot: the flag is cleared before the stored preview bitmap is restored, so the
            // restore happens only once.
            if (applySettingsOnLoad) {
                applySettingsOnLoad = false;
                previewImage.setImageBitmap(previewBitmap);
                previewImage.getViewTreeObserver().addOnPreDrawListener((ViewTreeObserver.OnPreDrawListener) new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (autoSave) {
                            autoSave = false;
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(previewLayout.getLayoutParams());
                            layoutParams.width = previewImage.getMeasuredWidth();
                            layoutParams.height = previewImage.getMeasuredHeight();
                            layoutParams.addRule(13);
                            photoContainer.setLayoutParams(layoutParams);
                        }
                        return true;
                    }
                });
            }
            // With nothing selected, the current name is reset and the edit icon is greyed out.
            currentWatermarkName = "";
            editIcon.setImageResource(R.drawable.watermark_edit_icon_gray);
        }
    }

    public final void initViews() {
        final Calendar c = Calendar.getInstance();
        // Field 1 is Calendar.YEAR. It is used for the year range on the label below.
        final int year = c.get(1);
        (this.appLabelText = (TextView) this.findViewById(R.id.app_label2)).setText(Html.fromHtml("iWatermark<font color=\"#C5585E\">+</font>"));
        final TextView appLabelText2 = (TextView) this.findViewById(R.id.app_label3);

        this.exportDialogLayout = (RelativeLayout) this.findViewById(R.id.export_photo_options);
        this.importPhotoOptions = (RelativeLayout) this.findViewById(R.id.import_photo_options);
        this.cloudSourceLayout = (RelativeLayout) this.findViewById(R.id.import_photo_cancel);

        bottomToolbar = (RelativeLayout) this.findViewById(R.id.bottom_toolbar);
        this.container = (RelativeLayout) this.findViewById(R.id.container);
        this.bottomBarLayout = (RelativeLayout) this.findViewById(R.id.container1);

        (this.appVersionText2 = (TextView) this.findViewById(R.id.app_version)).setText("v" + appVersion);

        this.bannerLayout = (RelativeLayout) this.findViewById(R.id.rl_progress_bar);

        this.connectingButton = (Button) this.findViewById(R.id.btn_connecting);

        this.webView = (WebView) this.findViewById(R.id.web_view);
        this.webView.setWebViewClient((WebViewClient) new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                WatermarkActivity.getBannerLayout(WatermarkActivity.this).setVisibility(View.GONE);
                AppUtils.fadeOutView(WatermarkActivity.this, WatermarkActivity.getConnectingButton(WatermarkActivity.this), R.anim.slideout_left);
            }

            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                WatermarkActivity.getBannerLayout(WatermarkActivity.this).setVisibility(View.VISIBLE);
                AppUtils.fadeInView(WatermarkActivity.this, WatermarkActivity.getConnectingButton(WatermarkActivity.this), R.anim.slidein_right);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures reach the four-argument error callback. Errors from
                // sub-resources such as images are only logged.
                if(request.isForMainFrame()) {
                    onReceivedError(view,
                            error.getErrorCode(), error.getDescription().toString(),
                            request.getUrl().toString());
                }
                Log.e("iWatermark+",error.getDescription().toString());
            }

        });
        this.webView.setWebChromeClient((WebChromeClient) new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onConsoleMessage(final ConsoleMessage message) {
                // Returning false leaves console messages to the WebView's default handling.
                return false;
            }
        });
        this.feedbackLayout = (RelativeLayout) this.findViewById(R.id.rl_rating_container);
        this.feedbackImage = (ImageView) this.findViewById(R.id.iw_icon_rating);
        this.ratingTitleText = (TextView) this.findViewById(R.id.tv_rating_title);
        this.footerText = (TextView) this.findViewById(R.id.tv_rating);
        this.actionButton = (Button) this.findViewById(R.id.btn_rating_no);
        this.applyButton = (Button) this.findViewById(R.id.btn_rating_yes);
        this.infoIcon = (ImageView) this.findViewById(R.id.img_icon_info);
        this.iconImage = (ImageView) this.findViewById(R.id.img_icon_loadsubsettings);
        this.exportIcon = (ImageView) this.findViewById(R.id.img_export_icon);
        editIcon = (ImageView) this.findViewById(R.id.img_watermark_settings);
        this.upgradeButton = (Button) this.findViewById(R.id.btn_getFullVersion);
        this.openPhotoText = (TextView) this.findViewById(R.id.tv_open_photo);
        this.choosePhotoSeqText = (TextView) this.findViewById(R.id.tv_choose_photo_seq);
        this.takePhotoText = (TextView) this.findViewById(R.id.tv_take_photo);
        this.openVideoText = (TextView) this.findViewById(R.id.tv_open_video);
        this.openDropboxText = (TextView) this.findViewById(R.id.tv_open_dropbox);
        this.openGoogleDriveText = (TextView) this.findViewById(R.id.tv_open_googledrive);
        this.deletePhotoText = (TextView) this.findViewById(R.id.tv_delete_photo);
        this.cancelText = (TextView) this.findViewById(R.id.tv_cancel);
        this.gridLayout = (RelativeLayout) this.findViewById(R.id.rl_img_size_info);
        this.imageSizeInfoText = (TextView) this.findViewById(R.id.tv_img_size_info);
        appLabelText2.setText(Html.fromHtml("&#169; 2015-" + year + " Example Apps"));
        appLabelText2.setTextSize(13.0f);
        selectedCountText = (TextView) this.findViewById(R.id.tv_watermark_count);
        // colorNames must already be created before initViews runs, because size() is called on it
        // here.
        selectedCountText.setText(colorNames.size()+"");

        exportCountText = (TextView) this.findViewById(R.id.tv_selected_images_count);
        // Both counters show the values present when the views are bound, not values from later
        // changes.
        exportCountText.setText(PhotoQueue.getCount()+"");

        (previewLayout = (RelativeLayout) this.findViewById(R.id.wm_PhotoContainer)).setVisibility(View.GONE);
        (mainLayout = (RelativeLayout) this.findViewById(R.id.main_relativeLayout)).setOnTouchListener(this.touchListener);
        (photoContainer = (FrameLayout) this.findViewById(R.id.wm_PhotoContainerFrameLayout)).setOnTouchListener(this.touchListener);
        this.bottomBar = (RelativeLayout) this.findViewById(R.id.rl_upgrade_message);
        this.alphaText = (TextView) this.findViewById(R.id.wm_tv);
        this.extraLayout = (RelativeLayout) this.findViewById(R.id.rl_upgrade_app);
        previewImage = (ImageView) this.findViewById(R.id.wm_imgPhoto);
        // Each call replaces the current frame and shape with fresh instances, discarding earlier
        // settings.
        currentFrame = new MetadataPlist();
        currentShape = new StegoSettings();
    }

    public final void lockLandscape() {
        // 16 is WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, so clearing it lets the window
        // receive touches again.
        this.getWindow().clearFlags(16);
        // 2 is ActivityInfo.SCREEN_ORIENTATION_USER, so the orientation follows the user's
        // rotation setting.
        this.setRequestedOrientation(2);
    }

    public boolean isScreen4K() {
        final Display d = this.getWindowManager().getDefaultDisplay();
        final Point size = getScreenSize(d);
        // Both dimensions must reach the threshold. A display reporting 2160x3840 in portrait
        // returns false.
        return size.x >= 3840 && size.y >= 2160;
    }

    /**
     * Returns true once the file is written and processed, false if any step throws. The output
     * path is left in currentText.
     */
    public final boolean applyWatermarkAndSave() {
        try {
            // Blocks the calling thread, polling every 200 ms, until autoRefresh is true; an
            // interrupt ends the wait and saving goes on.
            while (!autoRefresh) {
                Thread.sleep(200);
            }
        } catch (Exception ignored) {
        }

        ImageItem imageItem = PhotoQueue.getCurrent();

        try {
            Bitmap bitmap = Helper.decodeScaledBitmap(WatermarkActivity.this, imageItem.getCaption(), true);
            // With overlay stickers present, the decoded size is published in the static fields
            // for applyWatermark, and all the view-based compositing below is skipped.
            if (overlayStickers.size() > 0) {
                photoWidth = bitmap.getWidth();
                photoHeight = bitmap.getHeight();
                bitmap = applyWatermark(bitmap);
            }

            Matrix matrix;

            int w0 = previewImage.getWidth();
            int h0 = previewImage.getHeight();
            int w2 = bitmap.getWidth();
            int h2 = bitmap.getHeight();
            // Preview size over decoded image size; every layer below divides by these to move
            // from view space to image space.
            float widthFactor = (float) w0 / w2;
            float heightFactor = (float) h0 / h2;

            // Compositing happens on a fresh mutable copy, so the decoded source can be recycled
            // straight away.
            Bitmap bitmapCanvas = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(bitmapCanvas);
            canvas.drawBitmap(bitmap, new Matrix(), null);
            bitmap.recycle();

            // Watermark views are composited here only when no overlay stickers were applied above
            if (overlayStickers.size() == 0) {
                //Watermark images
                Bitmap viewBitmap;
                WMImageView wMImageView;

                for (int l = 0; l < imageWatermarks.size(); l++) {
                    wMImageView = imageWatermarks.get(l);

                    viewBitmap = Bitmap.createBitmap(wMImageView.getMeasuredWidth(), wMImageView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    try {
                        Canvas canvasView = new Canvas(viewBitmap);
                        wMImageView.draw(canvasView);

                        int height = viewBitmap.getHeight();
                        int width = viewBitmap.getWidth();
                        // View sizes map back to image pixels by dividing by the preview factors.
                        // With a 1080 px preview of a 4320 px image, the factor is 0.25 and
                        // a 200 px view becomes 800 px.
                        int scaledHeight = (int) (height / heightFactor);
                        int scaledWidth = (int) (width / widthFactor);

                        Bitmap bitmapResult2 = Bitmap.createScaledBitmap(viewBitmap, scaledWidth, scaledHeight, true);

                        // The view's place on the preview, which its margins and translation make.
                        float wmOffsetX = wMImageView.getX();
                        float wmOffsetY = wMImageView.getY();
                        // The on-screen offset is scaled by the same ratio as the bitmap, so in
                        // the example an offset of 50 px lands at 200 px in the full image.
                        canvas.drawBitmap(bitmapResult2, wmOffsetX * (scaledWidth / (float) width), wmOffsetY * (scaledHeight / (float) height), null);
                        bitmapResult2.recycle();
                    } catch (Exception ex) {
                        Log.d("Exception Image WM", ex.getLocalizedMessage().toString());
                    }
                }

                WMVectorView vectorView;

                for (int l = 0; l < vectorWatermarks.size(); l++) {
                    vectorView = vectorWatermarks.get(l);

                    viewBitmap = Bitmap.createBitmap(vectorView.getMeasuredWidth(), vectorView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    try {
                        Canvas canvasView = new Canvas(viewBitmap);
                        vectorView.draw(canvasView);

                        int height = viewBitmap.getHeight();
                        int width = viewBitmap.getWidth();
                        int scaledHeight = (int) (height / heightFactor);
                        int scaledWidth = (int) (width / widthFactor);

                        Bitmap bitmapResult2 = Bitmap.createScaledBitmap(viewBitmap, scaledWidth, scaledHeight, true);

                        float wmOffsetX = vectorView.getX();
                        float wmOffsetY = vectorView.getY();
                        canvas.drawBitmap(bitmapResult2, wmOffsetX * (scaledWidth / (float) width), wmOffsetY * (scaledHeight / (float) height), null);
                        bitmapResult2.recycle();
                    } catch (Exception ex) {
                        Log.d("Exception Image WM", ex.getLocalizedMessage().toString());
                    }
                }

                //Watermark texts
                Bitmap textMap;
                WMTextView textView;
                for (int l = 0; l < textWatermarks.size(); l++) {
                    textView = textWatermarks.get(l);
                    textMap = Bitmap.createBitmap(textView.getWidth(), textView.getHeight(), Bitmap.Config.ARGB_8888);
                    try {
                        Canvas canvasView = new Canvas(textMap);
                        textView.draw(canvasView);

                        int height = textMap.getHeight();
                        int width = textMap.getWidth();
                        int scaledHeight = (int) (height / heightFactor);
                        int scaledWidth = (int) (width / widthFactor);

                        Bitmap bitmapResult2 = Bitmap.createScaledBitmap(textMap, scaledWidth, scaledHeight, true);

                        float wmOffsetX = textView.offsetX;
                        float wmOffsetY = textView.offsetY;

                        Matrix matrix1 = new Matrix();

                        //rotation, about the pivot scaled as the layer is
                        int pivotX = (int) (textView.getPivotX() * (scaledWidth / (float) width));
                        int pivotY = (int) (textView.getPivotY() * (scaledHeight / (float) height));
                        matrix1.postRotate(textView.rotation, pivotX, pivotY);

                        float translateX = textView.getTranslationX();
                        float translateY = textView.getTranslationY();

                        // Translation is applied after rotation, so the layer turns about its
                        // pivot before being moved into place.
                        matrix1.postTranslate(wmOffsetX * (scaledWidth / (float) width), wmOffsetY * (scaledHeight / (float) height));
                        canvas.drawBitmap(bitmapResult2, matrix1, null);
                        bitmapResult2.recycle();
                    } catch (Exception textEx) {
                        Log.d("Exception Text WM", textEx.getLocalizedMessage().toString());
                    }
                }

                //Watermark banners
                TextBannerWM banner;
                for (int l = 0; l < textBanners.size(); l++) {
                    banner = textBanners.get(l);
                    int bannerRotation = (int) banner.getRotation();
                    Bitmap bannerMap = Bitmap.createBitmap(banner.getWidth(), banner.getHeight(), Bitmap.Config.ARGB_8888);
                    try {
                        // A centred banner scrolls its wide line; the canvas moves back by the scroll, as the parent's does.
                        Canvas bannerCanvas = new Canvas(bannerMap);
                        bannerCanvas.translate(-banner.getScrollX(), -banner.getScrollY());
                        banner.draw(bannerCanvas);
                        // Only a rotation of exactly 90 degrees takes the rotated path; every
                        // other angle is drawn unrotated at its offset.
                        if (bannerRotation == 90) {
                            int width = bannerMap.getWidth();
                            int height = bannerMap.getHeight();
                            int halfWidth = width / 2;
                            int halfHeight = height / 2;
                            Bitmap rotatedBanner = rotateBitmap(bannerMap, bannerRotation);
                            Canvas rotatedCanvas = new Canvas(rotatedBanner);
                            int rotatedWidth = rotatedBanner.getWidth();
                            int rotatedHeight = rotatedBanner.getHeight();
                            // Here nw is the scaled width and nh the scaled height.
                            int nw = (int) (rotatedWidth / widthFactor);
                            int nh = (int) (rotatedHeight / heightFactor);

                            Bitmap bitmapResult2 = Bitmap.createScaledBitmap(rotatedBanner, nw, nh, true);

                            float bannerX = banner.offsetX * (nw / (float) rotatedWidth);
                            float bannerY = banner.offsetY * (nh / (float) rotatedHeight);
                            int rotatedHalfWidth = rotatedWidth / 2;
                            int rotatedHalfHeight = rotatedHeight / 2;
                            int shiftX = rotatedHalfWidth - halfWidth;
                            int shiftY = rotatedHalfHeight - halfHeight;
                            int centerX = (rotatedWidth - shiftX) / 2;
                            int centerY = (rotatedHeight - shiftY) / 2;
                            banner.draw(rotatedCanvas);

                            // Placement of a portrait banner depends on the preview scale
                            if (rotatedWidth < rotatedHeight) {
                                double scale = widthFactor;
                                if (scale == 1.0 && heightFactor == 1.0) {
                                    canvas.drawBitmap(bitmapResult2, bannerX - shiftX, bannerY - shiftY, null);
                                } else if (scale >= 0.5 && scale < 1.0) {
                                    canvas.drawBitmap(bitmapResult2, bannerX + (centerY * 2 - rotatedHalfWidth / 2),
                                            bannerY - (halfWidth + halfHeight / 5), null);
                                } else {
                                    canvas.drawBitmap(bitmapResult2, bannerX + (float) rotatedHeight - halfHeight / 5,
                                            bannerY - (float) rotatedHeight + halfHeight / 5, null);
                                }
                            }
                            bitmapResult2.recycle();
                        } else {
                            int height = bannerMap.getHeight();
                            int width = bannerMap.getWidth();
                            int scaledHeight = (int) (height / heightFactor);
                            int scaledWidth = (int) (width / widthFactor);

                            Bitmap bitmapResult2 = Bitmap.createScaledBitmap(bannerMap, scaledWidth, scaledHeight, true);
                            canvas.drawBitmap(bitmapResult2, banner.offsetX * (scaledWidth / (float) width), banner.offsetY * (scaledHeight / (float) height), null);
                            bitmapResult2.recycle();
                        }
                    } catch (Exception bannerEx) {
                        Log.d("Exception Text WM", bannerEx.getLocalizedMessage().toString());
                    }
                }

                //Watermark arc texts
                WMArcTextView arcTextView;
                for (int l = 0; l < arcTextViews.size(); l++) {
                    arcTextView = arcTextViews.get(l);
                    int rotation = (int) arcTextView.getRotation();
                    try {
                        Bitmap arcMap = Bitmap.createBitmap(arcTextView.getWidth(), arcTextView.getHeight(), Bitmap.Config.ARGB_8888);
                        arcTextView.draw(new Canvas(arcMap));

                        // Arc text is rotated first and then scaled from the rotated bounds, so
                        // the bounding box grows for angles that are not multiples of 90.
                        Bitmap rotatedArc = rotateBitmap(arcMap, rotation);
                        Canvas arcCanvas = new Canvas(rotatedArc);

                        int height = rotatedArc.getHeight();
                        int width = rotatedArc.getWidth();
                        int scaledHeight = (int) (height / heightFactor);
                        int scaledWidth = (int) (width / widthFactor);

                        Bitmap bitmapResult2 = Bitmap.createScaledBitmap(rotatedArc, scaledWidth, scaledHeight, true);

                        // Arc text is placed by positionX and positionY rather than by offsetX and
                        // offsetY like the other layers.
                        float wmOffsetX = arcTextView.positionX;
                        float wmOffsetY = arcTextView.positionY;

                        arcTextView.draw(arcCanvas);
                        canvas.drawBitmap(bitmapResult2, wmOffsetX * (scaledWidth / (float) width), wmOffsetY * (scaledHeight / (float) height), null);
                        bitmapResult2.recycle();
                    } catch (Exception arcEx) {
                        Log.d("Exception Text WM", arcEx.getLocalizedMessage().toString());
                    }
                }
            }

            // The alphaText label is drawn at the bottom bar's on-screen position, scaled the same
            // way as the layers.
            if (Helper.isEnabled) {
                Bitmap viewBitmap = Bitmap.createBitmap(alphaText.getWidth(), alphaText.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvasView = new Canvas(viewBitmap);
                alphaText.draw(canvasView);

                int height = viewBitmap.getHeight();
                int width = viewBitmap.getWidth();
                int scaledHeight = (int) (height / heightFactor);
                int scaledWidth = (int) (width / widthFactor);

                Bitmap bitmapResult2 = Bitmap.createScaledBitmap(viewBitmap, scaledWidth, scaledHeight, true);

                canvas.drawBitmap(bitmapResult2, bottomBar.getX() * (scaledWidth / (float) width), bottomBar.getY() * (scaledHeight / (float) height), null);

                bitmapResult2.recycle();
            }

            // The EXIF orientation is applied after compositing, so watermarks placed on the
            // stored pixels turn together with the photo.
            matrix = Helper.getExifRotationMatrix(imageItem.getCaption(), true);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmapCanvas, 0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight(), matrix, true);
            bitmapCanvas.recycle();

            //Save Image in local storage
            OutputStream fOut;

            String rawFilename = imageItem.getTitle();
            String[] parts = rawFilename.split("\\.");
            String imExt = "." + parts [ parts.length - 1 ];

            // Only a default; the name loop below always replaces it.
            currentText = Helper.getImagesFolder() + "/" + imageItem.getTitle();

            File inputFile = new File(imageItem.getCaption());
            String outputExt  = FilenameUtils.getExtension(imageItem.getTitle());
            String fileWithoutExtension = FilenameUtils.removeExtension(imageItem.getTitle());

            int k = 0;

            do {
                File existFilename = k > 0 ?
                        new File(Helper.getImagesFolder() + "/" +
                                fileWithoutExtension + "(" + k + ")" + "." + outputExt) :
                        new File(Helper.getImagesFolder() + "/" +
                                fileWithoutExtension + "." + outputExt);
                if (!existFilename.exists()) {
                    if (k > 0) {
                        currentText = Helper.getImagesFolder() + "/" +
                                fileWithoutExtension + "(" + k + ")" + "." + outputExt;
                    } else {
                        currentText = Helper.getImagesFolder() + "/" +
                                fileWithoutExtension + "." + outputExt;
                    }

                    break;
                }

                // Tries name, name(1) up to name(90); at k == 90 the (90) name is used whether or
                // not it exists, so the loop always ends.
                if (k == 90) {
                    currentText = Helper.getImagesFolder() + "/" +
                            fileWithoutExtension + "(" + k + ")" + "." + outputExt;
                    break;
                }

                k++;
            } while (true);


            fOut = Helper.createOutputStream(currentText, appContext);

            try {
                // Falls back to quality 95 if the settings cannot be read.
                jpegQuality = MyApplication.getInstance().getSettings().getQuality();
            } catch (Exception ex) {
                jpegQuality = 95;
            }

            try {
                // The format comes from imExt, while the name and the PNG check below use
                // outputExt. A failure here is only printed, and the metadata steps still run on
                // whatever file exists.
                rotatedBitmap.compress(Helper.getCompressFormat(imExt), jpegQuality, fOut);
                rotatedBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    fOut.close();
                } catch (Exception closeEx) {
                    closeEx.printStackTrace();
                }
            }

            // EXIF, XMP and IPTC are copied from the source file into every non-PNG output.
            if (!outputExt.equalsIgnoreCase("png")) {
                File originalFile = new File(currentText);
                ExifHelper.rewriteExif(inputFile, originalFile, appContext);
                ExifHelper.writeXmpPacket(inputFile, originalFile);
                ExifHelper.rewriteIptcRecords(inputFile, originalFile);

                if (overlayItems.size() > 0) {
                    String comments = overlayItems.get(0).getComments();
                    if (comments.contains("%"))
                        comments = WatermarkTemplate.fillTemplate(comments);

                    ExifHelper.writeMetadata(originalFile, overlayItems.get(0).getAuthor(), overlayItems.get(0).getKeywords(), overlayItems.get(0).getCopyright(),
                            comments, appContext);
                }
            }

            // Embedding runs after all metadata writes and rewrites the whole file from an
            // in-memory copy, so the file's length must fit in an int.
            if (metadataEntries.size() > 0) {
                LsbSteganography steganography = new LsbSteganography();
                File originalFile = new File(currentText);
                if (originalFile.exists()) {
                    int size = (int) originalFile.length();
                    byte[] bytes = new byte[size];
                    BufferedInputStream buf =
                            new BufferedInputStream(new FileInputStream(originalFile));
                    buf.read(bytes, 0, size);
                    buf.close();

                    // With no stored password, encryption uses the empty string.
                    String password = "";

                    if (metadataEntries.get(0).getPassword().length() > 0) {
                        password = metadataEntries.get(0).getPassword();
                    }

                    // Only the first entry's text and password are used.
                    String sourceText = metadataEntries.get(0).getText();

                    AesCrypto crypto = new AesCrypto();
                    // The message is embedded into the byte array in place
                    steganography.embedMessage(bytes, crypto.encrypt(password, sourceText));

                    FileOutputStream fos = new FileOutputStream(originalFile);
                    fos.write(bytes);
                    fos.close();
                }
            }

            // Registers the new file with the media store so it shows up in galleries; the
            // callback only logs.
            MediaScannerConnection.scanFile(this,
                    new String[]{currentText}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.d("iWatermark+",
                                    String.format("Scanned path %s -> URI = %s",
                                            path, (uri != null ? uri.toString() : "")));
                        }
                    });

            elapsedTime = System.currentTimeMillis();
            // For unpurchased use, the counter goes up only while online and not yet marked upped,
            // and it stops at 23. The rating check runs on every online save.
            if (!isPurchased) {
                SharedPreferences shared = getSharedPreferences("PLUM", MODE_PRIVATE);
                boolean upped = shared.getBoolean("upped", false);
                int accessed = shared.getInt("accessed", 0);

                if (AppUtils.isNetworkConnected(appContext)) {
                    if (!upped && accessed <= 22)
                    {
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putInt("accessed", accessed + 1);
                        editor.commit();
                    }

                    showRatingDialogIfNeeded();
                }
            }

        } catch (Exception e) {
            Log.d("iWatermark+", "WATERMARKING ERROR:::" + e.getMessage());
            return false;
        } finally {
            // Runs on success and on failure alike.
            if (imageWatermark != null) imageWatermark.setDrawingCacheEnabled(false);
        }

        return true;
    }

    static final int DELETE_PHOTO_REQUEST = 1002;
    public View animatedView;

    public LocationManager networkProviderManager;
    public LocationListener networkProviderListener;

    public ImageItem currentMedia;

    public String bannerValue = "";

    public String sharedFilePath;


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
        String originalName = FilenameUtils.getBaseName(originalPath);

        String ext = FilenameUtils.getExtension(originalPath);

        String iWatermarkPlusFolder = Helper.getVideosFolder();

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

        int resizedWidth = WatermarkActivity.photoWidth;
        int resizedHeight = WatermarkActivity.photoHeight;

        // Preview pixels per output pixel. Dividing a preview size by it gives output pixels: with
        // a 540 preview and 1080 output the ratio is 0.5, so a 100-px view becomes 200 px.
        float widthDiff = (float) previewWidth / (float) resizedWidth;
        float heightDiff = (float) previewHeight / (float) resizedHeight;

        String cacheFolder = Helper.getTempFolder(this.getApplicationContext());

        for (int i = 0; i < textWatermarks.size(); ++i) {
            ++index;

            String watermark_filename = "temp" + index + ".png";
            String watermark_path = cacheFolder + "/" + watermark_filename;

            WMTextView tv = textWatermarks.get(i);

            Bitmap textBitmap = Bitmap.createBitmap(tv.getWidth(), tv.getHeight(),
                    Bitmap.Config.ARGB_8888);
            FileOutputStream out = null;
            try {

                Canvas canvas = new Canvas(textBitmap);
                tv.draw(canvas);

                // textWidth holds the bitmap's height and textHeight its width. The scale lines
                // below use them in that crossed sense.
                int textWidth = textBitmap.getHeight();
                int textHeight = textBitmap.getWidth();

                int newTvWidth = (int) (textHeight / widthDiff);
                int newTvHeight = (int) (textWidth / heightDiff);

                textBitmap = Bitmap.createScaledBitmap(textBitmap, newTvWidth, newTvHeight, true);

                // Position is scaled by the same factor as the overlay: positionX 50 with a width
                // going from 100 to 200 gives x = 100.
                float newXValue = tv.offsetX * (newTvWidth / (float)textHeight);
                float newYValue = tv.offsetY * (newTvHeight / (float)textWidth);
                Matrix matrix = new Matrix();
                //getting pivot point of x and y
                int px = (int) tv.getPivotX();
                int py = (int) tv.getPivotY();
                // The written PNG carries the rotation about the view's pivot. Placement in the
                // video comes only from the point added to xyPoints.
                matrix.postRotate(tv.rotation, px, py);
                matrix.postTranslate(newXValue, newYValue);

                textBitmap = Bitmap.createBitmap(textBitmap, 0, 0, textBitmap.getWidth(), textBitmap.getHeight(), matrix, true);

                out = new FileOutputStream(watermark_path);
                textBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                textBitmap.recycle();

                Point xyPoint = new Point();
                xyPoint.set((int) (newXValue), (int) (newYValue));
                // Path and point are added together and only after the file is written, so an
                // exception skips both and the two lists stay aligned.
                overlayPaths.add(watermark_path);
                xyPoints.add(xyPoint);
            } catch (Exception e) {
                Log.d("Exception Text WM", e.getLocalizedMessage().toString());
            } finally {
                Helper.closeQuietly(out);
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
            FileOutputStream out = null;
            try {

                Canvas canvas = new Canvas(textBitmap);
                tv.draw(canvas);

                // degree is the rotation truncated to int, so only rotations from exactly 90 up to
                // just under 91 take the else branch. That branch rotates first, then reads width
                // and height uncrossed.
                if (degree != 90) {
                    int textWidth = textBitmap.getHeight();
                    int textHeight = textBitmap.getWidth();

                    int newTvWidth = (int) (textHeight / widthDiff);
                    int newTvHeight = (int) (textWidth / heightDiff);

                    textBitmap = Bitmap.createScaledBitmap(textBitmap, newTvWidth, newTvHeight, true);

                    out = new FileOutputStream(watermark_path);
                    textBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    textBitmap.recycle();

                    float newXValue = tv.marginLeft * (newTvWidth / (float)textHeight);
                    float newYValue = tv.marginTop * (newTvHeight / (float)textWidth);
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

                    out = new FileOutputStream(watermark_path);
                    textBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    textBitmap.recycle();
                    float newXValue = tv.marginLeft * (newTvWidth / (float)textWidth);
                    float newYValue = tv.marginTop * (newTvHeight / (float)textHeight);
                    Point xyPoint = new Point();
                    xyPoint.set((int) (newXValue), (int) (newYValue));
                    overlayPaths.add(watermark_path);
                    xyPoints.add(xyPoint);
                }
            } catch (Exception e) {
                Log.d("Exception Text WM", e.getLocalizedMessage().toString());
            } finally {
                Helper.closeQuietly(out);
            }
        }

        for (int i = 0; i < arcTextViews.size(); ++i) {
            ++index;
            String watermark_filename = "temp" + index + ".png";
            String watermark_path = cacheFolder + "/" + watermark_filename;

            WMArcTextView tv = arcTextViews.get(i);
            Bitmap arcBitmap;
            Bitmap rotatedBanner;
            FileOutputStream out = null;
            try {
                arcBitmap = Bitmap.createBitmap(tv.getWidth(), tv.getHeight(),
                        Bitmap.Config.ARGB_8888);

                // Arc views get their rotation applied by rotateArcBitmap before scaling, instead
                // of through a Matrix as text watermarks do.
                int degree = (int) tv.getRotation();
                Log.d("ArcWM Angle: ", degree + " Radius: " + tv.baseSize);


                final Canvas canvas3 = new Canvas(arcBitmap);
                tv.draw(canvas3);
                rotatedBanner = rotateArcBitmap(arcBitmap, degree);

                int textWidth = rotatedBanner.getHeight();
                int textHeight = rotatedBanner.getWidth();

                int newTvWidth = (int) (textHeight / widthDiff);
                int newTvHeight = (int) (textWidth / heightDiff);

                rotatedBanner = Bitmap.createScaledBitmap(rotatedBanner, newTvWidth, newTvHeight, true);

                out = new FileOutputStream(watermark_path);
                rotatedBanner.compress(Bitmap.CompressFormat.PNG, 100, out);
                rotatedBanner.recycle();

                float newXValue = tv.positionX * (newTvWidth / (float)textHeight);
                float newYValue = tv.positionY * (newTvHeight / (float)textWidth);
                Point xyPoint = new Point();
                xyPoint.set((int) (newXValue), (int) (newYValue));
                overlayPaths.add(watermark_path);
                xyPoints.add(xyPoint);
            } catch (Exception e) {
                Log.d("iWatermark+", "Exception while saving video photo file=" + e.getMessage());
            } finally {
                Helper.closeQuietly(out);
            }
        }

        for (int i = 0; i < imageWatermarks.size(); ++i) {
            ++index;
            String watermark_filename = "temp" + index + ".png";
            String watermark_path = cacheFolder + "/" + watermark_filename;

            WMImageView iv = imageWatermarks.get(i);
            Bitmap previewVideo2 = Bitmap.createBitmap(iv.getWidth(), iv.getHeight(),
                    Bitmap.Config.ARGB_8888);
            FileOutputStream out = null;
            try {

                final Canvas watermarkCanvas3 = new Canvas(previewVideo2);
                iv.draw(watermarkCanvas3);

                int textWidth = previewVideo2.getHeight();
                int textHeight = previewVideo2.getWidth();

                int newTvWidth = (int) (textHeight / widthDiff);
                int newTvHeight = (int) (textWidth / heightDiff);

                previewVideo2 = Bitmap.createScaledBitmap(previewVideo2, newTvWidth, newTvHeight, true);


                out = new FileOutputStream(watermark_path);
                previewVideo2.compress(Bitmap.CompressFormat.PNG, 100, out);
                previewVideo2.recycle();

                float newXValue = iv.getX() * (newTvWidth / (float)textHeight);
                float newYValue = iv.getY() * (newTvHeight / (float)textWidth);
                Point xyPoint = new Point();
                xyPoint.set((int) (newXValue), (int) (newYValue));
                overlayPaths.add(watermark_path);
                xyPoints.add(xyPoint);
            } catch (Exception e) {
                Log.d("iWatermark+", "Exception while saving video photo file=" + e.getMessage());
            } finally {
                Helper.closeQuietly(out);
            }
        }

        for (int i = 0; i < vectorWatermarks.size(); ++i) {
            ++index;
            String watermark_filename = "temp" + index + ".png";
            String watermark_path = cacheFolder + "/" + watermark_filename;
            WMVectorView vwv = vectorWatermarks.get(i);
            Bitmap previewVideo2 = Bitmap.createBitmap(vwv.getWidth(), vwv.getHeight(),
                    Bitmap.Config.ARGB_8888);
            FileOutputStream out = null;
            try {

                final Canvas watermarkCanvas3 = new Canvas(previewVideo2);
                vwv.draw(watermarkCanvas3);

                int textWidth = previewVideo2.getHeight();
                int textHeight = previewVideo2.getWidth();

                int newTvWidth = (int) (textHeight / widthDiff);
                int newTvHeight = (int) (textWidth / heightDiff);

                previewVideo2 = Bitmap.createScaledBitmap(previewVideo2, newTvWidth, newTvHeight, true);

                out = new FileOutputStream(watermark_path);
                previewVideo2.compress(Bitmap.CompressFormat.PNG, 100, out);
                previewVideo2.recycle();

                float newXValue = vwv.getX() * (newTvWidth / (float)textHeight);
                float newYValue = vwv.getY() * (newTvHeight / (float)textWidth);
                Point xyPoint = new Point();
                xyPoint.set((int) (newXValue), (int) (newYValue));
                overlayPaths.add(watermark_path);
                xyPoints.add(xyPoint);
            } catch (Exception e) {
                Log.d("iWatermark+", "Exception while saving video photo file=" + e.getMessage());
            } finally {
                Helper.closeQuietly(out);
            }
        }

        // The footer is added only when Helper.isEnabled is set. It is drawn from alphaText but
        // positioned from bottomBar's coordinates.
        if (Helper.isEnabled) {
            ++index;
            String watermark_filename = "temp" + index + ".png";
            String watermark_path = cacheFolder + "/" + watermark_filename;
            FileOutputStream out = null;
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

                out = new FileOutputStream(watermark_path);
                previewVideo2.compress(Bitmap.CompressFormat.PNG, 100, out);
                previewVideo2.recycle();

                float newXValue = bottomBar.getX() * (newTvWidth / (float)textHeight);
                float newYValue = bottomBar.getY() * (newTvHeight / (float)textWidth);
                Point xyPoint = new Point();
                xyPoint.set((int) (newXValue), (int) (newYValue));
                overlayPaths.add(watermark_path);
                xyPoints.add(xyPoint);

            } catch (Exception e) {
                Log.d("iWatermark+", "Exception while saving video photo file=" + e.getMessage());
            } finally {
                Helper.closeQuietly(out);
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

    /**
     * FFmpeg selects libvpx through -vcodec alone, so the VP8/VP9 extraOptions are not passed.
     */
    public final boolean hasVpSupport() {
        return false;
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

                i.putExtra(Intent.EXTRA_STREAM, (Uri.parse("file://" + currentText)));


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
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (networkEnabled) {
            // Network and GPS updates use separate managers and listeners, and each arrives at
            // most every 60 s or 100 m.
            networkProviderManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 100, networkProviderListener);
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
            return WatermarkImages.squareWithBorder(input, Integer.parseInt(watermarkSettings.getZoom()), watermarkSettings.getBgColor(), Integer.parseInt(watermarkSettings.getWidth()),
                    hoffset,
                    voffset,
                    watermarkSettings.getHorizontalMirror(),
                    watermarkSettings.getVerticalMirror());
        } else {
            return WatermarkImages.placeWatermarkByBox(input, Integer.parseInt(watermarkSettings.getZoom()), watermarkSettings.getBgColor(),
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

    public class VideoExportTask extends AsyncTask<String[], Void, Integer> {

        @Override
        public Integer doInBackground(String[]... cmd) {

            try {
                // Any exception from running the command becomes -1, so onPostExecute always
                // receives a result.
                return CommandRunner.run(cmd[0]);
            } catch (Exception e) {
                return -1;
            }
        }

        @Override
        public void onPostExecute(Integer val) {
            // Runs on the UI thread. Progress is hidden before the result is handed to
            // setExportResult.
            ProgressHelper.hideProgress();
            onExportFinished(val);
        }

        @Override
        public void onPreExecute() {

            try {
                // Runs on the UI thread before the worker starts. A failure here is only printed,
                // and the export still runs.
                lockOrientation();
                ProgressHelper.showProgress(WatermarkActivity.this, "", getString(StringIds.exportvideomessage1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public int offsetX;
    public int offsetY;

    /**
     * Opens the editor that matches the selected watermark. It does nothing when colorNames is
     * empty, input is disabled or nothing is selected. Each branch sets currentWatermarkName, the
     * matching static field and editType before the editor starts. A selection that matches no
     * known instance starts nothing.
     */
    public void editWatermark(View view) {
        if (colorNames.size()==0){
            return;
        }
        if (!isInteractive) {
            return;
        }
        String imageName = "";
        if (selectedView == null) return;
        Intent intent = null;

        if (selectedView.equals(WMTextView.instance)){
            currentWatermarkName = ((WMTextView) selectedView).text;
            textWatermark= (WMTextView) selectedView;
            editType = "text";
            intent = new Intent(WatermarkActivity.this, TextWatermarkActivity.class);
            intent.putExtra("edit", "1");

        }  else if (selectedView.equals(WMArcTextView.activeView)){
            currentWatermarkName = ((WMArcTextView) selectedView).text;
            arcTextWatermark= (WMArcTextView) selectedView;
            editType = "arctext";
            editType = "arctext";
            intent = new Intent(WatermarkActivity.this, ArcTextWatermarkActivity.class);
            intent.putExtra("edit", "1");

        }else if (selectedView.equals(TextBannerWM.activeBanner)){
            currentWatermarkName = ((TextBannerWM) selectedView).fileName;
            bannerWatermark= (TextBannerWM) selectedView;
            editType = "banner";
            editType = "banner";
            intent = new Intent(WatermarkActivity.this, TextBannerWatermarkActivity.class);
            intent.putExtra("edit", "1");

        } else if(selectedView.equals(WMImageView.currentView) ) {
            currentWatermarkName = ((WMImageView) selectedView).fileName;
            imageWatermark = (WMImageView) selectedView;
            editType = imageWatermark.type;
            // fileName must contain a '.'. Otherwise lastIndexOf returns -1 and substring(0, -1)
            // throws. "logo.png" gives "logo".
            imageName = currentWatermarkName.substring(0, currentWatermarkName.lastIndexOf('.'));
            if (editType.equalsIgnoreCase("qrcode")){
                intent = new Intent(WatermarkActivity.this, QRCodeWatermarkActivity.class);
                intent.putExtra("edit", "1");
            } else if (editType.equalsIgnoreCase("signatureScan")){
                intent = new Intent(appContext, GraphicsWatermarkActivity.class);
                intent.putExtra("edit", "1");
                intent.putExtra("type", "signatureScan");
                intent.putExtra("name",imageName);
                WMImageView wmImageView = (WMImageView) selectedView;
                // indexOf gives -1 when the file is not in bannerTexts, and that is passed on as
                // the string "-1".
                int index = bannerTexts.indexOf(wmImageView.fileName);
                intent.putExtra("iconIndex", ""+index);
            } else if (editType.equalsIgnoreCase("metadata")){
                intent = new Intent(WatermarkActivity.this, MetadataWatermarkActivity.class);
                intent.putExtra("edit", "1");
            } else if (editType.equalsIgnoreCase("stegomark")){
                editType = "stegomark";
                intent = new Intent(WatermarkActivity.this, StegomarkActivity.class);
                intent.putExtra("edit", "1");
            }else if (editType.equalsIgnoreCase("resizePhoto")){
                editType = "resizePhoto";
                intent = new Intent(WatermarkActivity.this, ResizePhotoActivity.class);
                intent.putExtra("edit", "1");
            } else if (editType.equalsIgnoreCase("graphics")){
                WMImageView wmImageView;

                intent = new Intent(appContext, GraphicsWatermarkActivity.class);
                wmImageView = (WMImageView) selectedView;

                // Text after the last '.', e.g. "logo.iwk4" gives "iwk4". Any other extension is
                // edited as "png" and also gets an "index" extra. Both cases send type "graphics".
                String imageExt = wmImageView.fileName.substring(wmImageView.fileName.lastIndexOf('.')+1);
                if (!imageExt.equalsIgnoreCase("iwk4")) {
                    editType = "png";
                    int index = bannerTexts.indexOf(wmImageView.fileName);
                    intent.putExtra("index", "" + index);
                }else{
                    editType = "graphics";
                }
                intent.putExtra("edit", "1");
                intent.putExtra("type", "graphics");
                intent.putExtra("name",imageName);
                // iconIndex is added only when there is a file name and bannerTexts has entries.
                if (wmImageView.fileName!=null && !bannerTexts.isEmpty()) {
                    int index = bannerTexts.indexOf(wmImageView.fileName);
                    intent.putExtra("iconIndex", "" + index);
                }
            }

        } else if(selectedView.equals(WMVectorView.currentView) ) {
            currentWatermarkName = ((WMVectorView) selectedView).fileName;
            vectorWatermark = (WMVectorView) selectedView;

            editType = vectorWatermark.watermarkType;

            imageName = currentWatermarkName.substring(0, currentWatermarkName.lastIndexOf('.'));
           // Only vector watermarks of type "vectors" open an editor; other types leave intent
           // null.
           if (editType.equalsIgnoreCase("vectors")){
                WMVectorView wmVectorView;

                intent = new Intent(appContext, VectorWatermarkActivity.class);
                wmVectorView = (WMVectorView) selectedView;

                String imageExt = wmVectorView.fileName.substring(wmVectorView.fileName.lastIndexOf('.')+1);
                editType = "vectors";
                intent.putExtra("edit", "1");
                intent.putExtra("type", "vectors");
                intent.putExtra("name",imageName);
                int index = bannerTexts.indexOf(wmVectorView.fileName);
                intent.putExtra("iconIndex", "" + index);

            }

        }


        if (intent!=null)
            startActivity(intent);
    }



    public void exportCancelClicked(View v) {
        exportDialogLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing unless input is enabled and the queue has a current item. An item with an empty
     * or null note opens the export dialog; one with a note goes straight to exportVideo.
     */
    public void exportPhotoClicked(View view) {
        if(!isInteractive)return;

        if (PhotoQueue.isEmpty())
            return;
        if (
                PhotoQueue.getCurrent()==null)
            return;
        // perform haptic feedback
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);


        ImageItem ii = PhotoQueue.getCurrent();
        if (ii.getNote()==null || ii.getNote().isEmpty()) {
            exportDialogLayout.setVisibility(View.VISIBLE);
        }else {
            exportVideo( ii);
        }
    }

    public void exportSharingClicked(View view) {

        exportState = 1;
        exportDialogLayout.setVisibility(View.GONE);


        // Each rotated watermark's matrix is rebuilt about its pivot before the export task runs.
        // Watermarks with rotation 0 are left as they are.
        for (int i = 0; i < imageWatermarks.size(); i++) {
            WMImageView v = imageWatermarks.get(i);
            if (v.rotation != 0) {
                v.transform.setRotate(v.rotation, v.getPivotX(),
                        v.getPivotY());
                v.invalidate();
            }
        }
        for (int i = 0; i < vectorWatermarks.size(); i++) {
            WMVectorView v = vectorWatermarks.get(i);
            if (v.rotation != 0) {
                v.transformMatrix.setRotate(v.rotation, v.getPivotX(),
                        v.getPivotY());
                v.invalidate();
            }
        }

        SingleFileExportTask etask = new SingleFileExportTask();
        etask.execute(0);

    }

    public void applyWatermarkSettings(){
        try {
            if (previewBitmap!=null) {
                Bitmap watermarkedBM;
                int horozontal = 0;
                int vertical = 0;
                // an offset of "0" is passed on as -999999
                if (watermarkSettings.getHOffset().equals("0")){
                    horozontal = -999999;
                }else {
                    horozontal = Integer.parseInt(watermarkSettings.getHOffset());
                }
                if (watermarkSettings.getVOffset().equals("0")){
                    vertical = -999999;
                }else {
                    vertical = Integer.parseInt(watermarkSettings.getVOffset());
                }


                // Only the exact string "true" selects the square layout, which reads width but
                // not height. Any other value, including "True", uses the percent placement with
                // both.
                if (watermarkSettings.getIsSquare().equals("true")) {
                    watermarkedBM = WatermarkImages.squareWithBorder(previewBitmap,
                                    Integer.parseInt(watermarkSettings.getZoom()),watermarkSettings.getBgColor(),
                                    Integer.parseInt(watermarkSettings.getWidth()),horozontal,vertical,
                                    watermarkSettings.getHorizontalMirror(),
                                    watermarkSettings.getVerticalMirror());
                    previewImage.setImageBitmap(watermarkedBM);
                } else {
                    watermarkedBM = WatermarkImages.placeWatermarkByPercent(previewBitmap,
                                    Integer.parseInt(watermarkSettings.getZoom()),watermarkSettings.getBgColor(),
                                    Integer.parseInt(watermarkSettings.getWidth()),
                                    Integer.parseInt(watermarkSettings.getHeight()),horozontal,vertical,
                                    watermarkSettings.getHorizontalMirror(),
                                    watermarkSettings.getVerticalMirror());
                    previewImage.setImageBitmap(watermarkedBM);

                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public final void loadCurrentPhoto() {

        ImageItem ii = PhotoQueue.getCurrent();
        currentMedia = ii;
        if (ii==null)return;
        final Bitmap bm = Helper.loadBitmap(this, ii.getCaption()/*path of the image*/);
        // A new listener is added on every call and removes itself on its first pre-draw. The
        // layout-updated flag makes only the first pre-draw after the flag is cleared do the
        // resizing.
        previewImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                previewImage.getViewTreeObserver().removeOnPreDrawListener(this);
                if (!getBusy(WatermarkActivity.this)){
                    setBusy(WatermarkActivity.this, true);
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(
                                    previewLayout.getLayoutParams());
                    int x = previewImage.getMeasuredWidth();
                    int y = previewImage.getMeasuredHeight();
                    params.width = x;
                    params.height = y;
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    // The container takes the measured size of the image so watermark coordinates
                    // line up with the photo.
                    photoContainer.setLayoutParams(params);

                    int widthX = previewImage.getMeasuredWidth();
                    int heightX = previewImage.getMeasuredHeight();

                    int valx=getPreviewWidth(WatermarkActivity.this);
                    int valy=getPreviewHeight(WatermarkActivity.this);

                    float ag =posX;
                    // A stored position of 0 is treated as 1, so the scaled result is one scale
                    // step instead of 0.
                    if (ag ==0){
                        ag =1;
                    }
                    float ag2 = posY;
                    if (ag2 ==0){
                        ag2 =1;
                    }

                    // rescale the stored position to the measured preview size
                    float relAngleX =  (widthX)/(float)valx * ag;
                    float relAngleY = (heightX)/(float)valy * ag2;


                    posX = (int) relAngleX;
                    posY = (int) relAngleY;

                    // The rescaled positions are also kept in offsetX and offsetY.
                    offsetX = posX;
                    offsetY = posY;


                    if (imageWatermark!=null) {
                        imageWidth = imageWatermark.getWidth();
                        imageHeight = imageWatermark.getHeight();

                        FrameLayout.LayoutParams relParams =
                                new FrameLayout.LayoutParams(photoContainer.getLayoutParams());


                        // The right and bottom margins are the space left after the watermark. For
                        // example, widthX 1000, imageWidth 200 and posX 100 give a right margin of
                        // 700. They go negative when the watermark runs past the preview edge.
                        relParams.setMargins(imageWatermark.posX, imageWatermark.posY,
                                widthX - (imageWidth + imageWatermark.posX), heightX - (imageWatermark.posY + imageHeight));

                        relParams.gravity = Gravity.TOP | Gravity.LEFT;
                        relParams.width = imageWidth;
                        relParams.height = imageHeight;


                        imageWatermark.setLayoutParams(relParams);
                        imageWatermark.invalidate();
                    }
                }

                return true;
            }
        });
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        previewLayout.getLayoutParams());
        // -1 is MATCH_PARENT. The container fills the parent until the pre-draw listener shrinks
        // it to the measured image.
        params.width = -1;
        params.height = -1;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        photoContainer.setLayoutParams(params);

        previewImage.setImageBitmap(bm);
        previewBitmap = bm;

        // With no color names, the settings, watermark files and ready flag are all skipped.
        // Otherwise the files load 1000 ms later, and only then is the ready flag set.
        if (colorNames.size()>0){

            autoRefresh = false;
            if (applySettingsOnLoad) {
                applyWatermarkSettings();
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadWatermarkFiles();
                    setAutoRefresh(WatermarkActivity.this,true);
                }
            }, 1000);

        }
    }



    /**
     * The store link ends with the package id for the build flavor. If starting the first intent
     * throws, getStoreUrl(true) is tried; an exception there is not caught.
     */
    public void getFullVersionClicked(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Helper.isAmazonBuild){
                intent.setData(Uri.parse(Helper.getStoreUrl(false)+"com.melrinix.iwatermarkplusamazon"));
            } else {
                intent.setData(Uri.parse(Helper.getStoreUrl(false)+ "com.melrinix.iwatermarkplus"));
            }
            startActivity(intent);
        } catch (Exception e) {
            if (Helper.isAmazonBuild){
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Helper.getStoreUrl(true)+"com.melrinix.iwatermarkplusamazon")));
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Helper.getStoreUrl(true)+ "com.melrinix.iwatermarkplus")));
            }
        }
    }


    public void getItHereClicked(View view) {
        getFullVersionClicked(null);
        extraLayout.setVisibility(View.INVISIBLE);
    }





    /**
     * Steps the queue back one item before loading, then reloads with the preview size recorded
     * and busy cleared.
     */
    public final void refreshPhotoPreview(){
        PhotoQueue.movePrevious();

        previewWidth = previewImage.getWidth();
        previewHeight = previewImage.getHeight();
        busy = false;
        loadCurrentPhoto();
    }







    /**
     * Help opens only with a network connection; otherwise a toast is shown.
     */
    public void helpClicked(View view) {
        if (AppUtils.isNetworkConnected(appContext)) {
            Intent intent = new Intent(WatermarkActivity.this,HelpActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(StringIds.connection_msg),
                    Toast.LENGTH_LONG).show();
        }
    }

    public void importPhotoClicked(View view) {
        if(!isInteractive)return;

        // perform haptic feedback
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

        importPhotoOptions.setVisibility(View.VISIBLE);
        cloudSourceLayout.setVisibility(View.VISIBLE);


        openPhotoText.setText(
                getResources().getString(StringIds.open_photo));

        openPhotoText.setVisibility(View.VISIBLE);

        choosePhotoSeqText.setText(
                getResources().getString(StringIds.choose_photo_sequence));

        takePhotoText.setText(
                getResources().getString(StringIds.take_photo));


        openVideoText.setText(
                getResources().getString(StringIds.open_video));

        openDropboxText.setText(
                getResources().getString(StringIds.open_dropbox));


        openGoogleDriveText.setText(
                getResources().getString(StringIds.open_googledrive));


        deletePhotoText.setText(
                getResources().getString(StringIds.delete_photo));

        cancelText.setText(
                getResources().getString(StringIds.cancel));
    }

    public void infoClicked(View view) {
        if(PhotoQueue.isEmpty())
            return;
        if(!isInteractive)return;
        // perform haptic feedback
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

       startActivity(new Intent(this, PhotoInfoActivity.class));
    }

    public final void clearLoadedImagePref(){
        // Clears the "LoadedImage" entry in the "PLUM" preferences. apply() writes asynchronously.
        SharedPreferences prefs = getSharedPreferences("PLUM", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LoadedImage", "");
        editor.apply();
    }



    /**
     * The button label is the dialog state. "Not now" moves to the cancel step, "cancel" (ignoring
     * case) or "not yet" closes it, and any other label moves to the "not yet" step. The matching
     * relies on these localized strings being distinct.
     */
    public void noClicked(View view){
        if (actionButton.getText().toString().equals(getResources().getString(StringIds.label_not_now))){
            ratingTitleText.setText(getResources().getString(StringIds.label_survey3));
            footerText.setText(getResources().getString(StringIds.not_now_msg));
            actionButton.setText(getResources().getString(StringIds.cancel));
            applyButton.setText(getResources().getString(StringIds.about_txt4));
            feedbackImage.setImageDrawable(view.getResources().getDrawable(DrawableIds.yellow_feedback));
        } else  if (actionButton.getText().toString().equalsIgnoreCase(getResources().getString(StringIds.cancel))){
            feedbackLayout.setVisibility(View.GONE);
        }else if (actionButton.getText().toString().equals(getResources().getString(StringIds.not_yet_survey_two))){
            feedbackLayout.setVisibility(View.GONE);
        }else {
            ratingTitleText.setText(getResources().getString(StringIds.label_survey2));
            footerText.setText(getResources().getString(StringIds.msg_for_not_yet));
            actionButton.setText(getResources().getString(StringIds.not_yet_survey_two));
            applyButton.setText(getResources().getString(StringIds.saveas_7normaltitle));
            feedbackImage.setImageDrawable(view.getResources().getDrawable(DrawableIds.yellow_feedback));
        }
    }

    public void notNowClicked(View view) {
        extraLayout.setVisibility(View.INVISIBLE);
    }


    public final void showPreviewBitmap(Bitmap bm){
        upgradeButton.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.GONE);
        importPhotoOptions.setVisibility(View.GONE);
        cloudSourceLayout.setVisibility(View.GONE);
        bottomToolbar.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        previewLayout.getLayoutParams());
        params.width = -1;
        params.height = -1;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);


        photoContainer.setLayoutParams(params);

        previewLayout.setVisibility(View.VISIBLE);

        previewImage.setImageBitmap(bm);

        // setImageBitmap installs a BitmapDrawable, so this cast holds and previewBitmap is the
        // shown bitmap.
        previewBitmap = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();



        // The needs-update flag is cleared on the first pre-draw, so the container is resized to
        // the measured image once per flag set.
        previewImage.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        if (autoSave){
                            autoSave = false;
                            RelativeLayout.LayoutParams params =
                                    new RelativeLayout.LayoutParams(
                                            previewLayout.getLayoutParams());
                            int x = previewImage.getMeasuredWidth();
                            int y = previewImage.getMeasuredHeight();
                            params.width = x;
                            params.height = y;
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            photoContainer.setLayoutParams(params);

                        }
                        return true;
                    }
                });

    }
    public RelativeLayout imageInfoLayout;
    public TextView colorText;
    public File exportFile;
    public static Vector<String> selectedGroupWatermarks = new Vector<>();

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
                        String selectedWM = StringUtils.join(colorNames.toArray(), ",");

                        SharedPreferences.Editor editor = getSharedPreferences("PLUM", 0).edit();
                        editor.putString("selectedWM", selectedWM);
                        editor.putString("selectedGroupWM", StringUtils.join(selectedGroupWatermarks.toArray(), ","));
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
                                    initImageWatermark();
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
                                        imageWatermark.fileName = str;
                                        imageWatermark.setGraphicWatermarkData(wmData);

                                        wmData.writePlist(iwk4);
                                    }
                                    loadIwk4ImageWatermark(str);

                                    // The image itself is read from the wmp folder, while its
                                    // sidecar lives in the user-created folder.
                                    loadSourcePath(Helper.getWmpFolder(appContext) + "/" + colorNames.get(i));
                                    updateImageWatermarkLayout();

                                    imageWatermark.fileName = str;
                                    imageWatermarks.add(imageWatermark);

                                    alignElement("graphics", imageWatermark.horizontalPosition);
                                    applyPosition("graphics", imageWatermark.verticalPosition);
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
                                            initImageWatermark();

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
                                            initVectorWatermark();

                                            loadVectorWatermark(str);
                                            selectedView = findVector(str);
                                        }
                                        else
                                            selectedView = findVector(str);
                                    }
                                    else if ( watermarkType.equalsIgnoreCase("qrcode") ) {
                                        if (findImage(str) == null) {
                                            initImageWatermark();

                                            loadQrWatermark(str);
                                            selectedView = findImage(str);
                                        } else
                                            selectedView = findImage(str);
                                    }
                                    else if ( watermarkType.equalsIgnoreCase("metadata") ) {
                                        // Unlike the other types, metadata, stegomark and
                                        // resizePhoto leave selectedView unchanged.
                                        if (findFrame(str) == null) {
                                            initFrame();

                                            loadMetadata(str);
                                        }
                                    }
                                    else if ( watermarkType.equalsIgnoreCase("stegomark") ) {
                                        if (findShape(str) == null) {
                                            initCurrentShape();

                                            loadShape(str);
                                        }
                                    }
                                    else if ( watermarkType.equalsIgnoreCase("resizePhoto") ) {
                                        // The flag is set even when the resize view already
                                        // exists. applyWatermarkSettings runs here only for a
                                        // newly created view.
                                        applySettingsOnLoad = true;
                                        if (findSticker(str) == null) {
                                            initSizeHelper();

                                            loadStickerWatermark(str);
                                            applyWatermarkSettings();
                                        }
                                    }
                                }
                                else
                                {
                                    if ( watermarkType.equalsIgnoreCase("arctext") ) {
                                        if (findArcText(str) == null) {
                                            initArcTextWatermark();

                                            loadArcTextWatermark(str);
                                            selectedView = findArcText(str);
                                        } else
                                            selectedView = findArcText(str);
                                    }
                                    else if ( watermarkType.equalsIgnoreCase("text") ) {
                                        if (findText(str) == null) {
                                            initTextWatermark();

                                            loadTextWatermark(str);
                                            selectedView = findText(str);
                                        } else {
                                            // Unlike the other types, a text watermark that
                                            // already exists is reloaded from its file into its
                                            // own view and then has its alignment and position
                                            // applied again.
                                            textWatermark = findText(str);
                                            textWatermarks.remove(textWatermark);
                                            loadTextWatermark(str);
                                            selectedView = findText(str);

                                            alignElement(textWatermark.watermarkType, textWatermark.scaleX);
                                            applyPosition(textWatermark.watermarkType, textWatermark.scaleY);
                                        }
                                    }
                                    else if ( watermarkType.equalsIgnoreCase("banner") ) {
                                        if (findBanner(str) == null) {
                                            initBannerWatermark();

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
                        clearAllWatermarks();
                    }
                } catch (StringIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    	}
    	else if ( (requestCode == 1001 || requestCode == 1006 || requestCode == DELETE_PHOTO_REQUEST) && resultCode == Activity.RESULT_OK ) {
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

            // After a delete the deleted photos leave the queue, and a queue left empty is shown as such.
            if ( requestCode == DELETE_PHOTO_REQUEST )
                PhotoQueue.photos.removeIf(photo -> !new File(photo.getCaption()).exists());
            else if ( PhotoQueue.getCount() == 0 )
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

                Bitmap bitmap = Helper.loadBitmap(this, item.getCaption());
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
                    imageSizeInfoText.setText(String.format(getString(R.string.videosizemessage), photoWidth, photoHeight, (float) (fileSize / 1024f)));
                } else {
                    // The task runs asynchronously, so the message on the next line is formatted
                    // with whatever fileSize holds at this moment.
                    new ExportTask().execute(item);
                    imageSizeInfoText.setText(String.format(getString(R.string.imagesizemessage), photoWidth, photoHeight, (float) (fileSize / 1024f)));
                }

                showThenHide(gridLayout, R.anim.slidein_left);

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
                imageSizeInfoText.setText("");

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
                        getExportCountText(WatermarkActivity.this).setVisibility(View.VISIBLE);
                        getExportCountText(WatermarkActivity.this).setText("" + PhotoQueue.getCount());

                        ImageItem item = PhotoQueue.getCurrent();

                        Bitmap bitmap = Helper.loadBitmap(WatermarkActivity.this, item.getCaption());

                        container.setVisibility(View.GONE);
                        bottomBarLayout.setVisibility(View.GONE);
                        upgradeButton.setVisibility(View.GONE);

                        bottomToolbar.setVisibility(View.VISIBLE);
                        importPhotoOptions.setVisibility(View.GONE);
                        cloudSourceLayout.setVisibility(View.GONE);

                        exportIcon.setImageResource(R.drawable.export_icon);
                        exportIcon.setBackgroundResource(R.drawable.selector);

                        infoIcon.setImageResource(R.drawable.info_icon);

                        infoIcon.setBackgroundResource(R.drawable.selector);

                        // The container first fills its parent so the preview can be measured. The
                        // pre-draw listener then shrinks it to the preview's measured size.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(previewLayout.getLayoutParams());
                        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        photoContainer.setLayoutParams(params);

                        previewLayout.setVisibility(View.VISIBLE);
                        previewImage.setImageBitmap(bitmap);

                        autoSave = true;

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
                                        if (autoSave)
                                        {
                                            autoSave = false;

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
                                uiHandler.removeCallbacks(pendingAction);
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
                lockOrientation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public String doInBackground(ImageItem... params) {
            try {
                return saveLoadedImage(params[0]);
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        public void onPostExecute(String fileName) {
            lockLandscape();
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
                Bitmap bitmap = Helper.loadBitmap(this, item.getCaption());

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(previewLayout.getLayoutParams());
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                photoContainer.setLayoutParams(params);

                previewLayout.setVisibility(View.VISIBLE);
                previewImage.setImageBitmap(bitmap);

                // autoSave, set above, makes this listener resize the container once.
                previewImage.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            if (autoSave)
                            {
                                autoSave = false;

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
            // autoRefresh is turned off before the reload. setAutoRefresh is set only after the delayed
            // load has run.
            autoRefresh = false;

            if ( applySettingsOnLoad == true )
                applyWatermarkSettings();

            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadWatermarkFiles();

                    setAutoRefresh(WatermarkActivity.this, true);
                }
            }, 1000);
        }
    }
	public static PhotoInfo settingsHelper;
	public Handler handler = new Handler();


	public static String lastExportPath;
	public AlertDialog dialog;
	public static TextView appVersionText;
	public RelativeLayout containerLayout;
	public RelativeLayout innerLayout;

	/**
	 * Location listener for the network provider; keeps the last known coordinates.
	 */
	public class NetworkLocationListener implements LocationListener{

		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				WatermarkActivity.this.gpsLatitude = location.getLatitude();
				WatermarkActivity.this.gpsLongitude = location.getLongitude();

				if (WatermarkActivity.this.gpsLatitude != 0.0 && WatermarkActivity.this.gpsLongitude != 0.0) {
					WatermarkActivity.latitude = WatermarkActivity.this.gpsLatitude;
					WatermarkActivity.longitude = WatermarkActivity.this.gpsLongitude;
				} else {
					WatermarkActivity.latitude = 0.0;
					WatermarkActivity.longitude = 0.0;
				}

				Log.d("LAT & LNG Network:", WatermarkActivity.this.gpsLatitude + " " + WatermarkActivity.this.gpsLongitude);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_watermark);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
				StrictMode.setVmPolicy(builder.build());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mainLayout2 =  (RelativeLayout) findViewById(ViewIds.main_watermarkActivity_layout);
		loader=(TheGlowingLoader)findViewById(ViewIds.loadingBar);
		settingsHelper = new PhotoInfo(this.getApplicationContext());
		settingsHelper.prepare();
		// calculate device screen dimensions
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		WatermarkActivity.screenWidth = size.x;
		WatermarkActivity.screenHeight = size.y - 150;

		Log.d("ScreenSize: ", "W: " + WatermarkActivity.screenWidth
				+ " H: " + WatermarkActivity.screenHeight);

		AppConfig.setMaxArcRadius(WatermarkActivity.screenWidth);

		// check screen on
		PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);

		if (!manager.isScreenOn()) {
			this.finish();
		}

		appContext=this;
		instance = this;
		helperResult = Helper.getAppVersionCode(this);
		currentActivity = this;

		previewBitmap=null;

		// load version info
		AppConfig.loadVersionInfo(this);
		appVersion = AppConfig.versionInfo;
		String appversionName =AppConfig.versionName;
		appVersionText = (TextView) findViewById(ViewIds.app_version);
		appVersionText.setText(appVersion);

		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		initExportAdapter();

		// init views
		initViews();
		// get Intent Data
		Intent intent = getIntent();
		confirmAnswer=intent.getStringExtra("isPaid");
		currentFont=intent.getStringExtra("SharedImagePath");
		lastExportPath=intent.getStringExtra("isSubscription");

		boolean updateSelectedPhotoView=true;
		if(confirmAnswer!=null) {
			SharedPreferences.Editor editor = this.getSharedPreferences("PLUM", 0).edit();
			editor.putString("isPaid", confirmAnswer);
			editor.commit();

			if (confirmAnswer.equalsIgnoreCase(getResources().getString(StringIds.yes))) {

				try {
					Helper.isEnabled = false;
					upgradeButton.setVisibility(View.GONE);

				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!Helper.isAmazonBuild) {
					licenseChecker = new LicenseChecker(this);
					if (licenseChecker.isDriverInstalled()) {
						if (isUpgraded()) {
							// license check
							updateSelectedPhotoView=false;
							ProgressHelper.showProgress(this, "", getResources().getString(StringIds.lbl_checking_license));
							licenseChecker.checkLicense(new LicenseCallback());
						} else {
							isInteractive = true;
						}
					} else {
						updateSelectedPhotoView=false;
						// license check
						ProgressHelper.showProgress(this, "", getResources().getString(StringIds.lbl_checking_license));
						licenseChecker.checkLicense(new LicenseCallback());
					}
				} else {
					isInteractive = true;
				}
			}else if(confirmAnswer.equalsIgnoreCase(getResources().getString(StringIds.no))){
				Helper.isEnabled=true;
			}

		}else{
			confirmAnswer=this.getSharedPreferences("PLUM", 0).getString("isPaid", "");
		}

		if(lastExportPath!=null){

			if (lastExportPath.equalsIgnoreCase(getResources().getString(StringIds.yes))) {
				iconImage.setVisibility(View.VISIBLE);

				SharedPreferences.Editor editor = this.getSharedPreferences("PLUM", 0).edit();
				editor.putString("isSubscription", lastExportPath);
				editor.commit();
			}
		}else{
			iconImage.setVisibility(View.INVISIBLE);
			lastExportPath=this.getSharedPreferences("PLUM", 0).getString("isSubscription","");
		}

		// set current date/time
		DateFormat dateFormat = new SimpleDateFormat("hh:mm a");
		DateFormat dateFormat2 = new SimpleDateFormat("hh:mm:ss a");
		DateFormat dateFormat3 = new SimpleDateFormat("hh:mm:ss a");
		TimeZone timeZone = Calendar.getInstance().getTimeZone();
		captureDate = new Date();
		String timeStamp  = dateFormat.format(captureDate);
		String timeStamp2 = dateFormat2.format(captureDate);
		String captureTimeWithZone = dateFormat3.format(captureDate)+ " " + timeZone.getDisplayName();


		if(updateSelectedPhotoView) {
			updateSelectedPhotoView();
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		final AssetManager assets = appContext.getResources().getAssets();

		this.handler.post(new Runnable() {

			@Override
			public void run() {

				SharedPreferences prefs = getSharedPreferences("PLUM", 0);
				String selectedWatermarks = prefs.getString("selectedWM", "");
				String selectedGroupWatermarks = prefs.getString("selectedGroupWM", "");
				try{
					Gson converter = new Gson();
					String s=prefs.getString("LoadedImage", "");
					if(!s.equals("")) {

						ImageItem obj = converter.fromJson(s, ImageItem.class);
						if (!obj.equals("") && recreated) {
							PhotoQueue.clear();
							PhotoQueue.add((obj));
							if (PhotoQueue.getCount() > 0) {
								exportIcon.setImageResource(DrawableIds.export_icon);
								exportIcon.setBackgroundResource(DrawableIds.selector);
								infoIcon.setImageResource(DrawableIds.info_icon);
								infoIcon.setBackgroundResource(DrawableIds.selector);
								getExportCountText(WatermarkActivity.this).setVisibility(View.VISIBLE);
								getExportCountText(WatermarkActivity.this).setText("" + PhotoQueue.getCount());
							}
							Bitmap bm = Helper.loadBitmap(WatermarkActivity.this, obj.getCaption());
							showPreviewBitmap(bm);
						} else {
							clearLoadedImagePref();
						}
					}else{
						if(getExportCountText(WatermarkActivity.this).getVisibility() == View.VISIBLE) {
							exportIcon.setImageResource(DrawableIds.export_icon_gray);
							infoIcon.setImageResource(DrawableIds.info_icon_gray);
							getExportCountText(WatermarkActivity.this).setText("" + PhotoQueue.getCount());
							getExportCountText(WatermarkActivity.this).setVisibility(View.INVISIBLE);
						}
					}


				}catch (Exception e){
					e.printStackTrace();
				}

				if(!selectedWatermarks.isEmpty()) {
					colorNames.addAll(Arrays.asList(StringUtils.split(selectedWatermarks, ",")));

					if (!selectedGroupWatermarks.isEmpty()) {
						WatermarkActivity.selectedGroupWatermarks
								.addAll(Arrays
										.asList(StringUtils.split(selectedGroupWatermarks, ",")));
					}
					selectedCountText.setVisibility(View.VISIBLE);
					selectedCountText.setText("" + colorNames.size());
					previewLayout.setVisibility(View.VISIBLE);
					editIcon.setImageResource(DrawableIds.watermark_edit_icon);
					editIcon.setBackgroundResource(DrawableIds.selector);
					loadWatermarkFiles();
				}
			}
		});

		int SDK_INT = android.os.Build.VERSION.SDK_INT;
		if (SDK_INT >= Build.VERSION_CODES.N_MR1) {
			createShortcuts();
		} else {
			removeShortcuts();
		}
		ContentResolver resolver = this.getBaseContext().getContentResolver();
		gpsEnabled = Settings.Secure.isLocationProviderEnabled(resolver, LocationManager.GPS_PROVIDER);

		networkEnabled = Settings.Secure.isLocationProviderEnabled(resolver, LocationManager.NETWORK_PROVIDER);

		boolean netWorkConnected=AppUtils.isNetworkConnected(appContext);

		// location from the GPS and network providers
		if(gpsEnabled || networkEnabled || netWorkConnected) {
			networkProviderManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			networkProviderListener = new NetworkLocationListener();
			gpsLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			gpsListener = new GpsLocationListener();


		// ask runtime permissions if build version is 23 or above
		if (SDK_INT >= Build.VERSION_CODES.M) {
			if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

				if (ContextCompat.checkSelfPermission(WatermarkActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
						|| ContextCompat.checkSelfPermission(WatermarkActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
						|| ContextCompat.checkSelfPermission(WatermarkActivity.this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
						|| ContextCompat.checkSelfPermission(WatermarkActivity.this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
						|| ContextCompat.checkSelfPermission(WatermarkActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
						|| ContextCompat.checkSelfPermission(WatermarkActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
						|| ContextCompat.checkSelfPermission(WatermarkActivity.this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED
						|| ContextCompat.checkSelfPermission(WatermarkActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
						|| ContextCompat.checkSelfPermission(WatermarkActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				) {


					Log.i("iWatermark+", "Permissions has NOT been granted. Requesting permissions.");
					requestPermissionsIfNeeded();
				}
			}

			if (ContextCompat.checkSelfPermission(WatermarkActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(WatermarkActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(WatermarkActivity.this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(WatermarkActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(WatermarkActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(WatermarkActivity.this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(WatermarkActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(WatermarkActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
			) {

				Log.i("iWatermark+", "Permissions has NOT been granted. Requesting permissions.");
				requestPermissionsIfNeeded();
			}
		}



		// get location.

		if (SDK_INT >= Build.VERSION_CODES.M) {
			if ((ContextCompat.checkSelfPermission(WatermarkActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
					&& (ContextCompat.checkSelfPermission(WatermarkActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
				Log.i("iWatermark+", "Permissions has  been granted.");
				startLocationUpdates();
			} else {
				Log.i("iWatermark+", " ACCESS_FINE_LOCATION && ACCESS_COARSE_LOCATION Permissions has NOT been granted. Requesting permissions.");
				requestPermissionsIfNeeded();
			}
		} else {
			Log.i("iWatermark+", "Permissions has  been granted.");
			startLocationUpdates();
		}
	}

	}



	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(MenuRes.watermark, menu);
		return true;
	}

	@Override
	public void onDestroy() {

		//Release the watermark views
		ProgressHelper.hideProgress();
		if (networkProviderManager != null && networkProviderListener != null) {
			networkProviderManager.removeUpdates(networkProviderListener);
		}
		if (gpsLocationManager != null && gpsListener != null) {
			gpsLocationManager.removeUpdates(gpsListener);
		}
		if (colorNames.size() > 0) {
			colorNames.clear();
			if(WatermarkActivity.bannerTexts != null) {
				WatermarkActivity.bannerTexts.clear();
			}

			bannerTexts = null;

			if (textWatermarks.size() > 0) {
				textWatermarks.clear();
			}
			if (textBanners.size() > 0) {
				textBanners.clear();
			}
			if (arcTextViews.size() > 0) {
				arcTextViews.clear();
			}

			if (imageWatermarks.size() > 0) {
				imageWatermarks.clear();
			}
			if (vectorWatermarks.size() > 0) {
				vectorWatermarks.clear();
			}
			if (overlayItems.size() > 0) {
				overlayItems.clear();
			}
			if (metadataEntries.size() > 0) {
				metadataEntries.clear();
			}

			if (PhotoQueue.getCount() > 0) {
				PhotoQueue.clear();
			}

		}

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		Log.d("iWatermark+","onPause");

		ProgressHelper.hideProgress();

		ProgressHelper.collectGarbage();

		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		Log.d("iWatermark+","Permission callback called-------");
		switch (requestCode) {
			case 14: {
				Map<String, Integer> perms = new HashMap<>();
				perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.ACCESS_NETWORK_STATE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.GET_ACCOUNTS, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.READ_MEDIA_IMAGES, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.READ_MEDIA_VIDEO, PackageManager.PERMISSION_GRANTED);
				// Fill with results
				if(grantResults.length > 0) {
					for (int i = 0; i < permissions.length; i++)
						perms.put(permissions[i], grantResults[i]);
					boolean storageGranted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
							? perms.get(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
									&& perms.get(Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED
							: perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
									&& perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
					if (storageGranted
							&& perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
						// All Permissions Granted
						Log.d("iWatermark+","External Storage, location, network state and camera services permission granted");
						startLocationUpdates();
						loader.setVisibility(View.VISIBLE);
						bottomToolbar.setVisibility(View.GONE);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								loader.setVisibility(View.INVISIBLE);
								AlertDialog.Builder welcomeDialog = new AlertDialog.Builder(appContext);
								welcomeDialog.setTitle(getResources().getString(StringIds.welcome_to_watermark));
								welcomeDialog.setMessage(getResources().getString(StringIds.welcome_dialog_text));
								welcomeDialog.setPositiveButton("ok",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												bottomToolbar.setVisibility(View.VISIBLE);
												Animation slideAnimation= AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.slide_down);
												bottomToolbar.startAnimation(slideAnimation);
											}
										});
								welcomeDialog.setCancelable(false);
								dialog = welcomeDialog.create();
								try {
									if (!WatermarkActivity.this.isFinishing()) {
										welcomeDialog.show();
									}
								}
								catch (Exception e) {
									e.printStackTrace();
								}

							}
						}, 10000);
					} else {
						// Some permissions have been denied
						Log.d("iWatermark+","Some permissions are not granted ask again ");
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
								ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES) ||
								ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_VIDEO) ||
								ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)||
								ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)||
								ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)||
								ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_NETWORK_STATE)||
								ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) ||
								ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)||
								ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)
								) {
							showConfirmDialog(getResources().getString(StringIds.storage_camera_network), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									if (which == DialogInterface.BUTTON_POSITIVE) {
										requestPermissionsIfNeeded();
									}
								}
							});


						}
					}
				}
			}
		}
	}

	/**
	 * Updates fields based on data stored in the bundle.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		recreated = savedInstanceState.getBoolean("Recreate");
		if (savedInstanceState.getString("exportFile") != null)
			exportFile = new File(savedInstanceState.getString("exportFile"));
	}

	/**
	 * export finished & cleaning up the queue
	 * action after export
	 */
	@Override
	public void onResume() {
		String basicMsg = buildExportMessage(true);

		if (exportDone) {

			// any photos remained in queue?
			if (PhotoQueue.hasNext()) {
				// yes and continue
				resetPreview();
				new SingleFileExportTask().execute(500);
			} else {
				// no and show dialog with info about exports
				showAlert(getString(StringIds.exportmessage2), basicMsg, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								setExportDone(WatermarkActivity.this, false);
								setReady(WatermarkActivity.this, false);
								setExportType(WatermarkActivity.this, -1);
								dialog.dismiss();
							}
						}
				);
			}

		} else {
			if (ready) {
				startExport(false);
			}
		}

		ProgressHelper.hideProgress();

		super.onResume();

		Helper.getFreeSpaceGb();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		savedInstanceState.putBoolean("Recreate", true);
		if (exportFile != null)
			savedInstanceState.putString("exportFile", exportFile.getPath());

	}
    public String saveFolderPath;
    public double gpsAltitude;
    public double gpsAccuracy;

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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PhotoQueue.getCount() > 0) {
                            Bundle saveInstanceState = new Bundle();
                            saveInstanceState.putBoolean("Recreate", true);
                            onSaveInstanceState(saveInstanceState);
                        } else
                            clearLoadedImagePref();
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

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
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
                exportVideo(getVideoCodec(mimeType));
            } else {
                // On non-4K screens, VP8 and VP9 profiles are refused rather than exported.
                CodecProfile profile = findCodecProfile(mimeType);
                if(profile.profile.equalsIgnoreCase("VP8") || profile.profile.equalsIgnoreCase("VP9")){
                    String msg = getResources().getString(R.string.video_encoder_codec_not_support);
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

                }else {
                    Helper.getFreeSpaceGb();
                    exportVideo(profile);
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
                extraLayout.setVisibility(View.VISIBLE);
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
    public final Bitmap rotateArcBitmap(Bitmap input, int angle) {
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
        editor.putString("LoadedImage", new Gson().toJson(item));
        editor.apply();

        return "Photo saved";
    }

    public final boolean isUpgraded(){
        return false;
    }
    public RelativeLayout rootLayout;
    public String arcRadiusText;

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
                        WatermarkActivity.setExportDone(WatermarkActivity.this, false);
                        return false;
                    }

                    // Published before the hasNext test so the last item is also scanned and
                    // reported.
                    publishProgress();

                    if (!PhotoQueue.hasNext()) {
                        WatermarkActivity.setExportDone(WatermarkActivity.this, false);
                        break;
                    }
                }
                return true;
            } catch (final OutOfMemoryError ex) {
                ex.printStackTrace();
                WatermarkActivity.setExportDone(WatermarkActivity.this, false);
                return false;
            } catch (final Exception ex){
                WatermarkActivity.setExportDone(WatermarkActivity.this, false);
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            ProgressHelper.hideProgress();

            String message = WatermarkActivity.getExportMessage(WatermarkActivity.this, result);

            if (result) {
                shareOrExport();
            } else {
                showAlert(getString(StringIds.exportmessage2), message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }

            // Set back to true on both outcomes; onPreExecute cleared it for the duration of the
            // run.
            WatermarkActivity.setHasLocation(WatermarkActivity.this, true);
            lockLandscape();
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
            lockOrientation();

            WatermarkActivity.setHasLocation(WatermarkActivity.this, false);

            ProgressHelper.showProgress(WatermarkActivity.this, "", String.format(getString(StringIds.exportmessage4), PhotoQueue.getIndex() + 1, PhotoQueue.getCount()));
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
            // The delay is in milliseconds and is slept on this worker thread before the save.
            final int delay = params[0];
            try {
                Thread.sleep(delay);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Helper.getFreeSpaceGb();
                        } catch (final Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
                // The save runs on this worker thread and its result is returned.
                return WatermarkActivity.checkReady(WatermarkActivity.this);
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            ProgressHelper.hideProgress();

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
                shareOrExport();
            } else {
                showAlert(getString(StringIds.exportmessage2), message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WatermarkActivity.setExportDone(WatermarkActivity.this, false);
                        WatermarkActivity.setReady(WatermarkActivity.this, false);
                        WatermarkActivity.setExportType(WatermarkActivity.this, -1);
                        dialog.dismiss();
                    }
                });
            }
            // Runs straight away on both outcomes, before the failure alert is answered.
            lockLandscape();
        }

        @Override
        public void onPreExecute() {
            lockOrientation();

            arcRadiusText = Helper.getImagesFolder();
            // Keeps the text after the last slash, so "/a/b/Out" gives "Out"; with no slash
            // lastIndexOf is -1 and the whole path is kept.
            exportFileName = arcRadiusText.substring(arcRadiusText.lastIndexOf("/") + 1);

            try {
                // A single queued item gets the plain message; the counter is shown only when more
                // than one item is queued.
                String message = PhotoQueue.getCount() > 1 ? String.format(getString(StringIds.exportmessage4), PhotoQueue.getIndex() + 1, PhotoQueue.getCount()) : getString(StringIds.exportmessage3);
                ProgressHelper.showProgress(WatermarkActivity.this, "", message);
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onProgressUpdate(Void... params) {
        }
    }

    public class LicenseCallback implements LicenseCheckerCallback {
        public LicenseCallback() {}

        @Override
        public void a() {
            // The flag is set and the progress dismissed before the finishing check, so state is
            // updated even when no dialog follows.
            WatermarkActivity.setInteractive(WatermarkActivity.this, false);

            ProgressHelper.hideProgress();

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
            WatermarkActivity.setInteractive(WatermarkActivity.this, true);

            // Resets the saved count to 0 whenever b() runs.
            SettingsPrefs.saveLcCount(WatermarkActivity.this,0);

            ProgressHelper.hideProgress();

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
                            updateSelectedPhotoView();
                        }
                    });
                }
            });
        }

        @Override
        public void applicationError(LicenseCheckerCallback.ApplicationErrorCode errorCode) {
            WatermarkActivity.setInteractive(WatermarkActivity.this, false);

            ProgressHelper.hideProgress();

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
}
