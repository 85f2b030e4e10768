package com.google.android.gms.drive;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands for the Drive file picker: it lists the files of the given MIME types in the folder that
 * the "drive_folder" setting names, which stands for the user's Drive, and answers with the tapped
 * one as a DriveId under "response_drive_id". Without that setting it asks the system document
 * picker instead.
 */
public class OpenFileActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MIME_TYPES = "mime_types";
    public static final String EXTRA_RESPONSE_DRIVE_ID = "response_drive_id";
    public static final String FOLDER_KEY = "drive_folder";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String folder = PreferenceManager.getDefaultSharedPreferences(this).getString(FOLDER_KEY, null);
        if (folder != null) {
            setTitle(getIntent().getStringExtra(EXTRA_TITLE));
            List<String> types = Arrays.asList(getIntent().getStringArrayExtra(EXTRA_MIME_TYPES));
            final List<File> files = new ArrayList<>();
            List<String> names = new ArrayList<>();
            File[] all = new File(folder).listFiles();
            Arrays.sort(all);
            for (File f : all) {
                if (f.isFile() && types.contains(URLConnection.guessContentTypeFromName(f.getName()))) {
                    files.add(f);
                    names.add(f.getName());
                }
            }
            ListView list = new ListView(this);
            list.setId(android.R.id.list);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            list.setOnItemClickListener((parent, view, position, id) -> onActivityResult(1, RESULT_OK,
                    new Intent().setData(Uri.fromFile(files.get(position)))));
            setContentView(list);
        } else if (savedInstanceState == null) {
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
            // The DriveId holds the picked content or file URI, not an id of a file in Drive.
            result.putExtra(EXTRA_RESPONSE_DRIVE_ID, new DriveId(data.getData().toString()));
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
