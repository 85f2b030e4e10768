/*
 * Shows the saved watermark files as a searchable list and lets the user pick which ones go on the
 * photo, then returns to the calling screen. From each row the user can also delete, duplicate,
 * lock, reorder by drag, group or open an editor for a watermark. Nearly all state lives in static
 * fields of WatermarkActivity: bannerTexts holds the file names in list order, colorNames holds
 * the selected names, and selectedCountText shows how many are selected. onCreate either binds
 * bannerTexts at once or fills it through LoadWatermarksTask, and getView wires every row's
 * handlers. Each change to the selection is followed by a notifyDataSetChanged and a
 * Helper.saveDragList call. pendingWatermarks holds names taken out of the selection, which are
 * put back by cancel, organize-done or reselect, or taken off the photo for good by done or back.
 */
package com.melrinix.iwatermarkpluslib;

import app.drawable.StringIds;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.MenuRes;
import app.drawable.StyleRes;
import app.drawable.ViewIds;
import app.watermark.GroupPlist;
import app.watermark.PhotoQueue;
import app.watermark.WatermarkPlist;
import app.watermark.WatermarkSettings;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.daimajia.swipe.SwipeLayout;
import com.melrinix.iwatermarkpluslib.graphicsengine.TextBannerWM;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMArcTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMVectorView;
import com.melrinix.iwatermarkpluslib.utils.Helper;

import watermark.AppUtils;
import watermark.ColorConverter;
import watermark.FileLister;
import watermark.WatermarkTemplate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.FileUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

public class WatermarkListingActivity extends Activity
{
    /**
     * Filled by duplicateWatermark with one entry per listed file: the base name cut at its first
     * run of digits and trimmed, or the whole base name when it has no digits. Counting equal
     * entries gives the number for the copy's name. Set to null in onDestroy.
     */
    public ArrayList<String> baseNames;
    public ListView watermarkList;
    /**
     * Static, so it outlives the instance that set it until onDestroy sets it back to null. It is
     * made visible once the list can be shown, either directly in onCreate or after
     * LoadWatermarksTask finishes.
     */
    public static RelativeLayout listContainer;
    /**
     * Built in onCreate only when bannerTexts is not null. Otherwise it stays null until
     * LoadWatermarksTask builds it, which is why the search watcher checks for null.
     */
    public WatermarkListAdapter adapter;
    public RelativeLayout progressBar;
    /**
     * Non-null only when onCreate had to load the file list. onBackPressed ignores Back while this
     * task is running.
     */
    public LoadWatermarksTask loadTask = null;
    public TextView selectDeselectText;
    /**
     * Names taken out of colorNames by organizeClicked or selectDeselectWM. organizeDone,
     * selectDeselectWM and cancelClicked put them back. clearPendingWatermarks removes them from
     * the photo and empties the list.
     */
    public Vector<String> pendingWatermarks = new Vector<String>();
    public EditText searchField;
    public RelativeLayout groupContainer;
    public EditText groupNameField;
    /**
     * The three static names below each hold the one selected watermark of their type, or an empty
     * string when none is selected. When another watermark of the same type is selected, the one
     * held here is first removed from colorNames, so at most one stegomark, one metadata and one
     * resize-photo watermark are selected at a time.
     */
    public static String selectedStegomark = "";
    public static String selectedMetadata = "";
    public static String selectedResizePhoto = "";
    public ImageView selectIcon, selectBlueIcon;
    public ImageView testImageView;
    /**
     * True between organizeClicked and organizeDone. While true, item clicks are ignored and
     * getView lays rows out for deleting and dragging instead of selecting.
     */
    public boolean organizing = false;
    /**
     * Name of the row under the drag when it starts. The drop handler removes this name and
     * inserts it again at the drop row.
     */
    public String dragSource = "";

    public ImageView deleteIcon;
    public ImageView dragIcon;
    public ImageView checkMark;
    public Button deleteButton;
    public Button lockButton;
    public Button duplicateButton;
    public ImageView settingsButton;
    public ImageView previewImage;
    public TextView itemTitle;
    public TextView pathText;
    /**
     * Name of the row getView is binding right now, so after a layout pass it holds the last row
     * that was bound.
     */
    public String currentFileName;
    public TextView pathPngText;

    /**
     * The selected* fields below are set by deleteWatermark and onCreateContextMenu. The delete
     * dialog in onContextItemSelected reads selectedFile, selectedBaseName and selectedIndex.
     */
    public int selectedItemId;
    public String selectedFile;
    public String selectedBaseName;
    public int selectedIndex;

    /**
     * Created with the activity, so it posts to the thread that built the activity.
     * LoadWatermarksTask uses it to update the views.
     */
    public Handler handler = new Handler();

    /**
     * Row of the last drop that moved an item. A later drop on that same row does nothing, and -1
     * means no drop has moved anything yet.
     */
    public int dropPosition = -1;

    /**
     * A plain row click, when not organizing, empties the photo and the selection and clears the
     * three single-type names. It then selects only the clicked file and returns RESULT_OK to the
     * caller. Because one name is added just before the check, the count branch always shows the
     * count 1.
     */
    public OnItemClickListener itemClickListener = new OnItemClickListener()
    {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
        {
            if (!organizing)
            {
                selectedItemId = (int) id;
                String selectedData = adapter.getItem(position);
                WatermarkActivity.clearAllWatermarks();
                WatermarkActivity.colorNames.clear();
                selectedStegomark = "";
                selectedMetadata = "";
                selectedResizePhoto = "";

                WatermarkActivity.colorNames.add(selectedData);


                if (WatermarkActivity.colorNames.size() > 0)
                {
                    WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
                    WatermarkActivity.selectedCountText.setText(WatermarkActivity.colorNames.size() + "");
                }
                else
                {
                    WatermarkActivity.selectedCountText.setVisibility(View.INVISIBLE);
                }

                setResult(RESULT_OK);
                finish();
            }
        }
    };




    /**
     * Reads the watermark folder off the main thread. onPreExecute shows the spinner,
     * doInBackground stores the sorted names in bannerTexts, and onPostExecute binds a new adapter
     * to that list.
     */
    public class LoadWatermarksTask extends AsyncTask<String, String, String>
    {
        @Override
        public String doInBackground(String... params)
        {
            // Assigns a new list object to the static field rather than refilling the existing
            // one; onPostExecute binds the list to it.
            WatermarkActivity.bannerTexts = listWatermarkFiles();
            // The result string is not read by onPostExecute.
            return "";
        }

