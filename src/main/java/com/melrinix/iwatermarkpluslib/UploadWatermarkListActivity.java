/*
 * Lets the user mark watermark entries from the shared WatermarkActivity.bannerTexts list and
 * upload the marked ones, each as its watermark file plus a PNG preview when those files exist.
 * Taps toggle names in selectedWatermarks, update the count badge and redraw the list, and the
 * adapter reads the same set to draw check marks. The upload button walks the set and calls
 * uploadFile for each existing file, which queues a task on the HandlerWorker. That task calls
 * FileApi off the UI thread and posts dialog updates back through the main-thread Handler; the
 * first upload starts the worker.
 */
package com.melrinix.iwatermarkpluslib;

import app.drawable.DrawableIds;
import app.drawable.ViewIds;
import app.drawable.LayoutRes;
import app.drawable.MenuRes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinix.iwatermarkpluslib.utils.Helper;

import com.koushikdutta.ion.Ion;

import watermark.HandlerWorker;
import watermark.ProgressHelper;
import watermark.ApiResult;
import watermark.FileApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class UploadWatermarkListActivity extends Activity {



	/**
	 * Background thread for uploads: created in onCreate, started only when uploadFile finds it
	 * not alive, and quit in onDestroy.
	 */
	public HandlerWorker worker;
	public Context context;
	
	public String albumId;
	/**
	 * Built on the thread that creates the activity, so runnables posted to it run on the UI
	 * thread; upload tasks route every dialog change through it.
	 */
	public Handler handler = new Handler();
	
	public ListView listView;
	public UploadWatermarkAdapter adapter;
	
	public TextView countView;
	
	/**
	 * Shared across upload tasks: each task puts a new dialog here, and a later dismiss acts on
	 * whichever dialog the field holds at that moment.
	 */
	public ProgressDialog progressDialog;
	/**
	 * FileApi.uploadFile fills this in place; each task assigns a new instance before the call and
	 * reads success, errorMessage and resultData after it.
	 */
	public ApiResult uploadResult;
	
	/**
	 * Names of marked entries, matched by string equality against bannerTexts; each name appears
	 * at most once because tapping a present name removes it instead of adding it again.
	 */
	public List<String> selectedWatermarks = null;





	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_upload_watermark_list);
		
		// Album the uploads target, passed unchanged to FileApi; null when the launching intent
		// has no "albumid" extra.
		albumId=getIntent().getStringExtra("albumid");
		
		selectedWatermarks = new ArrayList<>();
		countView = (TextView) findViewById(ViewIds.tv_wm_count);
		
		// The adapter wraps WatermarkActivity.bannerTexts itself, so list positions equal indexes
		// into that list, which the click listener relies on.
		adapter = new UploadWatermarkAdapter(this,LayoutRes.upload_watermark_list_item,WatermarkActivity.bannerTexts);
		
		listView=(ListView) findViewById(ViewIds.lst_upload_wm);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);
		
		registerForContextMenu(listView);
		
		
		context=this;
		worker=new HandlerWorker("UploadWMA");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Queued uploads still run; the worker's loop ends after them.
		if (worker != null)
			worker.quitSafely();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(MenuRes.upload_watermark_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == ViewIds.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	public void cancelClicked(View v){
		finish();
	}
	
	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(android.widget.AdapterView parent, android.view.View v,
				int position, long id) {
		
			
			// The position maps straight into bannerTexts, including entries the adapter draws as
			// blank views.
			String watermarkName = (WatermarkActivity.bannerTexts.get(position));
		    

		
		if (getSelectedWatermarks().contains(watermarkName)) {
			android.util.Log.d("iWatermark+", "contains object=" + watermarkName);
			getSelectedWatermarks().remove(watermarkName);
		} else {
			getSelectedWatermarks().add(watermarkName);
			
		}
		
		android.util.Log.d("iWatermark+","size=" + getSelectedWatermarks().size());
		// The badge shows the selection size, e.g. 2 after marking two entries, and is hidden at
		// zero; notifyDataSetChanged then redraws rows so getView shows the new check marks.
		if (UploadWatermarkListActivity.this.getSelectedWatermarks().size() > 0) {
			getCountView().setVisibility(View.VISIBLE);
			getCountView().setText("" + getSelectedWatermarks().size());
		} else {
			getCountView().setVisibility(View.INVISIBLE);
		}
		getAdapter().notifyDataSetChanged();
	}
	};
	
	List<String> getSelectedWatermarks(){
		return selectedWatermarks;
	}
	
	TextView getCountView(){
		return countView;
	}
	
	UploadWatermarkAdapter getAdapter(){
		return adapter;
	}
	
