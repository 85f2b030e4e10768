/*
 * Shows the SVG files of one vector folder in a grid and returns the user's choice to the screen
 * that started it. onCreate reads the folder name, binds views and starts LoadPhotosTask, which
 * lists the files on a background thread through Helper.loadSvgFiles and installs a
 * VectorPhotoAdapter when done. A tap outside pick mode returns the tapped item's caption as the
 * result URI and closes the screen; in pick mode taps either toggle items in selectedItems or hand
 * them to PhotoQueue. Back navigation reopens VectorWatermarkListingActivity with the pending
 * result forwarded to it.
 */
package com.melrinix.iwatermarkpluslib;

import app.drawable.DrawableIds;
import app.drawable.ViewIds;
import app.drawable.LayoutRes;
import app.drawable.MenuRes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.gallery.VectorPhotoAdapter;

import app.watermark.ImageItem;

import app.watermark.PhotoQueue;

import com.melrinix.iwatermarkpluslib.utils.Helper;

import java.io.File;
import java.util.ArrayList;

public class VectorGalleryActivity extends AppCompatActivity {
    public TextView leftLabel;
    public TextView centerLabel;
    public TextView rightLabel;
    public ImageView moreMenuView;


    public RelativeLayout loadingLayout;
    public GridView gridView;
    public VectorPhotoAdapter adapter;
    /**
     * False until the first tap; the click listener branches on it, and the adapter's selection
     * mode is set from it when a load finishes.
     */
    public boolean pickMode = false;
    /**
     * Items chosen in pick mode, passed to PhotoQueue by doneClicked or by a targetPath pick.
     */
    public ArrayList<ImageItem> selectedItems = new ArrayList<ImageItem>();
    /**
     * Written by the background task and returned as its result; the old list is cleared before
     * being replaced.
     */
    public ArrayList<ImageItem> loadedItems = null;
    public LoadPhotosTask loadTask = null;
    public boolean loading;
    /**
     * When set, a tap in pick mode picks that one item and finishes instead of toggling selection.
     */
    public String targetPath = null;
    public String folderName = "";
    Handler handler = new Handler();

    /**
     * A call while a load is running is ignored; otherwise a new task is made because an AsyncTask
     * can execute only once.
     */
    public final void loadPhotos(ImageItem folderItem) {

        if (loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING) {
            loadTask = new LoadPhotosTask();
            loadTask.execute(folderItem);
        }
    }


    public final void bindViews() {
        leftLabel = (TextView) findViewById(ViewIds.tv_left);
        centerLabel = (TextView) findViewById(ViewIds.tv_center);

        // onCreate reads folderName before calling this, so the title shows the folder.
        centerLabel.setText(folderName);
        rightLabel = (TextView) findViewById(ViewIds.tv_right);
        moreMenuView = (ImageView) findViewById(ViewIds.img_more_menu);


        loadingLayout = (RelativeLayout) findViewById(ViewIds.photo_loadingLayout);
        gridView = (GridView) findViewById(ViewIds.photo_gvPhotoGrid);
        gridView.setOnItemClickListener(itemClickListener);
    }

