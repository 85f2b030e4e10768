package com.melrinix.iwatermarkpluslib;

// The camera screen behind "Scan signature": a TextureView preview driven by
// CameraWatermarkCapture and a capture button. The still is written by CameraWatermarkCapture
// into the images folder and its file Uri goes back to the caller as the String extra
// "scanTakenPicUri" with RESULT_OK; CameraWatermarkCapture finishes this screen after the shot.

import app.drawable.ViewIds;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;

import java.lang.ref.WeakReference;

import watermark.CameraWatermarkCapture;

public class CameraPreviewActivity extends Activity {

    /**
     * CameraWatermarkCapture asks for CAMERA and storage with this code when they are missing.
     */
    public static final int CAMERA_PERMISSION_REQUEST = 200;

    public TextureView textureView;
    public CameraWatermarkCapture capture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_preview);

        textureView = (TextureView) findViewById(ViewIds.texture);
        // The capture opens the camera once the texture's surface is available.
        capture = new CameraWatermarkCapture(this, textureView);
        CameraWatermarkCapture.setPhotoListener(resultListener(this));

        findViewById(ViewIds.button_capture_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                capture.takePicture();
            }
        });
    }

    private static CameraWatermarkCapture.PhotoSavedListener resultListener(Activity activity) {
        final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
        return new CameraWatermarkCapture.PhotoSavedListener() {
            @Override
            public void onPhotoSaved(Uri uri) {
                Activity target = activityRef.get();
                if (target == null) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra("scanTakenPicUri", uri.toString());
                target.setResult(Activity.RESULT_OK, data);
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_PERMISSION_REQUEST) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // Without the camera there is nothing to show; the caller gets RESULT_CANCELED.
                finish();
                return;
            }
        }
        if (grantResults.length > 0 && textureView.isAvailable()) {
            capture.openCamera();
        }
    }

    @Override
    public void onDestroy() {
        if (capture != null && capture.cameraDevice != null) {
            capture.cameraDevice.close();
            capture.cameraDevice = null;
        }
        super.onDestroy();
    }
}
