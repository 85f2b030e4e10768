/*
 * Shows details of WMCloudAlbumFilesActivity.selectedAlbumFile, so that static field must be set
 * before this activity starts. The file name is shown without its extension, the author comes from
 * WatermarkActivity.shapeStore, and the album name and access type come from the launching
 * intent's extras.
 */
package com.melrinix.iwatermarkpluslib;

import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.MenuRes;
import app.drawable.ViewIds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FilenameUtils;

public class WMFilePreviewActivity extends Activity {

	public TextView fileNameView, dateView, sizeView, albumNameView, authorNameView;
	public ImageView albumImageView;
	
	public void backClicked(View view) {
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_wmfile_preview);
		
		Log.d("iWatermark+", "file data=" + WMCloudAlbumFilesActivity.selectedAlbumFile.toString());
		
		Intent intent = getIntent();
		
		fileNameView = (TextView)findViewById(ViewIds.tv_file_name);
		fileNameView.setText(FilenameUtils.getBaseName(WMCloudAlbumFilesActivity.selectedAlbumFile.name));
		dateView = (TextView)findViewById(ViewIds.tv_date_value);
		sizeView = (TextView)findViewById(ViewIds.tv_size_value);
		authorNameView = (TextView)findViewById(ViewIds.tv_author_name);
		albumNameView = (TextView)findViewById(ViewIds.tv_album_name);
		
		authorNameView.setText(WatermarkActivity.shapeStore.displayName);
		// fileSize is divided by 1024 and printed with two decimals; for example, 2560 becomes
		// "2.50 KB". String.format uses the default locale, so the decimal separator may be a
		// comma.
		sizeView.setText(String.format("%.02f", WMCloudAlbumFilesActivity.selectedAlbumFile.fileSize / 1024f) + " KB");
		albumNameView.setText(intent.getStringExtra("albumName"));
		
		albumImageView = (ImageView)findViewById(ViewIds.img_album); 
		// A missing extra defaults to 2, which keeps the layout's image. Only 1 swaps in the
		// public album icon.
		int albumAccessType = intent.getIntExtra("albumAccess", 2);
		
		// 1 marks a public album
		if (albumAccessType == 1)
			albumImageView.setImageResource(DrawableIds.cloud_public_album);
		
		String createdDate = WMCloudAlbumFilesActivity.selectedAlbumFile.uploadedDate;
		
        // uploadedDate is parsed as yyyy-MM-dd HH:mm:ss and shown as dd/MM/yyyy. A null or
        // unparsable value throws inside the try, is logged, and leaves the date view with its
        // layout text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
 
        try {
             Date date = format.parse(createdDate);
             
             Log.d("iWatermark+", "date=" + date);
             
             SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
             
             String sql_date_format = formatter.format(date);
             dateView.setText(sql_date_format);
        } catch (Exception e) {
             e.printStackTrace();
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(MenuRes.wmfile_preview, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == ViewIds.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
