package com.google.android.gms.drive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stands for the Drive file picker: it asks the system document picker for a file of the given
 * MIME types and answers with the chosen document as a DriveId under "response_drive_id".
 */
public class OpenFileActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MIME_TYPES = "mime_types";
    public static final String EXTRA_RESPONSE_DRIVE_ID = "response_drive_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            String[] mimeTypes = getIntent().getStringArrayExtra(EXTRA_MIME_TYPES);
            if (mimeTypes == null || mimeTypes.length == 0) {
                pick.setType("*/*");
            } else if (mimeTypes.length == 1) {
                pick.setType(mimeTypes[0]);
            } else {
                pick.setType("*/*");
                pick.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
            startActivityForResult(Intent.createChooser(pick, getIntent().getStringExtra(EXTRA_TITLE)), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent result = new Intent();
            result.putExtra(EXTRA_RESPONSE_DRIVE_ID, new DriveId(data.getData().toString()));
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
