/*
 * Reads EXIF and TIFF tags from the file of the current PhotoQueue entry and shows each as a
 * label/value row, with the TIFF group under its own heading. onCreate does all the work. Two
 * fixed tag arrays go to ExifHelper.readTags, which fills the matching value vectors. Each value
 * is then paired with the tag name at the same index, so the rows rely on each vector staying
 * index-aligned with its array. A toast appears when neither read produced any value.
 */
package com.melrinix.iwatermarkpluslib;

import app.drawable.Colors;
import res.DimenRes;
import app.drawable.LayoutRes;
import app.drawable.ViewIds;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.watermark.PhotoQueue;

import java.io.File;
import java.util.Vector;

import org.apache.sanselan.formats.tiff.constants.ExifTagConstants;
import org.apache.sanselan.formats.tiff.constants.TagInfo;
import org.apache.sanselan.formats.tiff.constants.TiffTagConstants;

import watermark.ExifHelper;

public class ImageMetadataInfoActivity extends Activity {
    public LinearLayout container;
    public LinearLayout.LayoutParams rowParams;
    /**
     * ruleParams is scratch space, reassigned for every label and value to add its alignment rule.
     * rowParams is one shared object used by every row.
     */
    public RelativeLayout.LayoutParams ruleParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_image_metadata_info);

        Vector<String> values = new Vector<String>();
        Vector<String> tiffValues = new Vector<String>();

        // The labels come from tags[i].name by position. The loop below runs to values.size(), not
        // tags.length, so it assumes readTags appends values in array order.
        TagInfo[] tags = {ExifTagConstants.EXIF_TAG_EXPOSURE_TIME, ExifTagConstants.EXIF_TAG_FNUMBER, ExifTagConstants.EXIF_TAG_EXPOSURE_PROGRAM,
                ExifTagConstants.EXIF_TAG_ISO, ExifTagConstants.EXIF_TAG_EXIF_VERSION, ExifTagConstants.EXIF_TAG_DATE_TIME_ORIGINAL, ExifTagConstants.EXIF_TAG_CREATE_DATE,
                ExifTagConstants.EXIF_TAG_COMPONENTS_CONFIGURATION, ExifTagConstants.EXIF_TAG_COMPRESSED_BITS_PER_PIXEL, ExifTagConstants.EXIF_TAG_SHUTTER_SPEED_VALUE,
                ExifTagConstants.EXIF_TAG_APERTURE_VALUE, ExifTagConstants.EXIF_TAG_BRIGHTNESS_VALUE, ExifTagConstants.EXIF_TAG_EXPOSURE_COMPENSATION,
                ExifTagConstants.EXIF_TAG_MAX_APERTURE_VALUE,
                ExifTagConstants.EXIF_TAG_METERING_MODE, ExifTagConstants.EXIF_TAG_LIGHT_SOURCE, ExifTagConstants.EXIF_TAG_FLASH, ExifTagConstants.EXIF_TAG_FOCAL_LENGTH,
                ExifTagConstants.EXIF_TAG_COLOR_SPACE, ExifTagConstants.EXIF_TAG_EXIF_IMAGE_WIDTH, ExifTagConstants.EXIF_TAG_EXIF_IMAGE_LENGTH,
                ExifTagConstants.EXIF_TAG_EXPOSURE_MODE, ExifTagConstants.EXIF_TAG_WHITE_BALANCE_1, ExifTagConstants.EXIF_TAG_DIGITAL_ZOOM_RATIO, ExifTagConstants.EXIF_TAG_SCENE_CAPTURE_TYPE};

        //fields for TIFF
        TagInfo[] tags2 = {TiffTagConstants.TIFF_TAG_MAKE, TiffTagConstants.TIFF_TAG_MODEL, TiffTagConstants.TIFF_TAG_ORIENTATION, TiffTagConstants.TIFF_TAG_XRESOLUTION, TiffTagConstants.TIFF_TAG_YRESOLUTION,
                TiffTagConstants.TIFF_TAG_RESOLUTION_UNIT, TiffTagConstants.TIFF_TAG_SOFTWARE, TiffTagConstants.TIFF_TAG_DATE_TIME};
        try {
            // The file path is taken from getCaption() of PhotoQueue.getCurrent(). Both reads
            // share one try block, so a failure in the first skips the TIFF read and leaves
            // tiffValues empty. Values appended before the exception are still shown.
            ExifHelper.readTags(new File(PhotoQueue.getCurrent().getCaption()), tags, values);
            ExifHelper.readTags(new File(PhotoQueue.getCurrent().getCaption()), tags2, tiffValues);
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null", and the
            // exception itself is passed as the third argument so its trace is logged.
            Log.d("iWatermark+", String.valueOf(e.getMessage()), e);
        }

        container = (LinearLayout) findViewById(ViewIds.container);
        rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Only the top and bottom margins come from the ii_margin dimension; the left and right
        // margins are zero.
        rowParams.setMargins(0, (int) getResources().getDimension(DimenRes.ii_margin), 0, (int) getResources().getDimension(DimenRes.ii_margin));

        for (int i = 0; i < values.size(); i++) {
            // Each row is a RelativeLayout with the tag name aligned to the parent's left and its
            // value aligned to the right. A divider view follows each row.
            RelativeLayout view = new RelativeLayout(ImageMetadataInfoActivity.this);
            view.setLayoutParams(rowParams);


            TextView lbl = new TextView(ImageMetadataInfoActivity.this);
            LayoutParams lblparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lbl.setLayoutParams(lblparams);
            lbl.setPadding((int) getResources().getDimension(DimenRes.ii_margin), 0, 0, 0);
            lbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            lbl.setTextColor(getResources().getColor(Colors.ii_lbl_color));
            lbl.setText(tags[i].name);

            // getLayoutParams returns the RelativeLayout.LayoutParams set just above, so the cast
            // holds and the alignment rule is added to the same object.
            ruleParams = (RelativeLayout.LayoutParams) lbl.getLayoutParams();
            ruleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lbl.setLayoutParams(ruleParams);
            view.addView(lbl);

            TextView value = new TextView(ImageMetadataInfoActivity.this);
            LayoutParams valueparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            value.setLayoutParams(valueparams);
            value.setPadding(0, 0, (int) getResources().getDimension(DimenRes.ii_margin), 0);
            value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            value.setTextColor(getResources().getColor(Colors.ii_value_color));
            value.setText(values.get(i));

            ruleParams = (RelativeLayout.LayoutParams) value.getLayoutParams();
            ruleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            value.setLayoutParams(ruleParams);
            view.addView(value);

            container.addView(view);

            // The divider's height is the cwmf_line_width dimension and it spans the full width.
            // Its weight of 1.0f applies only if the container's orientation and size allow
            // weights.
            LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(DimenRes.cwmf_line_width), 1.0f);
            View line = new View(ImageMetadataInfoActivity.this);
            line.setLayoutParams(lineparams);
            line.setBackgroundColor(getResources().getColor(Colors.ii_line_color));
            container.addView(line);

        }


        // The heading is added only when the TIFF read produced values. Its padding of 15 is in
        // raw pixels, since setPadding takes pixels.
        if (tiffValues.size() > 0) {
            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            TextView subtitle1 = new TextView(ImageMetadataInfoActivity.this);
            subtitle1.setLayoutParams(param1);
            subtitle1.setBackgroundColor(Color.parseColor("#cfdef1"));
            subtitle1.setTextColor(getResources().getColor(Colors.ii_lbl_color));
            subtitle1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            subtitle1.setPadding(15, 15, 15, 15);
            subtitle1.setText("Tiff");
            container.addView(subtitle1);
        }

        // Builds rows the same way as the EXIF loop, with labels taken from tags2 by index.
        for (int i = 0; i < tiffValues.size(); i++) {
            RelativeLayout view = new RelativeLayout(ImageMetadataInfoActivity.this);
            view.setLayoutParams(rowParams);


            TextView lbl = new TextView(ImageMetadataInfoActivity.this);
            LayoutParams lblparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lbl.setLayoutParams(lblparams);
            lbl.setPadding((int) getResources().getDimension(DimenRes.ii_margin), 0, 0, 0);
            lbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            lbl.setTextColor(getResources().getColor(Colors.ii_lbl_color));
            lbl.setText(tags2[i].name);

            ruleParams = (RelativeLayout.LayoutParams) lbl.getLayoutParams();
            ruleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lbl.setLayoutParams(ruleParams);
            view.addView(lbl);

            TextView value = new TextView(ImageMetadataInfoActivity.this);
            LayoutParams valueparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            value.setLayoutParams(valueparams);
            value.setPadding(0, 0, (int) getResources().getDimension(DimenRes.ii_margin), 0);
            value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            value.setTextColor(getResources().getColor(Colors.ii_value_color));
            value.setText(tiffValues.get(i));

            ruleParams = (RelativeLayout.LayoutParams) value.getLayoutParams();
            ruleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            value.setLayoutParams(ruleParams);
            view.addView(value);

            container.addView(view);

            LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(DimenRes.cwmf_line_width), 1.0f);
            View line = new View(ImageMetadataInfoActivity.this);
            line.setLayoutParams(lineparams);
            line.setBackgroundColor(getResources().getColor(Colors.ii_line_color));
            container.addView(line);

        }

        // The toast appears only when both vectors are empty, for example when the file has no
        // metadata or the first read threw before appending anything.
        if (values.size() == 0 && tiffValues.size() == 0) {
            Toast.makeText(ImageMetadataInfoActivity.this,
                    "No Metadata found", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Closes the screen and returns to the previous activity.
     */
    public void backClicked(View view) {
        finish();
    }
}
