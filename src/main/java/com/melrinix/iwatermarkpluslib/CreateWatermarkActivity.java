// The "new watermark" chooser: one row per kind of watermark, each opening that kind's editor in
// new mode (no "edit" extra). Opened from the watermark list's create button and from the
// "create watermark" launcher shortcut.
package com.melrinix.iwatermarkpluslib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.drawable.StringIds;
import app.drawable.ViewIds;
import app.watermark.PhotoQueue;

public class CreateWatermarkActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The editors draw on the main screen's photo, so without it (a shortcut started while the
        // app was closed) the main screen is opened instead.
        if (WatermarkActivity.currentActivity == null) {
            startActivity(new Intent(this, WatermarkActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_create_watermark);

        // The lock marks the kinds that belong to the paid version.
        int lockVisibility = WatermarkActivity.currentActivity.isPurchased ? View.GONE : View.VISIBLE;
        findViewById(ViewIds.img_arctext_lock).setVisibility(lockVisibility);
        findViewById(ViewIds.img_signature_lock).setVisibility(lockVisibility);
        findViewById(ViewIds.img_qrcode_lock).setVisibility(lockVisibility);
        findViewById(ViewIds.img_metadata_lock).setVisibility(lockVisibility);
        findViewById(ViewIds.img_stegomark_lock).setVisibility(lockVisibility);
    }

    /**
     * Starts the editor and closes this screen, so the editor returns straight to the main screen.
     */
    public final void openEditor(Intent intent) {
        startActivity(intent);
        finish();
    }

    public void cancelClicked(View v) {
        finish();
    }

    public void textClicked(View v) {
        // The text, arc-text and banner editors make their own view when the text is first entered.
        openEditor(new Intent(this, TextWatermarkActivity.class));
    }

    public void arcTextClicked(View v) {
        openEditor(new Intent(this, ArcTextWatermarkActivity.class));
    }

    public void bannerClicked(View v) {
        openEditor(new Intent(this, TextBannerWatermarkActivity.class));
    }

    public void graphicsClicked(View v) {
        WatermarkActivity.initImageWatermark();
        WatermarkActivity.editType = "graphics";
        Intent intent = new Intent(this, GraphicsWatermarkActivity.class);
        intent.putExtra("type", "graphics");
        openEditor(intent);
    }

    public void signatureClicked(View v) {
        WatermarkActivity.initImageWatermark();
        WatermarkActivity.editType = "signatureScan";
        Intent intent = new Intent(this, GraphicsWatermarkActivity.class);
        intent.putExtra("type", "signatureScan");
        openEditor(intent);
    }

    public void qrCodeClicked(View v) {
        WatermarkActivity.initImageWatermark();
        openEditor(new Intent(this, QRCodeWatermarkActivity.class));
    }

    public void vectorClicked(View v) {
        WatermarkActivity.initVectorWatermark();
        Intent intent = new Intent(this, VectorWatermarkActivity.class);
        intent.putExtra("type", "vectors");
        openEditor(intent);
    }

    public void metadataClicked(View v) {
        WatermarkActivity.initFrame();
        openEditor(new Intent(this, MetadataWatermarkActivity.class));
    }

    public void stegomarkClicked(View v) {
        WatermarkActivity.initCurrentShape();
        openEditor(new Intent(this, StegomarkActivity.class));
    }

    public void resizePhotoClicked(View v) {
        // Resizing works on the current photo, as in the watermark list.
        if (PhotoQueue.getCount() == 0) {
            Toast.makeText(getApplicationContext(), getResources().getString(StringIds.resize_photo_msg), Toast.LENGTH_LONG).show();
            return;
        }
        WatermarkActivity.initSizeHelper();
        openEditor(new Intent(this, ResizePhotoActivity.class));
    }
}
