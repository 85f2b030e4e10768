/*
 * Shows the vector watermark folders found under the "Svg" directory of the app's vector folder as
 * a list. Each row shows the folder name, how many files the folder holds, and its first file
 * drawn as an SVG preview. The row list lives in WatermarkActivity.imageNames, which this activity
 * shares with WatermarkActivity along with colorNames, fontNames and selectedCountText. When that
 * list is null or empty, LoadVectorsTask rebuilds it through buildVectorList and installs a fresh
 * adapter; otherwise the existing list is shown at once. Tapping a row opens VectorGalleryActivity
 * for that folder and closes this screen. A long-press confirms, then deletes a file pair and
 * updates the shared lists.
 */
package com.melrinix.iwatermarkpluslib;

import app.drawable.DrawableIds;
import app.drawable.ViewIds;
import app.drawable.LayoutRes;
import app.drawable.MenuRes;
import app.drawable.StringIds;
import app.drawable.StyleRes;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.melrinix.iwatermarkpluslib.utils.Helper;

import watermark.FileLister;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class VectorWatermarkListingActivity extends AppCompatActivity
{
    public ListView listView;
    public VectorListAdapter adapter;
    public String selectedFileName;
    public String selectedBaseName;

    public int selectedPosition;

    public RelativeLayout progressBarLayout;
    public Handler handler = new Handler();

    /**
     * Static so the posted runnable in LoadVectorsTask can reveal it; it is assigned in onCreate
     * and set back to null in onDestroy.
     */
    public static RelativeLayout listContainer;

    public static Vector<String> svgNames = new Vector<String>();
    public Vector<String> wmWidthNames = new Vector<String>();

    public TextView textViewTotalVectorsCount;
    /**
     * Sum of the file counts of all listed folders; buildVectorList resets it to zero on each call
     * before adding them up.
     */
    public int totalFileCount;

    /**
     * Stays null when the shared list already had names at creation; onDestroy cancels it only
     * when it is set.
     */
    public LoadVectorsTask loadTask = null;
    /**
     * Name of the row being bound; getView overwrites it on each call, so it only means something
     * during that call.
     */
    public String currentFolderName;
    /**
     * These three fields hold the child views of whichever row getView bound last, not of any
     * particular row.
     */
    public ImageView itemImageView;
    public TextView itemTitleText;
    public TextView itemCountText;

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_vector_watermark_listing);

        getSupportActionBar().hide();

        Helper.getVmpFolder(this);
        listContainer = (RelativeLayout)findViewById(ViewIds.wm_ListViewContainer);

        progressBarLayout = (RelativeLayout) findViewById(ViewIds.rl_progress_bar);
        textViewTotalVectorsCount = (TextView) findViewById(ViewIds.tv_total_vectors);
        listView = (ListView) findViewById(ViewIds.wm_lvWaterMarks);
        // Only a missing or empty shared name list starts a load; a filled one is reused and the
        // container is shown right away.
        if (WatermarkActivity.imageNames == null || WatermarkActivity.imageNames.isEmpty())
        {
            // A fresh load also starts WatermarkActivity with an empty recent-items list.
            WatermarkActivity.recentItems = new ArrayList<>();
            loadTask = new LoadVectorsTask();
            // The two arguments are ignored, because doInBackground does no work.
            loadTask.execute("","");  // build vector list
        }
        else
        {
            listContainer.setVisibility(View.VISIBLE);
        }

        // With no shared list yet, the adapter stays null and the list is empty until the task's
        // runnable sets a new adapter.
        if (WatermarkActivity.imageNames != null) {
            adapter = new VectorListAdapter(this,
                    LayoutRes.vector_swap_layout_parent, WatermarkActivity.imageNames);
        }

        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);

        // Called for its side effect of filling in the totals text; the returned list is thrown
        // away. On a fresh load the folder is therefore scanned here and again in the task.
        buildVectorList();

    }

    /**
     * The folder name comes from getItem, which reads filteredItems, so the position refers to the
     * rows as they are currently shown. FLAG_ACTIVITY_FORWARD_RESULT passes the gallery's result
     * back to whoever started this activity, and this screen finishes at once.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            Intent i = new Intent(VectorWatermarkListingActivity.this, VectorGalleryActivity.class);
            i.putExtra("FolderName", adapter.getItem(position));

            i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(i);
            finish();

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Closes this screen only for the 101/102 request and result pair; every other result is
        // ignored.
        if (requestCode == 101 && resultCode == 102)
        {

            finish();
        }

    }

    @Override
    public void onBackPressed()
    {
        // Finishes without calling setResult, so the caller gets RESULT_CANCELED unless a result
        // was set earlier.
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // cancel(false) does not interrupt the task but stops onPostExecute from running. Removing
        // the handler's callbacks drops a runnable the task has already posted, so the static
        // container is never touched after it is set to null.
        if (loadTask != null)
            loadTask.cancel(false);
        handler.removeCallbacksAndMessages(null);
        listContainer = null;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only the watermark list gets this menu. Its position indexes
        // WatermarkActivity.imageNames directly, not the filtered rows.
        if (v.getId() == ViewIds.wm_lvWaterMarks)
        {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(MenuRes.wm_list_context_menu, menu);
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menu.getItem(0).getMenuInfo();
            if (info != null)
            {
                selectedFileName = WatermarkActivity.imageNames.get(info.position);
                selectedPosition = info.position;
                // Example: "logo.svg" gives the header "logo". The name must contain a dot,
                // because lastIndexOf returns -1 otherwise and substring(0, -1) throws.
                selectedBaseName = selectedFileName.substring(0, selectedFileName.lastIndexOf("."));

                menu.setHeaderTitle(selectedBaseName);
            }
        }
    }

    /**
     * Every context item leads to the same delete confirmation, since the item id is never
     * checked. The handler relies on selectedFileName, selectedBaseName and selectedPosition
     * having been set by onCreateContextMenu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // confirm delete
        AlertDialog.Builder adb = new AlertDialog.Builder(VectorWatermarkListingActivity.this, StyleRes.AlertDialogTheme);
        adb.setTitle(selectedBaseName);
        adb.setMessage(getResources().getString(StringIds.cm_delete_message));
        adb.setPositiveButton(getResources().getString(StringIds.yes), new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Delete Vector watermark files.
                String svg = Helper.getVmpFolder(VectorWatermarkListingActivity.this) + "/" + selectedFileName;
                // Both files are looked up directly in the vector folder, not in its Svg
                // subfolder. Example: "logo.svg" removes "<folder>/logo.svg" and
                // "<folder>/logo.png". A file that does not exist is skipped.
                File fSVG = new File(svg);
                if (fSVG.exists())
                    fSVG.delete();

                String png = Helper.getVmpFolder(VectorWatermarkListingActivity.this) + "/" + selectedBaseName + ".png";
                File fPNG = new File(png);
                if (fPNG.exists())
                    fPNG.delete();

                WatermarkActivity.removeWatermarksByName(selectedFileName);

                // imageNames loses the entry by its stored index, while colorNames loses it by
                // name.
                WatermarkActivity.imageNames.remove(selectedPosition);
                WatermarkActivity.colorNames.remove(selectedFileName);

                // Keeps WatermarkActivity's shared count label in step with the remaining
                // colorNames: it shows the number while some remain and is hidden once none are
                // left.
                if (WatermarkActivity.colorNames.size() > 0) {
                    WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
                    WatermarkActivity.selectedCountText.setText(WatermarkActivity.colorNames.size() + "");
                }
                else {
                    WatermarkActivity.selectedCountText.setVisibility(View.INVISIBLE);
                }

                // Before any filter has run, filteredItems is the same list object as imageNames,
                // so the removal shows up when the adapter is notified.
                adapter.notifyDataSetChanged();


            }
        });
        adb.setNegativeButton(getResources().getString(StringIds.no), new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        adb.show();

        return true;
    }

    public void cancelClicked(View view)
    {
        finish();
    }

    public void doneClicked(View view)
    {
        // This is the only exit here that reports RESULT_OK to the caller.
        setResult(RESULT_OK);

        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(MenuRes.watermark_listing, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Home finishes the screen through onBackPressed, and the item is still handed on to
            // the superclass.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Each entry returned for "<vector folder>/Svg" is treated as a folder: its name is added to
     * the list and the number of files inside it is added to totalFileCount. The names are sorted
     * ignoring case. Example: "b" holding 3 files and "A" holding 2 gives ["A", "b"] and a text
     * showing 5 files across 2 folders.
     */
    public final ArrayList<String> buildVectorList()
    {
        ArrayList<String> list = new ArrayList<String>();

        FileLister lister = new FileLister(this);
        final File[] files;
        totalFileCount = 0;

        files = lister.listFiles(Helper.getVmpFolder(this) + "/Svg", null);

        // With no listing at all, the text shows zero files and zero folders and an empty list is
        // returned.
        if(files == null) {
            textViewTotalVectorsCount.setText(String.format(getResources().getString(StringIds.vector_total_list_files), totalFileCount, 0));
            return list;
        }
        // Sorting the array with the same uppercase key as the later list sort means the list is
        // added already in order.
        Arrays.sort(files, new Comparator<File>()
        {
            public int compare(File object1, File object2)
            {
                return (object1.getName().toUpperCase().compareTo(object2.getName().toUpperCase()));
            }
        });

        if (files != null && files.length > 0) {

            for (int i=0; i<files.length;i++)
            {
                list.add(files[i].getName());

                // Each entry must be a directory, since listFiles returns null for a plain file
                // and reading .length would then throw.
                File[] listwmF = files[i].listFiles();
                totalFileCount = listwmF.length + totalFileCount;

            }

            Collections.sort(list, new Comparator<String>()
            {
                public int compare(String object1, String object2)
                {
                    return (object1.toUpperCase().compareTo(object2.toUpperCase()));
                }
            });


        }

        textViewTotalVectorsCount.setText(String.format(getResources().getString(StringIds.vector_total_list_files), totalFileCount, files.length));
        return list;
    }

    /**
     * An ArrayAdapter over the shared name list. getItem and getCount go through filteredItems,
     * and the filter always searches the full imageNames.
     */
    public class VectorListAdapter extends ArrayAdapter<String>
    {

        public ArrayList<String> filteredItems = new ArrayList<String>();
        public VectorListFilter filter = new VectorListFilter();


        public VectorListAdapter(Context context, int resource,
                                 ArrayList<String> arrayList)
        {
            super(context, resource, arrayList);
            // Keeps a reference to the caller's list rather than a copy, so later changes to
            // imageNames show up in the rows.
            filteredItems = arrayList;

        }

        public class VectorListFilter extends Filter
        {

            @Override
            public FilterResults performFiltering(CharSequence constraint)
            {
                // Matches a case-insensitive substring against every shared name, not against the
                // previous result. Example: "LOG" matches "MyLogo" and "logs".
                String query = constraint.toString().toLowerCase();
                FilterResults result = new FilterResults();

                ArrayList<String> original = WatermarkActivity.imageNames;
                ArrayList<String> filtered = new ArrayList<String>(original.size());

                int count = original.size();
                for (int i = 0; i < count; i++)
                {
                    String CellItem = original.get(i);
                    String matchString = CellItem;
                    if (matchString.toLowerCase().contains(query))
                    {
                        filtered.add(CellItem);
                    }
                }
                result.values = filtered;
                result.count = filtered.size();

                return result;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void publishResults(CharSequence constraint, FilterResults results)
            {
                // Replaces filteredItems with the new list, which from then on no longer follows
                // changes to imageNames.
                filteredItems = (ArrayList<String>) results.values;
                Log.d("filteredData:", "--------------------------------------------------" + filteredItems.toString());
                notifyDataSetChanged();
            }
        }

        @Override
        public String getItem(int position)
        {
            return filteredItems.get(position);
        }

        @Override
        public int getCount()
        {
            // Falls back to the shared list's size when filteredItems is null, and to 0 when both
            // are null.
            try {
                if (filteredItems != null) {
                    return filteredItems.size();
                } else if (WatermarkActivity.imageNames != null) {
                    return WatermarkActivity.imageNames.size();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return  0;
        }

        @Override
        public Filter getFilter()
        {
            return filter;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // The bounds check uses the shared list's size, not the filtered one. A position
            // outside it shows an error toast, closes the activity and returns no view.
            if (position >= WatermarkActivity.imageNames.size()) {
                Toast.makeText(getApplicationContext(), VectorWatermarkListingActivity.this.getResources().getString(StringIds.general_error1), Toast.LENGTH_LONG).show();
                finish();
                return null;
            }
            // A recycled row is reused unless there is none or its background is a ColorDrawable;
            // in both of those cases a new row is inflated.
            boolean needInflate = convertView == null
                    || convertView.getBackground() instanceof ColorDrawable;

            currentFolderName = filteredItems.get(position);

            Log.d("sFileName:filteredData ", "-------------" + currentFolderName);
            if (needInflate)
            {
                LayoutInflater inflater = getLayoutInflater();
                // A failed inflation is logged and tried once more; a second failure is not caught
                // here.
                try {
                    convertView = inflater.inflate(
                            LayoutRes.vector_swap_layout_parent, parent, false);
                } catch (Exception e) {
                    Log.d("WMListingActivity", e.getLocalizedMessage().toString());
                    convertView = inflater.inflate(
                            LayoutRes.vector_swap_layout_parent, parent, false);
                    e.printStackTrace();
                }
            }

            RelativeLayout relativeLayot = (RelativeLayout) convertView.findViewById(ViewIds.vector_swap_layout_id);
            itemImageView = (ImageView) relativeLayot.findViewById(ViewIds.img_text_watermark);
            itemTitleText = (TextView) relativeLayot.findViewById(ViewIds.watermark_item_title);
            itemCountText = (TextView) relativeLayot.findViewById(ViewIds.watermark_item_count);

            // set watermark title and image

            if (currentFolderName != null)
            {
                try
                {
                    boolean colorItem = false;
                    for (int i = 0; i < WatermarkActivity.colorNames.size(); i++) {

                        if (WatermarkActivity.colorNames.get(i).equalsIgnoreCase(currentFolderName)) {
                            colorItem = true;
                            break;
                        }
                    }

                    if (!colorItem) {

                        for (int i = 0; i < WatermarkActivity.selectedGroupWatermarks.size(); i++) {
                            if (WatermarkActivity.selectedGroupWatermarks.get(i).equalsIgnoreCase(currentFolderName)) {
                                break;
                            }
                        }
                    }

                    itemTitleText.setText(currentFolderName);

                    try {

                        File wmFolder = new File(Helper.getVmpFolder(VectorWatermarkListingActivity.this) + "/" + currentFolderName);
                        // The preview is the first entry listFiles returns for "Svg/<name>", in no
                        // guaranteed order. An empty or missing folder throws at index 0; the
                        // catch below logs it, and the row keeps its title but not a new image or
                        // count.
                        File[] listwmFolder = new File(Helper.getVmpFolder(VectorWatermarkListingActivity.this) + "/Svg/" + currentFolderName).listFiles();
                        Log.d("FileName", "" + listwmFolder[0].getName());

                        File sfilevwm = listwmFolder[0];
                        itemCountText.setText("Items: " + listwmFolder.length);

                        String sTRWMFile = sfilevwm.getAbsolutePath().toString();
                        Log.d("SetVWMStorage: ", sTRWMFile);

                        if (sfilevwm.exists()) {
                            String sCurrentFolderName = currentFolderName;
                            String sSVGExt = sCurrentFolderName.substring(sCurrentFolderName.lastIndexOf('.') + 1);
                            sTRWMFile = listwmFolder[0].getAbsolutePath();
                            Log.d("SetWMImagesStorage: ", sTRWMFile);
                        }
                        else {
                            Log.d("WMIcon:Error ", sfilevwm.getAbsolutePath());
                        }

                        // The spinner is replaced in this same call by either the rendered bitmap
                        // or the cross icon.
                        itemImageView.setImageResource(DrawableIds.ic_loading_spinner);


                        String path = sTRWMFile;
                        // The stream is closed by try-with-resources. The SVG is parsed and drawn
                        // on the main thread each time a row is bound.
                        try (FileInputStream svgStream = new FileInputStream(path)) {
                            SVG svg = SVG.getFromInputStream(svgStream);
                            int nWidth = (int) svg.getDocumentWidth();
                            int nHeight = (int) svg.getDocumentHeight();

                            // -1 means the document has no width of its own
                            float dpiWidth = svg.getDocumentWidth();
                            Bitmap wmBitmap;
                            // A document with its own width gets a bitmap of its declared size,
                            // truncated to whole pixels. One without gets a 58 dp square, for
                            // example 116 by 116 pixels at a density of 2.0.
                            if (dpiWidth != -1) {
                                Log.d("newCode", "newCode");
                                wmBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
                            } else {
                                Log.d("newCode", "newCode");
                                nWidth = (int)(58 * getResources().getDisplayMetrics().density);
                                wmBitmap = Bitmap.createBitmap(nWidth, nWidth, Bitmap.Config.ARGB_8888);
                            }

                            Canvas wmBitmapCanvas = new Canvas(wmBitmap);
                            svg.renderToCanvas(wmBitmapCanvas);
                            itemImageView.setImageBitmap(wmBitmap);

                        } catch (SVGParseException | IOException ex) {
                            ex.printStackTrace();
                            // A parse or read failure leaves the row showing the cross icon.
                            itemImageView.setImageResource(DrawableIds.cross_circle);
                        }

                    } catch (Exception e) {
                        Log.d("WMListingActivity", e.getLocalizedMessage().toString());
                    }

                    // Names that also appear in fontNames get their title and image disabled;
                    // every other row is enabled again, which resets recycled views.
                    if (WatermarkActivity.fontNames != null && WatermarkActivity.fontNames.contains(currentFolderName))
                    {
                        itemTitleText.setEnabled(false);
                        itemImageView.setEnabled(false);
                    }
                    else
                    {
                        itemTitleText.setEnabled(true);
                        itemImageView.setEnabled(true);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            return convertView;
        }

    }


    /**
     * Shows the progress overlay, then rebuilds the shared name list and the list adapter, hides the
     * overlay and reveals the list.
     */
    public class LoadVectorsTask extends AsyncTask<String,String,String> {
        /**
         * The overlay stays visible until the posted runnable hides it.
         */
        @Override
        public void onPreExecute() {
            progressBarLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... outPath) {
            // No background work is done; the result is empty and only triggers onPostExecute on
            // the main thread.
            return "";
        }

        @Override
        public void onProgressUpdate(String... values) {

        }

        @Override
        public void onPostExecute(String result) {
            // Posted through the activity's handler, so onDestroy's removeCallbacksAndMessages can
            // drop it if it has not run yet.
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // The list is built here, on the main thread, since it also sets the totals text.
                    WatermarkActivity.imageNames = buildVectorList();
                    // A fresh adapter replaces any one set in onCreate, which also discards any
                    // filtered state.
                    adapter = new VectorListAdapter(VectorWatermarkListingActivity.this,
                            LayoutRes.vector_swap_layout_parent, WatermarkActivity.imageNames);
                    listView.setAdapter(adapter);
                    progressBarLayout.setVisibility(View.GONE);
                    listContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
