package com.melrinix.iwatermarkpluslib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMVectorView;
import com.melrinix.iwatermarkpluslib.utils.Helper;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import app.watermark.MetadataPlist;
import plist.TextWatermarkPlist;
import app.watermark.WatermarkPlist;
import app.watermark.WatermarkSettings;
import watermark.ColorConverter;
import watermark.TextFormatter;
import watermark.TextWatermarkXmlParser;
import watermark.WatermarkImages;
import watermark.WatermarkMetadataParser;
import watermark.WatermarkXmlParser;

/**
 * Most state is held in static fields shared by the static loaders. appContext, previewImage,
 * photoContainer and the watermark views must be set before any loader or layout method runs,
 * because none of them checks for null.
 */
public class WatermarkActivity extends Activity {
    /**
     * These lists hold references to the shared static views, so one view object can appear in a
     * list more than once.
     */
    public static Vector<WMTextView> textWatermarks;
    public static Vector<WMImageView> imageWatermarks;
    public static Vector<MetadataPlist> overlayItems;

    public static WMImageView imageWatermark;
    public static WMVectorView vectorWatermark;

    public static FrameLayout photoContainer;

    public RelativeLayout container;
    public RelativeLayout bottomBarLayout;
    public Button upgradeButton;
    public WatermarkSettings settings;
    public static WatermarkActivity instance;

    public static ImageView previewImage;

