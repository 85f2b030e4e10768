package com.melrinix.iwatermarkpluslib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.watermark.ImageItem;
import app.watermark.MetadataPlist;
import app.watermark.PhotoQueue;
import app.watermark.ResizeSettings;
import app.watermark.StegoSettings;
import com.melrinix.iwatermarkpluslib.graphicsengine.TextBannerWM;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMArcTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMVectorView;
import com.melrinix.iwatermarkpluslib.utils.Helper;

import watermark.AesCrypto;
import watermark.AppUtils;
import watermark.ExifHelper;
import watermark.LsbSteganography;
import watermark.WatermarkTemplate;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Vector;

import files.FileExtensions;

/**
 * Watermark layers live in static vectors shared across instances; applyWatermarkAndSave
 * composites them onto the current queued photo and saves the result.
 */
public class WatermarkActivity extends Activity {
    public static Context appContext;
    public static Vector<WMTextView> textWatermarks;
    public static Vector<WMArcTextView> arcTextViews;
    public static Vector<WMImageView> imageWatermarks;
    public static Vector<WMVectorView> vectorWatermarks;
    public static Vector<TextBannerWM> textBanners;
    public static Vector<MetadataPlist> overlayItems;
    public static Vector<StegoSettings> metadataEntries;
    public static Vector<ResizeSettings> overlayStickers;
    public static ImageView previewImage;
    public static WMImageView imageWatermark;
    public static int imageWidth2, imageHeight2;
    public boolean isPurchased = false;
    public boolean autoRefresh = true;
    public int jpegQuality = 95;
    public String currentText;
    public TextView alphaText;
    public long elapsedTime;
    public RelativeLayout bottomBar;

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
                imageWidth2 = bitmap.getWidth();
                imageHeight2 = bitmap.getHeight();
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
                Bitmap bitmap2;
                WMImageView wMImageView;

