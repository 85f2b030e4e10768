package com.melrinix.iwatermarkpluslib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.watermark.ImageItem;
import app.watermark.MetadataPlist;
import app.watermark.PhotoQueue;
import app.watermark.StegoSettings;
import com.melrinix.iwatermarkpluslib.graphicsengine.TextBannerWM;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMArcTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMVectorView;
import com.melrinix.iwatermarkpluslib.utils.Helper;
import watermark.AppConfig;
import watermark.AppUtils;
import watermark.ColorConverter;
import java.io.File;
import java.util.Calendar;
import java.util.Vector;

/**
 * Screen state is held in static fields, so every instance of this activity shares the same views,
 * queue state and current watermark. Each init or load method overwrites them for whoever runs
 * next.
 */
public class WatermarkActivity extends Activity {

    public static View selectedView;
    public static ImageView editIcon;
    public static RelativeLayout mainLayout;
    public static RelativeLayout previewLayout;
    public static FrameLayout photoContainer;
    public static ImageView previewImage;
    public static MetadataPlist currentFrame;
    public static StegoSettings currentShape;
    public static WMImageView imageWatermark;
    public static WMVectorView vectorWatermark;
    public static WMTextView textWatermark;
    public static TextBannerWM bannerWatermark;
    public static WMArcTextView arcTextWatermark;
    public static RelativeLayout bottomToolbar;
    public static Bitmap previewBitmap;
    public static boolean applySettingsOnLoad;
    public static Context appContext;
    public static TextView selectedCountText;
    public static int imageWidth2;
    public static int imageHeight2;
    public static String appVersion = AppConfig.versionInfo;
    public static Vector<WMImageView> imageWatermarks;
    public static Vector<String> colorNames;
    public static String currentWatermarkName;
    public static String confirmAnswer;

    public TextView takePhotoText;
    public TextView openVideoText;
    public TextView openDropboxText;
    public TextView openGoogleDriveText;
    public TextView deletePhotoText;
    public TextView cancelText;
    public TextView appVersionText2;
    public WebView webView;
    public Button connectingButton;
    public RelativeLayout bannerLayout;
    public TextView exportCountText;
    public TextView imageSizeInfoText;
    public TextView alphaText;
    public long fileSize;
    public ImageView feedbackImage;
    public TextView ratingTitleText;
    public TextView footerText;
    public Button actionButton;
    public RelativeLayout importPhotoOptions;
    public Button applyButton;
    public RelativeLayout exportDialogLayout;
    public RelativeLayout cloudSourceLayout;
    public RelativeLayout container;
    public Button upgradeButton;
    public RelativeLayout bottomBarLayout;
    public RelativeLayout gridLayout;
    public String exportFileName;
    public RelativeLayout feedbackLayout;
    public String cacheFileName;
    public ImageView infoIcon;
    public ImageView iconImage;
    public ImageView exportIcon;
    public long startTime;
    public RelativeLayout bottomBar;
    public RelativeLayout extraLayout;
    public TextView appLabelText;
    public TextView openPhotoText;
    public TextView choosePhotoSeqText;
    /**
     * Stays -1 until set elsewhere. Because the stored "versionCode" also defaults to -1, the
     * counter reset in updateSelectedPhotoView only happens once this holds a larger value.
     */
    public int helperResult = -1;
    public boolean isPurchased = false;
    public boolean autoRefresh = true;
    public int previewWidth = 0;
    public Handler uiHandler = new Handler();
    public boolean autoSave = true;
    public String currentFont = null;