public void uploadClicked(View v){

		android.util.Log.d("iWatermark+","selectedWM Size=" + getSelectedWatermarks().size());
		String wmPath=Helper.getWmpFolder(UploadWatermarkListActivity.this);
		String imgPath=Helper.getUserCreatedFolder(UploadWatermarkListActivity.this);
		// For each marked name, e.g. Logo.iwk4, the watermark file is <wmp folder>/Logo.iwk4 and
		// its preview is <user-created folder>/Logo.png; each file is uploaded only if it exists,
		// so one can go without the other.
		for(int i=0;i<getSelectedWatermarks().size();i++){
			String selectedWaterMark=getSelectedWatermarks().get(i);
			File wmFile=new File(wmPath + "/" + selectedWaterMark );
			// The name must contain a dot, since lastIndexOf gives -1 otherwise and substring(0,
			// -1) throws.
			File imgFile=new File(imgPath + "/" + selectedWaterMark.substring(0,selectedWaterMark.lastIndexOf("."))+".png");
			android.util.Log.d("iWatermark+","watermark file path=" + wmFile);
			android.util.Log.d("iWatermark+","Image file path=" + imgFile);
			android.util.Log.d("iWatermark+","albumId="+ albumId);
			android.util.Log.d("iWatermark+","userid="+ WatermarkActivity.shapeStore.userId);
			
			
			if(wmFile.exists()){
				android.util.Log.d("iWatermark+","wm file size=" + wmFile.length());
				android.util.Log.d("iWatermark+","wm fileName=" + FilenameUtils.getName(wmFile.getAbsolutePath()));
				// WatermarkActivity.savedPath goes in as the access token; the watermark is sent
				// as application/iwk4 with type "2", the preview as image/PNG with type "1".
				uploadFile(WatermarkActivity.shapeStore.userId, WatermarkActivity.savedPath, albumId, "application/iwk4",wmFile.getAbsolutePath() ,FilenameUtils.getName(wmFile.getAbsolutePath()), "2", "2", "4", "", "");
			}
			if(imgFile.exists()){
				android.util.Log.d("iWatermark+","wm image file size=" + imgFile.length());
				uploadFile(WatermarkActivity.shapeStore.userId, WatermarkActivity.savedPath, albumId, "image/PNG",imgFile.getAbsolutePath(),FilenameUtils.getName(imgFile.getAbsolutePath()), "1", "2", "4", "", "");
				
			}
			
			}
		
		
		
	}



/**
 * Wraps one upload in a Runnable and queues it on the worker, so this returns at once and the
 * outcome is reported only through the dialog and alerts.
 */
public final void uploadFile(String userid, String access_token,
		String albumid, String contentType, String filePath, String fileName, String type,
		String scopeId, String groupId, String description, String webUrl) {

	Runnable uploadFileTask = new Runnable() {

		public void run() {

			// The FileApi call runs on the worker thread and every view change is posted to
			// handler; the dialog show is posted before the call, so it is queued ahead of any
			// dismiss posted afterwards.
			try {

				// showing progress dialog in UI thread
				handler.post(new Runnable() {

					public void run() {

						progressDialog = new ProgressDialog(getContext());
						progressDialog.setCancelable(false);
						progressDialog.setMessage("Uploading File...");
						progressDialog
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.show();

					}
				});

				// create api result instance
				uploadResult = new ApiResult();

				// call to upload file here
				FileApi.uploadFile(userid, access_token, albumid, contentType, filePath,
						fileName, type, scopeId, groupId, description, webUrl,
						uploadResult);

				// check file upload success or not
				if (!uploadResult.success) {

					
					Log.d("iWatermark+","Unable to upload file");
					final String errorMessage = uploadResult.errorMessage;
					
					// stop progress dialog and show error to user
					handler.post(new Runnable() {

						public void run() {

							progressDialog.dismiss();
							ProgressHelper.showAlert(getContext(), "Error",
									errorMessage, null);
						}
					});

					// Returning here keeps the success-path dismiss from being posted as well.
					return;
				}
				Log.d("iWatermark+","Success =" + uploadResult.resultData);
				
				handler.post(new Runnable() {

					public void run() {

							
							progressDialog.dismiss();
							
						}
					
				});

			} catch (final Exception ex) {
				// Any exception from the call ends here; String.valueOf turns a null message into
				// the text "null" for the alert.
				Log.e("iWatermark+","Upload failed", ex);
				handler.post(new Runnable() {

					public void run() {

						progressDialog.dismiss();
						ProgressHelper.showAlert(getContext(), "Error",
								String.valueOf(ex.getMessage()), null);
					}
				});
			}
		}
	};

	// start is guarded by isAlive so it runs only when the worker is not running; createHandler is
	// called before every post, whichever case applied.
	if (!worker.isAlive()) {
		Log.d("iWatermark+","worker thread is not started");
		worker.start();
	}
	
	worker.createHandler();
	
	Log.d("iWatermark+","Posting first");
	worker.post(uploadFileTask);
}



