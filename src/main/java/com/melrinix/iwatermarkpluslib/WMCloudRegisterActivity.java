/*
 * Screen with four tabs and a profile picture that can come from the gallery or from a new camera
 * shot. Each tab handler recolors the GradientDrawable backgrounds taken in onCreate, so onCreate
 * must run before any of them. The photo buttons start activities for a result with request codes
 * 9000 (gallery) and 9001 (camera). onActivityResult resolves the file path, loads a sampled
 * bitmap, passes it through Helper.rotateBitmapByExif and shows it. photoPath goes into the saved
 * instance state, so a planned camera file is still known if the activity is recreated while the
 * camera is open.
 */
package com.melrinix.iwatermarkpluslib;

import app.drawable.Colors;
import app.drawable.LayoutRes;
import app.drawable.MenuRes;
import app.drawable.ViewIds;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinix.iwatermarkpluslib.utils.Helper;

import watermark.WatermarkImages;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WMCloudRegisterActivity extends Activity {

	public ImageView profilePicView;
	
	/**
	 * Stays empty until a photo is picked or a camera file is planned. For a camera shot, the path
	 * is set before launch because the camera writes to the EXTRA_OUTPUT file rather than
	 * returning a path.
	 */
	public String photoPath = "";
	
	/**
	 * Resolves a content URI by querying its MediaStore DATA column and reading the first row.
	 * managedQuery ties the cursor to the activity's lifecycle, and getColumnIndexOrThrow throws
	 * IllegalArgumentException if the column is absent.
	 */
	public String getPathFromUri(Uri uri) {
	    String[] projection = { MediaStore.Images.Media.DATA };
	    Cursor filecursor = managedQuery(uri, projection, null, 
	        null, null);
	     
	    int column_index_data = filecursor.getColumnIndexOrThrow(
	        MediaStore.Images.Media.DATA);
	    filecursor.moveToFirst();
	    return filecursor.getString(column_index_data);
	}
	
	public TextView accountTab;
	public TextView statisticsTab;
	public TextView usagePlanTab;
	public TextView advancedTab;
	
	/**
	 * Taken in onCreate by casting each tab's background, so changing their color changes how the
	 * tab looks on screen.
	 */
	public GradientDrawable accountTabBackground;
	public GradientDrawable statisticsTabBackground;
	public GradientDrawable usagePlanTabBackground;
	public GradientDrawable advancedTabBackground;
	
	/**
	 * The chosen tab gets white text on the tab color and the other three get tab-colored text on
	 * white. All four handlers follow this pattern, so after any of them exactly one tab looks
	 * selected.
	 */
	public void accountTabClicked(View view) {
		accountTab.setTextColor(Color.WHITE);
		accountTabBackground.setColor(getResources().getColor(Colors.img_info_tab_color));
		
		statisticsTab.setTextColor(getResources().getColor(Colors.img_info_tab_color));
		statisticsTabBackground.setColor(Color.WHITE);
		usagePlanTab.setTextColor(getResources().getColor(Colors.img_info_tab_color));
		usagePlanTabBackground.setColor(Color.WHITE);
		advancedTab.setTextColor(getResources().getColor(Colors.img_info_tab_color));
		advancedTabBackground.setColor(Color.WHITE);
	}

	public void statisticsTabClicked(View view) {
		statisticsTab.setTextColor(Color.WHITE);
		statisticsTabBackground.setColor(getResources().getColor(Colors.img_info_tab_color));
		
		accountTab.setTextColor(getResources().getColor(Colors.img_info_tab_color));
		accountTabBackground.setColor(Color.WHITE);
		usagePlanTab.setTextColor(getResources().getColor(Colors.img_info_tab_color));
		usagePlanTabBackground.setColor(Color.WHITE);
		advancedTab.setTextColor(getResources().getColor(Colors.img_info_tab_color));
		advancedTabBackground.setColor(Color.WHITE);
	}
	
	public void usagePlanTabClicked(View view) {
		usagePlanTab.setTextColor(Color.WHITE);
		usagePlanTabBackground.setColor(getResources().getColor(Colors.img_info_tab_color));
		
		statisticsTab.setTextColor(getResources().getColor(Colors.img_info_tab_color));
		statisticsTabBackground.setColor(Color.WHITE);
		accountTab.setTextColor(getResources().getColor(Colors.img_info_tab_color));
		accountTabBackground.setColor(Color.WHITE);
		advancedTab.setTextColor(getResources().getColor(Colors.img_info_tab_color));
		advancedTabBackground.setColor(Color.WHITE);
	}

	public void advancedTabClicked(View view) {
		advancedTab.setTextColor(Color.WHITE);
		advancedTabBackground.setColor(getResources().getColor(Colors.img_info_tab_color));
		
		statisticsTab.setTextColor(getResources().getColor(Colors.img_info_tab_color));
		statisticsTabBackground.setColor(Color.WHITE);
		usagePlanTab.setTextColor(getResources().getColor(Colors.img_info_tab_color));
		usagePlanTabBackground.setColor(Color.WHITE);
		accountTab.setTextColor(getResources().getColor(Colors.img_info_tab_color));
		accountTabBackground.setColor(Color.WHITE);
	}
	
	/**
	 * Request code 9000 tells onActivityResult that the result holds a content URI, which it must
	 * turn into a file path.
	 */
	public void pickPhotoClicked(View view) {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, 9000);
	}

	public void takeSelfieClicked(View view) {
		Intent photoPickerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		Date now = new Date();
		// The name is IMG_ plus a yyyyMMdd_HHmmss timestamp, so two shots taken in the same second
		// get the same file name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String formattedDate = sdf.format(now);
        String fileName = "IMG_" + formattedDate + ".jpg";
        
        // Stored before launch so onActivityResult, or the activity recreated from
        // onSaveInstanceState, can find the file the camera writes.
        photoPath = Helper.getImagesFolder() + "/" + fileName;
        photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        // The value 1 matches Camera.CameraInfo.CAMERA_FACING_FRONT. The extra is not part of the
        // public intent API, so a camera app may ignore it.
        photoPickerIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        
        startActivityForResult(photoPickerIntent, 9001);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Cancelled results and other request codes are ignored. For 9001, photoPath already holds
    	// the target from takeSelfieClicked. For 9000, it is replaced by the picked image's path.
    	if ((requestCode == 9000 || requestCode == 9001) && (resultCode == RESULT_OK)) {
	    	if (requestCode == 9000)
	    		photoPath = getPathFromUri(data.getData());
	    	
	    	Log.d("iWatermark+", "picked Photo=" + photoPath);
	    	
	    	File imgFile = new  File(photoPath);
	    	// Only an existing file is decoded. Otherwise the view keeps its previous image and
	    	// only a log line is written.
	    	if(imgFile.exists()){
	    	    Bitmap bmp = WatermarkImages.loadSampledBitmapFile(new File(photoPath), 100);
	    	    bmp = Helper.rotateBitmapByExif(this, imgFile.getAbsolutePath(), bmp);
	    	    
	    	    profilePicView.setImageBitmap(bmp);
	    	    
	    	    Log.d("iWatermark+", "file size=" + imgFile.length());
	    	} else {
	    		Log.d("iWatermark+", "file not exists");
	    	}
    	}
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the planned camera path after recreation. getString returns null for a missing
		// key, which leaves the empty default in place.
		if (savedInstanceState != null && savedInstanceState.getString("photoPath") != null)
			photoPath = savedInstanceState.getString("photoPath");
		setContentView(LayoutRes.activity_wmcloud_register);
		
		profilePicView = (ImageView)findViewById(ViewIds.profile_pic);
		
		accountTab = (TextView)findViewById(ViewIds.tv_account);
		// The cast requires the tab's background in the layout to be a shape drawable, or a
		// ClassCastException is thrown.
		accountTabBackground = (GradientDrawable)accountTab.getBackground();
		
		statisticsTab = (TextView)findViewById(ViewIds.tv_statistics);
		statisticsTabBackground = (GradientDrawable)statisticsTab.getBackground();
		
		usagePlanTab = (TextView)findViewById(ViewIds.tv_usage_plan);
		usagePlanTabBackground = (GradientDrawable)usagePlanTab.getBackground();
		
		advancedTab = (TextView)findViewById(ViewIds.tv_advanced);
		advancedTabBackground = (GradientDrawable)advancedTab.getBackground();
		
		// Starts with the account tab selected. Passing null works because the tab handlers never
		// read their view argument.
		accountTabClicked(null);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(MenuRes.wmcloud_register, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is consumed without any action, and every other item goes to the
		// default handling.
		if (id == ViewIds.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
