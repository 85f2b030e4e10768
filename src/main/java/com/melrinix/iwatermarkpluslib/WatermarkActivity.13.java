package com.melrinix.iwatermarkpluslib;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.drawable.AnimRes;
import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.MenuRes;
import app.drawable.StringIds;
import app.drawable.ViewIds;
import app.watermark.ImageItem;
import app.watermark.MetadataPlist;
import app.watermark.PhotoQueue;
import app.watermark.StegoSettings;
import com.melrinix.iwatermarkpluslib.graphicsengine.TextBannerWM;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMArcTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMVectorView;
import com.melrinix.iwatermarkpluslib.utils.Helper;
import com.varunest.loader.TheGlowingLoader;
import watermark.AppConfig;
import watermark.AppUtils;
import watermark.LicenseChecker;
import watermark.PhotoInfo;
import watermark.ProgressHelper;
import strings.SplitUtil;
import json.JsonConverter;
import prompt.PermissionRequester;
import permission.PermissionUtil;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

public class WatermarkActivity extends Activity {


	public static WatermarkActivity instance;
	public static RelativeLayout previewLayout,bottomToolbar;
	public static Bitmap previewBitmap ;
	public static RelativeLayout mainLayout2;
	public int helperResult = -1;
	public static String appVersion = AppConfig.versionInfo;

	public boolean isInteractive = true;
	public static int screenWidth, screenHeight;
	public static ImageView editIcon;
	public static Vector<TextBannerWM> textBanners;
	public static Vector<WMTextView> textWatermarks;
	public static Vector<WMArcTextView> arcTextViews;
	public static Vector<WMImageView> imageWatermarks;
	public static Vector<WMVectorView> vectorWatermarks;
	public static Vector<MetadataPlist> overlayItems;
	public static ArrayList<String> bannerTexts;
	public static Vector<StegoSettings> metadataEntries;
	public static Date captureDate;
	public static Context appContext;
	public static WatermarkActivity currentActivity;
	public boolean exportDone = false;
	public boolean ready = false;
	public static Vector<String> selectedGroupWatermarks;
	public static Vector<String> colorNames;
	public static PhotoInfo settingsHelper;
	public Handler handler = new Handler();
	public static String confirmAnswer;
	public static TextView selectedCountText;


	public static String lastExportPath;
	public LocationManager gpsLocationManager;
	public LocationListener gpsListener;
	public LocationManager gpsManager;
	public LocationListener gpsListener2;
	public LicenseChecker licenseChecker;
	public AlertDialog dialog;
	public ImageView iconImage;
	public static TextView appVersionText;
	public Button upgradeButton;
	public TheGlowingLoader loader;
	public RelativeLayout containerLayout;
	public RelativeLayout innerLayout;
	public String currentFont = null;
	public boolean gpsEnabled = false;
	public boolean networkEnabled = false;
	public boolean busy2 = false;

	/**
	 * Location listener for the network provider; keeps the last known coordinates.
	 */
	public class NetworkLocationListener implements LocationListener{

		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				WatermarkActivity.this.gpsLatitude = location.getLatitude();
				WatermarkActivity.this.gpsLongitude = location.getLongitude();

				if (WatermarkActivity.this.gpsLatitude != 0.0 && WatermarkActivity.this.gpsLongitude != 0.0) {
					WatermarkActivity.latitude = WatermarkActivity.this.gpsLatitude;
					WatermarkActivity.longitude = WatermarkActivity.this.gpsLongitude;
				} else {
					WatermarkActivity.latitude = 0.0;
					WatermarkActivity.longitude = 0.0;
				}

				Log.d("LAT & LNG Network:", WatermarkActivity.this.gpsLatitude + " " + WatermarkActivity.this.gpsLongitude);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_watermark);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
				StrictMode.setVmPolicy(builder.build());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mainLayout2 =  (RelativeLayout) findViewById(ViewIds.main_watermarkActivity_layout);
		loader=(TheGlowingLoader)findViewById(ViewIds.loadingBar);
		settingsHelper = new PhotoInfo(this.getApplicationContext());
		settingsHelper.loadInfo();
		// calculate device screen dimensions
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		WatermarkActivity.screenWidth = size.x;
		WatermarkActivity.screenHeight = size.y - 150;

		Log.d("ScreenSize: ", "W: " + WatermarkActivity.screenWidth
				+ " H: " + WatermarkActivity.screenHeight);

		AppConfig.setMaxArcRadius(WatermarkActivity.screenWidth);