/**
 * Row adapter over bannerTexts that renders only .iwk4 entries; other names get an empty View, so
 * they keep a row position but show nothing.
 */
public class UploadWatermarkAdapter extends ArrayAdapter<String> {

	public ArrayList<String> Propertylist;

	public UploadWatermarkAdapter(Context context, int resource,
			ArrayList<String> propByAddList) {
		super(context, resource, propByAddList);
		Propertylist = propByAddList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String watermarkName=(String)Propertylist.get(position);

		// The extension test ignores case, e.g. Logo.IWK4 passes while Logo.png gets a blank view.
		if(!watermarkName.substring(watermarkName.lastIndexOf('.')+1).equalsIgnoreCase("iwk4")){
			return new View(UploadWatermarkListActivity.this);
		}
		
		



		// If we cannot reuse a view, inflate a new one from our custom layout file.
		if (convertView == null || convertView.getBackground() instanceof ColorDrawable || convertView.findViewById(ViewIds.img_check_mark) == null) {

			// A recycled view is inflated afresh when it is missing, has a ColorDrawable
			// background or lacks the check-mark child, which covers the blank views made for
			// non-iwk4 entries.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(LayoutRes.upload_watermark_list_item, null);
		}

		
		ImageView checkMark = (ImageView) convertView
				.findViewById(ViewIds.img_check_mark);
		

		
		checkMark.setTag(watermarkName);
		// Check state comes from selectedWatermarks, so the notifyDataSetChanged after a tap is
		// enough to refresh it.
		if (getSelectedWatermarks().contains(watermarkName)) {
			checkMark.setImageResource(DrawableIds.check_mark_on);
		} else {
			checkMark.setImageResource(DrawableIds.check_mark_off);
		}
		
		ImageView imageView = (ImageView) convertView
				.findViewById(ViewIds.img_watermark);
		// When the watermark file exists, the extension test below always passes after the earlier
		// return, so the PNG preview is loaded; otherwise the missing watermark path is loaded and
		// Ion falls back to the cross_circle error image.
		File f=new File(Helper.getWmpFolder(UploadWatermarkListActivity.this)+ "/" + WatermarkActivity.bannerTexts.get(position));
		if(f.exists()){
			String fileName=WatermarkActivity.bannerTexts.get(position);
			if(fileName.substring(fileName.lastIndexOf('.')+1).equalsIgnoreCase("iwk4")){
				f=new File(Helper.getUserCreatedFolder(UploadWatermarkListActivity.this)+"/"+fileName.substring(0, fileName.lastIndexOf("."))+".png");
			}
		}
		Ion.with(imageView)
				.placeholder(DrawableIds.check)
				.error(DrawableIds.cross_circle)
				.load("file://" + f.getAbsolutePath());
		
		TextView txtNameLabel = (TextView) convertView
				.findViewById(ViewIds.watermark_item_title);
		
		
		// The title drops the last extension, e.g. Logo.iwk4 shows as Logo.
		txtNameLabel.setText(watermarkName.substring(0, watermarkName.lastIndexOf('.')));

		return convertView;
	}

}

/**
 * Returns the activity saved in onCreate; upload tasks use it to build the progress dialog and
 * alerts.
 */
public Context getContext(){
	
	return context;
}



}
