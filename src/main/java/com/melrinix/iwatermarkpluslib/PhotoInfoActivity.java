/*
 * Shows file, image, credit and hidden-message details for the photo returned by
 * PhotoQueue.getCurrent(), using that item's caption as the file path. onCreate binds the views,
 * fills the file and image panels from the file itself, its decoded bounds and the tag list
 * ExifHelper.readTagSummary collects, and then selects the file tab. Each of the four tab handlers
 * highlights one tab and shows only its panel. Detecting a hidden message runs detectStegomark on
 * a DetectStegomarkTask worker thread behind a progress dialog. That method extracts LSB-embedded
 * data from the file's bytes and decrypts it with the typed password, posting every UI change with
 * runOnUiThread.
 */
package com.melrinix.iwatermarkpluslib;

import com.melrinix.iwatermarkpluslib.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.watermark.ImageItem;
import app.watermark.PhotoQueue;

import watermark.AesCrypto;
import watermark.ExifHelper;
import watermark.LsbSteganography;
import watermark.ProgressHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.crypto.BadPaddingException;

public class PhotoInfoActivity extends Activity {
    public RelativeLayout fileLayout, imageLayout, creditLayout;
    /**
     * The tab handlers recolor these backgrounds in place. bindViews casts them, so each tab's
     * background in the layout must be a GradientDrawable, or binding throws ClassCastException.
     */
    public GradientDrawable fileTabBackground, imageTabBackground, creditTabBackground, stegomarkTabBackground;
    public TextView fileTabText, imageTabText, creditTabText, stegomarkTabText;
    public TextView fileNameText, modifiedDateText, fileSizeText, keywordsText, locationText,
            dimensionsText, resolutionText, orientationText, colorModelText,
            colorProfileText, cameraModelText, authorText, copyrightText, commentsText;

    public TableLayout stegomarkTable;
    public EditText textEdit, passwordEdit;
    /**
     * detectStegomark writes this on the worker thread, and the Runnable it posts then reads it on
     * the UI thread. It keeps the last successful decryption, or stays empty if none has
     * succeeded.
     */
    public String decodedText = "";

    public static EditText getTextEdit(PhotoInfoActivity PhotoInfoActivity) {
        return PhotoInfoActivity.textEdit;
    }

