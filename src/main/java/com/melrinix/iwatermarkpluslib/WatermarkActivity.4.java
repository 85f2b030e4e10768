package com.melrinix.iwatermarkpluslib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.melrinix.iwatermarkpluslib.graphicsengine.TextBannerWM;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMArcTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMVectorView;
import com.melrinix.iwatermarkpluslib.utils.Helper;

import app.drawable.ViewIds;
import app.watermark.WatermarkSettings;
import watermark.ColorConverter;
import watermark.LicenseChecker;
import watermark.WatermarkTemplate;
import watermark.WatermarkXmlReader;
import java.util.Vector;

/**
 * The photo container and the current watermark of each kind live in static fields so the static
 * helpers can reach them. Each helper needs its matching field set before it is called.
 */
@SuppressWarnings("deprecation")
public class WatermarkActivity extends Activity {

    public static WatermarkActivity instance;
    public static FrameLayout photoContainer;
    public static WMImageView imageWatermark;
    public static WMVectorView vectorWatermark;
    public static WMTextView textWatermark;
    public static TextBannerWM bannerWatermark;
    public static WMArcTextView arcTextWatermark;
    public static Context appContext;
    public static WatermarkActivity currentActivity;
    public static Vector<WMArcTextView> arcTextViews;
    public static Typeface arcTypeface;
    public static int textSize;
    public static int arcTextColor;
    public static int backgroundColor;

    public Button connectingButton;
    public RelativeLayout bottomBar;
    public String currentItemName;
    public Button upgradeButton;
    public LicenseChecker colorTheme;
    public String currentFilePath;
    public RelativeLayout extraLayout;
    public RelativeLayout bannerLayout;
    public boolean isInteractive = true;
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
            if (textWatermark.percentY > 0) {
                // Percent mode sets posY from the current container height and ignores value;
                // verticalPosition keeps its stored value. Example: a 1000 px container with
                // percentY 25 gives posY 250.
                double wmDouble = photoContainer.getHeight() * textWatermark.percentY / 100.0;
                textWatermark.posY = (int) (wmDouble);

                if (textWatermark.verticalPosition.equals("1") || textWatermark.verticalPosition.equals("3")) { // top or bottom
                    // The correction runs only for a saved top or bottom watermark whose recorded
                    // photo height is known and differs from the current one. Center and new
                    // watermarks keep the plain percent result.
                    if (textWatermark.onScreenPhotoHeight != 0 && (textWatermark.onScreenPhotoHeight != photoContainer.getHeight())) {
                        // if onscreenHeight is 0 then this is new watermark

                        int diffHeight = textWatermark.onScreenPhotoHeight - photoContainer.getHeight();

                        wmDouble = Math.abs(diffHeight) * textWatermark.percentY / 100.0; // percent moved using onscreen height

                        int percText = (int) (wmDouble);
                        wmDouble = Math.abs(diffHeight); // torque
                        if (textWatermark.verticalPosition.equals("3")) {
                            // Bottom example: recorded height 800, now 1000, percentY 90. posY
                            // starts at 900, diffHeight is -200, percText 180 and torque 20; the
                            // container grew, so posY ends at 920. Had it shrunk from 1000 to 800,
                            // posY would start at 720 and end at 700.
                            int torque = Math.abs(diffHeight) - percText;
                            // ignore onscreen, diff is the difference between
                            // new screen size
                            if (photoContainer.getHeight() > textWatermark.onScreenPhotoHeight) {
                                // size didn't shrink so we move further to top
                                textWatermark.posY += torque;
                            } else {
                                // size did shrink so now we only need to move it
                                // up a bit to stay bottom
                                textWatermark.posY -= torque;
                            }

                        } else if (textWatermark.verticalPosition.equals("1")) { // top

                            // Top example: recorded height 800, now 1000, percentY 10. posY starts
                            // at 100, percText is 20 and posY ends at 80. Shrinking from 1000 to
                            // 800 instead gives 80 + 20 = 100.
                            if (photoContainer.getHeight() > textWatermark.onScreenPhotoHeight) {
                                // size didn't shrink so we only need to move it
                                // up a bit
                                textWatermark.posY -= percText;
                            } else {
                                // size did shrink so now we only need to move it
                                // up a bit to stay bottom
                                textWatermark.posY += percText;
                            }
                        }
                    }
                }

                // Position based on manually offset text
            } else if (textWatermark.fixedPositionY != 0) {
                // getting the size of the ascent
                textPaint = new Paint();
                textPaint.setTextSize(textWatermark.getTextSize());
                textPaint.setTypeface(textWatermark.getTypeface());
                // The paint takes the view's own pixel text size and typeface, so this is the full
                // line height of the current font, ascent plus descent.
                int ascent = (int) (Math.abs(textPaint.ascent()) + Math.abs(textPaint.descent()));

                // Only the fixed-position branch records the new value. value must be non-null
                // here, and anything other than "1" or "2" counts as bottom.
                textWatermark.verticalPosition = value;
                if (value.equals("1")) { // 1 = top, 2 = center, 3 = bottom

                    // The first term is always zero. After the half-height subtraction below, top
                    // ends at exactly ascent / 2 - h / 2 for view height h.
                    textWatermark.posY = (textWatermark.getHeight() / 2 - textWatermark.getHeight() / 2) + ascent / 2;
                } else if (value.equals("2")) {
                    // Center ends at H / 2 - h / 2, putting the view's middle on the container's
                    // middle.
                    textWatermark.posY = photoContainer.getHeight() / 2;
                } else {

                    // After the half-height subtraction this ends at exactly H - ascent / 2 - h /
                    // 2 for container height H and view height h.
                    textWatermark.posY = (photoContainer.getHeight() - textWatermark.getHeight() / 2)
                            + (textWatermark.getHeight() / 2 - ascent / 2);
                }
                // half of watermark size (origin is top-left)
                textWatermark.posY -= textWatermark.getHeight() / 2;
            }