                for (int l = 0; l < imageWatermarks.size(); l++) {
                    wMImageView = imageWatermarks.get(l);

                    bitmap2 = Bitmap.createBitmap(wMImageView.getMeasuredWidth(), wMImageView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    try {
                        Canvas canvasView = new Canvas(bitmap2);
                        wMImageView.draw(canvasView);

                        int w = bitmap2.getHeight();
                        int h = bitmap2.getWidth();
                        // View sizes map back to image pixels by dividing by the preview factors;
                        // the names are crossed, so nw holds the scaled height and nh the scaled
                        // width. With a 1080 px preview of a 4320 px image, the factor is 0.25 and
                        // a 200 px view becomes 800 px.
                        int nw = (int) (w / heightFactor);
                        int nh = (int) (h / widthFactor);

                        Bitmap bitmapResult2 = Bitmap.createScaledBitmap(bitmap2, nh, nw, true);

                        float wmOffsetX = wMImageView.offsetX;
                        float wmOffsetY = wMImageView.offsetY;
                        // The on-screen offset is scaled by the same ratio as the bitmap, so in
                        // the example an offset of 50 px lands at 200 px in the full image.
                        canvas.drawBitmap(bitmapResult2, wmOffsetX * (nh / (float) h), wmOffsetY * (nw / (float) w), null);
                        bitmapResult2.recycle();
                    } catch (Exception ex) {
                        Log.d("Exception Image WM", ex.getLocalizedMessage().toString());
                    }
                }

                WMVectorView vectorView;

                for (int l = 0; l < vectorWatermarks.size(); l++) {
                    vectorView = vectorWatermarks.get(l);

                    bitmap2 = Bitmap.createBitmap(vectorView.getMeasuredWidth(), vectorView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    try {
                        Canvas canvasView = new Canvas(bitmap2);
                        vectorView.draw(canvasView);

                        int w = bitmap2.getHeight();
                        int h = bitmap2.getWidth();
                        int nw = (int) (w / heightFactor);
                        int nh = (int) (h / widthFactor);

                        Bitmap bitmapResult2 = Bitmap.createScaledBitmap(bitmap2, nh, nw, true);

                        float wmOffsetX = vectorView.offsetX;
                        float wmOffsetY = vectorView.offsetY;
                        canvas.drawBitmap(bitmapResult2, wmOffsetX * (nh / (float) h), wmOffsetY * (nw / (float) w), null);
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

                        int w = textMap.getHeight();
                        int h = textMap.getWidth();
                        int nw = (int) (w / heightFactor);
                        int nh = (int) (h / widthFactor);

                        Bitmap bitmapResult2 = Bitmap.createScaledBitmap(textMap, nh, nw, true);

                        float wmOffsetX = textView.offsetX;
                        float wmOffsetY = textView.offsetY;

                        Matrix matrix1 = new Matrix();

                        //rotation
                        int pivotX = (int) textView.getPivotX();
                        int pivotY = (int) textView.getPivotY();
                        matrix1.postRotate(textView.rotation, pivotX, pivotY);

                        float translateX = textView.getTranslationX();
                        float translateY = textView.getTranslationY();

                        // Translation is applied after rotation, so the layer turns about its
                        // pivot before being moved into place.
                        matrix1.postTranslate(wmOffsetX * (nh / (float) h), wmOffsetY * (nw / (float) w));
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
                        banner.draw(new Canvas(bannerMap));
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
                            // Unlike the other layers, here nw is the scaled width and nh the
                            // scaled height.
                            int nw = (int) (rotatedWidth / widthFactor);
                            int nh = (int) (rotatedHeight / heightFactor);

                            Bitmap bitmapResult2 = Bitmap.createScaledBitmap(rotatedBanner, nw, nh, true);

                            float bannerX = banner.rotatedX * (nw / (float) rotatedWidth);
                            float bannerY = banner.rotatedY * (nh / (float) rotatedHeight);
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
                            int w = bannerMap.getHeight();
                            int h = bannerMap.getWidth();
                            int nw = (int) (w / heightFactor);
                            int nh = (int) (h / widthFactor);

                            Bitmap bitmapResult2 = Bitmap.createScaledBitmap(bannerMap, nh, nw, true);
                            canvas.drawBitmap(bitmapResult2, banner.offsetX * (nh / (float) h), banner.offsetY * (nw / (float) w), null);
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
                        Bitmap rotatedArc = rotateBitmapByDegrees(arcMap, rotation);
                        Canvas arcCanvas = new Canvas(rotatedArc);

                        int w = rotatedArc.getHeight();
                        int h = rotatedArc.getWidth();
                        int nw = (int) (w / heightFactor);
                        int nh = (int) (h / widthFactor);

                        Bitmap bitmapResult2 = Bitmap.createScaledBitmap(rotatedArc, nh, nw, true);

                        // Arc text is placed by positionX and positionY rather than by offsetX and
                        // offsetY like the other layers.
                        float wmOffsetX = arcTextView.positionX;
                        float wmOffsetY = arcTextView.positionY;

                        arcTextView.draw(arcCanvas);
                        canvas.drawBitmap(bitmapResult2, wmOffsetX * (nh / (float) h), wmOffsetY * (nw / (float) w), null);
                        bitmapResult2.recycle();
                    } catch (Exception arcEx) {
                        Log.d("Exception Text WM", arcEx.getLocalizedMessage().toString());
                    }
                }
            }

            // The alphaText label is drawn at the bottom bar's on-screen position, scaled the same
            // way as the layers.
            if (Helper.isEnabled) {
                Bitmap bitmap3 = Bitmap.createBitmap(alphaText.getWidth(), alphaText.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvasView = new Canvas(bitmap3);
                alphaText.draw(canvasView);

                int w = bitmap3.getHeight();
                int h = bitmap3.getWidth();
                int nw = (int) (w / heightFactor);
                int nh = (int) (h / widthFactor);

                Bitmap bitmapResult2 = Bitmap.createScaledBitmap(bitmap3, nh, nw, true);

                canvas.drawBitmap(bitmapResult2, bottomBar.getX() * (nh / (float) h), bottomBar.getY() * (nw / (float) w), null);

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
            String[] parts = rawFilename.split("//.");
            String imExt = "." + parts [ parts.length - 1 ];

            // Only a default; the name loop below always replaces it.
            currentText = Helper.getImagesFolder() + "/" + imageItem.getTitle();

            File inputFile = new File(imageItem.getCaption());
            String outputExt  = FileExtensions.getExtension(imageItem.getTitle());
            String fileWithoutExtension = FileExtensions.removeExtension(Helper.getImagesFolder() + "/" + imageItem.getTitle());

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
                jpegQuality = MyApplication.getInstance().getSettings().getJpegQuality();
            } catch (Exception ex) {
                jpegQuality = 95;
            }

            try {
                // The format comes from imExt, while the name and the PNG check below use
                // outputExt. A failure here is only printed, and the metadata steps still run on
                // whatever file exists.
                rotatedBitmap.compress(Helper.getCompressFormat(imExt), jpegQuality, fOut);
                rotatedBitmap.recycle();
                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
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


}