    /**
     * Runs on the DetectStegomarkTask worker thread, so the Toasts and the text field update are
     * posted to the UI thread. It returns true only when a message is found and decrypts. Every
     * failure shows a Toast and returns false, and onPostExecute does not read the value.
     */
    public Boolean detectStegomark() {
        Boolean result = false;
        try {
            // The current item's caption holds the image file path. The whole file is read into
            // one array sized to the file's length.
            File file = new File(PhotoQueue.getCurrent().getCaption());
            byte[] bytes = new byte[(int) file.length()];
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            buf.read(bytes, 0, bytes.length);
            buf.close();
            // A null result means no embedded message was found, and the call ends before any
            // decryption is tried.
            String message = new LsbSteganography().extractMessage(bytes);
            if (message == null) {
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(PhotoInfoActivity.this, getResources().getString(R.string.sg_message1), Toast.LENGTH_LONG).show();
                    }
                });
                return false;
            }

            // The password is read from the field at call time, so an empty field is passed on as
            // an empty string.
            decodedText = new AesCrypto().decrypt(passwordEdit.getText().toString(), message);

            this.runOnUiThread(new Runnable() {
                public void run() {
                    getTextEdit(PhotoInfoActivity.this).setText(decodedText);
                }
            });

            result = true;
        } catch (BadPaddingException e) {
            this.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(PhotoInfoActivity.this, getResources().getString(R.string.sg_message4), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d("iWatermark+", "exception=" + e.getMessage());
            this.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(PhotoInfoActivity.this, getResources().getString(R.string.sg_message1), Toast.LENGTH_LONG).show();
                }
            });
        }
        return result;
    }

    /**
     * Must run after setContentView, because every lookup is made in the inflated layout. The text
     * field gets the Done IME action and a plain text input class, so the keyboard offers a Done
     * key.
     */
    public final void bindViews() {
        fileLayout = (RelativeLayout) findViewById(R.id.rl_file);
        imageLayout = (RelativeLayout) findViewById(R.id.rl_image);
        creditLayout = (RelativeLayout) findViewById(R.id.rl_credit);
        stegomarkTable = (TableLayout) findViewById(R.id.tbl_stegomark);
        fileNameText = (TextView) findViewById(R.id.tv_file_name);
        modifiedDateText = (TextView) findViewById(R.id.tv_modified_date);
        fileSizeText = (TextView) findViewById(R.id.tv_file_size);
        keywordsText = (TextView) findViewById(R.id.tv_keywords);
        locationText = (TextView) findViewById(R.id.tv_location);
        dimensionsText = (TextView) findViewById(R.id.tv_file_dimensions);
        resolutionText = (TextView) findViewById(R.id.tv_resolution);
        orientationText = (TextView) findViewById(R.id.tv_orientation);
        colorModelText = (TextView) findViewById(R.id.tv_color_model);
        colorProfileText = (TextView) findViewById(R.id.tv_color_profile);
        cameraModelText = (TextView) findViewById(R.id.tv_camera_model);
        authorText = (TextView) findViewById(R.id.tv_aut);
        copyrightText = (TextView) findViewById(R.id.tv_copyright);
        commentsText = (TextView) findViewById(R.id.tv_comments);
        textEdit = (EditText) findViewById(R.id.et_text);
        textEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        textEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        fileTabText = (TextView) findViewById(R.id.tv_file);
        fileTabBackground = (GradientDrawable) fileTabText.getBackground();
        imageTabText = (TextView) findViewById(R.id.tv_image);
        imageTabBackground = (GradientDrawable) imageTabText.getBackground();
        creditTabText = (TextView) findViewById(R.id.tv_credit);
        creditTabBackground = (GradientDrawable) creditTabText.getBackground();
        stegomarkTabText = (TextView) findViewById(R.id.tv_stegomark);
        stegomarkTabBackground = (GradientDrawable) stegomarkTabText.getBackground();
    }

    /**
     * Each tab handler follows the same pattern. The chosen tab gets white text on the tab color,
     * the other three get tab-colored text on white, and only the chosen tab's panel stays
     * visible. The View argument is never read, which lets onCreate call fileTabClicked with null.
     */
    public void creditTabClicked(View v) {
        creditTabText.setTextColor(Color.WHITE);
        creditTabBackground.setColor(getResources().getColor(R.color.img_info_tab_color));

        fileTabText.setTextColor(getResources().getColor(R.color.img_info_tab_color));
        fileTabBackground.setColor(Color.WHITE);
        imageTabText.setTextColor(getResources().getColor(R.color.img_info_tab_color));
        imageTabBackground.setColor(Color.WHITE);
        stegomarkTabText.setTextColor(getResources().getColor(R.color.img_info_tab_color));
        stegomarkTabBackground.setColor(Color.WHITE);

        fileLayout.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);
        creditLayout.setVisibility(View.VISIBLE);
        stegomarkTable.setVisibility(View.GONE);
    }

    /**
     * The hint is set before the task starts. doInBackground never reads the string passed to
     * execute.
     */
    public void detectClicked(View v) {
        textEdit.setHint(getResources().getString(R.string.sm_hint));
        new DetectStegomarkTask().execute("");
    }

    public void doneClicked(View v) {
        finish();
    }

    public void fileTabClicked(View v) {
        fileTabText.setTextColor(Color.WHITE);
        fileTabBackground.setColor(getResources().getColor(R.color.img_info_tab_color));
        imageTabText.setTextColor(getResources().getColor(R.color.img_info_tab_color));
        imageTabBackground.setColor(Color.WHITE);
        creditTabText.setTextColor(getResources().getColor(R.color.img_info_tab_color));
        creditTabBackground.setColor(Color.WHITE);
        stegomarkTabText.setTextColor(getResources().getColor(R.color.img_info_tab_color));
        stegomarkTabBackground.setColor(Color.WHITE);
        fileLayout.setVisibility(View.VISIBLE);
        imageLayout.setVisibility(View.GONE);
        creditLayout.setVisibility(View.GONE);
        stegomarkTable.setVisibility(View.GONE);
    }

    public void imageTabClicked(View v) {
        imageTabText.setTextColor(Color.WHITE);
        imageTabBackground.setColor(getResources().getColor(R.color.img_info_tab_color));
        fileTabText.setTextColor(getResources().getColor(R.color.img_info_tab_color));
        fileTabBackground.setColor(Color.WHITE);
        creditTabText.setTextColor(getResources().getColor(R.color.img_info_tab_color));
        creditTabBackground.setColor(Color.WHITE);
        stegomarkTabText.setTextColor(getResources().getColor(R.color.img_info_tab_color));
        stegomarkTabBackground.setColor(Color.WHITE);
        fileLayout.setVisibility(View.GONE);
        imageLayout.setVisibility(View.VISIBLE);
        creditLayout.setVisibility(View.GONE);
        stegomarkTable.setVisibility(View.GONE);
    }

    public void metadataClicked(View v) {
        startActivity(new Intent(this, ImageMetadataInfoActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_info);
        bindViews();

        ImageItem imgItem = PhotoQueue.getCurrent();
        fileNameText.setText(imgItem.getTitle());
        File file = new File(imgItem.getCaption());
        if (file.exists()) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                // Builds the full date in the default locale, and the assignment inside the call
                // also stores that locale in MyApplication.defaultLocale. The time follows on a
                // second line in 24-hour HH:mm form.
                String s = DateFormat.getDateInstance(DateFormat.FULL, MyApplication.defaultLocale = Locale.getDefault()).format(new Date(file.lastModified()));
                s += "\n" + sdf.format(new Date(file.lastModified()));
                modifiedDateText.setText(s);
                // Shows the size in kilobytes with two decimals, formatted in the default locale.
                // For example, a 2560-byte file gives 2560 / 1024 = 2.50 KB.
                fileSizeText.setText(String.format("%.2f", file.length() / 1024f) + " KB");

                Vector<String> tags = new Vector<String>();
                // Fills tags in place. A list with more than one entry is treated as a full tag
                // summary and is read by fixed index below.
                ExifHelper.readTagSummary(file, tags);

                if (tags.size() > 1) {
                    keywordsText.setText(tags.get(0));
                } else {
                    keywordsText.setText("n/a");
                    locationText.setText("n/a");
                }

                // only the bounds are decoded to read the image size
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgItem.getCaption(), options);
                int w = options.outWidth;
                int h = options.outHeight;
                dimensionsText.setText(w + " X " + h + getResources().getString(R.string.pixels));
                // A square image, where w equals h, is shown as portrait. For example, 1200 X 1200
                // takes the else branch.
                if (w > h)
                    orientationText.setText(getResources().getString(R.string.landscape));
                else
                    orientationText.setText(getResources().getString(R.string.portrait));

                // This text is fixed and is not read from the file.
                colorModelText.setText("RGB-8");
                if (tags.size() > 1) {
                    resolutionText.setText(tags.get(3) + " X " + tags.get(4) + getResources().getString(R.string.pixels_inch));
                    String colorProfile = tags.get(5);
                    if (colorProfile.equals("1"))
                        colorProfileText.setText("sRGB");
                    else
                        colorProfileText.setText("n/a");
                    cameraModelText.setText(tags.get(6));
                    authorText.setText(tags.get(7));
                    copyrightText.setText(tags.get(8));
                    commentsText.setText(tags.get(9));
                } else {
                    resolutionText.setText("n/a");
                    colorProfileText.setText("n/a");
                    cameraModelText.setText("n/a");
                    authorText.setText("n/a");
                    copyrightText.setText("n/a");
                    commentsText.setText("n/a");
                }
            } catch (Exception e) {
                Log.d("iWatermark+", "Exception=" + e.getMessage());
            }
        }

        // Selects the starting tab after the fields are filled. This runs even when the file is
        // missing or reading failed.
        fileTabClicked(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    public void stegomarkTabClicked(View v) {
        stegomarkTabText.setTextColor(Color.WHITE);
        stegomarkTabBackground.setColor(getResources().getColor(R.color.img_info_tab_color));
        fileTabText.setTextColor(getResources().getColor(R.color.img_info_tab_color));
        fileTabBackground.setColor(Color.WHITE);
        imageTabText.setTextColor(getResources().getColor(R.color.img_info_tab_color));
        imageTabBackground.setColor(Color.WHITE);
        creditTabText.setTextColor(getResources().getColor(R.color.img_info_tab_color));
        creditTabBackground.setColor(Color.WHITE);
        fileLayout.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);
        creditLayout.setVisibility(View.GONE);
        stegomarkTable.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps file reading and decryption off the UI thread. onPreExecute and onPostExecute run on
     * the UI thread around detectStegomark, and onPostExecute closes the progress dialog without
     * looking at the Boolean result.
     */
    public class DetectStegomarkTask extends AsyncTask<String, Void, Boolean> {
        @Override
        public void onPreExecute() {
            // Shown before doInBackground starts, with this activity as the dialog's context.
            ProgressHelper.showProgress(PhotoInfoActivity.this, "", getResources().getString(R.string.sg_message5));
        }

        @Override
        public Boolean doInBackground(String... params) {
            return detectStegomark();
        }

        /**
         * Left empty because the task never publishes progress.
         */
        @Override
        public void onProgressUpdate(Void... values) {
        }

        @Override
        public void onPostExecute(Boolean result) {
            // Hidden whatever the result, including after an exception.
            ProgressHelper.hideProgress();
        }
    }
}