            // Positions at or below the container height minus 5 px are moved to 10 px; negative
            // positions pass through. Before layout getHeight() is 0, so a percent position of 0
            // is also reset to 10.
            if (textWatermark.posY >= photoContainer.getHeight() - 5) { // off screen
                textWatermark.posY = 10;
            }
            textWatermark.setPosition();
        }
        // Banner watermarks
        else if (type.equalsIgnoreCase("banner")) { // Banner watermark - derived from WmText

            // Position based on storedPercent
            if (bannerWatermark.percentY > 0) {
                // Same rules and numbers as the text branch, applied to bannerWatermark.
                double wmDouble = photoContainer.getHeight() * bannerWatermark.percentY / 100.0;
                bannerWatermark.posY = (int) (wmDouble);

                if (bannerWatermark.verticalPosition.equals("1") || bannerWatermark.verticalPosition.equals("3")) { // top or bottom
                    if (bannerWatermark.onScreenPhotoHeight != 0 && (bannerWatermark.onScreenPhotoHeight != photoContainer.getHeight())) {
                        // if onscreenHeight is 0 then this is new watermark

                        int diffHeight = bannerWatermark.onScreenPhotoHeight - photoContainer.getHeight();

                        wmDouble = Math.abs(diffHeight) * bannerWatermark.percentY / 100.0; // percent moved using onscreen height

                        int percText = (int) (wmDouble);
                        wmDouble = Math.abs(diffHeight); // torque
                        if (bannerWatermark.verticalPosition.equals("3")) {
                            int torque = Math.abs(diffHeight) - percText;
                            // ignore onscreen, diff is the difference between
                            // new screen size
                            if (photoContainer.getHeight() > bannerWatermark.onScreenPhotoHeight) {
                                bannerWatermark.posY += torque;
                            } else {
                                bannerWatermark.posY -= torque;
                            }

                        } else if (bannerWatermark.verticalPosition.equals("1")) { // top

                            if (photoContainer.getHeight() > bannerWatermark.onScreenPhotoHeight) {
                                // size didn't shrink so we only need to move it
                                // up a bit
                                bannerWatermark.posY -= percText;
                            } else {
                                // size did shrink so now we only need to move it
                                // up a bit to stay bottom
                                bannerWatermark.posY += percText;
                            }
                        }
                    }
                }

                // Position based on manually offset text
            } else if (bannerWatermark.fixedPositionY != 0) {
                // getting the size of the ascent
                textPaint = new Paint();
                textPaint.setTextSize(bannerWatermark.getTextSize());
                textPaint.setTypeface(bannerWatermark.getTypeface());
                int ascent = (int) (Math.abs(textPaint.ascent()) + Math.abs(textPaint.descent()));

                bannerWatermark.verticalPosition = value;
                if (value.equals("1")) { // 1 = top, 2 = center, 3 = bottom

                    // As for text, the first term is zero, and top ends at ascent / 2 - h / 2.
                    bannerWatermark.posY = (bannerWatermark.getHeight() / 2 - bannerWatermark.getHeight() / 2)
                            + ascent / 2;
                } else if (value.equals("2")) {
                    bannerWatermark.posY = photoContainer.getHeight() / 2;
                } else {

                    bannerWatermark.posY = (photoContainer.getHeight() - bannerWatermark.getHeight() / 2)
                            + (bannerWatermark.getHeight() / 2 - ascent / 2);

                }
                // half of watermark size (origin is top-left)
                bannerWatermark.posY -= bannerWatermark.getHeight() / 2;
            }

            if (bannerWatermark.posY >= photoContainer.getHeight() - 5) { // off screen
                bannerWatermark.posY = 10;
            }
            bannerWatermark.setPosition();

        }
        // Graphics watermarks
        else if (type.equalsIgnoreCase("graphics")) {

            if (imageWatermark.percentY > 0) {
                // position using storedPercentY
                double wmDouble = photoContainer.getHeight() * imageWatermark.percentY / 100.0;
                imageWatermark.posY = (int) (wmDouble);

                if (imageWatermark.verticalPosition.equals("1") || imageWatermark.verticalPosition.equals("3")) { // top or bottom
                    if (imageWatermark.onScreenPhotoHeight != 0 && (imageWatermark.onScreenPhotoHeight != photoContainer.getHeight())) {
                        // if onscreenHeight is 0 then this is new watermark

                        int diffHeight = imageWatermark.onScreenPhotoHeight - photoContainer.getHeight();

                        wmDouble = Math.abs(diffHeight) * imageWatermark.percentY / 100.0; // percent moved using onscreen height

                        int percImage = (int) (wmDouble);
                        wmDouble = Math.abs(diffHeight); // torque
                        if (imageWatermark.verticalPosition.equals("3")) {
                            int torque = Math.abs(diffHeight) - percImage;
                            // ignore onscreen, diff is the difference between
                            // new screen size
                            if (photoContainer.getHeight() > imageWatermark.onScreenPhotoHeight) {
                                imageWatermark.posY += torque;
                            } else {
                                imageWatermark.posY -= torque;
                            }

                        } else if (imageWatermark.verticalPosition.equals("1")) { // top

                            if (photoContainer.getHeight() > imageWatermark.onScreenPhotoHeight) {
                                // size didn't shrink so we only need to move it
                                // up a bit
                                imageWatermark.posY -= percImage;
                            } else {
                                // size did shrink so now we only need to move it
                                // up a bit to stay bottom
                                imageWatermark.posY += percImage;
                            }
                        }
                    }
                } // top/bottom

            } else if (imageWatermark.fixedPositionY != 0) { // regular handling of watermark
                // Graphics pad by 50 px. Landscape originals also add a quarter of the height
                // implied by the view's width at the original aspect ratio.
                int padding = 50;
                imageWatermark.verticalPosition = value;
                if (imageWatermark.originalWidth > imageWatermark.originalHeight) {
                    // extra padding of a quarter of the scaled height
                    int diff = 0;
                    double d1, d2;
                    d1 = imageWatermark.originalWidth;
                    d2 = imageWatermark.originalHeight;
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
                    imageWatermark.posY = (imageWatermark.getHeight() / 2) - padding;

                } else if (value.equals("2")) {
                    imageWatermark.posY = photoContainer.getHeight() / 2;
                } else {

                    // After the half-height subtraction, bottom ends at about H - h + padding for
                    // container height H and view height h; an odd h adds one.
                    imageWatermark.posY = (photoContainer.getHeight() - imageWatermark.getHeight() / 2) + padding;
                }
                imageWatermark.posY -= (imageWatermark.getHeight() / 2); // half the image

            }

            if (imageWatermark.posY >= photoContainer.getHeight() - 5) { // off screen
                imageWatermark.posY = 10;
            }

            imageWatermark.setPosition();
        }
        // Vector watermarks
        else if (type.equalsIgnoreCase("vectors")) {
            // Same rules as graphics, applied to vectorWatermark, which createVector does not
            // assign.
            if (vectorWatermark.percentY > 0) {
                // position using storedPercentY
                double wmDouble = photoContainer.getHeight() * vectorWatermark.percentY / 100.0;
                vectorWatermark.posY = (int) (wmDouble);

                if (vectorWatermark.verticalPosition.equals("1") || vectorWatermark.verticalPosition.equals("3")) { // top or bottom
                    if (vectorWatermark.onScreenPhotoHeight != 0 && (vectorWatermark.onScreenPhotoHeight != photoContainer.getHeight())) {
                        // if onscreenHeight is 0 then this is new watermark
                        int diffHeight = vectorWatermark.onScreenPhotoHeight - photoContainer.getHeight();
                        wmDouble = Math.abs(diffHeight) * vectorWatermark.percentY / 100.0; // percent moved using onscreen height

                        int percText = (int) (wmDouble);
                        wmDouble = Math.abs(diffHeight); // torque
                        if (vectorWatermark.verticalPosition.equals("3")) {

                            int torque = Math.abs(diffHeight) - percText;
                            // ignore onscreen, diff is the difference between
                            // new screen size
                            if (photoContainer.getHeight() > vectorWatermark.onScreenPhotoHeight) {
                                // size didn't shrink so we move further to top
                                vectorWatermark.posY += torque;
                            } else {
                                // size did shrink so now we only need to move it
                                // up a bit to stay bottom
                                vectorWatermark.posY -= torque;
                            }

                        } else if (vectorWatermark.verticalPosition.equals("1")) { // top

                            if (photoContainer.getHeight() > vectorWatermark.onScreenPhotoHeight) {
                                vectorWatermark.posY -= percText;
                            } else {
                                vectorWatermark.posY += percText;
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

                    vectorWatermark.posY = (vectorWatermark.getHeight() / 2) - padding;

                } else if (value.equals("2")) {
                    vectorWatermark.posY = photoContainer.getHeight() / 2;
                } else {

                    vectorWatermark.posY = (photoContainer.getHeight() - vectorWatermark.getHeight() / 2) + padding;
                }
                vectorWatermark.posY -= (vectorWatermark.getHeight() / 2); // half the image

            }

            if (vectorWatermark.posY >= photoContainer.getHeight() - 5) { // off screen
                vectorWatermark.posY = 10;
            }

            vectorWatermark.setPosition();
        }
        // QRCode watermarks
        else if (type.equalsIgnoreCase("qrcode")) {

            // QR codes share imageWatermark with graphics but use a flat 60 px padding with no
            // aspect-ratio term.
            int topPadding = 60;
            if (imageWatermark.percentY > 0) {
                // position using storedPercentY
                double wmDouble = photoContainer.getHeight() * imageWatermark.percentY / 100.0;
                imageWatermark.posY = (int) (wmDouble);

                if (imageWatermark.verticalPosition.equals("1") || imageWatermark.verticalPosition.equals("3")) { // top or bottom
                    if (imageWatermark.onScreenPhotoHeight != 0 && (imageWatermark.onScreenPhotoHeight != photoContainer.getHeight())) {
                        // if onscreenHeight is 0 then this is new watermark
                        int diffHeight = imageWatermark.onScreenPhotoHeight - photoContainer.getHeight();
                        wmDouble = Math.abs(diffHeight) * imageWatermark.percentY / 100.0; // percent moved using onscreen height

                        int percText = (int) (wmDouble);
                        wmDouble = Math.abs(diffHeight); // torque
                        if (imageWatermark.verticalPosition.equals("3")) {

                            int torque = Math.abs(diffHeight) - percText;
                            // ignore onscreen, diff is the difference between
                            // new screen size
                            if (photoContainer.getHeight() > imageWatermark.onScreenPhotoHeight) {
                                // size didn't shrink so we move further to top
                                imageWatermark.posY += torque;
                            } else {
                                // size did shrink so now we only need to move it
                                // up a bit to stay bottom
                                imageWatermark.posY -= torque;
                            }

                        } else if (imageWatermark.verticalPosition.equals("1")) { // top

                            if (photoContainer.getHeight() > imageWatermark.onScreenPhotoHeight) {
                                imageWatermark.posY -= percText;
                            } else {
                                imageWatermark.posY += percText;
                            }
                        }
                    }

                } // top or bottom

            } else if (imageWatermark.fixedPositionY != 0) { // regular handling of watermark

                imageWatermark.verticalPosition = value;

                if (value.equals("1")) { // 1 = top, 2 = center, 3 = bottom

                    // Ends at exactly -60 after the half-height subtraction. Bottom ends at about
                    // H - h + 60.
                    imageWatermark.posY = (imageWatermark.getHeight() / 2) - topPadding;

                } else if (value.equals("2")) {
                    imageWatermark.posY = photoContainer.getHeight() / 2;
                } else {

                    imageWatermark.posY = (photoContainer.getHeight() - imageWatermark.getHeight() / 2) + topPadding;
                }
                imageWatermark.posY -= (imageWatermark.getHeight() / 2); // half the image
            }

            if (imageWatermark.posY >= photoContainer.getHeight() - 5) { // off screen
                imageWatermark.posY = 10;
            }

            imageWatermark.setPosition();
        } else if (type.equalsIgnoreCase("arctext")) {

            // Position based on storedPercent
            if (arcTextWatermark.percentY > 0) {
                // Same percent rules and numbers as the text branch, applied to arcTextWatermark.
                double wmDouble = photoContainer.getHeight() * arcTextWatermark.percentY / 100.0;
                arcTextWatermark.posY = (int) (wmDouble);

                if (arcTextWatermark.verticalPosition.equals("1") || arcTextWatermark.verticalPosition.equals("3")) { // top or bottom
                    if (arcTextWatermark.onScreenPhotoHeight != 0 && (arcTextWatermark.onScreenPhotoHeight != photoContainer.getHeight())) {
                        // if onscreenHeight is 0 then this is new watermark

                        int diffHeight = arcTextWatermark.onScreenPhotoHeight - photoContainer.getHeight();

                        wmDouble = Math.abs(diffHeight) * arcTextWatermark.percentY / 100.0; // percent moved using onscreen height

                        int percText = (int) (wmDouble);
                        wmDouble = Math.abs(diffHeight); // torque
                        if (arcTextWatermark.verticalPosition.equals("3")) {
                            int torque = Math.abs(diffHeight) - percText;
                            // ignore onscreen, diff is the difference between
                            // new screen size
                            if (photoContainer.getHeight() > arcTextWatermark.onScreenPhotoHeight) {
                                // size didn't shrink so we move further to top
                                arcTextWatermark.posY += torque;
                            } else {
                                // size did shrink so now we only need to move it
                                // up a bit to stay bottom
                                arcTextWatermark.posY -= torque;
                            }

                        } else if (arcTextWatermark.verticalPosition.equals("1")) { // top

                            if (photoContainer.getHeight() > arcTextWatermark.onScreenPhotoHeight) {
                                // size didn't shrink so we only need to move it
                                // up a bit
                                arcTextWatermark.posY -= percText;
                            } else {
                                // size did shrink so now we only need to move it
                                // up a bit to stay bottom
                                arcTextWatermark.posY += percText;
                            }
                        }
                    }
                }

                // Position based on manually offset text
            } else if (arcTextWatermark.fixedPositionY != 0) {

                arcTextWatermark.verticalPosition = value;
                if (value.equals("1")) { // 1 = top, 2 = center, 3 = bottom

                    // Top ends at exactly arcRadius - arcHeight / 2 after the half-height
                    // subtraction. Bottom ends at about H - h + arcHeight / 2 - arcRadius.
                    arcTextWatermark.posY = (arcTextWatermark.getHeight() / 2)
                            - (arcTextWatermark.arcHeight / 2 - arcTextWatermark.arcRadius);

                } else if (value.equals("2")) {
                    arcTextWatermark.posY = photoContainer.getHeight() / 2;
                } else {

                    arcTextWatermark.posY = (photoContainer.getHeight() - arcTextWatermark.getHeight() / 2)
                            + (arcTextWatermark.arcHeight / 2 - arcTextWatermark.arcRadius);
                }
                // size matters as origin point is on top left
                arcTextWatermark.posY -= arcTextWatermark.getHeight() / 2;
            }

            if (arcTextWatermark.posY >= photoContainer.getHeight() - 5) { // off screen
                arcTextWatermark.posY = 10;
            }
            arcTextWatermark.setPosition();
        }
    }

    public static void callUpdateWatermarkViews(WatermarkActivity activity) {
        activity.updateWatermarkViews();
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

    public static void callResetWatermarkViews(WatermarkActivity activity) {
        activity.resetWatermarkViews();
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

    public static void callShowBitmap(WatermarkActivity activity, Bitmap bitmap) {
        activity.showBitmap(bitmap);
    }

    public static void callFinishEditing(WatermarkActivity activity) {
        activity.finishEditing();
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
            watermarkXmlReader.parse();
            watermarkSettings_new = watermarkXmlReader.getSettings();
            WMArcTextView crtWM;

            // This fills the single shared arcTextWatermark view rather than a new one,
            // overwriting what it held before. That same object is what gets added to arcTextViews
            // at the end.
            crtWM = arcTextWatermark;
            crtWM.fileName = filename;
            crtWM.setVisibility(View.VISIBLE);
            crtWM.itemName = watermarkSettings_new.getItemName();
            crtWM.text = watermarkSettings_new.getUtf8Text();
            crtWM.autoRadius = watermarkSettings_new.getAutoRadius();
            // From here numeric settings are parsed in place. A missing or non-numeric value
            // throws and stops the load, leaving the view half-updated and not added to
            // arcTextViews.
            crtWM.charSpacing = Float.valueOf(watermarkSettings_new.getCharSpacing());
            crtWM.flipText = watermarkSettings_new.getFlipText();
            crtWM.textEffect = watermarkSettings_new.getTextEffect();
            crtWM.isTransparent = Boolean.parseBoolean(watermarkSettings_new.getIsTransparent());
            crtWM.templateText = watermarkSettings_new.getArcEttext();

            // The template keeps the unfilled tokens; re-evaluate it when the
            // stored text differs from it.
            if (!crtWM.templateText.equalsIgnoreCase(crtWM.text)) {
                crtWM.text = WatermarkTemplate.fillTemplate(crtWM.templateText);
            }

            // Parsed as a float and truncated, so "12.7" becomes 12.
            crtWM.fontSize = (int) Float.parseFloat(watermarkSettings_new.getTextFontSize());
            crtWM.opacity = ColorConverter.parseAlpha(watermarkSettings_new.getOpacity());
            crtWM.foregroundColor = ColorConverter.parseArgbColor(watermarkSettings_new.getForegroundColor());
            crtWM.dropShadowColor = ColorConverter.parseArgbColor(watermarkSettings_new.getDropshadowColor());
            // Each alpha is the top byte of its ARGB colour; for example, 0x80FF0000 gives 128.
            crtWM.dropShadowAlpha = Color.alpha(crtWM.dropShadowColor);
            crtWM.backdropColor = ColorConverter.parseArgbColor(watermarkSettings_new.getBackDropColor());
            crtWM.backdropAlpha = Color.alpha(crtWM.backdropColor);
            crtWM.innerCircleColor = ColorConverter.parseArgbColor(watermarkSettings_new.getInnerCircleColor());
            crtWM.innerCircleAlpha = Color.alpha(crtWM.innerCircleColor);
            // Offsets must be whole numbers, and "12.5" throws here. initialPosX and initialPosY
            // copy the offsets exactly as loaded.
            crtWM.posX = Integer.parseInt(watermarkSettings_new.getOffsetX());
            crtWM.posY = Integer.parseInt(watermarkSettings_new.getOffsetY());
            crtWM.initialPosX = crtWM.posX;
            crtWM.initialPosY = crtWM.posY;
            crtWM.percentX = Double.parseDouble(watermarkSettings_new.getPercentX());
            crtWM.percentY = Double.parseDouble(watermarkSettings_new.getPercentY());
            crtWM.fixedPositionX = Integer.parseInt(watermarkSettings_new.getFixedPositionX());
            crtWM.fixedPositionY = Integer.parseInt(watermarkSettings_new.getFixedPositionY());
            crtWM.onScreenPhotoWidth = Integer.parseInt(watermarkSettings_new.getOnScreenPhotoWidth());
            crtWM.onScreenPhotoHeight = Integer.parseInt(watermarkSettings_new.getOnScreenPhotoHeight());
            crtWM.rotationAngle = ColorConverter.normalizeAngle(Integer.parseInt(watermarkSettings_new.getRotation()));
            // This tests the radius already on the view from before this load, not the file's
            // value. Above 100 it becomes 50 and the stored radius is not read at all.
            if (crtWM.arcRadius > 100) {
                crtWM.arcRadius = 50;
            } else {
                crtWM.arcRadius = Integer.parseInt(watermarkSettings_new.getArcTextRadius());
            }
            crtWM.fontName = watermarkSettings_new.getTextFontName();
            crtWM.setRotation(crtWM.rotationAngle);
            resizeArcText(crtWM.arcRadius);
            crtWM.invalidate();
            // Both position fields must be set before setPosition, which is the last step before
            // the view is recorded.
            crtWM.horizontalPosition = watermarkSettings_new.getHorizontalPosition();
            crtWM.verticalPosition = watermarkSettings_new.getVerticalPosition();
            crtWM.setPosition();
            arcTextViews.add(crtWM);

        }
    }

    public static void callSaveWatermarks(WatermarkActivity activity) {
        activity.saveWatermarks();
    }

}