    public class CodecProfile {
        public String mimeType;
        public String profile = "MPEG-4 SP";
        public String bitrate = "15496k";
        public String codec = "mpeg4";
        public String extraOptions = "";
    }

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
        videoCodecs[0].codec = "libx263";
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
        videoCodecs[3].codec = "mpeg2";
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
                    // Runs one second later. It shows the prompt only if more than 2900 ms have
                    // passed since the start time and no photo save has finished; otherwise it
                    // just logs.
                    if (System.currentTimeMillis() - WatermarkActivity.getStartTime(WatermarkActivity.this) > 2900L && !WatermarkActivity.isPhotoSaveDone(WatermarkActivity.this)) {

                        if (AppUtils.isNetworkConnected(appContext)) {
                            WatermarkActivity.setSaved(WatermarkActivity.this, false);
                            final SharedPreferences.Editor editor = settings.edit();
                            // Marked as shown before the views change, so later checks in
                            // updateSelectedPhotoView do not show it a second time.
                            editor.putBoolean("ratedShown", true);
                            editor.commit();
                            WatermarkActivity.getMainLayout(WatermarkActivity.this).setVisibility(View.VISIBLE);
                            WatermarkActivity.getSideText(WatermarkActivity.this).setText((CharSequence) WatermarkActivity.this.getResources().getString(R.string.label_survey2));
                            WatermarkActivity.getFooterText(WatermarkActivity.this).setText((CharSequence) WatermarkActivity.this.getResources().getString(R.string.review_suggest_prompt));
                            WatermarkActivity.getUpgradeButton(WatermarkActivity.this).setVisibility(View.GONE);
                            WatermarkActivity.getPreviewImage(WatermarkActivity.this).setImageDrawable(WatermarkActivity.this.getResources().getDrawable(R.drawable.yellow_question_mark));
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
                // flag through setAutoSave after its first pass.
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
                        if (isAutoSave(WatermarkActivity.this)) {
                            setAutoSave(WatermarkActivity.this, false);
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
                // The message uses imageWidth2, imageHeight2 and fileSize, so readImageInfo must
                // run first. Float division keeps fractions: 1,536,000 bytes shows as 1500.0 KB.
                imageSizeInfoText.setText(String.format(getString(R.string.imagesizemessage), Integer.valueOf(imageWidth2), Integer.valueOf(imageHeight2), Float.valueOf(fileSize / 1024.0f)));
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
                    footerText.setText((CharSequence) getResources().getString(R.string.rate_enjoy_prompt));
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
                            this.loadImageWatermarkFromPath(Helper.getWmpFolder(appContext) + "/" + colorNames.get(i));
                            this.updateImageWatermarkLayout();
                            final WMImageView iv = imageWatermark;
                            iv.fileName = watermarkNameWithExtension;
                            imageWatermarks.add(iv);
                            alignElement("graphics", imageWatermark.title);
                            applyPosition("graphics", imageWatermark.subject);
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
                                    alignElement("graphics", (imageWatermark = imageView3).title);
                                    applyPosition("graphics", imageWatermark.subject);
                                }
                            } else if (type.equalsIgnoreCase("vectors")) {
                                final WMVectorView vectorWatermarkTemp = findVector(watermarkNameWithExtension);
                                if (vectorWatermarkTemp == null) {
                                    initVectorWatermark();
                                    loadVectorWatermark(watermarkNameWithExtension);
                                    selectedView = findVector(watermarkNameWithExtension);
                                } else {
                                    alignElement("vectors", (vectorWatermark = vectorWatermarkTemp).rotationMode);
                                    applyPosition("vectors", vectorWatermark.scaleMode);
                                }
                            } else if (type.equalsIgnoreCase("qrcode")) {
                                final WMImageView imageView3 = findImage(watermarkNameWithExtension);
                                if (imageView3 == null) {
                                    initImageWatermark();
                                    loadQrCodeWatermark(watermarkNameWithExtension);
                                    selectedView = findImage(watermarkNameWithExtension);
                                } else {
                                    alignElement("qrcode", (imageWatermark = imageView3).title);
                                    applyPosition("qrcode", imageWatermark.subject);
                                }
                            } else if (type.equalsIgnoreCase("metadata")) {
                                if (findFrame(watermarkNameWithExtension) == null) {
                                    initMetadata();
                                    loadMetadata(watermarkNameWithExtension);
                                }
                            } else if (type.equalsIgnoreCase("stegomark")) {
                                if (findShape(watermarkNameWithExtension) == null) {
                                    initDefaultWatermark();
                                    loadStegoWatermark(watermarkNameWithExtension);
                                }
                            } else if (type.equalsIgnoreCase("resizePhoto")) {
                                // Set even when the resize settings are already loaded. The else
                                // branch below consumes it once the list is empty.
                                applySettingsOnLoad = true;
                                if (findSticker(watermarkNameWithExtension) == null) {
                                    initResizePhoto();
                                    loadResizePhoto(watermarkNameWithExtension);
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
                                loadBannerWatermark(watermarkNameWithExtension);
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
                        if (isAutoSave(WatermarkActivity.this)) {
                            setAutoSave(WatermarkActivity.this, false);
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
        (this.appLabelText = (TextView) this.findViewById(R.id.app_label2)).setText((CharSequence) Html.fromHtml("iWatermark<font color=\"#C5585E\">+</font>"));
        final TextView appLabelText2 = (TextView) this.findViewById(R.id.app_label3);

        this.exportDialogLayout = (RelativeLayout) this.findViewById(R.id.export_photo_options);
        this.importPhotoOptions = (RelativeLayout) this.findViewById(R.id.import_photo_options);
        this.cloudSourceLayout = (RelativeLayout) this.findViewById(R.id.import_photo_cancel);

        bottomToolbar = (RelativeLayout) this.findViewById(R.id.bottom_toolbar);
        this.container = (RelativeLayout) this.findViewById(R.id.container);
        this.bottomBarLayout = (RelativeLayout) this.findViewById(R.id.container1);

        (this.appVersionText2 = (TextView) this.findViewById(R.id.app_version)).setText((CharSequence) ("v" + appVersion));

        this.bannerLayout = (RelativeLayout) this.findViewById(R.id.rl_progress_bar);

        this.connectingButton = (Button) this.findViewById(R.id.btn_connecting);

        this.webView = (WebView) this.findViewById(R.id.web_view);
        this.webView.setWebViewClient((WebViewClient) new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                WatermarkActivity.getTopLayout(WatermarkActivity.this).setVisibility(View.GONE);
                AppUtils.fadeOutView(WatermarkActivity.this, WatermarkActivity.getLeftButton(WatermarkActivity.this), R.anim.slideout_left);
            }

            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                WatermarkActivity.getTopLayout(WatermarkActivity.this).setVisibility(View.VISIBLE);
                AppUtils.fadeInView(WatermarkActivity.this, WatermarkActivity.getLeftButton(WatermarkActivity.this), R.anim.slidein_right);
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
        appLabelText2.setText((CharSequence) Html.fromHtml("&#169; 2015-" + year + " Example Apps"));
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
        final Point size = getDisplaySize(d);
        // Both dimensions must reach the threshold. A display reporting 2160x3840 in portrait
        // returns false.
        return size.x >= 3840 && size.y >= 2160;
    }

}
