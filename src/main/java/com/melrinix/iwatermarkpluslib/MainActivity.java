/*
 * Sets up the start screen. On creation it styles the action bar with the current year in the
 * subtitle, looks up four panels, and calls initialize, which empties the photo queue and prepares
 * the app folders through Helper. The click handlers switch between two panel states: the bottom
 * toolbar on its own, or the dim layer with the import options and cancel panels. Selecting a
 * photo returns to the toolbar state before the gallery screen opens.
 */
package com.melrinix.iwatermarkpluslib;

import app.drawable.LayoutRes;
import app.drawable.StringIds;
import app.drawable.ViewIds;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.watermark.PhotoQueue;

import com.melrinix.iwatermarkpluslib.utils.Helper;

import java.util.Calendar;

/**
 * Main View Controller
 */

public class MainActivity extends Activity {

	public RelativeLayout importPhotoOptions;
	public RelativeLayout importPhotoCancel;
	public RelativeLayout bottomToolbar;
	public RelativeLayout dimContainer;

	public final void initialize() {
		// Helper's folder methods read WatermarkActivity.appContext, which is null until that screen starts.
		if (WatermarkActivity.appContext == null) WatermarkActivity.appContext = getApplicationContext();
		PhotoQueue.clear();
		Helper.ensureImagesFolder();
		Helper.ensureScreenShotsFolder();
		Helper.ensureFontsFolder();
		Helper.initFolders(this);
	}

	/**
	 * Default panel state: the toolbar is shown, and the dim layer and both import panels are
	 * hidden. cancelClicked and selectPhotoClicked both return here.
	 */
	public final void showBottomToolbar() {

		dimContainer.setVisibility(View.GONE);
		bottomToolbar.setVisibility(View.VISIBLE);
		importPhotoOptions.setVisibility(View.GONE);
		importPhotoCancel.setVisibility(View.GONE);

	}

	public void cancelClicked(View v) {
		showBottomToolbar();
	}

	/**
	 * Reverse of showBottomToolbar: it dims the screen and swaps the toolbar for the import
	 * choices.
	 */
	public void importPhotoClicked(View v) {
		dimContainer.setVisibility(View.VISIBLE);
		bottomToolbar.setVisibility(View.GONE);
		importPhotoOptions.setVisibility(View.VISIBLE);
		importPhotoCancel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_main);

		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);

		// getActionBar returns null when the theme has no action bar, so this screen needs a theme
		// that has one.
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(getString(StringIds.app_name));
		actionBar.setSubtitle(Html.fromHtml("&#169;Sample Works " + year));
		actionBar.setBackgroundDrawable(new ColorDrawable(0xFF85AFFF));

		TextView appLabel3 = (TextView) findViewById(ViewIds.app_label3);
		importPhotoOptions = (RelativeLayout) findViewById(ViewIds.import_photo_options);
		importPhotoCancel = (RelativeLayout) findViewById(ViewIds.import_photo_cancel);
		bottomToolbar = (RelativeLayout) findViewById(ViewIds.bottom_toolbar);
		dimContainer = (RelativeLayout) findViewById(ViewIds.dim_container);

		appLabel3.setText(Html.fromHtml("&#169; " + year + ", Sample Works"));
		// Runs after the panel fields are assigned, at the end of creation.
		initialize();
	}

	public void selectPhotoClicked(View v) {
		// The panels are reset first, so the toolbar state is showing when the user comes back
		// from the gallery.
		showBottomToolbar();
		startActivity(new Intent(this, PhotoGalleryActivity.class));
	}

}