    public static MetadataPlist currentFrame;
    public static WMTextView textWatermark;
    public static int textSize;
    public static int bgColorIndex;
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
        v.watermarkNote = data.getName();
        v.keywords = data.getQrValue();
        v.alpha = watermark.ColorConverter.parseAlpha(data.getOpacity());
        v.layerMode = data.getTextSizeMetrics();
        v.paramA = data.getMirrorHorizontal();
        v.paramB = data.getMirrorVertical();
        v.title = data.getHorizontalPosition();
        v.subject = data.getVerticalPosition();
        v.fileName = filePath;
        // These fields must be plain integers; a value such as "50.0" makes Integer.parseInt throw
        // NumberFormatException. maxSize is then clamped so it never falls below minSize.
        v.maxSize = Integer.parseInt(data.getScale());
        if (v.maxSize < v.minSize) {
            v.maxSize = v.minSize;
        }
        v.selectedIndex = Integer.parseInt(data.getContrast());
        v.brushSize = Integer.parseInt(data.getBrushSize());
        v.rotation = watermark.ColorConverter.normalizeAngle(Integer.parseInt(data.getRotation()));
        v.backgroundColor = watermark.ColorConverter.parseArgbColor(data.getTintColor());
        // fillMode is the tint colour's alpha. applyImageWatermark applies the multiply tint only
        // when it is above zero, so a fully transparent tint means no tint.
        v.fillMode = Color.alpha(v.backgroundColor);
        v.fontName = data.getGraphicsPath();
        v.borderColor = watermark.ColorConverter.parseArgbColor(data.getDropshadowColor());
        // spacing is the drop-shadow colour's alpha. applyImageWatermark builds the blurred shadow
        // only when it is above zero.
        v.spacing = Color.alpha(v.borderColor);
        v.offsetX = Integer.parseInt(data.getOffsetX());
        v.offsetY = Integer.parseInt(data.getOffsetY());
        v.widthPercent = Double.parseDouble(data.getPercentX());
        v.heightPercent = Double.parseDouble(data.getPercentY());
        v.widthStat = Integer.parseInt(data.getIsFixedPositionX());
        v.heightStat = Integer.parseInt(data.getIsFixedPositionY());
        v.boundWidth = Integer.parseInt(data.getOnScreenPhotoWidth());
        v.boundHeight = Integer.parseInt(data.getOnScreenPhotoHeight());
        // An empty graphics path falls back to the PNG next to the user-created watermark. This
        // load must happen before applyImageWatermark, which uses the source bitmap.
        if (data.getGraphicsPath().length() == 0) {
            loadSourceBitmap(imgFilePath);
        } else {
            loadSourceBitmap(data.getGraphicsPath());
        }
        v.title = data.getHorizontalPosition();
        v.subject = data.getVerticalPosition();
        v.setPosition();
        applyImageWatermark();
        imageWatermarks.add(v);
    }

    /**
     * Fills the single static textWatermark view from the parsed plist and appends it to
     * textWatermarks. appContext must be set first, and a non-numeric size, offset or position
     * field throws before the add.
     */
    public static void loadTextWatermark(String filePath) {
        findText(filePath);
        String wmpFilePath = Helper.getWmpFolder(appContext) + "/" + filePath;
        TextWatermarkXmlParser xmlDoc = new TextWatermarkXmlParser(appContext, wmpFilePath);
        xmlDoc.parse();
        TextWatermarkPlist data = xmlDoc.getData();
        textWatermark.fileName = filePath;
        textWatermark.setVisibility(View.VISIBLE);
        textWatermark.watermarkName = data.getName();
        textWatermark.rawText = data.getText();
        textWatermark.displayText = data.getDisplayText();
        // The display text is kept only when it matches the raw text, ignoring case. Otherwise it
        // is regenerated from the raw text with TextFormatter.
        if (!textWatermark.rawText.equalsIgnoreCase(textWatermark.displayText)) {
            textWatermark.displayText = TextFormatter.format(textWatermark.rawText);
        }
        textWatermark.setText(textWatermark.displayText);
        textWatermark.alignment = data.getAlignment();
        textSize = (int) Float.parseFloat(data.getFontSize());
        textWatermark.fontSize = textSize;
        textWatermark.sizeMetrics = data.getSizeMetrics();
        textWatermark.alpha = ColorConverter.parseAlpha(data.getOpacity());
        int color = ColorConverter.parseArgbColor(data.getTextColor());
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
        TextWatermarkActivity.shadowColor = ColorConverter.parseArgbColor(data.getShadowColor());
        textWatermark.shadowColor = ColorConverter.parseArgbColor(data.getShadowColor());
        textWatermark.shadowAlpha = Color.alpha(ColorConverter.parseArgbColor(data.getShadowColor()));
        TextWatermarkActivity.backgroundColor = ColorConverter.parseArgbColor(data.getBackgroundColor());
        textWatermark.backgroundColor = ColorConverter.parseArgbColor(data.getBackgroundColor());
        textWatermark.backgroundAlpha = Color.alpha(textWatermark.backgroundColor);
        textWatermark.offsetX = Integer.parseInt(data.getOffsetX());
        textWatermark.offsetY = Integer.parseInt(data.getOffsetY());
        textWatermark.initialOffsetX = textWatermark.offsetX;
        textWatermark.initialOffsetY = textWatermark.offsetY;
        textWatermark.percentX = Double.parseDouble(data.getPercentX());
        textWatermark.percentY = Double.parseDouble(data.getPercentY());
        textWatermark.fixedPositionX = Integer.parseInt(data.getIsFixedPositionX());
        textWatermark.fixedPositionY = Integer.parseInt(data.getIsFixedPositionY());
        textWatermark.boundWidth = Integer.parseInt(data.getOnScreenPhotoWidth());
        textWatermark.boundHeight = Integer.parseInt(data.getOnScreenPhotoHeight());
        // bgColorIndex receives the normalised rotation, and the view's rotation is set to the
        // same value.
        bgColorIndex = ColorConverter.normalizeAngle(Integer.parseInt(data.getRotation()));
        textWatermark.rotation = bgColorIndex;
        textWatermark.hasShadow = Boolean.parseBoolean(data.getHasShadow());
        appContext.getResources().getAssets();
        // Typeface.createFromAsset throws when the asset is missing. The catch then leaves the
        // view's current typeface and fontName unchanged and only logs.
        try {
            Typeface typeface;
            // a user-installed font takes precedence over the bundled one
            if (new File(Helper.getFontsFolder() + "/" + data.getFontName() + ".ttf").exists()) {
                typeface = Typeface.createFromFile(Helper.getFontsFolder() + "/" + data.getFontName() + ".ttf");
            } else {
                typeface = Typeface.createFromAsset(appContext.getAssets(), "Fonts/" + data.getFontName() + ".ttf");
            }
            if (typeface != null) {
                textWatermark.fontName = data.getFontName();
                textWatermark.setTypeface(typeface);
            }
        } catch (Exception e) {
            Log.d("iWatermark+", "File " + data.getFontName() + " does not exists");
        }
        refreshTextWatermark();
        textWatermark.horizontalPosition = data.getHorizontalPosition();
        textWatermark.verticalPosition = data.getVerticalPosition();
        textWatermark.setPosition();
        textWatermarks.add(textWatermark);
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
        v.watermarkNote = data.getName();
        v.keywords = data.getQrValue();
        v.alpha = watermark.ColorConverter.parseAlpha(data.getOpacity());
        v.layerMode = data.getTextSizeMetrics();
        v.paramA = data.getMirrorHorizontal();
        v.paramB = data.getMirrorVertical();
        v.fileName = filePath;
        v.maxSize = Integer.parseInt(data.getScale());
        if (v.maxSize < v.minSize) {
            v.maxSize = v.minSize;
        }
        v.selectedIndex = Integer.parseInt(data.getContrast());
        v.brushSize = Integer.parseInt(data.getBrushSize());
        v.rotation = watermark.ColorConverter.normalizeAngle(Integer.parseInt(data.getRotation()));
        v.backgroundColor = watermark.ColorConverter.parseArgbColor(data.getTintColor());
        v.fillMode = Color.alpha(v.backgroundColor);
        v.fontName = data.getGraphicsPath();
        v.borderColor = watermark.ColorConverter.parseArgbColor(data.getDropshadowColor());
        v.spacing = Color.alpha(v.borderColor);
        v.offsetX = Integer.parseInt(data.getOffsetX());
        v.offsetY = Integer.parseInt(data.getOffsetY());
        v.widthPercent = Double.parseDouble(data.getPercentX());
        v.heightPercent = Double.parseDouble(data.getPercentY());
        v.widthStat = Integer.parseInt(data.getIsFixedPositionX());
        v.heightStat = Integer.parseInt(data.getIsFixedPositionY());
        v.boundWidth = Integer.parseInt(data.getOnScreenPhotoWidth());
        v.boundHeight = Integer.parseInt(data.getOnScreenPhotoHeight());


        v.title = data.getHorizontalPosition();
        v.subject = data.getVerticalPosition();
        v.setPosition();
    }

    /**
     * This is the vector counterpart of applyImageWatermark and returns early while
     * VectorWatermarkActivity.baseBitmap is null. Later bitmap stages replace earlier ones here as
     * well.
     */
    public static void applyVectorWatermark() {
        if (VectorWatermarkActivity.baseBitmap == null)
            return;

        Bitmap b = VectorWatermarkActivity.baseBitmap;
        if (b != null) {
            int selection = vectorWatermark.colorIndex;
            // A colorIndex of 55 passes 200 to setBrightPixelsAlpha; zero or less skips this
            // stage.
            if (selection > 0)
                vectorWatermark.setImageBitmap(WatermarkImages.setBrightPixelsAlpha(b, 255 - selection));
            int spacing = vectorWatermark.borderWidth;
            if (spacing > 0)
                vectorWatermark.setImageBitmap(WatermarkImages.createBlurredShadow(VectorWatermarkActivity.baseBitmap, VectorWatermarkActivity.baseBitmap.getHeight(), VectorWatermarkActivity.baseBitmap.getWidth(), vectorWatermark.borderColor, 5, 10, 10));

        }

        vectorWatermark.setAlpha(vectorWatermark.alpha);
        if (vectorWatermark.opacityMode.equals("1") || vectorWatermark.blendMode.equals("1")) {
            if (VectorWatermarkActivity.baseBitmap != null) {
                vectorWatermark.setImageBitmap(WatermarkImages.flipBitmap(VectorWatermarkActivity.baseBitmap, vectorWatermark.opacityMode, vectorWatermark.blendMode));

            }
        }

        // The shadowColor multiply filter is gated by spacing, not by borderWidth, which gates the
        // blurred shadow above.
        if (vectorWatermark.spacing > 0) {
            if (vectorWatermark.getDrawable() != null) {
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(vectorWatermark.shadowColor, PorterDuff.Mode.MULTIPLY);
                vectorWatermark.getDrawable().setColorFilter(colorFilter);
            }
        }
        VectorWatermarkActivity.imageHeight = vectorWatermark.baseWidth;
        VectorWatermarkActivity.imageWidth = vectorWatermark.baseHeight;
        int h = (int) (vectorWatermark.scaleSize * .01 * VectorWatermarkActivity.imageHeight);
        int w = (int) (vectorWatermark.scaleSize * .01 * VectorWatermarkActivity.imageWidth);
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
        // and the shadow replaces the brightness change. For example, a selectedIndex of 55 passes
        // 200 to setBrightPixelsAlpha.
        if (b != null) {
            int selection = imageWatermark.selectedIndex;
            if (selection > 0)
                imageWatermark.setImageBitmap(WatermarkImages.setBrightPixelsAlpha(b, 255 - selection));
            int spacing = imageWatermark.spacing;
            if (spacing > 0)
                imageWatermark.setImageBitmap(WatermarkImages.createBlurredShadow(GraphicsWatermarkActivity.sourceBitmap, GraphicsWatermarkActivity.sourceBitmap.getHeight(), GraphicsWatermarkActivity.sourceBitmap.getWidth(), imageWatermark.borderColor, 5, 10, 10));

        }

        imageWatermark.setAlpha(imageWatermark.alpha);
        if (imageWatermark.paramA.equals("1") || imageWatermark.paramB.equals("1")) {
            if (GraphicsWatermarkActivity.sourceBitmap != null) {
                imageWatermark.setImageBitmap(WatermarkImages.flipBitmap(GraphicsWatermarkActivity.sourceBitmap, imageWatermark.paramA, imageWatermark.paramB));

            }
        }
        // The colour filter goes on whichever drawable was set last, so it tints the result of the
        // final bitmap stage.
        if (imageWatermark.fillMode > 0) {
            if (imageWatermark.getDrawable() != null) {
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(imageWatermark.backgroundColor, PorterDuff.Mode.MULTIPLY);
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

        if (editType == "qrcode") {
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

    public boolean autoSave = true;

    public boolean busy2 = false;

    public static Context appContext;

    /**
     * Returns true only when all ten permissions are granted. Otherwise it passes the missing
     * ones, with code 14 and WatermarkActivity.instance, to r.a_2.k and returns false. instance
     * and appContext must be set before calling.
     */
    public static boolean requestPermissionsIfNeeded() {
        List<String> missing = new ArrayList<String>();

        int hasReadPermission1 = s.a_2.a(appContext, Manifest.permission.ACCESS_FINE_LOCATION);
        int hasReadPermission2 = s.a_2.a(appContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        int writeExternalPermission = s.a_2.a(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int externalPermission = s.a_2.a(appContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        int internalPermission = s.a_2.a(appContext, Manifest.permission.ACCESS_NETWORK_STATE);
        int cameraPermission = s.a_2.a(appContext, Manifest.permission.CAMERA);
        int accountsPermission = s.a_2.a(appContext, Manifest.permission.GET_ACCOUNTS);
        int contactsPermission = s.a_2.a(appContext, Manifest.permission.READ_CONTACTS);
        int imagesPermission = s.a_2.a(appContext, Manifest.permission.READ_MEDIA_IMAGES);
        int videosPermission = s.a_2.a(appContext, Manifest.permission.READ_MEDIA_VIDEO);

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
            r.a_2.k(WatermarkActivity.instance, missing.toArray(new String[missing.size()]), 14);
            return false;
        }
        return true;
    }


}
