/*
 * Static helpers for an Android watermarking app. They scan MediaStore for image and video folders
 * and their files, build paths to the app's public output folders and its private working folders,
 * copy bundled assets into the private folders on first run, and decode, rotate and save bitmaps
 * according to EXIF orientation. Public folder paths start from getStorageRoot, and many helpers
 * read the static WatermarkActivity.appContext, so it must be set before they run. getImagesFolder
 * rewrites imagesDirFormat from the album setting, and the template getters and createOutputStream
 * use whatever value it holds at that point. initFolders links the asset copy to the watermark
 * name lists and to their saved order in shared preferences.
 */
package com.melrinix.iwatermarkpluslib.utils;

import android.app.ActivityManager;
import android.app.usage.StorageStatsManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.drawable.StringIds;
import app.watermark.ImageItem;

import com.melrinix.iwatermarkpluslib.MyApplication;
import com.melrinix.iwatermarkpluslib.WatermarkActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.commons.io.FilenameUtils;
import org.apache.sanselan.formats.tiff.constants.TiffTagConstants;

import watermark.AppConfig;
import watermark.ExifHelper;
import watermark.FileLister;
import watermark.WatermarkImages;
import watermark.ProgressHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Subclasses FileProvider without overriding anything; every member shown is static and is used
 * without an instance.
 */
public class Helper extends FileProvider {
    /**
     * When set, getStoreUrl returns the alternate store's URL prefixes.
     */
    public static boolean isAmazonBuild = false;
    public static boolean isEnabled = true;
    /**
     * Shared result list for loadImageBuckets, loadVideoBuckets and loadVideosInBucket. Each call
     * clears and refills this same object, so a list returned by an earlier call changes along
     * with it.
     */
    public static ArrayList<ImageItem> mediaItems = new ArrayList<>();

    /**
     * Each format's %s takes a storage root. Formatting with "" instead gives a relative path such
     * as "/iWatermark+ Images", which is what the template getters pass on.
     */
    public static String customFontsDirFormat = "%s/iWatermark+ CustomFonts";
    public static String imagesDirFormat = "%s/iWatermark+ Images";
    public static String videosDirFormat = "%s/iWatermark+ Videos";
    public static String screenShotsDirFormat = "%s/iWatermark+ ScreenShots";
    public static String documentsDirFormat = "%s/iWatermark+ Documents";
    /**
     * getTempFolder applies this to the app's private files dir, giving <filesDir>/tmp. Its
     * template form "/tmp" is what createOutputStream picks for .tmp paths.
     */
    public static String tempDirFormat = "%s/tmp";