		// check screen on
		PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);

		if (!manager.isScreenOn()) {
			this.finish();
		}

		appContext=this;
		instance = this;
		helperResult = Helper.getAppVersionCode(this);
		currentActivity = this;

		previewBitmap=null;

		// load version info
		AppConfig.loadVersionInfo(this);
		appVersion = AppConfig.versionInfo;
		String appversionName =AppConfig.versionName;
		appVersionText = (TextView) findViewById(ViewIds.app_version);
		appVersionText.setText(appVersion);

		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		initExportAdapter();

		// init views
		initViews();
		// get Intent Data
		Intent intent = getIntent();
		confirmAnswer=intent.getStringExtra("isPaid");
		currentFont=intent.getStringExtra("SharedImagePath");
		lastExportPath=intent.getStringExtra("isSubscription");

		boolean updateSelectedPhotoView=true;
		if(confirmAnswer!=null) {
			SharedPreferences.Editor editor = this.getSharedPreferences("PLUM", 0).edit();
			editor.putString("isPaid", confirmAnswer);
			editor.commit();

			if (confirmAnswer.equalsIgnoreCase(getResources().getString(StringIds.yes))) {

				try {
					Helper.isEnabled = false;
					upgradeButton.setVisibility(View.GONE);

				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!Helper.isAmazonBuild) {
					licenseChecker = new LicenseChecker(this);
					if (licenseChecker.isDriverInstalled()) {
						if (isUpgraded()) {
							// license check
							updateSelectedPhotoView=false;
							ProgressHelper.showProgress(this, "", getResources().getString(StringIds.lbl_checking_license));
							licenseChecker.checkLicense(new LicenseCallback());
						} else {
							isInteractive = true;
						}
					} else {
						updateSelectedPhotoView=false;
						// license check
						ProgressHelper.showProgress(this, "", getResources().getString(StringIds.lbl_checking_license));
						licenseChecker.checkLicense(new LicenseCallback());
					}
				} else {
					isInteractive = true;
				}
			}else if(confirmAnswer.equalsIgnoreCase(getResources().getString(StringIds.no))){
				Helper.isEnabled=true;
			}

		}else{
			confirmAnswer=this.getSharedPreferences("PLUM", 0).getString("isPaid", "");
		}

		if(lastExportPath!=null){

			if (lastExportPath.equalsIgnoreCase(getResources().getString(StringIds.yes))) {
				iconImage.setVisibility(View.VISIBLE);

				SharedPreferences.Editor editor = this.getSharedPreferences("PLUM", 0).edit();
				editor.putString("isSubscription", lastExportPath);
				editor.commit();
			}
		}else{
			iconImage.setVisibility(View.INVISIBLE);
			lastExportPath=this.getSharedPreferences("PLUM", 0).getString("isSubscription","");
		}

		// set current date/time
		DateFormat dateFormat = new SimpleDateFormat("hh:mm a");
		DateFormat dateFormat2 = new SimpleDateFormat("hh:mm:ss a");
		DateFormat dateFormat3 = new SimpleDateFormat("hh:mm:ss a");
		TimeZone timeZone = Calendar.getInstance().getTimeZone();
		captureDate = new Date();
		String timeStamp  = dateFormat.format(captureDate);
		String timeStamp2 = dateFormat2.format(captureDate);
		String captureTimeWithZone = dateFormat3.format(captureDate)+ " " + timeZone.getDisplayName();


		if(updateSelectedPhotoView) {
			updateSelectedPhotoView();
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		final AssetManager assets = appContext.getResources().getAssets();

		this.handler.post(new Runnable() {

			@Override
			public void run() {

				SharedPreferences prefs = getSharedPreferences("PLUM", 0);
				String selectedWatermarks = prefs.getString("selectedWM", "");
				String selectedGroupWatermarks = prefs.getString("selectedGroupWM", "");
				try{
					JsonConverter converter = new JsonConverter();
					String s=prefs.getString("LoadedImage", "");
					if(!s.equals("")) {

						ImageItem obj = converter.fromJson(s, ImageItem.class);
						if (!obj.equals("") && isVb(WatermarkActivity.this)) {
							PhotoQueue.clear();
							PhotoQueue.add((obj));
							if (PhotoQueue.getCount() > 0) {
								getExportButton(WatermarkActivity.this).setImageResource(DrawableIds.export_icon);
								getExportButton(WatermarkActivity.this).setBackgroundResource(DrawableIds.selector);
								getLogoImage(WatermarkActivity.this).setImageResource(DrawableIds.info_icon);
								getLogoImage(WatermarkActivity.this).setBackgroundResource(DrawableIds.selector);
								getFontText(WatermarkActivity.this).setVisibility(View.VISIBLE);
								getFontText(WatermarkActivity.this).setText("" + PhotoQueue.getCount());
							}
							Bitmap bm = Helper.loadBitmap(WatermarkActivity.this, obj.getCaption());
							applyBitmap(WatermarkActivity.this, bm);
						} else {
							WatermarkActivity.reloadSettings(WatermarkActivity.this);
						}
					}else{
						if(getFontText(WatermarkActivity.this).getVisibility() == View.VISIBLE) {
							getExportButton(WatermarkActivity.this).setImageResource(DrawableIds.export_icon_gray);
							getLogoImage(WatermarkActivity.this).setImageResource(DrawableIds.info_icon_gray);
							getFontText(WatermarkActivity.this).setText("" + PhotoQueue.getCount());
							getFontText(WatermarkActivity.this).setVisibility(View.INVISIBLE);
						}
					}


				}catch (Exception e){
					e.printStackTrace();
				}

				if(!selectedWatermarks.isEmpty()) {
					colorNames.addAll(Arrays.asList(SplitUtil.split(selectedWatermarks, ",")));

					if (!selectedGroupWatermarks.isEmpty()) {
						WatermarkActivity.selectedGroupWatermarks
								.addAll(Arrays
										.asList(SplitUtil.split(selectedGroupWatermarks, ",")));
					}
					selectedCountText.setVisibility(View.VISIBLE);
					selectedCountText.setText("" + colorNames.size());
					previewLayout.setVisibility(View.VISIBLE);
					editIcon.setImageResource(DrawableIds.watermark_edit_icon);
					editIcon.setBackgroundResource(DrawableIds.selector);
					loadWatermarkFiles();
				}
			}
		});

		int SDK_INT = android.os.Build.VERSION.SDK_INT;
		if (SDK_INT >= Build.VERSION_CODES.N_MR1) {
			createShortcuts();
		} else {
			removeShortcuts();
		}
		ContentResolver resolver = this.getBaseContext().getContentResolver();
		gpsEnabled = Settings.Secure.isLocationProviderEnabled(resolver, LocationManager.GPS_PROVIDER);

		networkEnabled = Settings.Secure.isLocationProviderEnabled(resolver, LocationManager.NETWORK_PROVIDER);

		boolean netWorkConnected=AppUtils.isNetworkConnected(appContext);

		// location from the GPS and network providers
		if(gpsEnabled || networkEnabled || netWorkConnected) {
			gpsManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			gpsListener2 = new NetworkLocationListener();
			gpsLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			gpsListener = new GpsLocationListener();


		// ask runtime permissions if build version is 23 or above
		if (SDK_INT >= Build.VERSION_CODES.M) {
			if (SDK_INT >= 33) {

				if (PermissionUtil.checkSelfPermission(WatermarkActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
						|| PermissionUtil.checkSelfPermission(WatermarkActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
						|| PermissionUtil.checkSelfPermission(WatermarkActivity.this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
						|| PermissionUtil.checkSelfPermission(WatermarkActivity.this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
						|| PermissionUtil.checkSelfPermission(WatermarkActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
						|| PermissionUtil.checkSelfPermission(WatermarkActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
						|| PermissionUtil.checkSelfPermission(WatermarkActivity.this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED
						|| PermissionUtil.checkSelfPermission(WatermarkActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
						|| PermissionUtil.checkSelfPermission(WatermarkActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				) {


					Log.i("iWatermark+", "Permissions has NOT been granted. Requesting permissions.");
					requestPermissionsIfNeeded();
				}
			}

			if (PermissionUtil.checkSelfPermission(WatermarkActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| PermissionUtil.checkSelfPermission(WatermarkActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| PermissionUtil.checkSelfPermission(WatermarkActivity.this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
					|| PermissionUtil.checkSelfPermission(WatermarkActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
					|| PermissionUtil.checkSelfPermission(WatermarkActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					|| PermissionUtil.checkSelfPermission(WatermarkActivity.this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED
					|| PermissionUtil.checkSelfPermission(WatermarkActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
					|| PermissionUtil.checkSelfPermission(WatermarkActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
			) {

				Log.i("iWatermark+", "Permissions has NOT been granted. Requesting permissions.");
				requestPermissionsIfNeeded();
			}
		}



		// get location.

		if (SDK_INT >= Build.VERSION_CODES.M) {
			if ((PermissionUtil.checkSelfPermission(WatermarkActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
					&& (PermissionUtil.checkSelfPermission(WatermarkActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
				Log.i("iWatermark+", "Permissions has  been granted.");
				startLocationUpdates();
			} else {
				Log.i("iWatermark+", " ACCESS_FINE_LOCATION && ACCESS_COARSE_LOCATION Permissions has NOT been granted. Requesting permissions.");
				requestPermissionsIfNeeded();
			}
		} else {
			Log.i("iWatermark+", "Permissions has  been granted.");
			startLocationUpdates();
		}
	}

	}



	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(MenuRes.watermark, menu);
		return true;
	}

	@Override
	public void onDestroy() {

		//Release the watermark views
		ProgressHelper.hideProgress();
		if (colorNames.size() > 0) {
			colorNames.clear();
			if(WatermarkActivity.bannerTexts != null) {
				WatermarkActivity.bannerTexts.clear();
			}

			bannerTexts = null;

			if (textWatermarks.size() > 0) {
				textWatermarks.clear();
			}
			if (textBanners.size() > 0) {
				textBanners.clear();
			}
			if (arcTextViews.size() > 0) {
				arcTextViews.clear();
			}

			if (imageWatermarks.size() > 0) {
				imageWatermarks.clear();
			}
			if (vectorWatermarks.size() > 0) {
				vectorWatermarks.clear();
			}
			if (overlayItems.size() > 0) {
				overlayItems.clear();
			}
			if (metadataEntries.size() > 0) {
				metadataEntries.clear();
			}

			if (PhotoQueue.getCount() > 0) {
				PhotoQueue.clear();
			}

		}

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		Log.d("iWatermark+","onPause");

		ProgressHelper.hideProgress();

		ProgressHelper.collectGarbage();

		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		Log.d("iWatermark+","Permission callback called-------");
		switch (requestCode) {
			case 14: {
				Map<String, Integer> perms = new HashMap<>();
				perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.ACCESS_NETWORK_STATE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.GET_ACCOUNTS, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.READ_MEDIA_IMAGES, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.READ_MEDIA_VIDEO, PackageManager.PERMISSION_GRANTED);
				// Fill with results
				if(grantResults.length > 0) {
					for (int i = 0; i < permissions.length; i++)
						perms.put(permissions[i], grantResults[i]);
					if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
						// All Permissions Granted
						Log.d("iWatermark+","External Storage, location, network state and camera services permission granted");
						startLocationUpdates();
						loader.setVisibility(View.VISIBLE);
						bottomToolbar.setVisibility(View.GONE);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								loader.setVisibility(View.INVISIBLE);
								AlertDialog.Builder welcomeDialog = new AlertDialog.Builder(appContext);
								welcomeDialog.setTitle(getResources().getString(StringIds.welcome_to_watermark));
								welcomeDialog.setMessage(getResources().getString(StringIds.welcome_dialog_text));
								welcomeDialog.setPositiveButton("ok",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												bottomToolbar.setVisibility(View.VISIBLE);
												Animation slideAnimation= AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.slide_down);
												bottomToolbar.startAnimation(slideAnimation);
											}
										});
								welcomeDialog.setCancelable(false);
								dialog = welcomeDialog.create();
								try {
									if (!WatermarkActivity.this.isFinishing()) {
										welcomeDialog.show();
									}
								}
								catch (Exception e) {
									e.printStackTrace();
								}

							}
						}, 10000);
					} else {
						// Some permissions have been denied
						Log.d("iWatermark+","Some permissions are not granted ask again ");
						if (PermissionRequester.shouldShowRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
								PermissionRequester.shouldShowRationale(this, Manifest.permission.READ_MEDIA_IMAGES) ||
								PermissionRequester.shouldShowRationale(this, Manifest.permission.READ_MEDIA_VIDEO) ||
								PermissionRequester.shouldShowRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)||
								PermissionRequester.shouldShowRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)||
								PermissionRequester.shouldShowRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)||
								PermissionRequester.shouldShowRationale(this, Manifest.permission.ACCESS_NETWORK_STATE)||
								PermissionRequester.shouldShowRationale(this, Manifest.permission.CAMERA) ||
								PermissionRequester.shouldShowRationale(this, Manifest.permission.GET_ACCOUNTS)||
								PermissionRequester.shouldShowRationale(this, Manifest.permission.READ_CONTACTS)
								) {
							showConfirmDialog(getResources().getString(StringIds.storage_camera_network), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									if (which == DialogInterface.BUTTON_POSITIVE) {
										requestPermissionsIfNeeded();
									}
								}
							});


						}
					}
				}
			}
		}
	}

	/**
	 * Updates fields based on data stored in the bundle.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		busy2 = savedInstanceState.getBoolean("Recreate");
	}

	/**
	 * export finished & cleaning up the queue
	 * action after export
	 */
	@Override
	public void onResume() {
		String basicMsg = buildExportMessage(true);

		if (exportDone) {

			// any photos remained in queue?
			if (PhotoQueue.hasNext()) {
				// yes and continue
				resetPreview();
				new SingleFileExportTask().execute(500);
			} else {
				// no and show dialog with info about exports
				showAlert(getString(StringIds.exportmessage2), basicMsg, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								setPending(WatermarkActivity.this, false);
								setReady3(WatermarkActivity.this, false);
								setExportType(WatermarkActivity.this, -1);
								dialog.dismiss();
							}
						}
				);
			}

		} else {
			if (ready) {
				startExport(false);
			}
		}

		ProgressHelper.hideProgress();

		super.onResume();

		Helper.getFreeSpaceGb();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		savedInstanceState.putBoolean("Recreate", true);

	}

}