    public void backClicked(View view){
        // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to the listing screen,
        // so whatever it returns reaches the original caller; finish then removes this screen.
        Intent in=new Intent(VectorGalleryActivity.this,VectorWatermarkListingActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(in);
        finish();
    }

    public void cancelClicked(View view){
        // The editor that asked for the pick is still below this screen.
        finish();

    }

    public void doneClicked(View view){
        // The right label doubles as Cancel: when it reads "Cancel" in any case, the screen closes
        // without setting a result.
        if(rightLabel.getText().toString().equalsIgnoreCase("Cancel")){
            finish();
            return;
        }
        // The selection travels through PhotoQueue, and the result carries only RESULT_OK with no
        // intent.
        PhotoQueue.setPhotos(selectedItems);
        setResult(Activity.RESULT_OK);
        finish();


    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(android.widget.AdapterView parent, android.view.View v, int position, long id) {

            // Outside pick mode a single tap is a final choice: the item's caption is parsed as
            // the result URI and the screen closes.
            if (!isPickMode()) {
                setPickMode(true);
                ImageView imgCheck = (ImageView) v.findViewById(ViewIds.pi_imgCheck);
                imgCheck.setImageResource(DrawableIds.green_check);
                imgCheck.setVisibility(View.VISIBLE);

                String filePath = getAdapter().getItem(position).getCaption();

                Intent resultIntent = new Intent();
                resultIntent.setData(Uri.parse(filePath));
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            } else {

                ImageItem imgItem = getAdapter().getItem(position);
                // Without a targetPath, a tap flips the item's flag, mirrors the change in
                // selectedItems and redraws so the check state updates.
                if (targetPath == null) {
                    imgItem.setSelected(!imgItem.isSelected());

                    if (imgItem.isSelected()) {
                        selectedItems.add(imgItem);
                    } else {
                        selectedItems.remove(imgItem);
                    }


                    selectedItems.size();



                    getAdapter().notifyDataSetChanged();
                } else {

                    // With a targetPath, the tapped item is appended and the whole selection is
                    // queued at once before finishing.
                    selectedItems.add(imgItem);
                    PhotoQueue.setPhotos(selectedItems);
                    ImageView imgCheck = (ImageView) v.findViewById(ViewIds.pi_imgCheck);
                    imgCheck.setImageResource(DrawableIds.green_check);
                    imgCheck.setVisibility(View.VISIBLE);

                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }
    };


    public class LoadPhotosTask extends AsyncTask<ImageItem, Void, ArrayList<ImageItem>> {
        private boolean failed = false;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public ArrayList<ImageItem> doInBackground(ImageItem... folderItem) {
            // A task cancelled before it runs skips all file work.
            if (isCancelled())
                return null;
            try {
                ImageItem selectedFolderItem = folderItem[0];

                if (loadedItems != null)
                    loadedItems.clear();
                loading = true;

                loadedItems = Helper.loadSvgFiles(VectorGalleryActivity.this, folderName);
                // loadSvgFiles lists a missing or unreadable folder as empty, so the folder is checked here.
                failed = new File(Helper.getVmpFolder(VectorGalleryActivity.this) + "/Svg/" + folderName).listFiles() == null;

            } catch (Exception ex) {
                ex.printStackTrace();
                // An exception leaves loadedItems cleared or null, so the result may be empty or
                // null.
                failed = true;
            }
            return loadedItems;
        }

        @Override
        public void onPostExecute(ArrayList<ImageItem> result) {
            super.onPostExecute(result);

            loadingLayout.setVisibility(View.GONE);

            // The toast and the adapter step are independent: a failed load that still returns a
            // list, e.g. an empty one for a missing folder, replaces the grid with it.
            if (failed) {
                Toast.makeText(VectorGalleryActivity.this, "Could not load files", Toast.LENGTH_SHORT).show();
            }

            if (result != null) {
                // Each load builds a new adapter; its selection mode follows pickMode at the
                // moment the load finishes.
                adapter = new VectorPhotoAdapter(VectorGalleryActivity.this, result);
                adapter.setSelectionMode(isPickMode());
                gridView.setAdapter(adapter);

            }
        }
    }

    @Override
    public void onBackPressed() {

        // Same route as backClicked, so the system back key also forwards the pending result to
        // the listing screen.
        Intent in=new Intent(VectorGalleryActivity.this,VectorWatermarkListingActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(in);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_vector_gallery);
        getSupportActionBar().hide();

        folderName=getIntent().getStringExtra("FolderName");

        bindViews();
        // No folder item is needed, since the task reads folderName from the field.
        loadPhotos(null);

    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuRes.photo_gallery, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home goes through onBackPressed, which finishes the activity, and the call still falls
        // through to super.
        if (id == android.R.id.home) {
          onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private boolean isPickMode() {
        return pickMode;
    }

    private boolean setPickMode(boolean pickMode) {
        return this.pickMode = pickMode;
    }

    private VectorPhotoAdapter getAdapter() {
        return adapter;
    }

}
