/*
 * Lets the user browse device media grouped into buckets, open one bucket, and pick or delete
 * items from it, handing picks to PhotoQueue with RESULT_OK. Intent extras choose the mode: a
 * single-photo pick finishes on the first tap inside a bucket, a single-video pick also saves a
 * thumbnail of the chosen video, and otherwise taps toggle a multi-selection confirmed with Done
 * or, in delete mode, removed through the trash overlay. Two AsyncTasks fill the shared photoList
 * and rebuild the grid adapter on that same list, so sorting, deleting and clearing act on what
 * the grid shows.
 */
package com.melrinix.iwatermarkpluslib;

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

import androidx.appcompat.widget.PopupMenu;

import app.gallery.PhotoGalleryAdapter;
import app.watermark.ImageItem;
import app.watermark.PhotoQueue;
import watermark.WatermarkImages;

import com.melrinix.iwatermarkpluslib.utils.Helper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PhotoGalleryActivity extends Activity {

	/**
	 * Items picked inside the open bucket, in tap order; trashPhoto previews the last one, and the
	 * list is cleared when the user leaves the bucket or ends a delete.
	 */
	ArrayList<ImageItem> selectedItems = new ArrayList<>();

	PhotoGalleryAdapter photoAdapter;

	ImageView trashIcon;
	RelativeLayout loadingLayout;
	RelativeLayout deleteLayout;
	ImageView deletePhotoImage;
	View shadowView1, separatorView, shadowView2;

	TextView leftText, centerText, rightText;
	ImageView moreMenuButton;
	GridView gridView;

	/**
	 * The list currently shown, either the bucket list or one bucket's items; each load task
	 * replaces it, and the adapter is built on the same list.
	 */
	ArrayList<ImageItem> photoList = null;
	PhotoLoadTask photoTask = null;
	VideoLoadTask videoTask = null;

	/**
	 * True while a bucket's contents are shown; the first grid tap sets it and onBackPressed
	 * resets it, and back and cancel use it to return to the bucket list.
	 */
	boolean selectionMode = false;

	String singlePhotoPath = null;
	String singleVideoPath = null;
	/**
	 * Static, so onCreate resets it before reading the extra; any non-null value turns on delete
	 * mode, which shows cross marks and the trash icon instead of Done.
	 */
	public static String deleteMode = null;
	/**
	 * Created on the UI thread, so the delayed saveAndFinish of a video pick runs there.
	 */
	Handler handler = new Handler();

	/**
	 * The extras are read before bindViews because it reads singleVideoPath to title the screen
	 * for videos. Only a video pick starts with video buckets; a single-photo pick and the default
	 * both start with photo buckets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(app.drawable.LayoutRes.activity_photo_gallary);

		deleteMode = null;

		Intent data = getIntent();
		singlePhotoPath = data.getStringExtra("singlephoto");
		singleVideoPath = data.getStringExtra("singlevideo");
		deleteMode = data.getStringExtra("deletephoto");

		bindViews();

		if (singlePhotoPath != null) {

			startPhotoLoad(null);
		} else if (singleVideoPath != null) {
			try {
				startVideoLoad(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			startPhotoLoad(null);
		}
	}

	/**
	 * At the bucket level the left label reads Cancel and the screen closes; inside a bucket it
	 * holds the back text set by the first tap, so it falls through to onBackPressed and returns
	 * to the buckets.
	 */
	public void cancelClicked(View view) {
		if (leftText.getText().toString().equalsIgnoreCase("Cancel")) {
			finish();
		} else {
			PhotoGalleryActivity.this.onBackPressed();
		}
	}

	public void doneClicked(View view) {
		// A right label of Cancel means nothing is picked yet, so the screen closes with no
		// result; otherwise the current picks replace the queue.
		if (rightText.getText().toString().equalsIgnoreCase("Cancel")) {
			finish();
		} else {
			PhotoQueue.setPhotos(selectedItems);
			setResult(RESULT_OK);
			finish();
		}
	}

	public void trashPhoto(View view) {
		// Toggles the delete confirmation overlay. The preview shows the last picked item, and the
		// shadow views hint at a stack: one pick shows no shadows, two show only shadowView2, and
		// three or more show both shadows and the separator.
		if (deleteLayout.isShown() == false) {
			if (selectedItems.size() > 0) {
				deleteLayout.setVisibility(View.VISIBLE);
				deletePhotoImage.setImageBitmap(WatermarkImages.loadSampledBitmapFile
						(new File(selectedItems.get(selectedItems.size() - 1).getCaption()), 500));
				if (selectedItems.size() == 2) {
					shadowView1.setVisibility(View.GONE);
					separatorView.setVisibility(View.GONE);
					shadowView2.setVisibility(View.VISIBLE);
				} else if (selectedItems.size() >2) {
					shadowView1.setVisibility(View.VISIBLE);
					separatorView.setVisibility(View.VISIBLE);
					shadowView2.setVisibility(View.VISIBLE);
				} else {
					shadowView1.setVisibility(View.GONE);
					separatorView.setVisibility(View.GONE);
					shadowView2.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(getApplicationContext(),getString(app.drawable.StringIds.select_delete_photo),
						Toast.LENGTH_LONG).show();
			}
		} else {
			deleteLayout.setVisibility(View.INVISIBLE);
		}
	}

	public void deletePhoto(View view) {
		deleteLayout.setVisibility(View.INVISIBLE);
		// A file is deleted only if it exists and was removed from the shown list; the scan
		// broadcast is sent for every pick either way, so the media index is told to recheck each
		// path.
		for (int i = 0; i < selectedItems.size(); i++) {
			ImageItem imgItem = selectedItems.get(i);
			File file = new File(imgItem.getCaption());
			if (file.exists()) {
				if (photoList.remove(imgItem))
					file.delete();
			}
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
					+ imgItem.getCaption())));
		}
		selectedItems.clear();
		rightText.setText("Ok");
		rightText.setVisibility(View.VISIBLE);
		trashIcon.setVisibility(View.GONE);
		photoAdapter.notifyDataSetChanged();
		// Leaving by back after a delete still tells the main screen to show its queue anew.
		setResult(RESULT_OK);
	}

	public void dontDeletePhoto(View view) {
		deleteLayout.setVisibility(View.INVISIBLE);
		// Each listed item was selected when it was added, so flipping its flag undoes the taps
		// and clears the marks once the adapter redraws.
		for (int i = 0; i < selectedItems.size(); i++) {
			ImageItem imgItem = selectedItems.get(i);
			imgItem.setSelected(!imgItem.isSelected());
		}
		selectedItems.clear();
		rightText.setText("Ok");
		rightText.setVisibility(View.VISIBLE);
		trashIcon.setVisibility(View.GONE);
		photoAdapter.notifyDataSetChanged();
	}

	public void moreMenu(View view) {
		PopupMenu popupMenu = new PopupMenu(this, moreMenuButton);
		popupMenu.getMenuInflater().inflate(app.drawable.MenuRes.photo_gallery, popupMenu.getMenu());
		// The sort menu appears only when there are items; an empty list shows a toast instead,
		// and a null list before the first load does nothing.
		if (photoList != null) {
			if (photoList.size() > 0) {
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						int itemId = item.getItemId();
						if (itemId == app.drawable.ViewIds.action_sortbydate) {
							sortItems(true);
						} else if (itemId == app.drawable.ViewIds.action_sortbyname) {
							sortItems(false);
						}
						return true;
					}
				});
				popupMenu.show();
			} else {
				Toast.makeText(getApplicationContext(),getString(app.drawable.StringIds.select_delete_photo), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(app.drawable.MenuRes.photo_gallery, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back unwinds one level at a time: first the delete overlay, then a bucket's contents
		// back to the bucket list with the picks dropped, and only at the top level does the
		// screen close.
		if (deleteLayout.isShown()) {
			deleteLayout.setVisibility(View.INVISIBLE);
		} else if (selectionMode) {
			leftText.setText(getString(app.drawable.StringIds.cancel));
			centerText.setText(getString(app.drawable.StringIds.photos));
			rightText.setVisibility(View.INVISIBLE);

			selectedItems.clear();
			if (singleVideoPath != null) {
				try {
					startVideoLoad(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				centerText.setText(getString(app.drawable.StringIds.videos));
			} else {
				startPhotoLoad(null);
			}

			selectionMode = false;
		} else {
			super.onBackPressed();
		}
	}

	// Load buckets
	private void startPhotoLoad(ImageItem bucket) {
		// A request made while a load is still running is dropped, so a tap during a load does not
		// start a second task.
		if (photoTask == null || photoTask.getStatus() != AsyncTask.Status.RUNNING) {
			photoTask = new PhotoLoadTask();
			photoTask.execute(bucket);
		}
	}

	private void startVideoLoad(ImageItem bucket) {
		if (videoTask == null || videoTask.getStatus() != AsyncTask.Status.RUNNING) {
			try {
				videoTask = new VideoLoadTask();
				videoTask.execute(bucket);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Views
	private void bindViews() {
		// Must run after setContentView and before any load, since the tasks and listeners use
		// these views; the right label and trash icon stay hidden until they are needed.
		leftText = (TextView) findViewById(app.drawable.ViewIds.tv_left);
		centerText = (TextView) findViewById(app.drawable.ViewIds.tv_center);
		if (singleVideoPath != null) {
			centerText.setText(app.drawable.StringIds.videos);
		}
		rightText = (TextView) findViewById(app.drawable.ViewIds.tv_right);
		trashIcon = (ImageView) findViewById(app.drawable.ViewIds.img_trash);
		moreMenuButton = (ImageView) findViewById(app.drawable.ViewIds.img_more_menu);
		trashIcon.setVisibility(View.GONE);
		rightText.setVisibility(View.GONE);
		loadingLayout = (RelativeLayout) findViewById(app.drawable.ViewIds.photo_loadingLayout);
		deleteLayout = (RelativeLayout) findViewById(app.drawable.ViewIds.rl_delete_photo);
		deletePhotoImage = (ImageView) findViewById(app.drawable.ViewIds.img_delete_photo);
		shadowView1 = (View) findViewById(app.drawable.ViewIds.v_shadow1);
		separatorView = (View) findViewById(app.drawable.ViewIds.v_shadow_separator);
		shadowView2 = (View) findViewById(app.drawable.ViewIds.v_shadow2);
		gridView = (GridView) findViewById(app.drawable.ViewIds.photo_gvPhotoGrid);
		gridView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Set when a task loads the contents of one bucket rather than the bucket list.
	 */
	boolean singleLoaded = false;

	// The shown adapter was built on this same list, so clearing it empties the grid until the
	// new result arrives. Runs on the UI thread.
	private void clearShownList() {
		if (photoList != null) {
			photoList.clear();
			if (photoAdapter != null) {
				photoAdapter.notifyDataSetChanged();
			}
		}
	}

	class PhotoLoadTask extends AsyncTask<ImageItem, Void, ArrayList<ImageItem>> {
		@Override
		protected ArrayList<ImageItem> doInBackground(ImageItem... params) {
			try {
				if (isCancelled()) {
					return null;
				}
				// A null bucket loads the bucket list; otherwise only the items of the bucket with
				// that index are loaded.
				ImageItem bucket = params[0];
				if (bucket == null) {
					photoList = Helper.loadImageBuckets(PhotoGalleryActivity.this);
				} else {
					singleLoaded = true;
					photoList = Helper.loadImagesInBucket(PhotoGalleryActivity.this, bucket.getIndex());
				}
				return photoList;
			} catch (Exception e) {
				e.printStackTrace();
				return photoList;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingLayout.setVisibility(View.VISIBLE);
			clearShownList();
		}

		@Override
		protected void onPostExecute(ArrayList<ImageItem> result) {
			super.onPostExecute(result);
			// A fresh adapter is built on the result and given the current selectionMode, so items
			// inside a bucket show their check state; a null result leaves the cleared grid as it
			// is.
			loadingLayout.setVisibility(View.GONE);
			if (result != null) {
				photoAdapter = new PhotoGalleryAdapter(PhotoGalleryActivity.this, result);
				photoAdapter.setSelectionMode(selectionMode);
				gridView.setAdapter(photoAdapter);
			}
		}
	}

	class VideoLoadTask extends AsyncTask<ImageItem, Void, ArrayList<ImageItem>> {
		@Override
		protected ArrayList<ImageItem> doInBackground(ImageItem... params) {
			try {
				if (isCancelled()) {
					return null;
				}
				// Same flow as the photo task, but buckets and bucket contents come from the video
				// queries in Helper.
				ImageItem bucket = params[0];
				if (bucket == null) {
					photoList = Helper.loadVideoBuckets(PhotoGalleryActivity.this);
				} else {
					singleLoaded = true;
					photoList = Helper.loadVideosInBucket(PhotoGalleryActivity.this, bucket.getIndex());
				}
				return photoList;
			} catch (Exception e) {
				e.printStackTrace();
				return photoList;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingLayout.setVisibility(View.VISIBLE);
			clearShownList();
		}

		@Override
		protected void onPostExecute(ArrayList<ImageItem> result) {
			super.onPostExecute(result);
			loadingLayout.setVisibility(View.GONE);
			if (result != null) {
				photoAdapter = new PhotoGalleryAdapter(PhotoGalleryActivity.this, result);
				photoAdapter.setSelectionMode(selectionMode);
				gridView.setAdapter(photoAdapter);
			}
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Taps are ignored while the delete overlay covers the grid.
			if (deleteLayout.isShown()) {
				return;
			}
			// The first tap is on a bucket: it marks the tile, switches to selection mode and
			// loads that bucket, so the labels change to a back link, the bucket title and Cancel.
			if (!selectionMode) {
				selectionMode = true;
				ImageView check = (ImageView) view.findViewById(app.drawable.ViewIds.pi_imgCheck);
				if (deleteMode!=null) {
					check.setImageResource(app.drawable.DrawableIds.cross_circle);
				}else {
					check.setImageResource(app.drawable.DrawableIds.green_check);
				}
				check.setVisibility(View.VISIBLE);

				ImageItem item = photoAdapter.getItem(position);
				if (singleVideoPath != null) {
					try {
						startVideoLoad(item);
					} catch (Exception e) {
						e.printStackTrace();
					}
					leftText.setText(String.format(
							getString(app.drawable.StringIds.videos_back), "< "));
				} else {
					startPhotoLoad(item);
					leftText.setText(String.format(
							getString(app.drawable.StringIds.photos_back), "< "));
				}

				centerText.setText(item.getTitle());

				rightText.setText(getResources().getString(app.drawable.StringIds.cancel));
				rightText.setVisibility(View.VISIBLE);
				
			} else {
				ImageItem item = photoAdapter.getItem(position);

				// Single-photo pick: the one tapped item becomes the whole queue and the screen
				// closes at once.
				if (singlePhotoPath != null) {
					selectedItems.add(item);
					PhotoQueue.setPhotos(selectedItems);

					ImageView check = (ImageView) view.findViewById(app.drawable.ViewIds.pi_imgCheck);
					if (deleteMode!=null) {
						check.setImageResource(app.drawable.DrawableIds.cross_circle);
					}else{
						check.setImageResource(app.drawable.DrawableIds.green_check);
					}
					check.setVisibility(View.VISIBLE);
					setResult(RESULT_OK);
					finish();
				} else if (singleVideoPath != null) {
					// Single-video pick: the grid is hidden behind the loading view, and the queue
					// is rewound so getCurrent in saveAndFinish returns this item, which runs
					// after one second.
					loadingLayout.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					selectedItems.add(item);
					PhotoQueue.setPhotos(selectedItems);
					PhotoQueue.rewind();
					ImageView check = (ImageView) view.findViewById(app.drawable.ViewIds.pi_imgCheck);
					if (deleteMode!=null) {
						check.setImageResource(app.drawable.DrawableIds.cross_circle);
					}else {
						check.setImageResource(app.drawable.DrawableIds.green_check);
					}
					check.setVisibility(View.VISIBLE);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							saveAndFinish();
						}
					}, 1000);
				} else {
					// Multi-pick: the item's flag and its place in selectedItems change together.
					// Example: picking A then B gives [A, B]; tapping A again leaves [B].
					item.setSelected(!item.isSelected());
					if (item.isSelected()) {
						selectedItems.add(item);
					} else {
						selectedItems.remove(item);
					}

					// With picks, delete mode shows the trash icon and normal mode shows Done;
					// with none, the right label goes back to Cancel so doneClicked just closes.
					if (selectedItems.size() > 0) {
						if (deleteMode!=null) {
							trashIcon.setVisibility(View.VISIBLE);
							rightText.setVisibility(View.GONE);
						}else{
							rightText.setText(getString(app.drawable.StringIds.done));
							rightText.setVisibility(View.VISIBLE);
							trashIcon.setVisibility(View.GONE);
						}
					} else {
						rightText.setText(getString(app.drawable.StringIds.cancel));
						trashIcon.setVisibility(View.GONE);
						rightText.setVisibility(View.VISIBLE);
					}

					photoAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	public void sortItems(final Boolean sortByDate){
		// Newest first: the comparator compares the second file's time to the first's, so with A
		// modified at 100 and B at 200, compare(A, B) is positive and B comes first.
		if (sortByDate) {
			Collections.sort(photoList, new Comparator<ImageItem>() {
				@Override
				public int compare(final ImageItem image1, final ImageItem image2) {
					final File file1 = new File(image1.getCaption());
					final File file2 = new File(image2.getCaption());
					final Long date1 = file1.lastModified();
					final Long date2 = file2.lastModified();
					return Long.valueOf(date2).compareTo(date1);
				}

			});
			photoAdapter.notifyDataSetChanged();
		}else {
			// Titles are upper-cased before comparing so case is ignored: "apple" sorts before
			// "Banana".
			Collections.sort(photoList, new Comparator<ImageItem>() {
				@Override
				public int compare(final ImageItem image1, final ImageItem image2) {
					return image1.getTitle().toUpperCase().compareTo(image2.getTitle().toUpperCase());
				}
			});
			photoAdapter.notifyDataSetChanged();
		}
	}

	// save bitmap of the current single video item and finish
	private void saveAndFinish() {
		try {
			// The temp folder is cleared before anything is saved to it; the item's bitmap is
			// saved with its title after extractVideoThumbnail runs on it, and the returned path
			// becomes its caption. On any failure the screen still returns RESULT_OK.
			Helper.clearTempFolder(getApplicationContext());

			ImageItem current = PhotoQueue.getCurrent();
			Helper.extractVideoThumbnail(current);
			current.setCaption(Helper.saveBitmapToTemp(current.getBitmap(), current.getTitle(),
                    getApplicationContext()));

		} catch (Exception e) {
			e.printStackTrace();
		}

		setResult(RESULT_OK);
		finish();
	}
}