        @Override
        public void onPreExecute()
        {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(String result)
        {
            // The view changes are posted to the activity handler, so they run in a later pass of
            // the thread's message loop.
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    progressBar.setVisibility(View.GONE);
                    listContainer.setVisibility(View.VISIBLE);
                    // Called before the adapter is built, just as onCreate does.
                    Helper.updateDragList();
                    // bannerTexts is a new list object now, so the list is bound to it here.
                    adapter = new WatermarkListAdapter(WatermarkListingActivity.this, LayoutRes.swap_layout_parent, WatermarkActivity.bannerTexts);
                    watermarkList.setAdapter(adapter);
                }
            });
        }

        @Override
        public void onProgressUpdate(String... params)
        {

        }
    }



    /**
     * Deletes the watermark at the given bannerTexts index, the index stored in the delete
     * button's tag. It clears the watermark from the selection, from the pending list and from the
     * photo, then deletes its files and drops it from the list. For a group only the group's own
     * file is deleted. The member watermarks keep their files and rows and are only deselected and
     * taken off the photo.
     */
    public void deleteWatermark(final int position)
    {
        String filter = WatermarkActivity.bannerTexts.get(position);
        selectedFile = filter;
        selectedIndex = position;
        // The file name must contain a dot, because lastIndexOf returns -1 otherwise and
        // substring(0, -1) throws. For "My Logo.iwk4" the base name is "My Logo".
        selectedBaseName = selectedFile.substring(0, selectedFile.lastIndexOf("."));

        String wmType = "";
        // The type is read from the watermark's plist file in the watermark folder. The code below
        // only compares it with "group".
        wmType = ColorConverter.readXmlValue(Helper.getWmpFolder(this) + "/" + selectedFile, "WMType");
        Log.d("iWatermark+", "wmType1=" + wmType);
        if (wmType.equalsIgnoreCase("group"))
        {
            // The group's own entry is kept in selectedGroupWatermarks rather than colorNames, so
            // it is removed there.
            WatermarkActivity.selectedGroupWatermarks.remove(selectedFile);
            String groupMembers = "";
            groupMembers = ColorConverter.readXmlValue(Helper.getWmpFolder(this) + "/" + selectedFile, "GroupMembers");
            Log.d("iWatermark+", "groupMembers=" + groupMembers);
            // remove the group members
            if (groupMembers.length() > 0)
            {
                // Members are split at commas. "A.iwk4,B.png" gives two names and a lone
                // "A.iwk4" gives one.
                String[] tokens = groupMembers.split(",");
                for (int g = 0; g < tokens.length; g++)
                {
                    Log.d("iWatermark+", "token=" + tokens[g]);
                    pendingWatermarks.remove(tokens[g]);
                    WatermarkActivity.colorNames.remove(tokens[g]);
                    WatermarkActivity.removeWatermarksByName(tokens[g]);
                }
            }
        }
        else
        {
            // A plain watermark is taken off the photo and out of both the pending list and the
            // selection.
            WatermarkActivity.removeWatermarksByName(selectedFile);
            pendingWatermarks.remove(selectedFile);
            WatermarkActivity.colorNames.remove(selectedFile);
        }

        //delete the Watermark Plist
        String wmpPath = Helper.getWmpFolder(WatermarkListingActivity.this) + "/" + selectedFile;
        File wmpFile = new File(wmpPath);
        if (wmpFile.exists())
        {
            wmpFile.delete();
        }
        // delete the watermark Image
        String pngPath = Helper.getUserCreatedFolder(WatermarkListingActivity.this) + "/" + selectedBaseName + ".png";
        File pngFile = new File(pngPath);
        if (pngFile.exists())
        {
            pngFile.delete();
        }
        // a vector watermark also keeps its svg there
        File svgFile = new File(Helper.getUserCreatedFolder(WatermarkListingActivity.this) + "/" + selectedBaseName + ".svg");
        if (svgFile.exists())
        {
            svgFile.delete();
        }

        // selectedIndex is an int, so this calls remove by position, not remove by object. The
        // position must still point at the same name, because nothing has been inserted into the
        // list since it was read on entry.
        WatermarkActivity.bannerTexts.remove(selectedIndex);
        Helper.saveDragList();
        Log.d("SelectedWM Size: ", WatermarkActivity.colorNames.size() + "");
        if (WatermarkActivity.colorNames.size() > 0)
        {
            WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
            WatermarkActivity.selectedCountText.setText(WatermarkActivity.colorNames.size() + "");
        }
        else
        {
            WatermarkActivity.selectedCountText.setVisibility(View.INVISIBLE);
        }
        // The adapter's rows may be a filtered copy rather than bannerTexts itself, so the notify
        // alone does not drop the row from a filtered view. The re-filter that follows takes care
        // of that.
        adapter.notifyDataSetChanged();
        // after a search the rows are a filtered copy, which is filtered again without this name
        adapter.getFilter().filter(searchField.getText().toString());
        Helper.saveDragList();
    }


    /**
     * Duplicates the watermark at the given bannerTexts index. A new name is made from the
     * source's base name and a number, and the work is passed to the create method for the
     * source's WMType. Every create method puts the copy at the front of bannerTexts and selects
     * it. Any exception is printed and ignored, so steps that already ran are kept.
     */
    public void duplicateWatermark(final int position)
    {
        String filter = WatermarkActivity.bannerTexts.get(position);
        selectedFile = filter;
        String wmType = "";
        wmType = ColorConverter.readXmlValue(Helper.getWmpFolder(this) + "/" + selectedFile, "WMType");

        try
        {
            // baseNames is rebuilt from every listed file, so the count below covers copies of all
            // types and extensions.
            baseNames = new ArrayList<String>();
            for (String fileName : WatermarkActivity.bannerTexts)
            {
                String baseName = fileName.substring(0, fileName.lastIndexOf("."));
                // Only names that contain a digit are cut. split("\\d+") keeps the text before the
                // first digit run as element 0, so "Logo 2" gives "Logo " and then "Logo" after
                // trim.
                if (baseName.matches(".*\\d+.*"))
                {
                    String[] TokenString = baseName.split("\\d+");
                    TokenString[0] = TokenString[0].trim();
                    baseNames.add(TokenString[0]);
                }
                else
                {
                    baseNames.add(baseName);
                }
            }

            // The extension matters only to the vector and graphic copies. "Logo.iwk4" gives
            // "iwk4" and "Sign.png" gives "png".
            String extension = selectedFile.substring(selectedFile.lastIndexOf('.') + 1);
            selectedBaseName = selectedFile.substring(0, selectedFile.lastIndexOf("."));
            // Worked example with bannerTexts ["Logo.iwk4", "Logo 2.iwk4", "Sign.png"]: baseNames
            // is ["Logo", "Logo", "Sign"]. Duplicating "Logo 2.iwk4" cuts its name to "Logo",
            // counts 2 and makes "Logo 3". Duplicating "Logo.iwk4" counts the same 2 and also
            // makes "Logo 3".
            if (selectedBaseName.matches(".*\\d+.*"))
            {
                String[] TokenString = selectedBaseName.split("\\d+");
                TokenString[0] = TokenString[0].trim();
                int fileNumber = Collections.frequency(baseNames, TokenString[0]);
                selectedBaseName = TokenString[0] + " " + (fileNumber + 1);
            }
            else
            {
                int fileNumber = Collections.frequency(baseNames, selectedBaseName);
                selectedBaseName = selectedBaseName + " " + (fileNumber + 1);
            }


            // Types are matched without case. Any type not listed here, including "graphics",
            // "signatureScan" or a png with no type entry, goes to createGraphicWatermark.
            if (wmType.equalsIgnoreCase("metadata"))
            {
                createMetadataWatermark(selectedBaseName, selectedFile);
            }
            else if (wmType.equalsIgnoreCase("stegomark"))
            {
                createStegomarkWatermark(selectedBaseName, selectedFile);
            }
            else if (wmType.equalsIgnoreCase("qrcode"))
            {
                createQrCodeWatermark(selectedBaseName, selectedFile);
            }
            else if (wmType.equalsIgnoreCase("text"))
            {
                createTextWatermark(selectedBaseName, selectedFile);
            }
            else if (wmType.equalsIgnoreCase("banner"))
            {
                createBannerWatermark(selectedBaseName, selectedFile);
            }
            else if (wmType.equalsIgnoreCase("arctext"))
            {
                createArcTextWatermark(selectedBaseName, selectedFile);
            }
            else if (wmType.equalsIgnoreCase("resizePhoto"))
            {
                createResizePhotoWatermark(selectedBaseName, selectedFile);
            }
            else if (wmType.equalsIgnoreCase("vectors"))
            {
                // The position is passed as a string, and createGraphicWatermark parses it back to
                // find the source in bannerTexts.
                createVectorWatermark(selectedBaseName, selectedFile, String.valueOf(position), extension);
            }
            else
            {
                createGraphicWatermark(selectedBaseName, selectedFile, String.valueOf(position), extension);
            }
            // The copy was added to bannerTexts, which the adapter's rows show when no search
            // filter is active.
            adapter.notifyDataSetChanged();
            Helper.saveDragList();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Copies an arc-text watermark. A new WMArcTextView becomes the shared arcTextWatermark and is
     * renamed to the copy's name. The source is loaded so its template can fill the text. A fixed
     * arc-text icon is written as the copy's png, and its settings plus an HTML summary are saved
     * as name.iwk4 in the watermark folder.
     */
    public final void createArcTextWatermark(String name, String sourceFile)
    {
        WatermarkActivity.arcTextWatermark = new WMArcTextView(this);
        String watermarkPath = Helper.getWmpFolder(this) + "/" + name + ".iwk4";
        String imagePath = Helper.getUserCreatedFolder(this) + "/" + name + ".png";
        // When the new view's description differs from the copy's name, the name goes to the front
        // of the list, the list order is saved, the selection is updated, and the copy becomes the
        // watermark being edited.
        if (!WatermarkActivity.arcTextWatermark.description.equalsIgnoreCase(name))
        {
            WatermarkActivity.bannerTexts.add(0, name + ".iwk4");
            Helper.saveDragList();
            // A non-empty current name has its selection entry swapped for the new one. Otherwise
            // the view is also appended to arcTextViews.
            if (WatermarkActivity.arcTextWatermark.description.length() > 0)
            {
                WatermarkActivity.colorNames.remove(WatermarkActivity.arcTextWatermark.description + ".iwk4");
                WatermarkActivity.colorNames.add(name + ".iwk4");
            }
            else
            {
                WatermarkActivity.colorNames.add(name + ".iwk4");
                WatermarkActivity.arcTextViews.add(WatermarkActivity.arcTextWatermark);
            }
            // The edit icon turns active with a selector background when anything is selected. It
            // stays gray and the count is hidden when nothing is.
            if (WatermarkActivity.colorNames.size() > 0)
            {
                WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon);
                WatermarkActivity.editIcon.setBackgroundResource(DrawableIds.selector);
                WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
                WatermarkActivity.selectedCountText.setText(WatermarkActivity.colorNames.size() + "");
            }
            else
            {
                WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon_gray);
                WatermarkActivity.selectedCountText.setVisibility(View.INVISIBLE);
            }
            WatermarkActivity.currentWatermarkName = name + ".iwk4";
            WatermarkActivity.editType = "arctext";
        }
        // Type and text are set on the view before the source is loaded.
        WMArcTextView arcTextView = WatermarkActivity.arcTextWatermark;
        arcTextView.watermarkType = "arctext";
        arcTextView.text = name + ".iwk4";
        // The source is loaded by its base name plus ".iwk4", so "Logo.iwk4" loads "Logo.iwk4".
        WatermarkActivity.loadArcTextWatermark(sourceFile.substring(0, sourceFile.lastIndexOf(".")) + ".iwk4");
        // The template comes from the source's loaded view. The view shows the resolved text, not
        // the template.
        String text = WatermarkTemplate.fillTemplate(WatermarkActivity.findArcText(sourceFile.substring(0, sourceFile.lastIndexOf(".")) + ".iwk4").extraInfo);
        WatermarkActivity.arcTextWatermark.setText(text);
        // Reads the static field again after the load, so the name and visibility go to whatever
        // view the field holds now.
        arcTextView = WatermarkActivity.arcTextWatermark;
        arcTextView.description = name;
        arcTextView.setVisibility(View.VISIBLE);
        WatermarkSettings plist = new WatermarkSettings();
        // The png written for the copy is always the fixed arc-text drawable, not a rendering of
        // the text. A failed write is only logged, and the plist is saved anyway.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.arc_text_watermark);
        FileOutputStream fos = null;
        try
        {
            File file = new File(imagePath);
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        }
        catch (Exception e)
        {
            Log.d("iWatermark+", "Exception=" + e.getMessage());
        }
        finally
        {
            Helper.closeQuietly(fos);
        }
        // Timestamp with milliseconds and a numeric zone offset. The same string goes into the
        // summary and the plist's last-modified value.
        String modifiedDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date());
        // An HTML page with its tags written as escaped entities, embedded in the plist. It
        // records the arc text, the opacity as formatted by formatOpacity and the base rotation
        // passed through invertAngle. The location line is a fixed text.
        String summary = "&lt;html&gt;&lt;head&gt;&lt;meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"&gt;&lt;style&gt; ul, ol { margin-left:1.5em; padding-left:0px; } li { margin-bottom:0.5em; }  h1, h2, h3 { margin-top:0.0em; }  img { max-width: 100%; } &lt;/style&gt;&lt;/head&gt;&lt;body bgcolor=white&gt;&lt;b&gt;Watermark technical summary:&lt;/b&gt;&lt;br&gt;&lt;br&gt;&lt;small&gt;Created in: iWatermark + V 1.0.0 (Android, Format: V4.1)&lt;/small&gt;&lt;br&gt;Modified: "
                + modifiedDate
                + "&lt;br&gt;Locked: No&lt;br&gt;Graphics Embedded: No&lt;br&gt;IPTC/XMP Embedded: No&lt;br&gt;&lt;br&gt;&lt;b&gt;Objects:&lt;/b&gt;&lt;ol&gt;&lt;li&gt;Text: '"
                + WatermarkActivity.arcTextWatermark.arcText + "'&lt;br&gt;[Location: TopLeft (offset 0% x 0%), Opacity: "
                + ColorConverter.formatOpacity(WatermarkActivity.arcTextWatermark.alpha) + ", Rotation: " + ColorConverter.invertAngle(WatermarkActivity.arcTextWatermark.baseRotation)
                + "]&lt;br&gt;&lt;br&gt;&lt;/ol&gt;&lt;/body&gt;&lt;/html&gt;";
        WatermarkActivity.arcTextWatermark.author = summary;
        plist.setLastModified(modifiedDate);
        // The summary is stored on the view before the view's data is passed to the plist.
        // A source that is already on the photo is not loaded again, so the new view stays empty
        // and the source's own view supplies the settings.
        WMArcTextView sourceView = WatermarkActivity.findArcText(sourceFile.substring(0, sourceFile.lastIndexOf(".")) + ".iwk4");
        if (sourceView != null && sourceView != WatermarkActivity.arcTextWatermark)
        {
            // Name and summary are set after setTextWatermarkData, so they are the last values
            // written to the plist.
            sourceView.setTextWatermarkData(plist);
            plist.setItemName(name);
            plist.setEmbeddedHtmlSummary(summary);
        }
        else
        {
            WatermarkActivity.arcTextWatermark.setTextWatermarkData(plist);
        }
        plist.saveToFile(watermarkPath);
    }


    /**
     * Copies an image watermark. For a png source the png in the watermark folder is copied under
     * the new name. The source is taken off the photo and deselected in favour of the copy. For an
     * .iwk4 source, the icon png is also copied and a new plist is written from the fresh
     * WMImageView's settings.
     */
    public final void createGraphicWatermark(String name, String sourceFile, String sourceIndex, String extension)
    {
        WatermarkActivity.imageWatermark = new WMImageView(this);
        if (!WatermarkActivity.imageWatermark.watermarkName.equalsIgnoreCase(name))
        {
            try
            {
                // A png watermark has no separate plist: the file in the watermark folder is the
                // watermark itself, so copying it makes the duplicate.
                if (extension.equalsIgnoreCase("png"))
                {
                    File sourceImage = new File(Helper.getWmpFolder(this) + "/" + sourceFile);
                    File newImage = new File(Helper.getWmpFolder(this) + "/" + name + ".png");
                    if (sourceImage.exists())
                    {
                        FileUtils.copyFile(sourceImage, newImage);
                    }
                    else
                    {
                        Log.d("ImagePath:", sourceImage.toString() + "not exist.");
                    }
                }
            }
            catch (Exception e)
            {
                Log.d("iWatermark+", e.getMessage());
            }
            // The source is deselected and taken off the photo; the copy takes its place.
            WatermarkActivity.colorNames.remove(sourceFile);
            WatermarkActivity.removeWatermarksByName(sourceFile);
            if (sourceIndex != null)
            {
                // This runs before the copy's name is inserted at index 0. An insert would shift
                // every index by one and make this look up the wrong name.
                WatermarkActivity.colorNames.remove(WatermarkActivity.bannerTexts.get(Integer.parseInt(sourceIndex)));
                WatermarkActivity.currentWatermarkName = name + ".iwk4";
                WatermarkActivity.editType = "png";
            }
            // The copy keeps the source's extension in the list, so "Sign.png" becomes "Sign
            // 2.png" while an .iwk4 source gives name.iwk4.
            if (extension.equalsIgnoreCase("iwk4"))
            {
                WatermarkActivity.bannerTexts.add(0, name + ".iwk4");
                Helper.saveDragList();
                WatermarkActivity.colorNames.add(name + ".iwk4");
            }
            else
            {
                WatermarkActivity.bannerTexts.add(0, name + ".png");
                Helper.saveDragList();
                WatermarkActivity.colorNames.add(name + ".png");
            }
            // Unlike the arc-text and QR copies, the view is added to imageWatermarks on every run
            // of this branch.
            WatermarkActivity.imageWatermarks.add(WatermarkActivity.imageWatermark);
            if (WatermarkActivity.colorNames.size() > 0)
            {
                WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon);
                WatermarkActivity.editIcon.setBackgroundResource(DrawableIds.selector);
                WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
                WatermarkActivity.selectedCountText.setText(WatermarkActivity.colorNames.size() + "");
            }
            else
            {
                WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon_gray);
                WatermarkActivity.selectedCountText.setVisibility(View.INVISIBLE);
            }
            try
            {
                WatermarkActivity.imageWatermark.setVisibility(View.VISIBLE);
                WatermarkActivity.imageWatermark.watermarkName = name;
                String wmType = ColorConverter.readXmlValue(Helper.getWmpFolder(this) + "/" + sourceFile, "WMType");
                // Only a source typed "signatureScan" keeps that type. "graphics", an empty type
                // or any other value gives "graphics".
                if (!wmType.equalsIgnoreCase("graphics") && !wmType.equalsIgnoreCase("signatureScan"))
                {
                    WatermarkActivity.imageWatermark.type = "graphics";
                }
                else if (wmType.equalsIgnoreCase("graphics"))
                {
                    WatermarkActivity.imageWatermark.type = "graphics";
                }
                else
                {
                    WatermarkActivity.imageWatermark.type = "signatureScan";
                }
                // Only .iwk4 sources get a new icon and plist here. A png copy was finished by the
                // file copy above.
                if (extension.equalsIgnoreCase("iwk4"))
                {
                    String baseName = sourceFile.substring(0, sourceFile.lastIndexOf("."));
                    File wmImage = new File(Helper.getUserCreatedFolder(this) + "/" + baseName + ".png");
                    Log.d("wmImgPath:", wmImage.toString());
                    File newWmImage = new File(Helper.getUserCreatedFolder(this) + "/" + name + ".png");
                    Log.d("newwmImgPath:", newWmImage.toString());
                    File newWmFile = new File(Helper.getWmpFolder(this) + "/" + name + ".iwk4");
                    Log.d("temp_path:", newWmFile.toString());
                    if (wmImage.exists())
                    {
                        FileUtils.copyFile(wmImage, newWmImage);
                    }
                    else
                    {
                        Log.d("ImagePath:", wmImage.toString() + "not exist.");
                    }
                    WatermarkActivity.imageWatermark.setVisibility(View.VISIBLE);
                    WatermarkActivity.imageWatermark.fileName = name + ".iwk4";
                    String modifiedDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date());
                    String summary = "&lt;html&gt;&lt;head&gt;&lt;meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"&gt;&lt;style&gt; ul, ol { margin-left:1.5em; padding-left:0px; } li { margin-bottom:0.5em; }  h1, h2, h3 { margin-top:0.0em; }  img { max-width: 100%; } &lt;/style&gt;&lt;/head&gt;&lt;body bgcolor=white&gt;&lt;b&gt;Watermark technical summary:&lt;/b&gt;&lt;br&gt;&lt;br&gt;&lt;small&gt;Created in: iWatermark + V 1.0.0 (Android, Format: V4.1)&lt;/small&gt;&lt;br&gt;Modified: "
                            + modifiedDate
                            + "&lt;br&gt;Locked: No&lt;br&gt;Graphics Embedded: Yes&lt;br&gt;IPTC/XMP Embedded: No&lt;br&gt;&lt;br&gt;&lt;b&gt;Objects:&lt;/b&gt;&lt;ol&gt;&lt;li&gt;&lt;br&gt;[Scaled "
                            + WatermarkActivity.imageWatermark.maxSize + "% H, Location: TopLeft (offset 0% x 0%), Opacity: "
                            + ColorConverter.formatOpacity(WatermarkActivity.imageWatermark.alpha) + ", Rotation: " + ColorConverter.invertAngle(WatermarkActivity.imageWatermark.rotation)
                            + "]&lt;br&gt;&lt;br&gt;&lt;/ol&gt;&lt;/body&gt;&lt;/html&gt;";
                    WMImageView imageView = WatermarkActivity.imageWatermark;
                    imageView.htmlSummary = summary;
                    imageView.graphicsPath = newWmImage.toString();
                    WatermarkPlist plist = new WatermarkPlist();
                    plist.setLastModified(modifiedDate);
                    // The plist is filled from the new view's own fields, with only the
                    // last-modified time set beforehand.
                    WatermarkActivity.imageWatermark.setGraphicWatermarkData(plist);
                    plist.writePlist(newWmFile.toString());
                }
            }
            catch (Exception e)
            {
                Log.d("iWatermark+", e.getMessage());
            }
        }
    }


    /**
     * Duplicates a metadata watermark into the single shared currentFrame object.
     * selectedMetadata tracks the one selected metadata entry.
     */
    public final void createMetadataWatermark(String name, String sourceFile)
    {
        // Both paths are built from the copy's name: the plist in the watermark folder and the
        // icon in the user-created folder.
        String wmpFolder = Helper.getWmpFolder(this);
        String imagesFolder = Helper.getUserCreatedFolder(this);
        String watermarkPath = wmpFolder + "/" + name + ".iwk4";
        String imagePath = imagesFolder + "/" + name + ".png";
        // The source becomes the current metadata entry, loaded from its file if it is not in
        // memory yet, so the copy starts from the source's values. Loads take the source by its
        // base name plus ".iwk4".
        WatermarkActivity.selectFrame(sourceFile.substring(0, sourceFile.lastIndexOf(".")) + ".iwk4");
        WatermarkActivity.loadMetadata(sourceFile.substring(0, sourceFile.lastIndexOf(".")) + ".iwk4");
        // After the load above, currentFrame is the source entry, so its name is the source's name
        // and differs from the copy's name unless the two match without case.
        if (!WatermarkActivity.currentFrame.getName().equalsIgnoreCase(name))
        {
            WatermarkActivity.bannerTexts.add(0, name + ".iwk4");
            Helper.saveDragList();
            // A frame that already has a name has its selection entry replaced by the copy. An
            // unnamed frame is appended to overlayItems as a new overlay. In both cases the
            // previously held metadata name is deselected first.
            if (WatermarkActivity.currentFrame.getName().length() > 0)
            {
                if (selectedMetadata.length() > 0)
                {
                    WatermarkActivity.colorNames.remove(selectedMetadata);
                }
                selectedMetadata = name + ".iwk4";
                WatermarkActivity.colorNames.remove(WatermarkActivity.currentFrame.getName() + ".iwk4");
                WatermarkActivity.colorNames.add(name + ".iwk4");
            }
            else
            {
                if (selectedMetadata.length() > 0)
                {
                    WatermarkActivity.colorNames.remove(selectedMetadata);
                }
                selectedMetadata = name + ".iwk4";
                WatermarkActivity.colorNames.add(name + ".iwk4");
                WatermarkActivity.overlayItems.add(WatermarkActivity.currentFrame);
            }
            if (WatermarkActivity.colorNames.size() > 0)
            {
                WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon);
                WatermarkActivity.editIcon.setBackgroundResource(DrawableIds.selector);
                WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
                WatermarkActivity.selectedCountText.setText(WatermarkActivity.colorNames.size() + "");
            }
            else
            {
                WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon_gray);
                WatermarkActivity.selectedCountText.setVisibility(View.INVISIBLE);
            }
            WatermarkActivity.currentWatermarkName = name + ".iwk4";
            WatermarkActivity.editType = "metadata";
        }
        // The shared frame object itself is renamed, so the entry loaded for the source now
        // carries the copy's name and is saved to the copy's path. The source's file on disk is
        // not rewritten here.
        WatermarkActivity.currentFrame.extra = name + ".iwk4";
        WatermarkActivity.currentFrame.setName(name);
        // Writes the fixed photo-tags drawable as the copy's icon. The graphics path below is set
        // even if this write fails.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.photo_tags_watermark);
        FileOutputStream fos = null;
        try
        {
            File file = new File(imagePath);
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            Helper.closeQuietly(fos);
        }
        WatermarkActivity.currentFrame.setGraphicsPath(imagePath);
        WatermarkActivity.currentFrame.saveToFile(watermarkPath);
    }


    /**
     * Copies a QR-code watermark the same way as arc text. A new WMImageView becomes the shared
     * imageWatermark, the source's template is filled in again, and the copy is saved with a fixed
     * QR icon and a 400 by 400 graphics size.
     */
    public final void createQrCodeWatermark(String name, String sourceFile)
    {
        WatermarkActivity.imageWatermark = new WMImageView(this);
        String wmpFolder = Helper.getWmpFolder(this);
        String imagesFolder = Helper.getUserCreatedFolder(this);
        String watermarkPath = wmpFolder + "/" + name + ".iwk4";
        String imagePath = imagesFolder + "/" + name + ".png";
        // Same name check as the arc-text copy, using watermarkName.
        if (!WatermarkActivity.imageWatermark.watermarkName.equalsIgnoreCase(name))
        {
            WatermarkActivity.bannerTexts.add(0, name + ".iwk4");
            Helper.saveDragList();
            if (WatermarkActivity.imageWatermark.watermarkName.length() > 0)
            {
                WatermarkActivity.colorNames.remove(WatermarkActivity.imageWatermark.watermarkName + ".iwk4");
                WatermarkActivity.colorNames.add(name + ".iwk4");
            }
            else
            {
                WatermarkActivity.colorNames.add(name + ".iwk4");
                WatermarkActivity.imageWatermarks.add(WatermarkActivity.imageWatermark);
            }
            if (WatermarkActivity.colorNames.size() > 0)
            {
                WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon);
                WatermarkActivity.editIcon.setBackgroundResource(DrawableIds.selector);
                WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
                WatermarkActivity.selectedCountText.setText(WatermarkActivity.colorNames.size() + "");
            }
            else
            {
                WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon_gray);
                WatermarkActivity.selectedCountText.setVisibility(View.INVISIBLE);
            }
            WatermarkActivity.currentWatermarkName = name + ".iwk4";
            WatermarkActivity.editType = "qrcode";
        }
        WatermarkActivity.imageWatermark.setVisibility(View.VISIBLE);
        WatermarkActivity.imageWatermark.fileName = name + ".iwk4";
        WatermarkActivity.imageWatermark.type = "qrcode";
        WatermarkActivity.loadQrWatermark(sourceFile.substring(0, sourceFile.lastIndexOf(".")) + ".iwk4");
        // The name is set after loading the source, so it is not overwritten by the load.
        WatermarkActivity.imageWatermark.watermarkName = name;
        // Reads the raw template from the source's loaded view.
        String templateText = WatermarkActivity.findImage(sourceFile.substring(0, sourceFile.lastIndexOf(".")) + ".iwk4").qrText;
        Log.d("test ettext", templateText);
        String qrText = WatermarkTemplate.fillTemplate(templateText);
        WMImageView imageView = WatermarkActivity.imageWatermark;
        imageView.qrValue = qrText;
        // qrValue holds the resolved text and qrText the raw template, so the template can be
        // resolved again later.
        imageView.qrText = templateText;
        // A fixed 400 by 400 size for the QR graphic, whatever the source's size was.
        imageView.graphicsHeight = 400;
        imageView.graphicsWidth = 400;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.qrcode_watermark);
        FileOutputStream fos = null;
        try
        {
            File file = new File(imagePath);
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        }
        catch (Exception e)
        {
            Log.d("iWatermark+", "Exception=" + e.getMessage());
        }
        finally
        {
            Helper.closeQuietly(fos);
        }
        String modifiedDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date());
        String summary = "&lt;html&gt;&lt;head&gt;&lt;meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"&gt;&lt;style&gt; ul, ol { margin-left:1.5em; padding-left:0px; } li { margin-bottom:0.5em; }  h1, h2, h3 { margin-top:0.0em; }  img { max-width: 100%; } &lt;/style&gt;&lt;/head&gt;&lt;body bgcolor=white&gt;&lt;b&gt;Watermark technical summary:&lt;/b&gt;&lt;br&gt;&lt;br&gt;&lt;small&gt;Created in: iWatermark + V 1.0.0 (Android, Format: V4.1)&lt;/small&gt;&lt;br&gt;Modified: "
                + modifiedDate
                + "&lt;br&gt;Locked: No&lt;br&gt;Graphics Embedded: Yes&lt;br&gt;IPTC/XMP Embedded: No&lt;br&gt;&lt;br&gt;&lt;b&gt;Objects:&lt;/b&gt;&lt;ol&gt;&lt;li&gt;&lt;br&gt;[Scaled "
                + WatermarkActivity.imageWatermark.maxSize + "% H, Location: TopLeft (offset 0% x 0%), Opacity: "
                + ColorConverter.formatOpacity(WatermarkActivity.imageWatermark.alpha) + ", Rotation: " + ColorConverter.invertAngle(WatermarkActivity.imageWatermark.rotation)
                + "]&lt;br&gt;&lt;br&gt;&lt;/ol&gt;&lt;/body&gt;&lt;/html&gt;";
        imageView = WatermarkActivity.imageWatermark;
        imageView.htmlSummary = summary;
        imageView.graphicsPath = imagePath;
        WatermarkPlist plist = new WatermarkPlist();
        plist.setLastModified(modifiedDate);
        // As for arc text, a QR code already on the photo supplies its own settings.
        WMImageView sourceView = WatermarkActivity.findImage(sourceFile.substring(0, sourceFile.lastIndexOf(".")) + ".iwk4");
        if (sourceView != null && sourceView != WatermarkActivity.imageWatermark)
        {
            // The source's view writes its settings into the plist, and then name and summary are
            // set so they are the last values written.
            sourceView.setGraphicWatermarkData(plist);
            plist.setName(name);
            plist.setEmbeddedHtmlSummary(summary);
        }
        else
        {
            WatermarkActivity.imageWatermark.setGraphicWatermarkData(plist);
        }
        plist.writePlist(watermarkPath);
    }


    /**
     * Duplicates a resize-photo watermark into the single shared watermarkSettings object,
     * tracked by selectedResizePhoto, and writes its icon and plist.
     */
    public final void createResizePhotoWatermark(String name, String sourceFile)
    {
        // Both paths are built from the copy's name, as in the metadata copy.
        String wmpFolder = Helper.getWmpFolder(this);
        String imagesFolder = Helper.getUserCreatedFolder(this);
        String watermarkPath = wmpFolder + "/" + name + ".iwk4";
        String imagePath = imagesFolder + "/" + name + ".png";
        // As for metadata, the source becomes the current resize entry before the copy is made.
        WatermarkActivity.selectSticker(sourceFile.substring(0, sourceFile.lastIndexOf(".")) + ".iwk4");
        WatermarkActivity.loadStickerWatermark(sourceFile.substring(0, sourceFile.lastIndexOf(".")) + ".iwk4");
        // After the load, watermarkSettings is the source entry. A differing name adds the copy to
        // the front of the list and selects it, first deselecting the previously held resize-photo
        // name.
        if (!WatermarkActivity.watermarkSettings.getName().equalsIgnoreCase(name))
        {
            WatermarkActivity.bannerTexts.add(0, name + ".iwk4");
            Helper.saveDragList();
            if (WatermarkActivity.watermarkSettings.getName().length() > 0)
            {
                if (selectedResizePhoto.length() > 0)
                {
                    WatermarkActivity.colorNames.remove(selectedResizePhoto);
                }
                selectedResizePhoto = name + ".iwk4";
                WatermarkActivity.colorNames.remove(WatermarkActivity.watermarkSettings.getName() + ".iwk4");
                WatermarkActivity.colorNames.add(name + ".iwk4");
            }
            else
            {
                if (selectedResizePhoto.length() > 0)
                {
                    WatermarkActivity.colorNames.remove(selectedResizePhoto);
                }
                selectedResizePhoto = name + ".iwk4";
                WatermarkActivity.colorNames.add(name + ".iwk4");
                // When the settings object had no name, it is added to overlayStickers as a new
                // entry.
                WatermarkActivity.overlayStickers.add(WatermarkActivity.watermarkSettings);
            }
            if (WatermarkActivity.colorNames.size() > 0)
            {
                WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon);
                WatermarkActivity.editIcon.setBackgroundResource(DrawableIds.selector);
                WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
                WatermarkActivity.selectedCountText.setText(WatermarkActivity.colorNames.size() + "");
            }
            else
            {
                WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon_gray);
                WatermarkActivity.selectedCountText.setVisibility(View.INVISIBLE);
            }
            WatermarkActivity.currentWatermarkName = name + ".iwk4";
            WatermarkActivity.editType = "resizePhoto";
        }
        // The shared settings object is renamed and saved under the copy's path, so the in-memory
        // source entry becomes the copy.
        WatermarkActivity.watermarkSettings.extra = name + ".iwk4";
        WatermarkActivity.watermarkSettings.setName(name);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.resize_photo);
        FileOutputStream fos = null;
        try
        {
            File file = new File(imagePath);
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        }
        catch (Exception e)
        {
            Log.d("iWatermark+", "Exception=" + e.getMessage());
        }
        finally
        {
            Helper.closeQuietly(fos);
        }
        // Writes the fixed resize-photo drawable as the icon before the plist records its path.
        new File(imagePath);
        WatermarkActivity.watermarkSettings.setGraphicsPath(imagePath);
        WatermarkActivity.watermarkSettings.saveToFile(watermarkPath);
    }


    /**
     * Duplicates a stegomark watermark into the single shared currentShape object, tracked
     * by selectedStegomark.
     */
    public final void createStegomarkWatermark(String name, String sourceFile)
    {
        // Paths for the copy, built as in the metadata copy.
        String wmpFolder = Helper.getWmpFolder(this);
        String imagesFolder = Helper.getUserCreatedFolder(this);
        String watermarkPath = wmpFolder + "/" + name + ".iwk4";
        String imagePath = imagesFolder + "/" + name + ".png";
        // As for metadata, the source becomes the current stegomark before the copy is made.
        WatermarkActivity.selectShape(sourceFile.substring(0, sourceFile.lastIndexOf(".")) + ".iwk4");
        WatermarkActivity.loadShape(sourceFile.substring(0, sourceFile.lastIndexOf(".")) + ".iwk4");
        // After the load, currentShape is the source. A differing name adds the copy, first
        // deselecting the previously held stegomark.
        if (!WatermarkActivity.currentShape.getName().equalsIgnoreCase(name))
        {
            WatermarkActivity.bannerTexts.add(0, name + ".iwk4");
            Helper.saveDragList();
            if (WatermarkActivity.currentShape.getName().length() > 0)
            {
                if (selectedStegomark.length() > 0)
                {
                    WatermarkActivity.colorNames.remove(selectedStegomark);
                }
                selectedStegomark = name + ".iwk4";
                WatermarkActivity.colorNames.remove(WatermarkActivity.currentShape.getName() + ".iwk4");
                WatermarkActivity.colorNames.add(name + ".iwk4");
            }
            else
            {
                if (selectedStegomark.length() > 0)
                {
                    WatermarkActivity.colorNames.remove(selectedStegomark);
                }
                selectedStegomark = name + ".iwk4";
                WatermarkActivity.colorNames.add(name + ".iwk4");
                // A shape with no name is appended to metadataEntries as a new entry.
                WatermarkActivity.metadataEntries.add(WatermarkActivity.currentShape);
            }
            if (WatermarkActivity.colorNames.size() > 0)
            {
                WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon);
                WatermarkActivity.editIcon.setBackgroundResource(DrawableIds.selector);
                WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
                WatermarkActivity.selectedCountText.setText(WatermarkActivity.colorNames.size() + "");
            }
            else
            {
                WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon_gray);
                WatermarkActivity.selectedCountText.setVisibility(View.INVISIBLE);
            }
            WatermarkActivity.currentWatermarkName = name + ".iwk4";
            WatermarkActivity.editType = "stegomark";
        }
        WatermarkActivity.currentShape.extra = name + ".iwk4";
        WatermarkActivity.currentShape.setName(name);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.hidden_watermark);
        FileOutputStream fos = null;
        // Tracks whether the icon was written, so the plist only points at an icon file after a
        // successful write.
        boolean written = false;
        try
        {
            File file = new File(imagePath);
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            written = true;
        }
        catch (Exception e)
        {
            Log.d("iWatermark+", "Exception=" + e.getMessage());
        }
        finally
        {
            Helper.closeQuietly(fos);
        }
        // editType is "stegomark" only if the name branch above ran. Otherwise it keeps whatever
        // value an earlier action left in it.
        WatermarkActivity.currentShape.setWmType(WatermarkActivity.editType);
        if (written)
            WatermarkActivity.currentShape.setGraphicsPath(imagePath);
        WatermarkActivity.currentShape.saveToFile(watermarkPath);
    }


    /**
     * Same flow as createTextWatermark, for banner watermarks.
     */
    public void createBannerWatermark(String name, String sourceFile)
    {
        // A new TextBannerWM becomes the shared bannerWatermark, and its ownerName field serves as
        // the watermark's name.
        WatermarkActivity.bannerWatermark = new TextBannerWM(this);
        String watermarkPath = Helper.getWmpFolder(this) + "/" + name + ".iwk4";
        String imagePath = Helper.getUserCreatedFolder(this) + "/" + name + ".png";
        if (!WatermarkActivity.bannerWatermark.ownerName.equalsIgnoreCase(name))
        {
            WatermarkActivity.bannerTexts.add(0, name + ".iwk4");
            Helper.saveDragList();
            if (WatermarkActivity.bannerWatermark.ownerName.length() > 0)
            {
                WatermarkActivity.colorNames.remove(WatermarkActivity.bannerWatermark.ownerName + ".iwk4");
                WatermarkActivity.colorNames.add(name + ".iwk4");
            }
            else
            {
                WatermarkActivity.colorNames.add(name + ".iwk4");
                WatermarkActivity.textBanners.add(WatermarkActivity.bannerWatermark);
            }
            if (WatermarkActivity.colorNames.size() > 0)
            {
                WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon);
                WatermarkActivity.editIcon.setBackgroundResource(DrawableIds.selector);
                WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
                WatermarkActivity.selectedCountText.setText(WatermarkActivity.colorNames.size() + "");
            }
            else
            {
                WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon_gray);
                WatermarkActivity.selectedCountText.setVisibility(View.INVISIBLE);
            }
            WatermarkActivity.currentWatermarkName = name + ".iwk4";
            WatermarkActivity.editType = "banner";
        }
        TextBannerWM bannerView = WatermarkActivity.bannerWatermark;
        bannerView.type = "banner";
        bannerView.fileName = name + ".iwk4";
        // The source is loaded by its base name plus ".iwk4" before its template is read through
        // findBanner.
        WatermarkActivity.loadTextBanner(sourceFile.substring(0, sourceFile.lastIndexOf(".")) + ".iwk4");
        // The template comes from the source's loaded view; the view shows the resolved text.
        String text = WatermarkTemplate.fillTemplate(WatermarkActivity.findBanner(sourceFile.substring(0, sourceFile.lastIndexOf(".")) + ".iwk4").contact);
        WatermarkActivity.bannerWatermark.setText(text);
        bannerView = WatermarkActivity.bannerWatermark;
        bannerView.ownerName = name;
        bannerView.setVisibility(View.VISIBLE);
        WatermarkSettings plist = new WatermarkSettings();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.banner_watermark);
        FileOutputStream fos = null;
        try
        {
            File file = new File(imagePath);
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        }
        catch (Exception e)
        {
            Log.d("iWatermark+", "Exception=" + e.getMessage());
        }
        finally
        {
            Helper.closeQuietly(fos);
        }
        // The summary lists the banner's note, its text opacity and its rotation.
        String modifiedDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date());
        String summary = "&lt;html&gt;&lt;head&gt;&lt;meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"&gt;&lt;style&gt; ul, ol { margin-left:1.5em; padding-left:0px; } li { margin-bottom:0.5em; }  h1, h2, h3 { margin-top:0.0em; }  img { max-width: 100%; } &lt;/style&gt;&lt;/head&gt;&lt;body bgcolor=white&gt;&lt;b&gt;Watermark technical summary:&lt;/b&gt;&lt;br&gt;&lt;br&gt;&lt;small&gt;Created in: iWatermark + V 1.0.0 (Android, Format: V4.1)&lt;/small&gt;&lt;br&gt;Modified: "
                + modifiedDate
                + "&lt;br&gt;Locked: No&lt;br&gt;Graphics Embedded: No&lt;br&gt;IPTC/XMP Embedded: No&lt;br&gt;&lt;br&gt;&lt;b&gt;Objects:&lt;/b&gt;&lt;ol&gt;&lt;li&gt;Text: '"
                + WatermarkActivity.bannerWatermark.note + "'&lt;br&gt;[Location: TopLeft (offset 0% x 0%), Opacity: "
                + ColorConverter.formatOpacity(WatermarkActivity.bannerWatermark.textAlpha) + ", Rotation: " + ColorConverter.invertAngle(WatermarkActivity.bannerWatermark.rotation)
                + "]&lt;br&gt;&lt;br&gt;&lt;/ol&gt;&lt;/body&gt;&lt;/html&gt;";
        WatermarkActivity.bannerWatermark.author = summary;
        plist.setLastModified(modifiedDate);
        // As for arc text, a banner already on the photo supplies its own settings.
        TextBannerWM sourceView = WatermarkActivity.findBanner(sourceFile.substring(0, sourceFile.lastIndexOf(".")) + ".iwk4");
        // A banner on the photo other than the new view writes its own settings, and the copy's
        // name and summary are set afterward.
        if (sourceView != null && sourceView != WatermarkActivity.bannerWatermark)
        {
            sourceView.setTextBannerWatermarkData(plist);
            plist.setItemName(name);
            plist.setEmbeddedHtmlSummary(summary);
        }
        else
        {
            WatermarkActivity.bannerWatermark.setTextBannerWatermarkData(plist);
        }
        plist.saveToFile(watermarkPath);
    }


    /**
     * Copies a text watermark. A new WMTextView takes the copy's name, shows the source's template
     * filled in again, and is saved with a fixed text icon and an HTML summary as name.iwk4.
     * Unlike the arc-text, QR and banner copies, the plist is always filled from the new view.
     */
    public void createTextWatermark(String name, String sourceFile)
    {
        WatermarkActivity.textWatermark = new WMTextView(this);
        String watermarkPath = Helper.getWmpFolder(this) + "/" + name + ".iwk4";
        String imagePath = Helper.getUserCreatedFolder(this) + "/" + name + ".png";
        // itemName serves as the text watermark's name. A differing name adds the copy to the
        // front of the list and selects it.
        if (!WatermarkActivity.textWatermark.itemName.equalsIgnoreCase(name))
        {
            WatermarkActivity.bannerTexts.add(0, name + ".iwk4");
            Helper.saveDragList();
            if (WatermarkActivity.textWatermark.itemName.length() > 0)
            {
                WatermarkActivity.colorNames.remove(WatermarkActivity.textWatermark.itemName + ".iwk4");
                WatermarkActivity.colorNames.add(name + ".iwk4");
            }
            else
            {
                WatermarkActivity.colorNames.add(name + ".iwk4");
                WatermarkActivity.textWatermarks.add(WatermarkActivity.textWatermark);
            }
            if (WatermarkActivity.colorNames.size() > 0)
            {
                WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon);
                WatermarkActivity.editIcon.setBackgroundResource(DrawableIds.selector);
                WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
                WatermarkActivity.selectedCountText.setText(WatermarkActivity.colorNames.size() + "");
            }
            else
            {
                WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon_gray);
                WatermarkActivity.selectedCountText.setVisibility(View.INVISIBLE);
            }
            WatermarkActivity.currentWatermarkName = name + ".iwk4";
            WatermarkActivity.editType = "text";
        }
        WMTextView textView = WatermarkActivity.textWatermark;
        textView.watermarkType = "text";
        textView.text = name + ".iwk4";
        WatermarkActivity.loadTextWatermark(sourceFile.substring(0, sourceFile.lastIndexOf(".")) + ".iwk4");
        // The template comes from the source's loaded view; the view shows the resolved text.
        String text = WatermarkTemplate.fillTemplate(WatermarkActivity.findText(sourceFile.substring(0, sourceFile.lastIndexOf(".")) + ".iwk4").ettext);
        WatermarkActivity.textWatermark.setText(text);
        textView = WatermarkActivity.textWatermark;
        textView.itemName = name;
        textView.setVisibility(View.VISIBLE);
        WatermarkSettings plist = new WatermarkSettings();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.text_watermark);
        FileOutputStream fos = null;
        try
        {
            File file = new File(imagePath);
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        }
        catch (Exception e)
        {
            Log.d("iWatermark+", "Exception=" + e.getMessage());
        }
        finally
        {
            Helper.closeQuietly(fos);
        }
        String modifiedDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date());
        // The summary shows the resolved text from getText(), not the template.
        String summary = "&lt;html&gt;&lt;head&gt;&lt;meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"&gt;&lt;style&gt; ul, ol { margin-left:1.5em; padding-left:0px; } li { margin-bottom:0.5em; }  h1, h2, h3 { margin-top:0.0em; }  img { max-width: 100%; } &lt;/style&gt;&lt;/head&gt;&lt;body bgcolor=white&gt;&lt;b&gt;Watermark technical summary:&lt;/b&gt;&lt;br&gt;&lt;br&gt;&lt;small&gt;Created in: iWatermark + V 1.0.0 (Android, Format: V4.1)&lt;/small&gt;&lt;br&gt;Modified: "
                + modifiedDate
                + "&lt;br&gt;Locked: No&lt;br&gt;Graphics Embedded: No&lt;br&gt;IPTC/XMP Embedded: No&lt;br&gt;&lt;br&gt;&lt;b&gt;Objects:&lt;/b&gt;&lt;ol&gt;&lt;li&gt;Text: '"
                + WatermarkActivity.textWatermark.getText() + "'&lt;br&gt;[Location: TopLeft (offset 0% x 0%), Opacity: "
                + ColorConverter.formatOpacity(WatermarkActivity.textWatermark.alpha) + ", Rotation: " + ColorConverter.invertAngle(WatermarkActivity.textWatermark.rotation)
                + "]&lt;br&gt;&lt;br&gt;&lt;/ol&gt;&lt;/body&gt;&lt;/html&gt;";
        WatermarkActivity.textWatermark.embeddedHtmlSummary = summary;
        plist.setLastModified(modifiedDate);
        WatermarkActivity.textWatermark.setTextWatermarkData(plist);
        plist.saveToFile(watermarkPath);
    }


    /**
     * Copies a vector watermark the same way as createGraphicWatermark, with the type always set
     * to "vectors" and the source's svg copied under the new name as well. The copy's view is
     * added to vectorWatermarks.
     */
    public final void createVectorWatermark(String name, String sourceFile, String sourceIndex, String extension)
    {
        WatermarkActivity.vectorWatermark = new WMVectorView(this);
        if (!WatermarkActivity.vectorWatermark.watermarkName.equalsIgnoreCase(name))
        {
            try
            {
                if (extension.equalsIgnoreCase("png"))
                {
                    File sourceImage = new File(Helper.getWmpFolder(this) + "/" + sourceFile);
                    File newImage = new File(Helper.getWmpFolder(this) + "/" + name + ".png");
                    if (sourceImage.exists())
                    {
                        FileUtils.copyFile(sourceImage, newImage);
                    }
                    else
                    {
                        Log.d("ImagePath:", sourceImage.toString() + "not exist.");
                    }
                }
            }
            catch (Exception e)
            {
                Log.d("iWatermark+", e.getMessage());
            }
            // The source is deselected and taken off the photo; the copy takes its place.
            WatermarkActivity.colorNames.remove(sourceFile);
            WatermarkActivity.removeWatermarksByName(sourceFile);
            if (extension.equalsIgnoreCase("iwk4"))
            {
                WatermarkActivity.bannerTexts.add(0, name + ".iwk4");
                Helper.saveDragList();
                WatermarkActivity.colorNames.add(name + ".iwk4");
            }
            else
            {
                WatermarkActivity.bannerTexts.add(0, name + ".png");
                Helper.saveDragList();
                WatermarkActivity.colorNames.add(name + ".png");
            }
            WatermarkActivity.vectorWatermarks.add(WatermarkActivity.vectorWatermark);
            if (WatermarkActivity.colorNames.size() > 0)
            {
                WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon);
                WatermarkActivity.editIcon.setBackgroundResource(DrawableIds.selector);
                WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
                WatermarkActivity.selectedCountText.setText(WatermarkActivity.colorNames.size() + "");
            }
            else
            {
                WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon_gray);
                WatermarkActivity.selectedCountText.setVisibility(View.INVISIBLE);
            }
            try
            {
                WatermarkActivity.vectorWatermark.setVisibility(View.VISIBLE);
                WatermarkActivity.vectorWatermark.watermarkName = name;
                // Both branches below set "vectors", so the type read from the source does not
                // change the result.
                String wmType = ColorConverter.readXmlValue(Helper.getWmpFolder(this) + "/" + sourceFile, "WMType");
                if (wmType.equalsIgnoreCase("vectors"))
                {
                    if (wmType.equalsIgnoreCase("vectors"))
                    {
                        WatermarkActivity.vectorWatermark.watermarkType = "vectors";
                    }
                }
                else
                {
                    WatermarkActivity.vectorWatermark.watermarkType = "vectors";
                }
                // Only .iwk4 sources get a copied icon, a copied svg and a new plist.
                if (extension.equalsIgnoreCase("iwk4"))
                {
                    String baseName = sourceFile.substring(0, sourceFile.lastIndexOf("."));
                    File wmImage = new File(Helper.getUserCreatedFolder(this) + "/" + baseName + ".png");
                    Log.d("wmImgPath:", wmImage.toString());
                    File newWmImage = new File(Helper.getUserCreatedFolder(this) + "/" + name + ".png");
                    Log.d("newwmImgPath:", newWmImage.toString());
                    File newWmFile = new File(Helper.getWmpFolder(this) + "/" + name + ".iwk4");
                    Log.d("temp_path:", newWmFile.toString());
                    if (wmImage.exists())
                    {
                        FileUtils.copyFile(wmImage, newWmImage);
                    }
                    else
                    {
                        Log.d("ImagePath:", wmImage.toString() + "not exist.");
                    }
                    // The vector itself is kept as baseName.svg next to the png icon; the editor
                    // and the list preview read it under the copy's name.
                    File wmSvg = new File(Helper.getUserCreatedFolder(this) + "/" + baseName + ".svg");
                    if (wmSvg.exists())
                    {
                        FileUtils.copyFile(wmSvg, new File(Helper.getUserCreatedFolder(this) + "/" + name + ".svg"));
                    }
                    WatermarkActivity.vectorWatermark.setVisibility(View.VISIBLE);
                    WatermarkActivity.vectorWatermark.fileName = name + ".iwk4";
                    String modifiedDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date());
                    // The summary reports the vector's scaleSize as its height scale.
                    String summary = "&lt;html&gt;&lt;head&gt;&lt;meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"&gt;&lt;style&gt; ul, ol { margin-left:1.5em; padding-left:0px; } li { margin-bottom:0.5em; }  h1, h2, h3 { margin-top:0.0em; }  img { max-width: 100%; } &lt;/style&gt;&lt;/head&gt;&lt;body bgcolor=white&gt;&lt;b&gt;Watermark technical summary:&lt;/b&gt;&lt;br&gt;&lt;br&gt;&lt;small&gt;Created in: iWatermark + V 1.0.0 (Android, Format: V4.1)&lt;/small&gt;&lt;br&gt;Modified: "
                            + modifiedDate
                            + "&lt;br&gt;Locked: No&lt;br&gt;Graphics Embedded: Yes&lt;br&gt;IPTC/XMP Embedded: No&lt;br&gt;&lt;br&gt;&lt;b&gt;Objects:&lt;/b&gt;&lt;ol&gt;&lt;li&gt;&lt;br&gt;[Scaled "
                            + WatermarkActivity.vectorWatermark.scaleSize + "% H, Location: TopLeft (offset 0% x 0%), Opacity: "
                            + ColorConverter.formatOpacity(WatermarkActivity.vectorWatermark.alpha) + ", Rotation: " + ColorConverter.invertAngle(WatermarkActivity.vectorWatermark.rotation)
                            + "]&lt;br&gt;&lt;br&gt;&lt;/ol&gt;&lt;/body&gt;&lt;/html&gt;";
                    WMVectorView vectorView = WatermarkActivity.vectorWatermark;
                    vectorView.htmlSummary = summary;
                    vectorView.graphicsPath = newWmImage.toString();
                    WatermarkPlist plist = new WatermarkPlist();
                    plist.setLastModified(modifiedDate);
                    // The plist is filled from the new vector view and written to the copy's .iwk4
                    // path.
                    WatermarkActivity.vectorWatermark.setGraphicWatermarkData(plist);
                    plist.writePlist(newWmFile.toString());
                }
            }
            catch (Exception e)
            {
                Log.d("iWatermark+", e.getMessage());
            }
        }
    }


    /**
     * Row adapter for the watermark list. It is built over bannerTexts itself, so ArrayAdapter's
     * remove and insert, used when dragging, change bannerTexts directly. items starts as that
     * same list and is replaced by a filtered copy each time a search result is published.
     */
    public class WatermarkListAdapter extends ArrayAdapter<String>
    {
        public ArrayList<String> items = new ArrayList<String>();

        public WatermarkFilter watermarkFilter;

        public WatermarkListAdapter(Context context, int textViewResourceId, ArrayList<String> list)
        {
            super(context, textViewResourceId, list);
            // items and the base adapter share the list passed in. Until a filter runs, getItem
            // and getCount read bannerTexts.
            items = list;
            watermarkFilter = new WatermarkFilter();
        }

        //Gets the data at the specified position from the list which will be used to create the view.
        @Override
        public String getItem(int position)
        {
            // Reads the shown rows, which after a search may differ from bannerTexts positions.
            return items.get(position);
        }


        @Override
        public int getCount()
        {
            // Counts the shown rows. bannerTexts is counted only when items is null, and an empty
            // or missing list gives zero.
            int size = 0;
            try
            {
                if (items != null)
                {
                    size = items.size();
                }
                else if (WatermarkActivity.bannerTexts != null)
                {
                    size = WatermarkActivity.bannerTexts.size();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return size;
        }

        @Override
        public Filter getFilter()
        {
            // The adapter's own filter replaces ArrayAdapter's default one, so a search never
            // copies the base list and always filters from bannerTexts.
            return watermarkFilter;
        }


        /**
         * Case-insensitive substring search over the full bannerTexts. "logo" matches "My
         * Logo.iwk4", and an empty search matches every name, because every string contains "".
         */
        public class WatermarkFilter extends Filter
        {
            @Override
            public FilterResults performFiltering(CharSequence constraint)
            {
                String filterString = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();

                // Filters the full list every time, so typing a shorter query widens the result
                // again.
                final ArrayList<String> list = WatermarkActivity.bannerTexts;
                int count = list.size();

                final ArrayList<String> nlist = new ArrayList<String>(count);
                String filterableString;

                for (int i = 0; i < count; i++)
                {
                    filterableString = list.get(i);
                    if (filterableString.toLowerCase().contains(filterString))
                    {
                        nlist.add(filterableString);
                    }
                }

                results.values = nlist;
                results.count = nlist.size();
                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results)
            {
                // Runs on the main thread, after performFiltering, which Filter runs on a worker
                // thread. The shown rows become the new filtered list.
                items = (ArrayList<String>) results.values;
                Log.d("filteredData:", "--------------------------------------------------" + items.toString());
                notifyDataSetChanged();
                Helper.saveDragList();
            }
        }

        //This method must return the desired View for the data at the specified position
        public View getView(int position, View convertView, ViewGroup parent)
        {

            // A position beyond bannerTexts shows an error message, closes the activity and
            // returns no view.
            if (position >= WatermarkActivity.bannerTexts.size())
            {
                Toast.makeText(getApplicationContext(), getResources().getString(StringIds.general_error1), Toast.LENGTH_LONG).show();
                finish();
                return null;
            }

            // A recycled row is reused only when its background is not a ColorDrawable. A null or
            // color background forces a new inflate.
            boolean inflateView = convertView == null || convertView.getBackground() instanceof ColorDrawable;

            // The row's name comes from the shown list, so it is right while a search is active.
            currentFileName = items.get(position);

            Log.d("sFileName:filteredData ", "-------------" + currentFileName);

            if (inflateView)
            {
                LayoutInflater layoutInflater = WatermarkListingActivity.this.getLayoutInflater();

                try
                {
                    convertView = layoutInflater.inflate(LayoutRes.swap_layout_parent, parent, false);
                }
                catch (Exception e)
                {
                    Log.d("WMListingActivity", e.getLocalizedMessage().toString());
                    convertView = layoutInflater.inflate(LayoutRes.swap_layout_parent, parent, false);
                    e.printStackTrace();
                }
            }

            // The activity fields below are overwritten on every bind and so refer to the last row
            // bound. The click handlers read the clicked view, its tag or final locals instead.
            final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(ViewIds.swap_layout_id);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            deleteIcon = (ImageView) swipeLayout.findViewById(ViewIds.img_delete_item);
            dragIcon = (ImageView) swipeLayout.findViewById(ViewIds.img_watermark_drag);
            // The drag tag is the row position, read back through adapter.getItem. The button tags
            // are the name's own index in bannerTexts, which their handlers read, so they stay
            // right while a search filter is showing fewer rows.
            dragIcon.setTag("" + position);
            checkMark = (ImageView) swipeLayout.findViewById(ViewIds.img_check_mark);
            deleteButton = (Button) swipeLayout.findViewById(ViewIds.btn_delete_watermark);
            deleteButton.setTag("" + WatermarkActivity.bannerTexts.indexOf(currentFileName));

            lockButton = (Button) swipeLayout.findViewById(ViewIds.btn_lock_watermark);
            lockButton.setTag("" + WatermarkActivity.bannerTexts.indexOf(currentFileName));
            duplicateButton = (Button) swipeLayout.findViewById(ViewIds.btn_duplicate_watermark);
            duplicateButton.setTag("" + WatermarkActivity.bannerTexts.indexOf(currentFileName));

            settingsButton = (ImageView) swipeLayout.findViewById(ViewIds.img_watermark_settings);
            settingsButton.setVisibility(View.GONE);
            previewImage = (ImageView) swipeLayout.findViewById(ViewIds.img_text_watermark);
            itemTitle = (TextView) swipeLayout.findViewById(ViewIds.watermark_item_title);
            pathText = (TextView) swipeLayout.findViewById(ViewIds.watermark_path);
            pathPngText = (TextView) swipeLayout.findViewById(ViewIds.watermark_path_png);


            // While organizing, the swipe shows only the delete button, and the row shows a delete
            // icon that opens the swipe and a drag handle. Otherwise the lock and duplicate
            // buttons come back, the check mark is shown and any open swipe is closed on rebind.
            if (organizing)
            {
                swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(ViewIds.view_right));
                lockButton.setVisibility(View.GONE);
                duplicateButton.setVisibility(View.GONE);
                checkMark.setVisibility(View.GONE);
                dragIcon.setVisibility(View.VISIBLE);
                deleteIcon.setVisibility(View.VISIBLE);
                deleteIcon.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        swipeLayout.open();
                    }
                });
            }
            else
            {

                if (lockButton.getVisibility() == View.GONE)
                {
                    lockButton.setVisibility(View.VISIBLE);
                    duplicateButton.setVisibility(View.VISIBLE);
                }
                swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(ViewIds.view_right));
                deleteIcon.setVisibility(View.GONE);
                dragIcon.setVisibility(View.GONE);
                checkMark.setVisibility(View.VISIBLE);
                swipeLayout.close();
            }

            // Toggles the lock. Locking also selects the watermark and unlocking deselects it, and
            // the lock list is saved at once so onCreate can read it back in a later run.
            lockButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        int wmIndex = Integer.parseInt(v.getTag().toString());
                        String wmName = WatermarkActivity.bannerTexts.get(wmIndex);

                        if (!WatermarkActivity.lockedWatermarks.contains(wmName))
                        {
                            WatermarkActivity.lockedWatermarks.add(wmName);
                            if (!WatermarkActivity.colorNames.contains(wmName))
                            {
                                WatermarkActivity.colorNames.add(wmName);
                            }
                        }
                        else
                        {
                            WatermarkActivity.lockedWatermarks.remove(wmName);
                            if (WatermarkActivity.colorNames.contains(wmName))
                            {
                                WatermarkActivity.colorNames.remove(wmName);
                            }
                        }

                        // The key and the preferences file must match the ones onCreate reads.
                        saveLockedWatermarks(WatermarkActivity.lockedWatermarks, "lockedWaterMarks");

                        adapter.notifyDataSetChanged();
                        Helper.saveDragList();
                        swipeLayout.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            duplicateButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The tag is the watermark's bannerTexts index, which duplicateWatermark
                    // expects.
                    int wmIndex = Integer.parseInt((v.getTag().toString()));
                    Log.d("Index: ", String.valueOf(wmIndex));
                    duplicateWatermark(wmIndex);
                }
            });

            deleteButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Passes the name's bannerTexts index, which deleteWatermark uses both to read
                    // the name and to remove it.
                    int wmIndex = Integer.parseInt(v.getTag().toString());
                    Log.d("SelectedWM Size12: ", WatermarkActivity.colorNames.size() + "");
                    deleteWatermark(wmIndex);
                }
            });

            // A long press on the drag handle starts a platform drag. The drag carries the row's
            // name as both clip item and local state, and a gray shadow the size of the handle.
            dragIcon.setOnLongClickListener(new OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    int wmIndex = Integer.parseInt(v.getTag().toString());
                    // The tag here is the row position, so the name comes from the shown rows.
                    ClipData.Item item = new ClipData.Item((String) adapter.getItem(wmIndex));

                    String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};

                    ClipData dragData = new ClipData((CharSequence) v.getTag(), clipDescription, item);

                    WatermarkDragShadow dragShadow = new WatermarkDragShadow(v);

                    v.startDrag(dragData, dragShadow, (String) adapter.getItem(wmIndex), 0);
                    adapter.notifyDataSetChanged();
                    Helper.saveDragList();
                    return true;
                }
            });


            // Set again on each bind, so only the most recently set listener is active.
            watermarkList.setOnDragListener(new OnDragListener()
            {
                @Override
                public boolean onDrag(View v, DragEvent event)
                {

                    int action = event.getAction();
                    String startValue;
                    switch (action)
                    {
                        // Returning true for the start event is what makes the list get the later
                        // events of this drag. The row under the start point gives the name to
                        // move.
                        case DragEvent.ACTION_DRAG_STARTED:
                            int startPosition = watermarkList.pointToPosition((int) event.getX(), (int) event.getY());
                            startValue = adapter.getItem(startPosition);
                            Log.d("startValue", "Value" + startValue);
                            dragSource = startValue;
                            return true;

                        case DragEvent.ACTION_DRAG_ENTERED:
                            return true;

                        case DragEvent.ACTION_DRAG_EXITED:
                            return true;

                        case DragEvent.ACTION_DRAG_LOCATION:
                            return true;

                        case DragEvent.ACTION_DRAG_ENDED:
                            return true;

                        // The drop row comes from the drop point. A point outside every row gives
                        // a negative value, which breaks out to the false return.
                        case DragEvent.ACTION_DROP:
                            int dropPosistion = watermarkList.pointToPosition((int) event.getX(), (int) event.getY());

                            if (dropPosistion < 0)
                            {
                                // dropped outside the list items
                                break;
                            }
                            else
                            {
                                // Moves the dragged name within the adapter's list, which is
                                // bannerTexts. Dragging A onto row 2 of [A, B, C] removes A to get
                                // [B, C] and inserts at 2 to get [B, C, A].
                                if (dropPosistion != dropPosition)
                                {
                                    try
                                    {
                                        dropPosition = dropPosistion;
                                        adapter.remove(dragSource);
                                        adapter.insert(dragSource, dropPosition);
                                        adapter.notifyDataSetChanged();
                                        Helper.saveDragList();
                                        return true;
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // A drop on the same row as the last move still reports the drop as
                            // handled.
                            return true;
                    }
                    return false;
                }
            });


            if (currentFileName != null)
            {
                try
                {
                    // The check mark's tag holds the row's name. Both the row click and the
                    // check-mark click read it to know which watermark to toggle.
                    checkMark.setTag(currentFileName);
                    // check if watermark is selected or not
                    boolean found = false;

                    // check in colorNames
                    for (int j = 0; j < WatermarkActivity.colorNames.size(); j++)
                    {
                        // Selection is matched without case, first in colorNames and then among
                        // selected groups.
                        if (WatermarkActivity.colorNames.get(j).equalsIgnoreCase(currentFileName))
                        {
                            found = true;
                            break;
                        }
                    }

                    if (!found)
                    {
                        // if not found. Check in select group watermarks
                        for (int j = 0; j < WatermarkActivity.selectedGroupWatermarks.size(); j++)
                        {
                            if (WatermarkActivity.selectedGroupWatermarks.get(j).equalsIgnoreCase(currentFileName))
                            {
                                found = true;
                                break;
                            }
                        }
                    }
                    if (found)
                    {
                        checkMark.setImageResource(DrawableIds.check_mark_on);
                        checkMark.setContentDescription(getApplicationContext().getResources().getString(StringIds.lbl_for_selected_watermark));
                    }
                    else
                    {
                        checkMark.setImageResource(DrawableIds.white);
                        checkMark.setContentDescription(getApplicationContext().getResources().getString(StringIds.lbl_for_unSelect_watermark));
                    }
                    final ImageView checkMarkView = checkMark;

                    // tapping the row toggles the watermark named by this row's check mark
                    swipeLayout.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            setResult(RESULT_OK);
                            String fileName = checkMarkView.getTag().toString();
                            String wmType = "";
                            boolean found1 = false;
                            boolean found2 = false;
                            wmType = ColorConverter.readXmlValue(Helper.getWmpFolder(WatermarkListingActivity.this) + "/" + fileName, "WMType");
                            // A resize-photo watermark can only be toggled while at least one
                            // photo is queued. Otherwise a message is shown and nothing changes.
                            if (wmType.equalsIgnoreCase("resizePhoto"))
                            {
                                if (PhotoQueue.getCount() == 0)
                                {
                                    Toast.makeText(getApplicationContext(), getResources().getString(StringIds.resize_photo_msg), Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }


                            // Non-group watermarks are toggled in colorNames. Groups are toggled
                            // in selectedGroupWatermarks, and their members in colorNames.
                            if (!wmType.equalsIgnoreCase("group"))
                            {
                                // check in colorNames Array
                                for (int k = 0; k < WatermarkActivity.colorNames.size(); k++)
                                {
                                    if (WatermarkActivity.colorNames.get(k).equalsIgnoreCase(fileName))
                                    {
                                        found1 = true;
                                        wmType = ColorConverter.readXmlValue(Helper.getWmpFolder(WatermarkListingActivity.this) + "/" + fileName, "WMType");
                                        // Removing by index inside the loop is followed by break,
                                        // so the shifted indices are never read again.
                                        WatermarkActivity.colorNames.remove(k);
                                        WatermarkActivity.removeWatermarksByName(fileName);
                                        if (wmType.equalsIgnoreCase("metadata"))
                                        {
                                            selectedMetadata = "";
                                        }
                                        else if (wmType.equalsIgnoreCase("stegomark"))
                                        {
                                            selectedStegomark = "";
                                        }
                                        else if (wmType.equalsIgnoreCase("resizePhoto"))
                                        {
                                            selectedResizePhoto = "";
                                            // Deselecting a resize-photo watermark also sets these
                                            // two static flags in WatermarkActivity.
                                            WatermarkActivity.applySettingsOnLoad = false;
                                            WatermarkActivity.bitmapPending = true;
                                        }
                                        break;
                                    }
                                }

                                // Selecting a single-type watermark first deselects the one held
                                // for its type. That one is only removed from colorNames and is
                                // not taken off the photo here.
                                if (!found1)
                                {
                                    wmType = ColorConverter.readXmlValue(Helper.getWmpFolder(WatermarkListingActivity.this) + "/" + fileName, "WMType");
                                    if (wmType.equalsIgnoreCase("stegomark"))
                                    {
                                        if (selectedStegomark.length() > 0)
                                        {
                                            WatermarkActivity.colorNames.remove(selectedStegomark);
                                        }
                                        selectedStegomark = fileName;
                                    }

                                    if (wmType.equalsIgnoreCase("metadata"))
                                    {
                                        if (selectedMetadata.length() > 0)
                                        {
                                            WatermarkActivity.colorNames.remove(selectedMetadata);
                                        }
                                        selectedMetadata = fileName;
                                    }
                                    if (wmType.equalsIgnoreCase("resizePhoto"))
                                    {
                                        if (selectedResizePhoto.length() > 0)
                                        {
                                            WatermarkActivity.colorNames.remove(selectedResizePhoto);
                                        }
                                        selectedResizePhoto = fileName;
                                    }

                                    WatermarkActivity.colorNames.add(fileName);
                                }

                                if (WatermarkActivity.colorNames.size() > 0)
                                {
                                    WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
                                    WatermarkActivity.selectedCountText.setText(WatermarkActivity.colorNames.size() + "");
                                }
                                else
                                {
                                    WatermarkActivity.selectedCountText.setVisibility(View.INVISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                                Helper.saveDragList();
                            }
                            else
                            {
                                for (int j = 0; j < WatermarkActivity.selectedGroupWatermarks.size(); j++)
                                {
                                    if (WatermarkActivity.selectedGroupWatermarks.get(j).equalsIgnoreCase(fileName))
                                    {
                                        found2 = true;
                                        // Unselecting a group removes each member named in its
                                        // GroupMembers value from the selection and from the
                                        // photo.
                                        WatermarkActivity.selectedGroupWatermarks.remove(j);
                                        String groupMembers = "";
                                        groupMembers = ColorConverter.readXmlValue(Helper.getWmpFolder(WatermarkListingActivity.this) + "/" + fileName, "GroupMembers");
                                        // Members are split at commas. "A.iwk4,B.png" gives two
                                        // names; a lone "A.iwk4" gives one.
                                        if (groupMembers.length() > 0)
                                        {
                                            String[] tokens = groupMembers.split(",");
                                            for (int t = 0; t < tokens.length; t++)
                                            {
                                                WatermarkActivity.colorNames.remove(tokens[t]);
                                                WatermarkActivity.removeWatermarksByName(tokens[t]);
                                            }
                                        }
                                    }
                                }

                                // Selecting a group adds every member name to colorNames, even one
                                // that is already there.
                                if (!found2)
                                {
                                    WatermarkActivity.selectedGroupWatermarks.add(fileName);
                                    String groupMembers = "";
                                    groupMembers = ColorConverter.readXmlValue(Helper.getWmpFolder(WatermarkListingActivity.this) + "/" + fileName, "GroupMembers");
                                    if (groupMembers.length() > 0)
                                    {
                                        String[] tokens = groupMembers.split(",");
                                        for (int t = 0; t < tokens.length; t++)
                                        {
                                            WatermarkActivity.colorNames.add(tokens[t]);
                                        }
                                    }
                                }
                                if (WatermarkActivity.colorNames.size() > 0)
                                {
                                    WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
                                    WatermarkActivity.selectedCountText.setText(WatermarkActivity.colorNames.size() + "");
                                }
                                else
                                {
                                    WatermarkActivity.selectedCountText.setVisibility(View.INVISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                                Helper.saveDragList();
                            }
                        }
                    });

                    // Same toggling as the row click, without setting a result and with log output
                    // for each group member removed.
                    checkMark.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            ImageView imageView = (ImageView) v;
                            boolean found2 = false;
                            boolean found1 = false;
                            String fileName = v.getTag().toString();
                            String wmType = "";
                            wmType = ColorConverter.readXmlValue(Helper.getWmpFolder(WatermarkListingActivity.this) + "/" + fileName, "WMType");
                            if (wmType.equalsIgnoreCase("resizePhoto"))
                            {
                                if (PhotoQueue.getCount() == 0)
                                {
                                    Toast.makeText(getApplicationContext(), getResources().getString(StringIds.resize_photo_msg), Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }

                            if (!wmType.equalsIgnoreCase("group"))
                            {
                                // check in colorNames Array
                                for (int k = 0; k < WatermarkActivity.colorNames.size(); k++)
                                {
                                    if (WatermarkActivity.colorNames.get(k).equalsIgnoreCase(fileName))
                                    {
                                        found1 = true;
                                        wmType = ColorConverter.readXmlValue(Helper.getWmpFolder(WatermarkListingActivity.this) + "/" + fileName, "WMType");
                                        WatermarkActivity.colorNames.remove(k);
                                        WatermarkActivity.removeWatermarksByName(fileName);
                                        if (wmType.equalsIgnoreCase("metadata"))
                                        {
                                            selectedMetadata = "";
                                        }
                                        else if (wmType.equalsIgnoreCase("stegomark"))
                                        {
                                            selectedStegomark = "";
                                        }
                                        else if (wmType.equalsIgnoreCase("resizePhoto"))
                                        {
                                            selectedResizePhoto = "";
                                            WatermarkActivity.applySettingsOnLoad = false;
                                            WatermarkActivity.bitmapPending = true;
                                        }
                                        break;
                                    }
                                }

                                if (!found1)
                                {
                                    wmType = ColorConverter.readXmlValue(Helper.getWmpFolder(WatermarkListingActivity.this) + "/" + fileName, "WMType");
                                    if (wmType.equalsIgnoreCase("stegomark"))
                                    {
                                        if (selectedStegomark.length() > 0)
                                        {
                                            WatermarkActivity.colorNames.remove(selectedStegomark);
                                        }
                                        selectedStegomark = fileName;
                                    }

                                    if (wmType.equalsIgnoreCase("metadata"))
                                    {
                                        if (selectedMetadata.length() > 0)
                                        {
                                            WatermarkActivity.colorNames.remove(selectedMetadata);
                                        }
                                        selectedMetadata = fileName;
                                    }
                                    if (wmType.equalsIgnoreCase("resizePhoto"))
                                    {
                                        if (selectedResizePhoto.length() > 0)
                                        {
                                            WatermarkActivity.colorNames.remove(selectedResizePhoto);
                                        }
                                        selectedResizePhoto = fileName;
                                    }

                                    WatermarkActivity.colorNames.add(fileName);
                                }

                                if (WatermarkActivity.colorNames.size() > 0)
                                {
                                    WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
                                    WatermarkActivity.selectedCountText.setText(WatermarkActivity.colorNames.size() + "");
                                }
                                else
                                {
                                    WatermarkActivity.selectedCountText.setVisibility(View.INVISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                                Helper.saveDragList();
                            }
                            else
                            {
                                for (int j = 0; j < WatermarkActivity.selectedGroupWatermarks.size(); j++)
                                {
                                    if (WatermarkActivity.selectedGroupWatermarks.get(j).equalsIgnoreCase(fileName))
                                    {
                                        found2 = true;
                                        WatermarkActivity.selectedGroupWatermarks.remove(j);
                                        String groupMembers = "";
                                        groupMembers = ColorConverter.readXmlValue(Helper.getWmpFolder(WatermarkListingActivity.this) + "/" + fileName, "GroupMembers");
                                        if (groupMembers.length() > 0)
                                        {
                                            String[] tokens = groupMembers.split(",");
                                            for (int t = 0; t < tokens.length; t++)
                                            {
                                                Log.d("iWatermark+", "token=" + tokens[t]);
                                                // remove(Object) returns whether the name was in the
                                                // list, and only the log differs between the two
                                                // cases.
                                                boolean result = WatermarkActivity.colorNames.remove(tokens[t]);
                                                if (result)
                                                {
                                                    Log.d("iWatermark+", "removed");
                                                }
                                                else
                                                {
                                                    Log.d("iWatermark+", "unable to remove");
                                                }
                                                WatermarkActivity.removeWatermarksByName(tokens[t]);
                                            }
                                        }
                                    }
                                }

                                if (!found2)
                                {
                                    WatermarkActivity.selectedGroupWatermarks.add(fileName);
                                    String groupMembers = "";

                                    groupMembers = ColorConverter.readXmlValue(Helper.getWmpFolder(WatermarkListingActivity.this) + "/" + fileName, "GroupMembers");
                                    if (groupMembers.length() > 0)
                                    {
                                        String[] tokens = groupMembers.split(",");
                                        for (int t = 0; t < tokens.length; t++)
                                        {
                                            WatermarkActivity.colorNames.add(tokens[t]);
                                        }
                                    }
                                }
                                if (WatermarkActivity.colorNames.size() > 0)
                                {
                                    WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
                                    WatermarkActivity.selectedCountText.setText(WatermarkActivity.colorNames.size() + "");
                                }
                                else
                                {
                                    WatermarkActivity.selectedCountText.setVisibility(View.INVISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                                Helper.saveDragList();
                            }
                        }
                    });

                    // Opens the editor that matches the watermark. The select and load calls run
                    // before startActivity, so the static state is prepared first. The list closes
                    // in every case, even when no editor matched and no intent was made.
                    settingsButton.setTag(currentFileName);
                    settingsButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            WatermarkActivity.currentWatermarkName = v.getTag().toString();
                            // Stored as a string index into bannerTexts, or "-1" when the name is
                            // missing.
                            WatermarkActivity.editIndex = "" + WatermarkActivity.bannerTexts.indexOf(v.getTag().toString());
                            Intent intent = null;


                            // For "Sign.png" the extension is "png" and the base name is "Sign".
                            final String extension = WatermarkActivity.currentWatermarkName.substring(WatermarkActivity.currentWatermarkName.lastIndexOf('.') + 1);
                            final String baseName = WatermarkActivity.currentWatermarkName.substring(0, WatermarkActivity.currentWatermarkName.lastIndexOf('.'));

                            Log.d("WM Name: ", baseName + " ext: " + extension);

                            // Any name not ending in .iwk4 is treated as a png graphic. Its editor
                            // gets the name, an edit flag, the type and its list index twice, and
                            // the image is loaded straight from the watermark folder.
                            if (extension.equalsIgnoreCase("iwk4") == false)
                            {
                                WatermarkActivity.editType = "png";
                                // png watermark
                                intent = new Intent(WatermarkListingActivity.this, GraphicsWatermarkActivity.class);
                                intent.putExtra("name", baseName);
                                intent.putExtra("edit", "1");
                                intent.putExtra("type", "graphics");
                                intent.putExtra("index", "" + WatermarkActivity.bannerTexts.indexOf(v.getTag().toString()));
                                intent.putExtra("iconIndex", "" + WatermarkActivity.bannerTexts.indexOf(v.getTag().toString()));


                                WatermarkActivity.selectImage(v.getTag().toString());
                                WatermarkActivity.loadSourcePath(Helper.getWmpFolder(WatermarkListingActivity.this) + "/" + v.getTag().toString());
                                WatermarkActivity.updateImageWatermarkLayout();
                            }
                            else
                            {
                                String wmType = ColorConverter.readXmlValue(Helper.getWmpFolder(WatermarkListingActivity.this) + "/" + v.getTag().toString(), "WMType");
                                // A non-empty UTF8 text value sends only arc-text, text and banner
                                // types to an editor. Any other type with text gets no intent.
                                String textToAddValue = ColorConverter.readXmlValue(Helper.getWmpFolder(WatermarkListingActivity.this) + "/" + v.getTag().toString(), "string_UTF8TEXT");
                                if (textToAddValue.length() == 0)
                                {
                                    // With no stored text, the editor is chosen from WMType alone.
                                    // Graphics and signature scans share
                                    // GraphicsWatermarkActivity, which is told the type through
                                    // the "type" extra.
                                    if (wmType.equalsIgnoreCase("graphics") || wmType.equalsIgnoreCase("signatureScan"))
                                    {
                                        intent = new Intent(WatermarkListingActivity.this, GraphicsWatermarkActivity.class);
                                        intent.putExtra("edit", "1");
                                        if (wmType.equalsIgnoreCase("graphics"))
                                        {
                                            WatermarkActivity.editType = "graphics";
                                            intent.putExtra("type", "graphics");
                                        }
                                        else
                                        {
                                            WatermarkActivity.editType = "signatureScan";
                                            intent.putExtra("type", "signatureScan");
                                        }
                                        intent.putExtra("name", baseName);
                                        intent.putExtra("iconIndex", "" + WatermarkActivity.bannerTexts.indexOf(v.getTag().toString()));

                                        WatermarkActivity.selectImage(v.getTag().toString());
                                        WatermarkActivity.loadImageWatermark(v.getTag().toString());
                                    }
                                    else if (wmType.equalsIgnoreCase("vectors"))
                                    {
                                        intent = new Intent(WatermarkListingActivity.this, VectorWatermarkActivity.class);
                                        intent.putExtra("edit", "1");

                                        if (wmType.equalsIgnoreCase("vectors"))
                                        {
                                            WatermarkActivity.editType = "vectors";
                                            intent.putExtra("type", "vectors");
                                        }

                                        intent.putExtra("name", baseName);
                                        intent.putExtra("iconIndex", "" + WatermarkActivity.bannerTexts.indexOf(v.getTag().toString()));

                                        WatermarkActivity.selectVector(v.getTag().toString());
                                        WatermarkActivity.loadVectorWatermark(v.getTag().toString());
                                    }
                                    else if (wmType.equalsIgnoreCase("qrcode"))
                                    {
                                        WatermarkActivity.editType = "qrcode";
                                        intent = new Intent(WatermarkListingActivity.this, QRCodeWatermarkActivity.class);
                                        intent.putExtra("edit", "1");
                                        WatermarkActivity.selectImage(v.getTag().toString());
                                        WatermarkActivity.loadQrWatermark(v.getTag().toString());
                                    }
                                    else if (wmType.equalsIgnoreCase("metadata"))
                                    {
                                        WatermarkActivity.editType = "metadata";
                                        intent = new Intent(WatermarkListingActivity.this, MetadataWatermarkActivity.class);
                                        intent.putExtra("edit", "1");
                                        WatermarkActivity.selectFrame(v.getTag().toString());
                                        WatermarkActivity.loadMetadata(v.getTag().toString());
                                    }
                                    else if (wmType.equalsIgnoreCase("stegomark"))
                                    {
                                        WatermarkActivity.editType = "stegomark";
                                        intent = new Intent(WatermarkListingActivity.this, StegomarkActivity.class);
                                        intent.putExtra("edit", "1");
                                        WatermarkActivity.selectShape(v.getTag().toString());
                                        WatermarkActivity.loadShape(v.getTag().toString());
                                    }
                                    else if (wmType.equalsIgnoreCase("resizePhoto"))
                                    {
                                        WatermarkActivity.editType = "resizePhoto";
                                        intent = new Intent(WatermarkListingActivity.this, ResizePhotoActivity.class);
                                        intent.putExtra("edit", "1");
                                        WatermarkActivity.selectSticker(v.getTag().toString());
                                        WatermarkActivity.loadStickerWatermark(v.getTag().toString());
                                    }
                                    else if (wmType.equalsIgnoreCase("text"))
                                    {
                                        WatermarkActivity.editType = "text";
                                        WatermarkActivity.selectText(v.getTag().toString());
                                        WatermarkActivity.loadTextWatermark(v.getTag().toString());
                                        intent = new Intent(WatermarkListingActivity.this, TextWatermarkActivity.class);
                                        intent.putExtra("edit", "1");
                                    }
                                    else if (wmType.equalsIgnoreCase("arctext"))
                                    {
                                        WatermarkActivity.editType = "arctext";
                                        WatermarkActivity.selectArcText(v.getTag().toString());
                                        WatermarkActivity.loadArcTextWatermark(v.getTag().toString());
                                        intent = new Intent(WatermarkListingActivity.this, ArcTextWatermarkActivity.class);
                                        intent.putExtra("edit", "1");
                                    }
                                    else if (wmType.equalsIgnoreCase("banner"))
                                    {
                                        WatermarkActivity.editType = "banner";
                                        WatermarkActivity.selectBanner(v.getTag().toString());
                                        WatermarkActivity.loadTextBanner(v.getTag().toString());
                                        intent = new Intent(WatermarkListingActivity.this, TextBannerWatermarkActivity.class);
                                        intent.putExtra("edit", "1");
                                    }
                                }
                                else
                                {
                                    // watermark with text content
                                    if (wmType.equalsIgnoreCase("arctext"))
                                    {
                                        WatermarkActivity.editType = "arctext";
                                        WatermarkActivity.selectArcText(v.getTag().toString());
                                        WatermarkActivity.loadArcTextWatermark(v.getTag().toString());
                                        intent = new Intent(WatermarkListingActivity.this, ArcTextWatermarkActivity.class);
                                        intent.putExtra("edit", "1");
                                    }
                                    else if (wmType.equalsIgnoreCase("text"))
                                    {
                                        WatermarkActivity.editType = "text";
                                        WatermarkActivity.selectText(v.getTag().toString());
                                        WatermarkActivity.loadTextWatermark(v.getTag().toString());
                                        intent = new Intent(WatermarkListingActivity.this, TextWatermarkActivity.class);
                                        intent.putExtra("edit", "1");
                                    }
                                    else if (wmType.equalsIgnoreCase("banner"))
                                    {
                                        WatermarkActivity.editType = "banner";
                                        WatermarkActivity.selectBanner(v.getTag().toString());
                                        WatermarkActivity.loadTextBanner(v.getTag().toString());
                                        intent = new Intent(WatermarkListingActivity.this, TextBannerWatermarkActivity.class);
                                        intent.putExtra("edit", "1");
                                    }
                                }
                            }

                            if (intent != null)
                            {
                                startActivity(intent);
                            }
                            finish();
                        }
                    });

                    // The settings button shows for a selected row when not organizing, or for a
                    // locked row. Binding any selected row also switches the toolbar's select
                    // icon.
                    if (found)// watermark is selected
                    {
                        Log.d("iWatermark+", "found is true");

                        if (!organizing)
                        {
                            settingsButton.setVisibility(View.VISIBLE);
                            selectIcon.setImageResource(DrawableIds.select_black);
                            selectIcon.setContentDescription(getApplicationContext().getResources().getString(StringIds.resel_text_wm));
                        }
                        else
                        {
                            settingsButton.setVisibility(View.GONE);
                        }
                    }
                    else // watermark is not selected
                    {
                        if (WatermarkActivity.lockedWatermarks != null)
                        {
                            if (WatermarkActivity.lockedWatermarks.contains(currentFileName))
                            {
                                settingsButton.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                settingsButton.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            settingsButton.setVisibility(View.GONE);
                        }
                    }

                    try
                    {
                        // The title drops the extension: five characters for a name containing
                        // "iwk4" and four otherwise. "My Logo.iwk4" shows "My Logo" and "Sign.png"
                        // shows "Sign". A name too short to cut throws, and the full name is shown
                        // instead.
                        if (currentFileName.contains("iwk4") == true)
                        {
                            String fileName = currentFileName.substring(0, currentFileName.length() - 5);
                            itemTitle.setText(fileName);
                        }
                        else
                        {
                            String fileName = currentFileName.substring(0, currentFileName.length() - 4);
                            itemTitle.setText(fileName);
                        }
                    }
                    catch (Exception e)
                    {
                        itemTitle.setText(currentFileName);
                        e.printStackTrace();
                    }


                    // Title colour: blue (0, 122, 255) for a selected row when not organizing and
                    // for a locked row, black otherwise.
                    if (found)
                    {
                        if (!organizing)
                        {
                            itemTitle.setTextColor(Color.rgb(0, 122, 255));
                        }
                        else
                        {
                            itemTitle.setTextColor(Color.BLACK);
                        }
                    }
                    else
                    {
                        if (WatermarkActivity.lockedWatermarks != null)
                        {
                            if (WatermarkActivity.lockedWatermarks.contains(currentFileName))
                            {
                                itemTitle.setTextColor(Color.rgb(0, 122, 255));
                            }
                            else
                            {
                                itemTitle.setTextColor(Color.BLACK);
                            }
                        }
                        else
                        {
                            itemTitle.setTextColor(Color.BLACK);
                        }
                    }

                    try
                    {
                        // Both files start as the list file itself. For an existing .iwk4 they are
                        // pointed at the icon png and the svg with the same base name in the
                        // user-created folder.
                        File wmImage = new File(Helper.getWmpFolder(WatermarkListingActivity.this) + "/" + currentFileName);
                        File vectorWmImage = new File(Helper.getWmpFolder(WatermarkListingActivity.this) + "/" + currentFileName);
                        Log.d("SetWMStorage: ", wmImage.getPath().toString());
                        if (wmImage.exists())
                        {
                            String extension = currentFileName.substring(currentFileName.lastIndexOf('.') + 1);
                            if (extension.equalsIgnoreCase("iwk4") == true)
                            {
                                String baseName = currentFileName.substring(0, currentFileName.lastIndexOf("."));
                                wmImage = new File(Helper.getUserCreatedFolder(WatermarkListingActivity.this) + "/" + baseName + ".png");
                                vectorWmImage = new File(Helper.getUserCreatedFolder(WatermarkListingActivity.this) + "/" + baseName + ".svg");
                                Log.d("SetWMImagesStorage: ", wmImage.getAbsolutePath());
                            }
                        }
                        else
                        {
                            Log.d("WMIcon:Error ", wmImage.getAbsolutePath());
                        }

                        String vectorExtension = FilenameUtils.getExtension(vectorWmImage.getName());
                        String vectorFile = vectorWmImage.getPath().toString();

                        // Only an existing .svg is rendered here. A png watermark's own file and
                        // the .iwk4 icons go to Ion below.
                        if (vectorWmImage.exists() && vectorExtension.equalsIgnoreCase("svg"))
                        {
                            try
                            {
                                SVG svg1;
                                float docWidth;

                                FileInputStream svgStream = new FileInputStream(vectorFile);
                                try
                                {
                                    svg1 = SVG.getFromInputStream(svgStream);
                                }
                                finally
                                {
                                    svgStream.close();
                                }
                                // Document sizes are cast to int pixels, so a 120.7 by 40.2
                                // document gives a 120 by 40 bitmap.
                                int width = (int) svg1.getDocumentWidth();
                                int height = (int) svg1.getDocumentHeight();
                                docWidth = svg1.getDocumentWidth();

                                Bitmap newBM;
                                // AndroidSVG reports -1 when the document gives no width. Such a
                                // document is drawn into a 58 dp square, which at density 2.0 is
                                // 116 by 116 pixels.
                                if (docWidth != -1f)
                                {
                                    // width and height values are in SVG user units

                                    Log.d("newCode", "newCode");
                                    newBM = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                }
                                else
                                {
                                    Log.d("newCode", "newCode");
                                    // size is unspecified, default to 58dp
                                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                                    float px = 58 * metrics.density;
                                    newBM = Bitmap.createBitmap((int) px, (int) px, Bitmap.Config.ARGB_8888);
                                }

                                Canvas bitmapcanvas = new Canvas(newBM);
                                // Parsing and rendering run on the main thread during getView, for
                                // every bind of a row with an svg.
                                svg1.renderToCanvas(bitmapcanvas);
                                previewImage.setImageBitmap(newBM);
                            }
                            catch (SVGParseException | FileNotFoundException e)
                            {
                                e.printStackTrace();
                                previewImage.setImageResource(DrawableIds.cross_circle);
                            }
                        }
                        else
                        {
                            // Ion loads the file asynchronously into the preview, showing a
                            // spinner while it loads and a cross icon if loading fails.
                            Ion.with(previewImage).placeholder(DrawableIds.ic_loading_spinner).error(DrawableIds.cross_circle).load(Uri.fromFile(wmImage).toString());
                        }
                    }
                    catch (Exception e)
                    {
                        Log.d("WMListingActivity", e.getLocalizedMessage().toString());
                    }

                    // Runs after the check mark was set, so a locked row shows the lock icon
                    // instead. Its title, check mark, preview and settings button are disabled and
                    // the button reads "Unlock".
                    if (WatermarkActivity.lockedWatermarks != null && WatermarkActivity.lockedWatermarks.contains(currentFileName))
                    {
                        itemTitle.setEnabled(false);
                        checkMark.setEnabled(false);
                        previewImage.setEnabled(false);
                        settingsButton.setEnabled(false);
                        lockButton.setText("Unlock");
                        checkMark.setImageResource(android.R.drawable.ic_lock_idle_lock);
                    }
                    else
                    {
                        itemTitle.setEnabled(true);
                        checkMark.setEnabled(true);
                        previewImage.setEnabled(true);
                        settingsButton.setEnabled(true);
                        lockButton.setText("Lock");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // converView is returned & new view is added with its content
            return convertView;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reads saved locks and wires the views, then shows the list from bannerTexts or starts
        // LoadWatermarksTask when the list is missing or empty.
        setContentView(LayoutRes.activity_watermark_listing);
        // Locks saved by saveLockedWatermarks are read back once per process.
        if (WatermarkActivity.lockedWatermarks.isEmpty())
        {
            String lockedJson = getSharedPreferences("WatermarkLocks", MODE_PRIVATE).getString("lockedWaterMarks", null);
            if (lockedJson != null)
            {
                // Gson needs the TypeToken to rebuild a list of strings from the saved JSON array,
                // for example ["A.iwk4","B.png"].
                WatermarkActivity.lockedWatermarks.addAll((ArrayList<String>) new Gson().fromJson(lockedJson, new TypeToken<ArrayList<String>>() {}.getType()));
            }
        }

        selectDeselectText = (TextView) findViewById(ViewIds.tv_sel_dsel);
        selectIcon = (ImageView) findViewById(ViewIds.img_sel_resel_watermark);
        selectBlueIcon = (ImageView) findViewById(ViewIds.img_sel_resel_blue);

        searchField = (EditText) findViewById(ViewIds.et_search);
        searchField.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // getCompoundDrawables returns left, top, right and bottom in that order, so index
                // 2 is the right drawable.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // a tap on the right drawable clears the search text
                    if (event.getX() >= (searchField.getWidth() - searchField.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))
                    {
                        searchField.setText("");
                        searchField.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
                        return true;
                    }
                }
                return false;
            }
        });
        groupContainer = (RelativeLayout) findViewById(ViewIds.rl_group_watermarks);
        groupNameField = (EditText) findViewById(ViewIds.et_group_wm_name);

        testImageView = (ImageView) findViewById(ViewIds.testImage);

        Helper.getWmpFolder(this);
        listContainer = (RelativeLayout) findViewById(ViewIds.wm_ListViewContainer);
        progressBar = (RelativeLayout) findViewById(ViewIds.rl_progress_bar);


        // An empty or missing list starts the background load with a fresh recentItems list. A
        // list already in memory is shown at once.
        if (WatermarkActivity.bannerTexts == null || WatermarkActivity.bannerTexts.isEmpty())
        {
            WatermarkActivity.recentItems = new ArrayList<String>();
            loadTask = new LoadWatermarksTask();
            loadTask.execute("", "");
        }
        else
        {
            listContainer.setVisibility(View.VISIBLE);
        }
        // An empty but non-null list still gets an adapter here. The load task replaces it once
        // the files are read.
        if (WatermarkActivity.bannerTexts != null)
        {
            Helper.updateDragList();
            adapter = new WatermarkListAdapter(this, LayoutRes.swap_layout_parent, WatermarkActivity.bannerTexts);
        }
        watermarkList = (ListView) findViewById(ViewIds.wm_lvWaterMarks);
        watermarkList.setOnItemClickListener(itemClickListener);
        watermarkList.setAdapter(adapter);
        // A long press on a row opens the context menu with the delete entry.
        registerForContextMenu(watermarkList);
        searchField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                if (adapter != null)
                {
                    // Each text change filters the list again from all of bannerTexts.
                    adapter.getFilter().filter(s.toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count)
            {
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        baseNames = null;
        // The static container is cleared so it no longer refers to this finished activity's
        // views.
        listContainer = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Closes the list when the screen started by iWMCloudClicked with request code 101 returns
        // result code 102.
        if (requestCode == 101 && resultCode == 102)
        {
            finish();
        }
    }


    // Lists the watermark files, newest first.
    public final ArrayList<String> listWatermarkFiles()
    {
        // Returns every file name in the watermark folder, newest first, or an empty list when the
        // folder cannot be listed.
        ArrayList<String> fileList = new ArrayList<String>();
        FileLister f = new FileLister(this);
        File[] fList = f.listFiles(Helper.getWmpFolder(this), null);
        if (fList != null)
        {
            Arrays.sort(fList, new Comparator<File>()
            {
                public int compare(final File f1, final File f2)
                {
                    // Descending order by last-modified time: a file modified at 9 comes before
                    // one modified at 5.
                    return Long.valueOf(f2.lastModified()).compareTo(Long.valueOf(f1.lastModified()));
                }
            });
            if (fList.length > 0)
            {
                for (int i = 0; i < fList.length; i++)
                {
                    fileList.add(fList[i].getName());
                }
            }
        }
        return fileList;
    }


    public void saveLockedWatermarks(ArrayList<String> saveArray, String arrayName)
    {
        // Stores the list as a JSON array string under the given key in the "WatermarkLocks"
        // preferences. apply() writes it to disk in the background.
        SharedPreferences mPrefs = getSharedPreferences("WatermarkLocks", MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        Gson myConverter = new Gson();
        String json = myConverter.toJson(saveArray);
        editor.putString(arrayName, json);
        editor.apply();
    }

    /**
     * Makes deselections final. Each pending name is taken off the photo and its single-type slot
     * is cleared, then the pending list is emptied and the count is hidden. The names are not put
     * back into colorNames.
     */
    public final void clearPendingWatermarks()
    {
        if (pendingWatermarks.size() > 0)
        {
            for (int b = 0; b < pendingWatermarks.size(); b++)
            {
                String wmType = "";
                wmType = ColorConverter.readXmlValue(Helper.getWmpFolder(this) + "/" + pendingWatermarks.get(b), "WMType");
                WatermarkActivity.removeWatermarksByName(pendingWatermarks.get(b));
                if (wmType.equalsIgnoreCase("metadata"))
                {
                    selectedMetadata = "";
                }
                else if (wmType.equalsIgnoreCase("stegomark"))
                {
                    selectedStegomark = "";
                }
                else if (wmType.equalsIgnoreCase("resizePhoto"))
                {
                    selectedResizePhoto = "";
                    WatermarkActivity.applySettingsOnLoad = false;
                    // Same flag changes as when a resize-photo watermark is deselected by a click.
                    WatermarkActivity.bitmapPending = true;
                }
            }
            pendingWatermarks.clear();
            WatermarkActivity.selectedCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back is ignored while the file list is still loading. Otherwise pending deselections
        // become final and the list closes without setting a result.
        if (loadTask != null)
        {
            if (loadTask.getStatus() == AsyncTask.Status.RUNNING)
            {
                return;
            }
        }
        clearPendingWatermarks();
        finish();
    }





    /**
     * Drag shadow: a light gray rectangle the size of the dragged view, held at its center.
     */
    public class WatermarkDragShadow extends DragShadowBuilder
    {
        public Drawable shadowDrawable;

        public WatermarkDragShadow(View view)
        {
            super(view);

            shadowDrawable = new ColorDrawable(Color.LTGRAY);
        }

        @Override
        public void onDrawShadow(Canvas canvas)
        {
            shadowDrawable.draw(canvas);
        }

        @Override
        public void onProvideShadowMetrics(Point size, Point touch)
        {

            int width = getView().getWidth();
            int height = getView().getHeight();

            shadowDrawable.setBounds(0, 0, width, height);
            size.set(width, height);
            // For a 96 by 48 view the shadow is 96 by 48 and the finger sits at (48, 24).
            touch.set(width / 2, height / 2);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuRes.watermark_listing, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Respond to the action bar's Up/Home button
        if (id == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void organizeCancel(View v)
    {
        try
        {
            // Cancel ends organizing exactly like Done: the selection is restored and the normal
            // bars return.
            organizeDone(v);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Enters organize mode. The whole selection moves into pendingWatermarks, the rows rebind in
     * organize layout, and the title, create and toolbar areas give way to the organize bar.
     */
    public void organizeClicked(View v)
    {
        Log.d("iWatermark+", "organize clicked");
        organizing = true;
        if (WatermarkActivity.colorNames.size() > 0)
        {
            for (int c = 0; c < WatermarkActivity.colorNames.size(); c++)
            {
                pendingWatermarks.add(new String(WatermarkActivity.colorNames.get(c)));
            }
            WatermarkActivity.colorNames.clear();
        }
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
        Helper.saveDragList();

        RelativeLayout tittleLayout = (RelativeLayout) findViewById(ViewIds.wml_title);
        tittleLayout.setVisibility(View.GONE);

        RelativeLayout layout = (RelativeLayout) findViewById(ViewIds.wm_create_and_deselect);
        layout.setVisibility(View.GONE);

        RelativeLayout toolBarLayout = (RelativeLayout) findViewById(ViewIds.bottom_toolbar);
        toolBarLayout.setVisibility(View.GONE);

        RelativeLayout doneCancelLayout = (RelativeLayout) findViewById(ViewIds.wml_title_organize);
        doneCancelLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves organize mode. Pending names not already selected go back into colorNames, and the
     * normal bars return.
     */
    public void organizeDone(View v)
    {
        Log.d("iWatermark+", "organizeDone");
        organizing = false;
        if (pendingWatermarks.size() > 0)
        {
            for (int c = 0; c < pendingWatermarks.size(); c++)
            {
                if (!WatermarkActivity.colorNames.contains(new String(pendingWatermarks.get(c))))
                {
                    WatermarkActivity.colorNames.add(new String(pendingWatermarks.get(c)));
                }
            }
            pendingWatermarks.clear();
        }
        adapter.notifyDataSetChanged();
        Helper.saveDragList();

        RelativeLayout tittleLayout = (RelativeLayout) findViewById(ViewIds.wml_title);
        tittleLayout.setVisibility(View.VISIBLE);

        RelativeLayout layout = (RelativeLayout) findViewById(ViewIds.wm_create_and_deselect);
        layout.setVisibility(View.VISIBLE);

        RelativeLayout toolBarLayout = (RelativeLayout) findViewById(ViewIds.bottom_toolbar);
        toolBarLayout.setVisibility(View.VISIBLE);

        RelativeLayout doneCancelLayout = (RelativeLayout) findViewById(ViewIds.wml_title_organize);
        doneCancelLayout.setVisibility(View.GONE);
    }

    /**
     * The label text decides the action. "Deselect" moves the whole selection to
     * pendingWatermarks, and the other label moves it back. With nothing to move, neither the
     * label nor the icons change.
     */
    public void selectDeselectWM(View v)
    {
        if (selectDeselectText.getText().toString().equals(getResources().getString(StringIds.dsel_text_wm)))
        {
            // remove from selection
            if (WatermarkActivity.colorNames.size() > 0)
            {
                for (int c = 0; c < WatermarkActivity.colorNames.size(); c++)
                {
                    pendingWatermarks.add(new String(WatermarkActivity.colorNames.get(c)));
                }
                WatermarkActivity.colorNames.clear();
                selectDeselectText.setText(getString(StringIds.resel_text_wm));
                selectIcon.setImageResource(DrawableIds.select_black);
                selectIcon.setContentDescription(getApplicationContext().getResources().getString(StringIds.resel_text_wm));
                selectBlueIcon.setImageResource(DrawableIds.select_blue);
                selectBlueIcon.setContentDescription(getApplicationContext().getResources().getString(StringIds.resel_text_wm));
                adapter.notifyDataSetChanged();
                Helper.saveDragList();

            }
        }
        else
        {
            if (pendingWatermarks.size() > 0)
            {
                for (int c = 0; c < pendingWatermarks.size(); c++)
                {
                    WatermarkActivity.colorNames.add(new String(pendingWatermarks.get(c)));
                }
                pendingWatermarks.clear();
                selectDeselectText.setText(getString(StringIds.dsel_text_wm));
                selectIcon.setImageResource(DrawableIds.select_black);
                selectIcon.setContentDescription(getApplicationContext().getResources().getString(StringIds.dsel_text_wm));
                selectBlueIcon.setImageResource(DrawableIds.deselect_blue);
                selectBlueIcon.setContentDescription(getApplicationContext().getResources().getString(StringIds.resel_text_wm));
                adapter.notifyDataSetChanged();
                Helper.saveDragList();
            }
        }
    }

    public void createWatermarkClicked(View v)
    {
        // Opens the creator and closes the list, so the creator does not return here.
        Intent intent = new Intent(this, CreateWatermarkActivity.class);
        startActivity(intent);
        finish();
    }

    public void doneClicked(View v)
    {
        // Pending deselections become final, and the caller gets RESULT_OK.
        clearPendingWatermarks();
        setResult(RESULT_OK);
        finish();
    }

    public void cancelClicked(View v)
    {
        // Puts back every pending name and closes without setting a result.
        if (pendingWatermarks.size() > 0)
        {
            for (int c = 0; c < pendingWatermarks.size(); c++)
            {
                WatermarkActivity.colorNames.add(new String(pendingWatermarks.get(c)));
            }
            pendingWatermarks.clear();
        }
        finish();
    }

    public void groupWatermarks(View v)
    {
        // Shows the group panel with an empty name. createGroupWatermarkClicked reads the name
        // from it.
        groupNameField.setText("");
        groupContainer.setVisibility(View.VISIBLE);
    }

    public void iWMCloudClicked(View v)
    {
        // The saved account is read on first use. Home opens only when both a session token and
        // the account exist, otherwise login; both use request code 101.
        if (WatermarkActivity.shapeStore == null)
        {
            // AppUtils.loadUserInfo is called only while shapeStore is still null.
            AppUtils.loadUserInfo(getApplicationContext());
        }
        Intent intent;
        if (WatermarkActivity.savedPath.length() > 0 && WatermarkActivity.shapeStore != null)
        {
            intent = new Intent(this, WMCloudHomeActivity.class);
        }
        else
        {
            intent = new Intent(this, WMCloudLoginActivity.class);
        }
        startActivityForResult(intent, 101);
    }

    /**
     * Saves the current selection as a group watermark named from the group name field. Member
     * names are joined with commas, so ["A.iwk4", "B.png"] gives "A.iwk4,B.png", which the group
     * toggles split apart again. An empty selection gives an empty member list.
     */
    public void createGroupWatermarkClicked(View v)
    {
        String watermarks = "";
        if (WatermarkActivity.colorNames.size() > 0)
        {
            for (int x = 0; x < WatermarkActivity.colorNames.size(); x++)
            {
                if (x == 0)
                {
                    watermarks = watermarks + WatermarkActivity.colorNames.get(x);
                }
                else
                {
                    watermarks += ("," + WatermarkActivity.colorNames.get(x));
                }
            }
        }
        Log.d("iWatermark+", "watermarks=" + watermarks);
        String groupDirectory = Helper.getWmpFolder(this);
        String groupDir = Helper.getUserCreatedFolder(this);
        String watermarkPath = groupDirectory + "/" + groupNameField.getText().toString() + ".iwk4";
        String imagePath = groupDir + "/" + groupNameField.getText().toString() + ".png";

        // The group goes to the top of the list and is marked selected at once, through
        // selectedGroupWatermarks rather than colorNames.
        WatermarkActivity.bannerTexts.add(0,groupNameField.getText().toString() + ".iwk4");
        Helper.saveDragList();

        WatermarkActivity.selectedGroupWatermarks.add(groupNameField.getText().toString() + ".iwk4");
        // Group icon
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.text_watermark);
        FileOutputStream fos = null;
        try
        {
            File file = new File(imagePath);
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        }
        catch (Exception e)
        {
            Log.d("iWatermark+", "Exception=" + e.getMessage());
        }
        finally
        {
            Helper.closeQuietly(fos);
        }

        // The group plist holds the group's name and the comma-joined member names, and is saved
        // as name.iwk4 in the watermark folder.
        GroupPlist myPlist = new GroupPlist(groupNameField.getText().toString(),watermarks);
        myPlist.writePlist(watermarkPath);

        groupContainer.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        Helper.saveDragList();
    }

    // Context menu for long clicks on each element in the list of watermarks
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, view, menuInfo);
        if (view.getId() == ViewIds.wm_lvWaterMarks)
        {
            getMenuInflater().inflate(MenuRes.wm_list_context_menu, menu);

            // The menu info comes from the inflated menu's first item, and the header is set only
            // when it is present.
            AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menu.getItem(0).getMenuInfo();

            if (adapterMenuInfo != null)
            {
                // selectedFile and selectedIndex set here are what the delete dialog uses. The
                // name must contain a dot.
                // The position is the shown row's, which after a search is not its bannerTexts index.
                String filter = adapter.getItem(adapterMenuInfo.position);
                selectedFile = filter;
                selectedIndex = WatermarkActivity.bannerTexts.indexOf(filter);
                selectedBaseName = selectedFile.substring(0, selectedFile.lastIndexOf("."));
                menu.setHeaderTitle(selectedBaseName);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // show delete confirmation dialog box
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, StyleRes.AlertDialogTheme);
        // Any context menu item opens this confirmation, titled with the base name chosen in
        // onCreateContextMenu.
        alertDialogBuilder.setTitle(selectedBaseName);
        alertDialogBuilder.setMessage(getResources().getString(StringIds.cm_delete_message));
        alertDialogBuilder.setPositiveButton(getResources().getString(StringIds.yes), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                // Remove the WM file
                String wmFilePath = Helper.getWmpFolder(WatermarkListingActivity.this) + "/" + selectedFile;
                File wmFile = new File(wmFilePath);
                if (wmFile.exists())
                {
                    wmFile.delete();
                }
                String wmImagePath = Helper.getUserCreatedFolder(WatermarkListingActivity.this) + "/" + selectedBaseName + ".png";
                File wmImageFile = new File(wmImagePath);
                if (wmImageFile.exists())
                {
                    wmImageFile.delete();
                }

                WatermarkActivity.removeWatermarksByName(selectedFile);
                // selectedIndex is an int, so this removes by position in bannerTexts.
                WatermarkActivity.bannerTexts.remove(selectedIndex);
                WatermarkActivity.colorNames.remove(selectedFile);
                if (WatermarkActivity.colorNames.size() > 0)
                {
                    WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
                    WatermarkActivity.selectedCountText.setText(WatermarkActivity.colorNames.size() + "");
                }
                else
                {
                    WatermarkActivity.selectedCountText.setVisibility(View.INVISIBLE);
                }
                adapter.notifyDataSetChanged();
                // The list is filtered again with the current search text, so the deleted name
                // also leaves a filtered view.
                adapter.getFilter().filter(searchField.getText().toString());
                Helper.saveDragList();
            }
        });
        alertDialogBuilder.setNegativeButton(getResources().getString(StringIds.no), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        return true;
    }
}