    /**
     * Builds one ImageItem per image folder that has at least one file still on disk. Because of
     * the DESC sort, the first row seen for a folder is its most recently modified file; that row
     * sets the index from BUCKET_ID and the caption and label to its path. Each later row in the
     * same folder only adds to the count. Folders are keyed by derived path, not by bucket id.
     */
    public static ArrayList<ImageItem> loadImageBuckets(Context context) {
        ArrayList<String> bucketNames = new ArrayList<>();


        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA};
        Cursor cursor = context.getContentResolver().query(images, projection, null, null, "date_modified DESC");
        try {
            // The list is cleared before the null check, so a failed query still leaves mediaItems
            // empty.
            mediaItems.clear();
            if (cursor != null) {
                // On an empty cursor moveToFirst fails and the first getString throws. The catch
                // below then leaves an empty result.
                cursor.moveToFirst();
                do {
                    File f = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                    // Rows whose file is gone from disk are skipped, so stale MediaStore entries
                    // neither create a folder nor add to a count.
                    if (f.exists()) {
                        ImageItem item = new ImageItem();
                        String name, folder;
                        String bucket = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                        String fullPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        // Fallback folder is everything before the last slash, e.g. "/a/b/c.jpg"
                        // gives "/a/b".
                        String defaultFolder = fullPath.substring(0, fullPath.lastIndexOf("/"));
                        if (bucket != null) {
                            String toDelete = bucket + "/";
                            // Cuts the path after the last occurrence of bucket name plus slash.
                            // For example, "/storage/emulated/0/DCIM/Camera/IMG_1.jpg" with bucket
                            // "Camera" gives "/storage/emulated/0/DCIM/Camera/". The trailing
                            // slash matches the fallback form below.
                            String savePath = fullPath.substring(0, fullPath.lastIndexOf(toDelete)) + toDelete;

                            name = bucket;
                            folder = savePath;
                        } else {
                            // Rows without a bucket name are titled AppConfig.mediaFolderName and
                            // keyed by their parent directory.
                            name = AppConfig.mediaFolderName;
                            folder = defaultFolder + "/";
                        }
                        // bucketNames holds the same paths as the subtitles in mediaItems, so this
                        // test decides whether the row opens a new folder item.
                        if (!bucketNames.contains(folder)) {
                            bucketNames.add(folder);
                            item.setIndex(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID)));
                            item.setTitle(name);
                            item.setSubtitle(folder);
                            item.setCaption(fullPath);
                            item.setLabel(fullPath);
                            item.incrementCount();
                            mediaItems.add(item);
                        } else {
                            // Every item with this subtitle is counted. bucketNames keeps
                            // subtitles unique, so this matches exactly one item.
                            for (int i = 0; i < mediaItems.size(); i++) {
                                if (mediaItems.get(i).getSubtitle().equals(folder)) {
                                    mediaItems.get(i).incrementCount();
                                }
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any exception, including a missing column in getColumnIndexOrThrow, stops the scan
            // and keeps the items built so far.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns the shared mediaItems object itself, not a copy.
        return mediaItems;
    }

    /**
     * Same folder grouping as loadImageBuckets, but over the video table, and each new folder item
     * also gets its first file's path as its note. It refills the same static mediaItems,
     * replacing any image buckets listed there before.
     */
    public static ArrayList<ImageItem> loadVideoBuckets(Context context) {
        ArrayList<String> bucketNames = new ArrayList<>();

        Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        final String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.VideoColumns.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DATA};
        Cursor cursor = context.getContentResolver().query(videos, projection, null, null, "date_modified DESC");
        try {
            mediaItems.clear();
            if (cursor != null) {
                cursor.moveToFirst();
                do {
                    File f = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
                    if (f.exists()) {
                        ImageItem item = new ImageItem();
                        String name, folder;
                        String bucket = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
                        String fullPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        String defaultFolder = fullPath.substring(0, fullPath.lastIndexOf("/"));
                        if (bucket != null) {
                            String toDelete = bucket + "/";
                            String savePath = fullPath.substring(0, fullPath.lastIndexOf(toDelete)) + toDelete;

                            name = bucket;
                            folder = savePath;
                        } else {
                            name = AppConfig.mediaFolderName;
                            folder = defaultFolder + "/";
                        }
                        if (!bucketNames.contains(folder)) {
                            bucketNames.add(folder);
                            item.setIndex(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID)));
                            item.setTitle(name);
                            item.setSubtitle(folder);
                            item.setCaption(fullPath);
                            item.setNote(item.getCaption());
                            item.setLabel(fullPath);
                            item.incrementCount();
                            mediaItems.add(item);
                        } else {
                            for (int i = 0; i < mediaItems.size(); i++) {
                                if (mediaItems.get(i).getSubtitle().equals(folder)) {
                                    mediaItems.get(i).incrementCount();
                                }
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mediaItems;
    }

    /**
     * Returns "<root>/iWatermark+ Fonts". root is the external storage directory up to Android 10
     * and <primary volume>/Documents after it. An exception leaves root empty and the method
     * returns "". This is a different folder from getCustomFontsFolder's "iWatermark+
     * CustomFonts".
     */
    public static String getFontsFolder() {
        String root = "";
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                root = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                // getStorageRoot with false falls back to primary shared storage. The only failure
                // here is an exception, such as a null appContext, which the catch swallows.
                root = Helper.getStorageRoot(WatermarkActivity.appContext, false) + File.separator + Environment.DIRECTORY_DOCUMENTS;
            }
        } catch (Exception e) {

        }
        if (root.equals("")) {
            return "";
        }
        return String.format("%s/iWatermark+ Fonts", root);
    }

    /**
     * Opens a stream for writing an output or temp file; the caller owns the stream and must close
     * it. From Android 10 on, a non-.tmp path becomes a new MediaStore image row, and only the
     * path's file name and extension are used. Otherwise the stream writes straight to the given
     * path. An IOException returns null; other exceptions reach the caller.
     */
    public static OutputStream createOutputStream(String path, Context context) {
        OutputStream outputStream = null;
        String ext = "";
        String mimeType = "";
        String folderPath = "";
        ext = FilenameUtils.getExtension(path);
        // .tmp paths take their MIME type from the inner extension, e.g. "out.png.tmp" gives "png"
        // and then image/png, and use the temp folder template.
        if (ext.equalsIgnoreCase("tmp")) {
            folderPath = Helper.getTempFolderTemplate();
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FilenameUtils.getExtension(path.replace(".tmp", "")));
        } else {
            folderPath = Helper.getImagesFolderTemplate();
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        File file = new File(path);
        try {

            // Temp files always go through FileOutputStream at the given path, on every release.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !ext.equalsIgnoreCase("tmp")) {
                ContentResolver resolver = context.getContentResolver();
                long date = System.currentTimeMillis();
                ContentValues contentValues = new ContentValues();
                // DATE_ADDED and DATE_MODIFIED are stored in seconds and DATE_TAKEN in
                // milliseconds, hence the division by 1000 on two of them only.
                contentValues.put(MediaStore.MediaColumns.DATE_ADDED, date / 1000);
                contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, date);
                contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, date / 1000);
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, FilenameUtils.getName(path));
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                // IS_PENDING 0 makes the new row visible at once instead of after a later update.
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                // Gives e.g. "Pictures/iWatermark+ Images". It reflects the album name only if
                // getImagesFolder has already rewritten imagesDirFormat.
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + folderPath);

                // insert returns the new row's content URI, and openOutputStream writes into that
                // row.
                Uri uriSavedImage = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                outputStream = resolver.openOutputStream(uriSavedImage);
            } else {
                outputStream = new FileOutputStream(file);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return outputStream;
    }

    /**
     * Lists the images of one bucket, newest modified first, into a fresh list rather than
     * mediaItems. Each item carries the MediaStore _ID as index, the display name as title, and
     * the file path as caption and label. Rows whose file no longer exists are skipped.
     */
    public static ArrayList<ImageItem> loadImagesInBucket(Context context, int id) {
        ArrayList<ImageItem> images = new ArrayList<ImageItem>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.ORIENTATION};
        // The bucket id is bound as the argument of the "bucket_id = ?" clause instead of being
        // concatenated into it.
        String[] args = {"" + id};
        String clause = "bucket_id = ?";
        Cursor mediaCursor = context.getContentResolver().query(uri, projection, clause, args, "date_modified DESC");
        try {
            images.clear();
            if (mediaCursor != null) {
                // The cursor starts before the first row, so an empty cursor simply never enters
                // the loop.
                while (mediaCursor.moveToNext()) {
                    File f = new File(mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                    if (f.exists()) {
                        ImageItem item = new ImageItem();
                        item.setIndex(mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.Images.Media._ID)));
                        item.setTitle(mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
                        item.setCaption(mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                        item.noOp(mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION)));
                        item.setLabel(item.getCaption());
                        images.add(item);
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Closing happens after the try rather than in finally; every exception inside is caught,
        // so this line is still reached.
        if (mediaCursor != null) {
            mediaCursor.close();
        }
        return images;
    }

    /**
     * Returns only a prefix, and the caller appends the package id. market true gives the web
     * store page prefix, false the app-scheme prefix. Either switches to the alternate store when
     * isAmazonBuild is set.
     */
    public static String getStoreUrl(boolean market) {
        String result = "market://details?id=";
        if (market) {
            result = "https://play.google.com/store/apps/details?id=";
            if (isAmazonBuild)
                result = "https://www.amazon.com/gp/mas/dl/android?p=";
        } else {
            if (isAmazonBuild)
                result = "amzn://apps/android?p=";
        }
        return result;
    }

    /**
     * Returns memory in MB, rounded, from ActivityManager.MemoryInfo. "freeRAM" gives availMem;
     * "totalRAM" or any other key gives totalMem. Example: totalMem of 4,000,000,000 bytes gives
     * 3814.7 and rounds to 3815.
     */
    public static long getRamSize(String key) {
        ActivityManager actManager = (ActivityManager) WatermarkActivity.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        double totalRAM = memInfo.totalMem / 1024.0 / 1024.0;
        double freeRAM = memInfo.availMem / 1024.0 / 1024.0;
        long result = Math.round(totalRAM);
        switch (key) {
            case "totalRAM":
                result = Math.round(totalRAM);
                break;
            case "freeRAM":
                result = Math.round(freeRAM);
                break;
        }
        // The int cast only changes results above Integer.MAX_VALUE MB, roughly two petabytes.
        return (int) result;
    }

    /**
     * Decodes the file sampled to the display size and turned upright by its EXIF orientation.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        return decodeScaledBitmap(context, path, false);
    }

    /**
     * Returns source turned upright by its EXIF orientation tag, or source itself when the tag is
     * normal, empty, non-numeric or unreadable. A rotated result is a new bitmap, and source is
     * not recycled here.
     */
    public static Bitmap rotateBitmapByExif(Context context, String path, Bitmap source) {
        try {
            String orientStrTmp = "";
            try {
                orientStrTmp = ExifHelper.readTag(new File(path), TiffTagConstants.TIFF_TAG_ORIENTATION);
            } catch (Exception e) {
                // An unreadable tag counts as "1", the normal orientation, so the source comes
                // back unchanged.
                orientStrTmp = "1";
            }
            int orientation = 0;
            int orient = ExifInterface.ORIENTATION_NORMAL;
            // An empty tag string keeps the normal default, and a non-numeric one falls back to
            // normal too.
            if (orientStrTmp.length() > 0) {
                try {
                    orient = Integer.parseInt(orientStrTmp);
                } catch (NumberFormatException e) {
                    orient = ExifInterface.ORIENTATION_NORMAL;
                }
            }
            // Any orientation other than normal goes through createBitmap, unknown values with 0 degrees.
            int rotate = 1;
            switch (orient) {
                case ExifInterface.ORIENTATION_NORMAL:
                    rotate = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 1;
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 1;
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 1;
                    // -90 is a quarter turn counterclockwise, the same as 270 clockwise.
                    orientation = -90;
                    break;
            }
            if (rotate != 1) {
                return source;
            }

            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            // filter true smooths the rotated pixels. Width and height swap for 90 and -90, e.g.
            // 4000×3000 becomes 3000×4000.
            return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (Exception e) {
            // Any exception during rotation returns the unrotated source.
            return source;
        }
    }

    /**
     * Decodes path and turns it upright by EXIF. With flag true the full-size image is decoded;
     * otherwise WatermarkImages.loadSampledBitmap samples it against one display dimension.
     * Returns null when decoding fails, and the unrotated bitmap when only the rotation step
     * throws.
     */
    public static Bitmap decodeScaledBitmap(Context context, String path, boolean flag) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        Bitmap bitmap = null;
        try {
            String orientStrTmp = "";
            try {
                orientStrTmp = ExifHelper.readTag(new File(path), TiffTagConstants.TIFF_TAG_ORIENTATION);
            } catch (Exception e) {
                orientStrTmp = "1";
            }
            int orientation = 0;
            int orient = ExifInterface.ORIENTATION_NORMAL;
            if (orientStrTmp.length() > 0) {
                try {
                    orient = Integer.parseInt(orientStrTmp);
                } catch (NumberFormatException e) {
                    orient = ExifInterface.ORIENTATION_NORMAL;
                }
            }
            // portrait is set for normal and 180, where the stored width is also the displayed
            // width. 90 and 270 leave it false.
            boolean portrait = false;
            // rotate starts true, so an unlisted orientation value, such as a mirrored one, is
            // redrawn at 0 degrees as a plain copy.
            boolean rotate = true;
            switch (orient) {
                case ExifInterface.ORIENTATION_NORMAL:
                    portrait = true;
                    rotate = false;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = true;
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    portrait = true;
                    rotate = true;
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = true;
                    orientation = -90;
                    break;
            }
            // flag skips sampling, so the image is decoded at full resolution.
            if (flag) {
                bitmap = BitmapFactory.decodeFile(path);
            } else {
                // Sideways images are sampled against the display height.
                if (portrait) {
                    bitmap = WatermarkImages.loadSampledBitmap(context, new File(path), display.getWidth());
                } else {
                    bitmap = WatermarkImages.loadSampledBitmap(context, new File(path), display.getHeight());
                }
            }
            if (rotate) {
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                // The rotated copy is returned in place of the decoded bitmap.
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (Exception e) {
        }
        // Reached for normal orientation and after any caught exception. In the second case this
        // holds null or the unrotated decode.
        return bitmap;
    }

    /**
     * Builds the public images folder path and, as a side effect, sets imagesDirFormat to
     * "%s/<album name>" from the current settings. root is external storage up to Android 10 and
     * <primary>/Pictures after. With the SD option on, root becomes the removable volume's root;
     * if no card is found, a toast says so and the primary root is kept. Example: root
     * "/storage/emulated/0/Pictures" with album "Trips" gives
     * "/storage/emulated/0/Pictures/Trips". Any exception returns "".
     */
    public static String getImagesFolder() {
        String root = "";
        try {
            // This must run before getImagesFolderTemplate or createOutputStream for those to use
            // the album name rather than the default format.
            imagesDirFormat = "%s" + File.separator + MyApplication.getInstance().getSettings().getAlbumName();
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                root = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                root = Helper.getStorageRoot(WatermarkActivity.appContext, false) + File.separator + Environment.DIRECTORY_PICTURES;
            }
            if (MyApplication.getInstance().getSettings().isEnabled()) {
                // The removable root is used as is, without a Pictures subfolder.
                String usage = Helper.getStorageRoot(WatermarkActivity.appContext, true);
                if (usage != null) {
                    root = usage;
                } else {
                    Context context = WatermarkActivity.appContext;
                    if (context != null) {
                        Toast.makeText(context, context.getResources().getString(StringIds.sd_card_not_found), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            if (root.equals("")) {
                return "";
            }
            return String.format(imagesDirFormat, root);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return "";
    }

    /**
     * Formats the current imagesDirFormat with an empty root, e.g. "/Trips" or "/iWatermark+
     * Images", for use as a relative path suffix.
     */
    public static String getImagesFolderTemplate() {
        return String.format(imagesDirFormat, "");
    }

    /**
     * Returns "<root>/iWatermark+ ScreenShots", with root chosen as in getFontsFolder but under
     * Pictures after Android 10. It ignores the SD card setting and returns "" on any exception.
     */
    public static String getScreenShotsFolder() {
        String root = "";
        try {
            screenShotsDirFormat = screenShotsDirFormat;
            Log.d("SS_Storage", "" + screenShotsDirFormat);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                root = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                root = Helper.getStorageRoot(WatermarkActivity.appContext, false) + File.separator + Environment.DIRECTORY_PICTURES;
            }
            if (root.equals("")) {
                return "";
            } else {
                String screenShotTest = String.format(screenShotsDirFormat, root);
                Log.d("Respponse", "" + screenShotTest);
                return screenShotTest;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * Returns "<root>/iWatermark+ Videos", with root chosen as in getImagesFolder but under Movies
     * after Android 10, and creates that folder if it is missing. mkdir makes one level only, and
     * the path is returned whether or not creation succeeded.
     */
    public static String getVideosFolder() {
        String root = "";
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                root = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                root = Helper.getStorageRoot(WatermarkActivity.appContext, false) + File.separator + Environment.DIRECTORY_MOVIES;
            }
            if (MyApplication.getInstance().getSettings().isEnabled()) {
                String usage = Helper.getStorageRoot(WatermarkActivity.appContext, true);
                if (usage != null) {
                    root = usage;
                } else {
                    Context context = WatermarkActivity.appContext;
                    if (context != null) {
                        Toast.makeText(context, context.getResources().getString(StringIds.sd_card_not_found), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            File mediaStorageDir = new File(String.format(videosDirFormat, root));
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdir();
            }
            if (root.equals("")) {
                return "";
            } else {
                return String.format(videosDirFormat, root);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return "";
        }
    }

    /**
     * Reports total or free space in GiB, rounded to two decimals, from StorageStatsManager for
     * each listed volume. Each volume whose stats are read overwrites both totals, so the result
     * comes from the last such volume in the list. If none is read, the result is 0.
     */
    public static double getStorageSpaceGb(String key) {
        double result = 0d;
        long totalBytes = 0l, freeBytes = 0l;
        StorageManager storageManager =
                (StorageManager) WatermarkActivity.appContext.getSystemService(Context.STORAGE_SERVICE);
        List<StorageVolume> volumes = storageManager.getStorageVolumes();
        for (StorageVolume volume : volumes) {
            String id = volume.getUuid();
            UUID uuid;
            // A null id marks the primary volume, which StorageStatsManager addresses as
            // UUID_DEFAULT.
            if (id == null) {
                uuid = StorageManager.UUID_DEFAULT;
            } else {
                try {
                    // Ids that do not parse as a UUID are skipped rather than queried.
                    uuid = UUID.fromString(id);
                } catch (IllegalArgumentException e) {
                    continue;
                }
            }
            StorageStatsManager storageStatsManager
                    = (StorageStatsManager) WatermarkActivity.appContext.getSystemService(Context.STORAGE_STATS_SERVICE);
            try {
                totalBytes = storageStatsManager.getTotalBytes(uuid);
                freeBytes = storageStatsManager.getFreeBytes(uuid);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // "free" picks free bytes; "total" and any other key pick total bytes.
        switch (key) {
            case "total":
                result = totalBytes;
                break;
            case "free":
                result = freeBytes;
                break;
            default:
                result = totalBytes;
                break;
        }
        // 1024*1024*1024 = 1073741824 still fits in an int, and result is a double, so this is
        // floating-point division. For example, 68719476736 bytes gives 64.0 and 10,000,000,000
        // bytes gives 9.3132….
        result = result / (1024 * 1024 * 1024);
        DecimalFormat df = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));   // at most two digits after the decimal point
        // Locale.US keeps a dot as the decimal separator, so parseDouble can read the text back;
        // 9.3132 formats as "9.31" and returns 9.31.
        return Double.parseDouble(df.format(result));
    }

    /**
     * Returns <filesDir>/tmp in the app's private storage, creating the folder if it is missing.
     * If getFilesDir throws, root stays empty and the result is "".
     */
    public static String getTempFolder(Context context) {
        String root = "";
        String appFolder = "";
        try {
            root = context.getFilesDir().getAbsolutePath();
            if (root.equals("")) {
                return "";
            } else {
                appFolder = root;
                root = String.format(tempDirFormat, root);
                File mediaStorageDir = new File(root);
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdir();
                }
                Log.d("iWatermark+", "Temp Folder=" + root);
            }
        } catch (Exception e) {

        }
        return String.format(root, appFolder);
    }

    /**
     * Returns "/tmp", the relative form createOutputStream picks for .tmp paths.
     */
    public static String getTempFolderTemplate() {
        return String.format(tempDirFormat, "");
    }

    /**
     * Truncates toward zero: 250 gives 37.5 then 37, 6 gives 0.9 then 0, and -10 gives -1.5 then
     * -1.
     */
    public static int getFifteenPercent(int number) {
        double num = number;
        num *= 0.15;
        return (int) num;
    }

    /**
     * Returns the private <filesDir>/vmp, root of the copied Svg assets, or "" if getFilesDir
     * throws. The folder is not created here; initFolders and copyAssetDirectory do that.
     */
    public static String getVmpFolder(Context context) {
        String root = "";
        try {
            root = context.getFilesDir().getAbsolutePath();
        } catch (Exception e) {

        }
        if (root.equals("")) {
            return "";
        }
        return String.format("%s/vmp", root);
    }

    /**
     * Lists the files directly inside vmp/Svg/<path> as items sorted by title, ignoring case. The
     * title is the file name before its last dot, caption and label are the absolute path, and
     * index is 0. The try wraps the whole loop, so an exception on one file, such as a name
     * without a dot, ends the loop and keeps the items added before it.
     */
    public static ArrayList<ImageItem> loadSvgFiles(Context context, String path) {
        File svgDir = new File(getVmpFolder(context) + "/Svg/" + path);
        File[] fileList;
        ArrayList<ImageItem> fileNames = new ArrayList<ImageItem>();
        // listFiles returns null when the folder is missing or unreadable; the check below then
        // yields an empty list.
        fileList = svgDir.listFiles();
        try {
            fileNames.clear();
            if (fileList != null && fileList.length > 0) {
                for (int i = 0; i < fileList.length; i++) {
                    File f = fileList[i];
                    if (f.exists()) {
                        ImageItem item = new ImageItem();
                        item.setIndex(0);
                        String svgName = f.getName();
                        item.setTitle(svgName.substring(0, svgName.lastIndexOf(".")));
                        item.setCaption(f.getAbsolutePath());
                        ExifInterface exif = null;
                        try {
                            exif = new ExifInterface(f.getAbsoluteFile());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        item.noOp(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
                        item.setLabel(f.getAbsolutePath());
                        fileNames.add(item);
                    }
                }

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        Collections.sort(fileNames, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem lhs, ImageItem rhs) {
                // Uses toUpperCase in the default locale. Titles differing only in case compare
                // equal and keep their listing order, because Collections.sort is stable.
                return lhs.getTitle().toUpperCase().compareTo(rhs.getTitle().toUpperCase());
            }
        });
        return fileNames;
    }

    /**
     * Returns the file names that FileLister finds in vmp/Svg, sorted ignoring case, or an empty
     * list when it returns null.
     */
    public static ArrayList<String> listSvgNames(Context context) {
        FileLister fileLister = new FileLister(context);
        File[] files = fileLister.listFiles(Helper.getVmpFolder(context) + "/Svg", null);

        ArrayList<String> fileNames = new ArrayList<>();

        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File object1, File object2) {
                    return object1.getName().toUpperCase().compareTo(object2.getName().toUpperCase());
                }
            });

            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    fileNames.add(files[i].getName());
                }
            }
        }
        return fileNames;
    }

    /**
     * Returns the installed version code, or -1 if the package lookup fails. From Android 9 on,
     * the long code is cast to int, which drops its upper 32 bits, the versionCodeMajor.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = -1;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = (int) pinfo.getLongVersionCode();
            } else {
                versionCode = pinfo.versionCode;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * Lists the videos of one bucket, newest modified first, into the shared mediaItems, so it
     * empties whatever loadImageBuckets or loadVideoBuckets returned before. Items carry _ID as
     * index, the display name as title, and the path as caption, note and label.
     */
    public static ArrayList<ImageItem> loadVideosInBucket(Context context, int id) {
        // The list is cleared before the query, so a null cursor or an exception returns an empty
        // or partial list.
        mediaItems.clear();
        final Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA};
        String[] args = {"" + id};
        String clause = "bucket_id = ?";
        final Cursor imageCursor = context.getContentResolver().query(uri, projection, clause, args, "date_modified DESC");
        try {
            if (imageCursor != null) {
                while (imageCursor.moveToNext()) {
                    File f = new File(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Video.Media.DATA)));
                    if (f.exists()) {
                        ImageItem item = new ImageItem();
                        item.setIndex(imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Video.Media._ID)));
                        item.setTitle(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
                        item.setCaption(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Video.Media.DATA)));
                        item.setNote(item.getCaption());
                        item.setLabel(item.getCaption());
                        mediaItems.add(item);
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (imageCursor != null) {
                imageCursor.close();
            }
        }
        return mediaItems;
    }

    /**
     * Returns <filesDir>/UserCreated, which initFolders creates, or "" if getFilesDir throws.
     */
    public static String getUserCreatedFolder(Context context) {
        String root = "";
        try {
            root = context.getFilesDir().getAbsolutePath();
        } catch (Exception e) {

        }
        if (root.equals("")) {
            return "";
        }
        return String.format("%s/UserCreated", root);
    }

    /**
     * Returns <filesDir>/wmp, destination of the watermark assets. initFolders copies them only
     * when this folder is absent.
     */
    public static String getWmpFolder(Context context) {
        String root = "";
        try {
            root = context.getFilesDir().getAbsolutePath();
        } catch (Exception e) {

        }
        if (root.equals("")) {
            return "";
        }
        return String.format("%s/wmp", root);
    }

    /**
     * Returns <filesDir>/iWatermark+/VideoThumbnail. initFolders creates it with mkdirs, including
     * the middle folder.
     */
    public static String getVideoThumbnailFolder(Context context) {
        String root = "";
        try {
            root = context.getFilesDir().getAbsolutePath();
        } catch (Exception e) {

        }
        if (root.equals("")) {
            return "";
        }
        return String.format("%s/iWatermark+/VideoThumbnail", root);
    }

    /**
     * Returns the wmp file names, newest first by lastModified; comparing object2 to object1
     * reverses the natural order. Ties keep listing order, because Arrays.sort on objects is
     * stable.
     */
    public static ArrayList<String> listWmpFileNames(Context context) {
        FileLister fileLister = new FileLister(context);
        File[] files = fileLister.listFiles(Helper.getWmpFolder(context), null);

        ArrayList<String> fileNames = new ArrayList<>();

        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File object1, File object2) {
                    return Long.valueOf(object2.lastModified()).compareTo(object1.lastModified());
                }
            });

            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    fileNames.add(files[i].getName());
                }
            }
        }
        return fileNames;
    }

    /**
     * Runs first-launch setup on a background task. A progress dialog shows while the assets are
     * copied and the folders created, then the name lists are loaded and reconciled with their
     * saved order. Each asset copy sleeps twice for 1.5 s, so a first run with both folders
     * missing keeps the dialog up at least six seconds. The task holds context until it finishes.
     */
    public static void initFolders(final Context context) {

        new AsyncTask<Void, Void, Boolean>() {


            @Override
            public void onPreExecute() {
                // onPreExecute runs on the UI thread, so the dialog is showing before
                // doInBackground starts.
                ProgressHelper.showProgress(context, "", context.getString(StringIds.albumaccessloading));
            }


            @Override
            public Boolean doInBackground(Void... voids) {
                String folder = Helper.getWmpFolder(context);
                File mediaStorageDir = new File(folder);
                // Only a missing wmp folder triggers the copy; an existing but empty one is left
                // as is.
                if (!mediaStorageDir.exists()) {
                    Helper.ensureWatermarkAssets(context);
                }
                folder = Helper.getVmpFolder(context);
                mediaStorageDir = new File(folder);
                if (!mediaStorageDir.exists()) {

                    // vmp is created first, and the Svg assets are copied only if creation
                    // succeeded. Later runs see vmp present and never copy again, even if this
                    // copy failed partway.
                    mediaStorageDir.mkdirs();
                    if (mediaStorageDir.exists())
                        Helper.ensureSvgAssets(context);
                }

                mediaStorageDir = new File(Helper.getUserCreatedFolder(context));
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }

                mediaStorageDir = new File(Helper.getVideoThumbnailFolder(context));
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }
                return true;
            }


            @Override
            public void onPostExecute(Boolean aBoolean) {
                // onPostExecute runs after the copies, so these listings see the copied files.
                // bannerTexts must be set before updateDragList, which reorders it.
                WatermarkActivity.bannerTexts = Helper.listWmpFileNames(context);
                WatermarkActivity.imageNames = Helper.listSvgNames(context);

                ProgressHelper.hideProgress();
                Helper.updateDragList();
            }
        }.execute();
    }

    /**
     * Stores the list as JSON text under key in the default shared preferences; apply writes it
     * asynchronously. A null collection is stored as "null", which loadStringList reads back as
     * null.
     */
    public static void saveStringList(ArrayList<String> collection, String key) {
        SharedPreferences pm = PreferenceManager.getDefaultSharedPreferences(WatermarkActivity.appContext);
        SharedPreferences.Editor spe = pm.edit();
        Gson jsonConverter = new Gson();
        String json = jsonConverter.toJson(collection);
        spe.putString(key, json);
        spe.apply();
    }


    /**
     * Persists the current bannerTexts order under the same key that updateDragList reads.
     */
    public static void saveDragList() {
        saveStringList(WatermarkActivity.bannerTexts, "WMListDragKey");
    }

    /**
     * Writes myBitmap, compressed as PNG (the quality value is ignored for PNG), into the temp
     * folder as <name before first dot>.jpg and returns that path. For example, "photo.edit.png"
     * becomes <filesDir>/tmp/photo.jpg. An existing file of that name is overwritten, and write
     * errors are printed while the path is still returned.
     */
    public static String saveBitmapToTemp(Bitmap myBitmap, String fileName, Context context) {
        String path = "";

        File file = null;
        try {
            ContextWrapper cw = new ContextWrapper(context);
            file = cw.getDir("watermarkTemp", Context.MODE_PRIVATE);
            String[] fNames = fileName.split("\\.");
            String tempFolder = Helper.getTempFolder(context);
            File fi = new File(tempFolder);

            // split takes a regex, hence the escaped dot. A name with no dot keeps its whole text
            // as fNames[0].
            file = new File(fi, fNames[0] + ".jpg");
        } catch (Exception e) {

        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        path = file.getAbsolutePath();
        return path;
    }

    /**
     * Copies the bundled Watermark assets into wmp: first every file outside the eight free names,
     * then the eight free ones, with a 1.5 s sleep after each pass. Each file is copied on its
     * own, so one failure is printed and the rest continue. At the end, if
     * WatermarkActivity.confirmAnswer equals the localized yes string, ignoring case,
     * WatermarkActivity.copyFreeAppData is called.
     */
    public static void copyWatermarkAssets(Context context) {
        String[] freeWatermarks = {"Confidential.png", "Copyright.png", "Evaluation.png", "Approved.png",
                "AllRightsReserved.png", "PhotoCopyright.png", "TopSecret.png", "Heart.png"};
        AssetManager assetManager = context.getAssets();
        String[] files = null;
        try {
            files = assetManager.list("Watermark");
        } catch (IOException e) {

        }
        InputStream in = null;
        OutputStream out = null;
        String folder = Helper.getWmpFolder(context);
        File mediaStorageDir = new File(folder);
        if (!mediaStorageDir.exists()) {
            // This mkdirs creates wmp, so initFolders skips the copy on later runs.
            mediaStorageDir.mkdirs();
        }
        // Copy every watermark asset except the free ones, which are copied afterwards.
        for (int i = 0; i < files.length; i++) {
            String fileName = null;
            try {
                fileName = files[i];
                if (!(fileName.equals("Confidential.png") || fileName.equals("Copyright.png") || fileName.equals("Evaluation.png") || fileName.equals("Approved.png")
                        || fileName.equals("AllRightsReserved.png") || fileName.equals("PhotoCopyright.png") || fileName.equals("TopSecret.png") || fileName.equals("Heart.png"))) {
                    in = assetManager.open("Watermark/" + files[i]);
                    String destName = Helper.getWmpFolder(context) + "/" + files[i];
                    out = new FileOutputStream(destName);
                    // copyStream neither flushes nor closes. closeQuietly in finally covers the
                    // cases where it throws before these closes run.
                    copyStream(in, out);
                    in.close();
                    out.flush();
                    out.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }
        try {
            Thread.sleep(1500);
        } catch (Exception e) {
            Log.d("iWatermark+", "Sleep exception=" + e.getMessage());
        }
        // Every entry of freeWatermarks passes this test, since the condition lists the same eight
        // names.
        for (String fName : freeWatermarks) {
            try {
                if (fName.equals("Confidential.png") || fName.equals("Copyright.png") || fName.equals("Evaluation.png") || fName.equals("Approved.png")
                        || fName.equals("AllRightsReserved.png") || fName.equals("PhotoCopyright.png") || fName.equals("TopSecret.png") || fName.equals("Heart.png")) {

                    in = assetManager.open("Watermark/" + fName);
                    String destName = Helper.getWmpFolder(context) + "/" + fName;
                    out = new FileOutputStream(destName);
                    copyStream(in, out);
                    in.close();
                    out.flush();
                    out.close();
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }
        try {
            Thread.sleep(1500);
        } catch (Exception e) {
            Log.d("iWatermark+", "Sleep exception=" + e.getMessage());
        }
        // confirmAnswer is static state held by WatermarkActivity. A null value means nothing more
        // is copied.
        String response = WatermarkActivity.confirmAnswer;
        if (response != null) {
            if (response.equalsIgnoreCase(context.getResources().getString(StringIds.yes))) {
                WatermarkActivity.copyFreeAppData();
            }
        }
    }

    /**
     * Copies the Svg asset tree into vmp/Svg through copyAssetDirectory and sleeps twice for 1.5
     * s. It then runs the same confirmAnswer check as copyWatermarkAssets, here also guarding
     * against a null context.
     */
    public static void copySvgAssets(Context context) {
        Helper.copyAssetDirectory("Svg", context);
        try {
            Thread.sleep(1500);
        } catch (Exception e) {
            Log.d("iWatermark+", "Sleep exception=" + e.getMessage());
        }

        try {
            Thread.sleep(1500);
        } catch (Exception e) {
            Log.d("iWatermark+", "Sleep exception=" + e.getMessage());
        }
        String response = WatermarkActivity.confirmAnswer;
        if (response != null) {
            if (context != null && response.equalsIgnoreCase(context.getResources().getString(StringIds.yes))) {
                WatermarkActivity.copyFreeAppData();
            }
        }
    }

    /**
     * initFolders calls this when wmp is missing. The copy runs whatever is already on disk,
     * overwriting same-named files.
     */
    public static void ensureWatermarkAssets(Context context) {
        Helper.copyWatermarkAssets(context);
    }

    public static void ensureSvgAssets(Context context) {
        Helper.copySvgAssets(context);
    }

    /**
     * Reconciles the saved display order of watermark names with the names now in wmp, then saves
     * the result. Saved names still present keep their order, new names go after them, and names
     * no longer on disk drop out. Example: saved [A, B, C] and current [C, D, A] give [A, C] after
     * retainAll and new names [D], so the result is [A, C, D]. With nothing saved, the current
     * listing order is saved as is.
     */
    public static void updateDragList() {
        ArrayList<String> savedList = new ArrayList<String>();

        // loadStringList returns null when the key was never written.
        if (Helper.loadStringList("WMListDragKey") != null) {
            savedList.addAll(Helper.loadStringList("WMListDragKey"));
            Log.d("TAG", "ArrayList" + savedList);
        }
        if (savedList.size() == 0) {
            savedList = WatermarkActivity.bannerTexts;
        } else {
            ArrayList<String> saved = WatermarkActivity.bannerTexts;
            savedList.retainAll(saved);
            // This trims the old bannerTexts object down to the new names before bannerTexts is
            // pointed at savedList below.
            saved.removeAll(savedList);
            Log.d("Tag", "One" + saved);
            // Every such new name is appended at the end.
            savedList.addAll(saved);
            WatermarkActivity.bannerTexts = savedList;
        }
        // Both branches save, so the first call records the initial order.
        Helper.saveDragList();
    }

    /**
     * Reads a list stored by saveStringList and returns null when the key is absent, since Gson
     * maps null text to null. The TypeToken tells Gson to build an ArrayList<String>, which backs
     * the unchecked cast.
     */
    public static ArrayList<String> loadStringList(String key) {
        SharedPreferences pm = PreferenceManager.getDefaultSharedPreferences(WatermarkActivity.appContext);
        Gson jsonConverter = new Gson();
        String json = pm.getString(key, null);
        return (ArrayList<String>) jsonConverter.fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }


    /**
     * Copies until end of stream in chunks of 2048 bytes, or 1024 before Honeycomb. Flushing and
     * closing both streams is left to the caller.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        final int BUFFER = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? 1024 : 2048;
        byte[] buffer = new byte[BUFFER];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * A text size in sp as pixels on this screen.
     */
    public static float toPixels(float sp) {
        // Uses the system display metrics, not the app's resources. The SP unit includes the
        // user's font scale, e.g. 12 sp at a scaled density of 2.0 gives 24 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Process assets recursively by either creating directories or copying
     * files
     *
     * @param assetPath Asset file or directory
     * @param context   caller Context to obtain assets
     */
    public static void copyAssetDirectory(String assetPath, Context context) {
        // AssetManager.list returns an empty array for a file, which is how a file is told apart
        // from a folder here. An empty asset folder is passed to copyAssetFile too.
        AssetManager mg = context.getAssets();
        String[] files;
        try {
            files = mg.list(assetPath);
            if (files.length == 0) {
                Helper.copyAssetFile(assetPath, context);
            } else {
                // The asset path is mirrored under vmp: "Svg" becomes <filesDir>/vmp/Svg, and
                // "Svg/Shapes/star.svg" becomes <filesDir>/vmp/Svg/Shapes/star.svg.
                String destDir = Helper.getVmpFolder(context) + "/" + assetPath;
                File dir = new File(destDir);
                try {
                    // mkdir makes a single level. Its parent exists because the caller's level
                    // created it, or, at the top level, because initFolders made vmp first.
                    if (!dir.exists()) dir.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dir.exists()) {
                    Log.d("directory", "" + dir);
                }
                // Depth-first: each child path is listed again and then either recursed into or
                // copied.
                for (int i = 0; i < files.length; i++)
                    copyAssetDirectory(assetPath + "/" + files[i], context);
            }
        } catch (IOException ex) {
            Log.e("tag", "I/O Exception", ex);
        }
    }

    /**
     * Copies a single asset file to the same relative path in the vmp folder.
     *
     * @param assetFileName Asset file
     * @param context       caller Context to obtain assets
     */
    public static void copyAssetFile(String assetFileName, Context context) {

        // copyAssetDirectory creates the parent directory before recursing into it; it is made
        // here too for an asset listing that gives nested file paths instead of folders.
        AssetManager mg = context.getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = mg.open(assetFileName);
            String destFileName = Helper.getVmpFolder(context) + "/" + assetFileName;
            File destFile = new File(destFileName);
            File dirAsFile = new File(destFile.getAbsolutePath()).getParentFile();
            dirAsFile.mkdirs();
            if (dirAsFile.exists()) {
                Log.d("dirAsFile", "" + dirAsFile.getName());
            }
            // FileOutputStream overwrites any existing file at the destination.
            out = new FileOutputStream(destFileName);
            copyStream(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Null is ignored, so callers can pass streams that were never opened. A close failure is
     * printed, not thrown.
     */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the custom fonts folder and any missing parents unless it already exists. Any
     * exception makes it return silently.
     */
    public static void ensureFontsFolder() {
        File mediaStorageDir;
        try {
            String localPath = Helper.getCustomFontsFolder();
            mediaStorageDir = new File(localPath);
            if (mediaStorageDir.exists()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            mediaStorageDir.mkdirs();
        } catch (Exception e1) {
        }
    }

    /**
     * Creates the screenshots folder with mkdir, one level only, so it is made only when its
     * parent already exists. Failures are printed.
     */
    public static void ensureScreenShotsFolder() {
        try {
            String localPath = Helper.getScreenShotsFolder();
            File mediaStorageDir = new File(localPath);
            if (!mediaStorageDir.exists()) {
                try {
                    mediaStorageDir.mkdir();
                } catch (SecurityException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the images folder with mkdir, one level only. Because it goes through
     * getImagesFolder, it also rewrites imagesDirFormat and may show the missing-card toast.
     */
    public static void ensureImagesFolder() {
        try {
            String localPath = Helper.getImagesFolder();
            File mediaStorageDir = new File(localPath);
            if (!mediaStorageDir.exists()) {
                try {
                    mediaStorageDir.mkdir();
                } catch (SecurityException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the entries directly inside the temp folder. File.delete fails on a non-empty
     * subfolder, which stays. A null listing or any other exception is printed.
     */
    public static void clearTempFolder(Context context) {
        try {
            new ContextWrapper(context);
            File cacheDir = new File(Helper.getTempFolder(context));
            File[] listFile = cacheDir.listFiles();
            if (listFile.length >= 1) {
                for (int i = 0; i < listFile.length; i++) {
                    listFile[i].delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whole free GiB on the removable volume when the SD option is on, otherwise on the
     * primary volume. Below 1 GiB it shows a toast with the free amount in MiB. Example:
     * 1,610,612,736 bytes gives 1 GiB and no toast; 838,860,800 bytes gives 0 GiB and a toast
     * showing 800. If StatFs fails, Free stays -1, and integer division turns both values into 0.
     */
    public static long getFreeSpaceGb() {
        long Free = -1, result = -1;
        boolean sdValue = MyApplication.getInstance().getSettings().isEnabled();
        try {
            StatFs tempStat;
            if (sdValue) {
                tempStat = new StatFs(Helper.getStorageRoot(WatermarkActivity.appContext, true));
            } else {
                tempStat = new StatFs(Helper.getStorageRoot(WatermarkActivity.appContext, false));
            }
            // Casting to long before the multiply stops block count times block size from
            // overflowing int.
            Free = (long) tempStat.getAvailableBlocks() * tempStat.getBlockSize();

        } catch (Exception e) {
            e.printStackTrace();
        }
        result = Free / 1024 / 1024 / 1024;
        long resultMb = Free / 1024 / 1024;
        if (result <= 0) {
            Context context = WatermarkActivity.appContext;
            if (context != null) {
                Toast.makeText(context, context.getResources().getString(StringIds.free_space, resultMb), Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    /**
     * Sets the item's bitmap to the frame nearest 10,000 µs (0.01 s) into the video at
     * item.getCaption(). On failure the item's bitmap is left unchanged. release sits in finally,
     * so the retriever is freed either way.
     */
    public static void extractVideoThumbnail(ImageItem item) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            File file = new File(item.getCaption());
            String filePath = file.getAbsolutePath();
            retriever.setDataSource(filePath);
            // OPTION_CLOSEST returns the frame at that exact time rather than the nearest key
            // frame, which takes more decoding.
            Bitmap bmp = retriever.getFrameAtTime(10000, MediaMetadataRetriever.OPTION_CLOSEST);
            item.setBitmap(bmp);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "<root>/iWatermark+ CustomFonts", with root chosen as in getFontsFolder, or "" on
     * any exception. ensureFontsFolder creates this folder.
     */
    public static String getCustomFontsFolder() {
        String root = "";
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                root = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                root = Helper.getStorageRoot(WatermarkActivity.appContext, false) + File.separator + Environment.DIRECTORY_DOCUMENTS;
            }
            if (root.equals("")) {
                return "";
            }
            return String.format(customFontsDirFormat, root);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Maps an extension with its leading dot, in any case, to a compress format. Only ".png" gives
     * PNG; everything else gives JPEG, including "png" without the dot and "". A null ext throws.
     */
    public static Bitmap.CompressFormat getCompressFormat(String ext) {
        ext = ext.toLowerCase();
        if (ext.equals(".jpg") || ext.equals(".jpeg") || ext.equals(".bmp") || ext.equals(".gif") || ext.equals(".webp")) {
            return Bitmap.CompressFormat.JPEG;
        } else if (ext.equals(".png")) {
            return Bitmap.CompressFormat.PNG;
        } else {
            return Bitmap.CompressFormat.JPEG;
        }
    }

    /**
     * Returns a Matrix representing the display rotation specified by EXIF,
     * or null if no rotation is required.
     *
     * @param inverse true to get the rotation matrix that reverses the EXIF
     *                rotation.
     */
    public static Matrix getExifRotationMatrix(String fileName, boolean inverse) {
        // Reads the orientation tag the same way as the other EXIF helpers: unreadable, empty or
        // non-numeric counts as normal, and normal yields null. 90 and 270 swap sign under
        // inverse, while 180 is its own inverse; e.g. ROTATE_90 with inverse gives a -90 degree
        // matrix. Unlisted values leave rotate true and return an identity matrix at 0 degrees.
        try {
            String orientStrTmp = "";
            try {
                orientStrTmp = ExifHelper.readTag(new File(fileName), TiffTagConstants.TIFF_TAG_ORIENTATION);
            } catch (Exception e) {
                orientStrTmp = "1";
            }
            int orientation = 0;
            int orient = ExifInterface.ORIENTATION_NORMAL;
            if (orientStrTmp.length() > 0) {
                try {
                    orient = Integer.parseInt(orientStrTmp);
                } catch (NumberFormatException e) {
                    orient = ExifInterface.ORIENTATION_NORMAL;
                }
            }
            boolean rotate = true;
            switch (orient) {
                case ExifInterface.ORIENTATION_NORMAL:
                    rotate = false;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = true;
                    orientation = inverse ? -90 : 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = true;
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = true;
                    orientation = inverse ? 90 : -90;
                    break;
            }
            if (rotate) {
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                return matrix;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns "<root>/iWatermark+ Documents", with root chosen as in getFontsFolder. It ignores
     * the SD setting and returns "" on any exception.
     */
    public static String getDocumentsFolder() {
        String root = "";
        try {
            documentsDirFormat = documentsDirFormat;
            Log.d("DOC_STORAGE", "" + documentsDirFormat);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                root = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                root = Helper.getStorageRoot(WatermarkActivity.appContext, false) + File.separator + Environment.DIRECTORY_DOCUMENTS;
            }
            if (root.equals("")) {
                return "";
            } else {
                String docTest = String.format(documentsDirFormat, root);
                Log.d("Respponse", "" + docTest);
                return docTest;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * Returns a volume's root directory path, such as "/storage/emulated/0" for the primary
     * volume, with no subfolder. Callers append Pictures, Movies or Documents themselves.
     */
    public static String getStorageRoot(Context context, boolean pickRemovable) {
        StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        // From Android 11 the public StorageVolume.getDirectory is used. Either branch returns the
        // first volume whose removable flag equals pickRemovable. When none matches or the lookup
        // throws, it returns null for a removable volume and the primary shared storage otherwise;
        // an exception on any volume ends the search.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            try {
                List<StorageVolume> storageVolumes = manager.getStorageVolumes();
                for (StorageVolume volume : storageVolumes) {
                    // getDirectory returns null for a volume that is not mounted. The
                    // NullPointerException that follows is caught below.
                    String path = volume.getDirectory().getPath();
                    if (pickRemovable == volume.isRemovable()) {
                        return path;
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            try {
                // Older releases only expose the volume list through hidden API.
                Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
                // getVolumeList is looked up on the manager's runtime class. If the method is
                // absent, a NoSuchMethodException is printed and control falls through to the
                // fallback.
                Method getVolumeList = manager.getClass().getMethod("getVolumeList");
                Method getPath = storageVolumeClazz.getMethod("getPath");
                Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
                // The result is an array of a hidden type, so its length and elements are read
                // through java.lang.reflect.Array instead of a cast.
                Object result = getVolumeList.invoke(manager);
                final int length = Array.getLength(result);
                for (int i = 0; i < length; i++) {
                    Object storageVolumeElement = Array.get(result, i);
                    String path = (String) getPath.invoke(storageVolumeElement);
                    boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                    if (pickRemovable == removable) {
                        return path;
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (!pickRemovable) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }
}
