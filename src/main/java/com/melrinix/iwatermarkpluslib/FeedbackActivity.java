/*
 * Collects a feedback report. On creation it draws the current screen into a JPEG, shows a
 * thumbnail of it, and records the device account name. The user may swap that image for one
 * picked from the gallery. When Done is pressed with both text fields non-blank, buildReportBody
 * puts app, device, memory and watermark details plus the user's text into reportText. saveReport
 * then writes it to a timestamped text file, and sendEmail hands the file and the image to an
 * ACTION_SEND_MULTIPLE intent. These steps share state through instance fields, so they must run
 * in that order.
 */
package com.melrinix.iwatermarkpluslib;

import app.drawable.BuildInfo;
import app.drawable.BoolRes;
import app.drawable.DrawableIds;
import app.drawable.ViewIds;
import app.drawable.LayoutRes;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinix.iwatermarkpluslib.utils.Helper;

import watermark.AppConfig;
import watermark.WatermarkImages;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FeedbackActivity extends Activity {

    /**
     * Static, so every instance shares it; holds the path of the image shown in the preview, set
     * from the saved screenshot or a gallery pick and reset to null in onDestroy.
     */
    public static String screenshotPath = "";

    public EditText nameInput;
    public EditText commentsInput;
    public Bitmap previewBitmap;
    public Uri logFileUri;
    /**
     * Starts as a file URI of the saved screenshot and is replaced by the gallery URI when the
     * user picks a photo; sendEmail attaches whatever it holds.
     */
    public Uri pickedPhotoUri; // to attach picture
    public ImageView screenshotView; //screen shot

    /**
     * Set by saveReport to the written text file, or back to null when writing throws, in which
     * case sendEmail attaches no report.
     */
    public File reportFile = null;
    /**
     * Holds the name of the last account AccountManager lists in onCreate, or stays null when
     * there are none; it fills the report's Email line.
     */
    public String email;// user email
    /**
     * Filled by buildReportBody and used in the email subject, so it is only meaningful after a
     * report has been built.
     */
    public String appName = "";
    public String reportText = "";

    public static AccountManager accountManager;

    public TextView nameLabel, commentsLabel;
    /**
     * Only when this is non-null does onCreate resolve screenshotPath from
     * WatermarkActivity.bannerTexts at the parsed index.
     */
    public String selectedIndex = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_feedback);
        bindViews();
        addTextWatchers();
        // The screen is captured and saved first so its file URI becomes the default attachment
        // and preview before the user does anything.
        Bitmap screen = captureScreen();

        screenshotPath = saveScreenshot(screen);
        pickedPhotoUri = Uri.fromFile(new File(screenshotPath));
        Log.d("pickedPhoto", "" + screenshotPath);
        showPreview(screenshotPath);//shows thumbnail;

        accountManager = AccountManager.get(this);
        Account[] accounts = accountManager.getAccounts();
        // Each pass overwrites email, so the last account listed wins.
        for (Account account : accounts) {
            email = account.name;
            Log.d("getEmail", "" + email);
        }
        if (!(selectedIndex == null)) {
            try {
                // This runs after the preview and pickedPhotoUri were set, so it changes only
                // screenshotPath, not the shown image or the attachment; a bad index or parse
                // failure is just logged.
                screenshotPath = Helper.getWmpFolder(this) + "/" + WatermarkActivity.bannerTexts.get(Integer.parseInt(selectedIndex));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void bindViews() {
        nameLabel = (TextView) findViewById(ViewIds.tv_name);
        nameInput = (EditText) findViewById(ViewIds.et_name);

        commentsLabel = (TextView) findViewById(ViewIds.tv_comments);
        commentsInput = (EditText) findViewById(ViewIds.et_comments);

        Button selectScreenShot = (Button) findViewById(ViewIds.btn_select_screenShot); //select screen shot

        screenshotView = (ImageView) findViewById(ViewIds.show_screenShot);
    }

    public final void addTextWatchers() {
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checking trimmed text means whitespace-only input still gets the error border.
                if (!getNameInput(FeedbackActivity.this).getText().toString().trim().isEmpty()) {
                    getNameInput(FeedbackActivity.this).setBackground(getResources().getDrawable(DrawableIds.twm_te_bg));
                }else {
                    getNameInput(FeedbackActivity.this).setBackground(getResources().getDrawable(DrawableIds.input_error_border));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        commentsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the name field: blank or whitespace-only comments get the error
                // border.
                if (!getCommentsInput(FeedbackActivity.this).getText().toString().trim().isEmpty()) {
                    getCommentsInput(FeedbackActivity.this).setBackground(getResources().getDrawable(DrawableIds.twm_te_bg));
                }else {
                    getCommentsInput(FeedbackActivity.this).setBackground(getResources().getDrawable(DrawableIds.input_error_border));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Request code 100 is the value onActivityResult checks to recognise this pick.
     */
    public void pickPhoto(View view) { //open gallery to pick a photo
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 100);
    }

    /**
     * A null path, such as after onDestroy, is ignored and the previous thumbnail stays; otherwise
     * previewBitmap keeps the newly loaded image.
     */
    public void showPreview(String path) {
        if (path != null) {
            File selectedImageFile = new File(path);

            Bitmap bitmap = WatermarkImages.loadSampledBitmapFile(selectedImageFile, 100);
            previewBitmap = bitmap;
            screenshotView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {

            // On any result other than RESULT_OK, the preview is still redrawn from the unchanged
            // screenshotPath.
            if (resultCode == RESULT_OK) {
                Runtime garbage = Runtime.getRuntime();
                garbage.gc();
                if (requestCode == 100) {

                    // The picked URI becomes the attachment even if the path lookup below yields
                    // nothing.
                    pickedPhotoUri = data.getData();
                    if (pickedPhotoUri == null)
                        return;

                    if (pickedPhotoUri == Uri.EMPTY)
                        return;

                    // An empty string from getPathFromUri passes the null check in showPreview.
                    screenshotPath = getPathFromUri(pickedPhotoUri);
                }
            }
            showPreview(screenshotPath);
        }
    }

    /**
     * Reads the DATA column of the first row to turn a MediaStore URI into a file path; returns an
     * empty string when no cursor comes back or the read throws.
     */
    public String getPathFromUri(Uri uri) {

        Cursor managedCursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (managedCursor == null) {
            return "";
        }

        String filePath = "";
        try {
            int column_index = managedCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // With no rows, getString throws and the catch blocks leave filePath as the empty
            // string.
            managedCursor.moveToFirst();
            filePath = managedCursor.getString(column_index);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    //Take a screen shot of a View
    public Bitmap captureScreen() {
        // Uses mainLayout2 from a newly constructed WatermarkActivity when it is set, and
        // otherwise this activity's root view.
        WatermarkActivity activity = new WatermarkActivity();
        View mainLayout2 = activity.mainLayout2;
        if (mainLayout2 == null) {
            mainLayout2 = findViewById(android.R.id.content).getRootView();
        }

        // The bitmap takes the view's current size at four bytes per pixel; for example, 1080x1920
        // needs 8,294,400 bytes.
        int width = mainLayout2.getWidth();
        int height = mainLayout2.getHeight();
        Bitmap.Config color = Bitmap.Config.ARGB_8888;
        Bitmap b1 = Bitmap.createBitmap(width, height, color);
        b1.setHasAlpha(true);
        Canvas c1 = new Canvas(b1);
        mainLayout2.draw(c1);// gets screen shot
        return b1;
    }

    //save shot to the screenshots folder

    public String saveScreenshot(Bitmap b1) {
        // The file name is IMG_ plus a timestamp to the second, so two captures in the same second
        // share a name and the later one overwrites the earlier. The path is returned even when
        // writing fails, so it may not point to a complete image.
        String path = "";
        Date now = new Date();

        String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(now) + ".jpg";
        path = Helper.getScreenShotsFolder() + "/" + fileName;
        Log.d("screenShot Path", "" + path);
        File imageFile = new File(path);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG quality setting.
            b1.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        } finally {
            Helper.closeQuietly(fos);
        }
        return path;
    }
    //send email
    public final void sendEmail() {

        // Only pieces that exist are added, so the list holds zero, one or two URIs.
        logFileUri = reportFile == null ? null : Uri.fromFile(reportFile);// report

        ArrayList<Uri> uris = new ArrayList<Uri>();

        if (logFileUri != null) {
            uris.add(logFileUri);
        }
        if (pickedPhotoUri != null) {
            uris.add(pickedPhotoUri);
        }

        Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        intent.setData(Uri.parse("mailto:"));

        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{AppConfig.supportEmail});
        // appName is empty here unless buildReportBody ran first.
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, String.format(AppConfig.supportSubjectFormat, appName));
        intent.putParcelableArrayListExtra(intent.EXTRA_STREAM, uris);
        intent.setType("*/*");
        startActivity(intent);
    }

    //write the report to a text file
    public final void saveReport() {

        // Same second-resolution naming as the screenshot; since the writer opens in append mode,
        // two saves in one second add to one file rather than replacing it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String strDate = sdf.format(new Date());
        String fileName = strDate + ".txt";

        FileWriter writer = null;
        try {
            //txt file

            File root = new File(Helper.getDocumentsFolder() + File.separator);

            if (!root.exists()) {
                root.mkdirs();
            }

            reportFile = new File(root, fileName);
            writer = new FileWriter(reportFile, true);

            writer.append(reportText);

            writer.flush();
            writer.close();


        } catch (IOException e) {
            // Clearing reportFile makes sendEmail skip the report attachment.
            reportFile = null;
            e.printStackTrace();
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
        }
    }

    public void doneClicked(View v) {

        // Emptiness is checked on the trimmed text, matching the watchers' error marking.
        if (nameInput.getText().toString().trim().isEmpty()) {
            // Focus moves to the first blank field, and nothing is built, saved or sent.
            nameInput.requestFocus();
            return;
        }

        if (commentsInput.getText().toString().trim().isEmpty()) {
            commentsInput.requestFocus();
            return;
        }

        // Failures while building are only logged; saveReport then writes whatever reportText held
        // before, which is the empty initial string on a first attempt.
        try {
            buildReportBody();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order matters: saveReport needs reportText, and sendEmail needs reportFile and appName.
        saveReport();
        sendEmail();
    }

    public void cancelClicked(View v) {
        finish();
    }

    //build report
    public final void buildReportBody() {
        int androidOSVer = Build.VERSION.SDK_INT;


        String appBuildVersion = WatermarkActivity.appVersion;
        // appVersion must contain a colon. For 2.1:15, ver is 2.1 and 15 is reported as Launch
        // Count, while the Version line prints the whole 2.1:15. Without a colon, reading
        // partsOfBuild[1] throws, and doneClicked catches it.
        String[] partsOfBuild = appBuildVersion.split(":");
        String ver = partsOfBuild[0]; //Ver
        String throttle = partsOfBuild[1];

        appName = getApplicationInfo().loadLabel(getPackageManager()).toString().trim();

        String deviceModel = Build.MODEL;
        String formFactor = "Phone";

        // The is_tablet resource decides the label; it stays Phone unless that resource is true.
        if (getResources().getBoolean(BoolRes.is_tablet))
            formFactor = "Tablet";

        DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT);
        // The short date style depends on the device locale.
        String buildDate = formatter.format(BuildInfo.buildTime);

        // Find the name of the device.
        String phoneName = Settings.Global.getString(getContentResolver(), Settings.Global.DEVICE_NAME);


        String listActiveWatermarks = ""; //get active waremarks
        // For names a.png and b.png, the loop builds "Watermarks:  #1/2 a , #2/2 b"; with no
        // names, the section line is left empty.
        int activeWatermarksCount = WatermarkActivity.colorNames.size();
        if (activeWatermarksCount > 0) {
            listActiveWatermarks = "Watermarks: ";
            for (int i = 0; i < activeWatermarksCount; i++) {

                String waterMarkName = WatermarkActivity.colorNames.get(i); //full name
                int totalWatermarksCount = WatermarkActivity.colorNames.size();//tot
                int currWMCount = i + 1;

                if (i > 0)
                    listActiveWatermarks += " ,";


                // Each name must contain a dot, and the text from the last dot on is dropped, so
                // photo.v2.png becomes photo.v2; a name with no dot makes substring throw.
                int nSuffixPos = waterMarkName.lastIndexOf(".");
                waterMarkName = waterMarkName.substring(0, nSuffixPos);
                listActiveWatermarks += " #" + (currWMCount) + '/' + totalWatermarksCount + " " + waterMarkName;
            }
        }

        // Create report
        String reportString = "Name: " + nameInput.getText().toString().trim() + "\r\n";
        reportString += "Email: " + email + "\r\n";
        reportString += "Platform: Android" + "\r\n";

        reportString += "----------------------------\r\n";
        reportString += "APPLICATION/ENVIRONMENT:\r\n\r\n";

        reportString += "Application: " + appName + "\r\n";
        reportString += "Version: " + appBuildVersion + "    Build Date: " + buildDate + "\r\n";
        reportString += "Launch Count: " + throttle + "\r\n";

        reportString += "----------------------------\r\n";

        reportString += "OS Version: " + androidOSVer + "\r\n";
        reportString += "Device: " + formFactor + "\r\n";

        // Screen size comes from WatermarkActivity's static fields, not from this activity's
        // display.
        reportString += "Screen: " + WatermarkActivity.screenWidth + "X" + WatermarkActivity.screenHeight + "\r\n";
        reportString += "Model: " + deviceModel + "\r\n";
        reportString += "Device Name: " + phoneName + "\r\n";

        reportString += "----------------------------\r\n";
        reportString += "MEMORY USAGE:\r\n\r\n";
        // RAM is shown as total, then free, both in MB.
        reportString += "RAM: " + Helper.getRamSize("totalRAM") + " MB/" + Helper.getRamSize("freeRAM") + " MB" + "\r\n";
        reportString += "Total Storage: " + Helper.getStorageSpaceGb("total") + " GB\r\n";
        reportString += "Available Storage: " + Helper.getStorageSpaceGb("free") + " GB\r\n";

        reportString += "----------------------------\r\n";
        reportString += "ACTIVE WATERMARKS:\r\n\r\n";
        reportString += listActiveWatermarks + "\r\n";

        reportString += "----------------------------\r\n";
        // The Comments line has no trailing line break, so it ends the report.
        reportString += "Comments: " + commentsInput.getText().toString().trim();

        // Stored in a field so that saveReport, called next by doneClicked, can write it.
        reportText = reportString;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the statics drops the AccountManager obtained from this activity and resets the
        // shared path.
        accountManager = null;
        screenshotPath = null;
    }

    /**
     * Static accessors the text watchers use to reach a given activity's input fields.
     */
    public static EditText getNameInput(FeedbackActivity feedbackActivity) {
        return feedbackActivity.nameInput;
    }
    public static EditText getCommentsInput(FeedbackActivity feedbackActivity) {
        return feedbackActivity.commentsInput;
    }

}
