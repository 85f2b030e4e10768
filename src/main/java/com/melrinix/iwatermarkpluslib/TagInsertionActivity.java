/*
 * Shows a screen of photo and watermarking details as labelled rows and lets the user pick one row
 * to insert that row's placeholder token into a text field of another watermark screen. onCreate
 * reads the "watermark" extra into watermarkType and calls prepare on the shared PhotoInfo object.
 * For most rows it then fills a TextView from static PhotoInfo members and attaches a click
 * listener to the row's LinearLayout. When a row is tapped, its listener picks the target field by
 * watermarkType, appends the token with one space on each side, and closes this screen with
 * onBackPressed. Every displayed value is read once in onCreate and is not refreshed while the
 * screen stays open.
 */
package com.melrinix.iwatermarkpluslib;

import app.drawable.ViewIds;
import app.drawable.LayoutRes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import watermark.PhotoInfo;

/**
 * Launched with an optional "watermark" string extra that names the calling screen. The six values
 * the listeners recognise are "ArcText", "textWatermark", "banner", "MetadataWatermark",
 * "QRcodeWatermark" and "StegomarkActivity". The class returns no result of its own. It writes
 * straight into static text fields owned by those screens, so the matched field must be non-null
 * at the moment a row is tapped, or append throws NullPointerException.
 */
public class TagInsertionActivity extends Activity{
	/**
	 * Default kept when the launching intent has no extras. It matches none of the six names the
	 * listeners test, so in that case tapping a detail row neither appends nor closes the screen.
	 * Only the back and cancel buttons leave it.
	 */
	public String watermarkType = "WatermarkName";
	/**
	 * Holds the location row's TextView. It is the only row view kept in a field rather than a
	 * local, so it stays reachable after onCreate returns. It is null until onCreate assigns it.
	 */
	public TextView locationView;
	/**
	 * Read once, when the activity object is constructed. WatermarkActivity.settingsHelper must
	 * already be non-null at that point, or the prepare call in onCreate throws
	 * NullPointerException.
	 */
	public PhotoInfo imageInfo = WatermarkActivity.settingsHelper;
	
	/**
	 * Builds the whole screen in one pass. Order matters only at the start: the layout must be set
	 * before any findViewById call, and prepare runs before the first static PhotoInfo read. After
	 * that, each block is self-contained: find a TextView, set its label, find the row layout,
	 * attach a listener. If an id is missing from the layout, findViewById returns null and the
	 * following setText or setOnClickListener throws NullPointerException. If a view has another
	 * type than the cast expects, the cast throws ClassCastException.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must come before every findViewById below, because without a content view those lookups
		// find nothing and return null.
		setContentView(LayoutRes.activity_tag_insertion2);

		// getExtras returns null when the launching intent carries no extras, hence the guard;
		// watermarkType then keeps its default "WatermarkName".
		Bundle b = getIntent().getExtras();
		if (b!=null){
			// Bundle.getString returns null when the key is absent. An intent with other extras
			// but no "watermark" entry therefore leaves watermarkType null, and the first row tap
			// then throws NullPointerException inside watermarkType.equals.
			watermarkType = b.getString("watermark");
		}
		
		// Called on the object captured when the activity was constructed. Everything after this
		// reads PhotoInfo through static members instead, so this call is the only use of
		// imageInfo in onCreate.
		imageInfo.prepare();

		TextView nameTwo = (TextView) findViewById(ViewIds.name_file_two);
		// File name row. The label is built by string concatenation, so a return of "a.jpg" shows
		// "File Name: a.jpg" and a null return shows "File Name: null". Tapping the row appends "
		// %fname ".
		String fileNameInfoTwo = PhotoInfo.getFileName();
		nameTwo.setText("File Name: " + fileNameInfoTwo);

		LinearLayout fileNameLayout = (LinearLayout) findViewById(ViewIds.file_name_layout);
		// The listener reads the watermarkType field when tapped, not when it is created, so it
		// sees whatever value onCreate stored. It tests the six names in a fixed order and stops
		// at the first match. equals is case-sensitive, so "arctext" matches nothing. For example,
		// with watermarkType "banner" and TextBannerWatermarkActivity.textInput holding "Shot", a
		// tap leaves "Shot %fname " and returns to the previous screen.
		fileNameLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			// These strings must match the caller's extra exactly. "QRcodeWatermark" has a
			// lowercase c, and "StegomarkActivity" is spelled like a class name rather than a
			// short key. The same six literals are repeated in every row listener of this method,
			// so renaming one means changing all of them.
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %fname ");
			    // Closing comes after append, so the target field already holds the token by the
			    // time control returns to the previous screen.
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %fname ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %fname ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    // For metadata watermarks the token goes into a field named comments rather than a
			    // text input. The token and spacing are the same as for the other targets.
			    MetadataWatermarkActivity.comments.append(" %fname ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %fname ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %fname ");
			    onBackPressed();
			}
		    }
		});


		TextView dateTwo = (TextView) findViewById(ViewIds.list_date_two);
		// File modification date row, filled from getModifiedFullDate with no trailing space
		// added. Its token is " %fdate ".
		String dateTxtTwo = PhotoInfo.getModifiedFullDate();
		dateTwo.setText("File Modification date: " + dateTxtTwo);

		LinearLayout fileDateLayout = (LinearLayout) findViewById(ViewIds.file_date_layout);
		// Appends are not deduplicated. If this screen is opened twice and the date row is tapped
		// each time, the field ends with " %fdate  %fdate ", with two spaces between the tokens
		// because each token brings its own padding.
		fileDateLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %fdate ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %fdate ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %fdate ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %fdate ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %fdate ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %fdate ");
			    onBackPressed();
			}
		    }
		});

		TextView yearTwo = (TextView) findViewById(ViewIds.list_year_two);
		// Reads getCurrentYear, the same getter the watermarking year row uses further down, so
		// both rows display the same text. Their tokens differ: " %year " here and " %wyear "
		// there.
		String yearTxtTwo = PhotoInfo.getCurrentYear();
		yearTwo.setText("A Year Photo was Taken on: " + yearTxtTwo);

		LinearLayout fileYearLayout = (LinearLayout) findViewById(ViewIds.file_year_layout);
		fileYearLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %year ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %year ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %year ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %year ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %year ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %year ");
			    onBackPressed();
			}
		    }
		});


		// The season row's TextView is looked up, but no text is set on it here, so it keeps
		// whatever the layout defines. Only the click behaviour, appending " %seas ", is wired up
		// in code.
		TextView seasonTwo = (TextView) findViewById(ViewIds.list_season_two);


		LinearLayout fileSeasonLayout = (LinearLayout) findViewById(ViewIds.file_season_layout);
		fileSeasonLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %seas ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %seas ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %seas ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %seas ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %seas ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %seas ");
			    onBackPressed();
			}
		    }
		});

		// The size is followed by a trailing space in the label.
		TextView fileSizeTwo = (TextView) findViewById(ViewIds.list_size_two);
		String fileSizeValueTwo = PhotoInfo.getFileSize();
		fileSizeTwo.setText("File Size: " + fileSizeValueTwo + " ");

		LinearLayout fileSizeLayout = (LinearLayout) findViewById(ViewIds.file_size_layout);
		// Tapping appends " %fsiz ". The extra trailing space on the displayed size label is for
		// display only and never reaches the appended token.
		fileSizeLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %fsiz ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %fsiz ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %fsiz ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %fsiz ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %fsiz ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %fsiz ");
			    onBackPressed();
			}
		    }
		});


		TextView omtTwo = (TextView) findViewById(ViewIds.list_omt_two);
		// Orientation row. The appended token is the fixed " %omt ", not the displayed
		// orientation; the listener below reads only watermarkType.
		final String omtStringTwo = PhotoInfo.getOrientation();
		omtTwo.setText("Image Orientation: " + omtStringTwo);

		LinearLayout fileOmtLayout = (LinearLayout) findViewById(ViewIds.file_omt_layout);
		fileOmtLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %omt ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %omt ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %omt ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %omt ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %omt ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %omt ");
			    onBackPressed();
			}
		    }
		});

		// Shown as returned with a trailing space.
		TextView dimsTwo = (TextView) findViewById(ViewIds.list_dims_two);
		String dimsValueTwo = PhotoInfo.getDimensions();
		dimsTwo.setText("Image Dimenssions: " + dimsValueTwo + " ");

		LinearLayout fileDimsLayout = (LinearLayout) findViewById(ViewIds.file_dims_layout);
		// Appends " %dims " to the matched field. The dimensions label above is the only place the
		// dimension value itself is used.
		fileDimsLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %dims ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %dims ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %dims ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %dims ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %dims ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %dims ");
			    onBackPressed();
			}
		    }
		});

		TextView dimxTwo = (TextView) findViewById(ViewIds.list_dimx_two);
		// getImageWidth returns a String here and no unit is added, so a value "4000" is shown as
		// "Image Width: 4000". Tapping appends " %dimx ".
		String dimxValueTwo = PhotoInfo.getImageWidth();
		dimxTwo.setText("Image Width: " + dimxValueTwo);

		LinearLayout fileDimxLayout = (LinearLayout) findViewById(ViewIds.file_dimx_layout);
		fileDimxLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %dimx ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %dimx ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %dimx ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %dimx ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %dimx ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %dimx ");
			    onBackPressed();
			}
		    }
		});

		TextView dimyTwo = (TextView) findViewById(ViewIds.list_dimy_two);
		// Mirrors the width row. A value "3000" shows as "Image Height: 3000", and tapping appends
		// " %dimy ".
		String dimyValueTwo = PhotoInfo.getImageHeight();
		dimyTwo.setText("Image Height: " + dimyValueTwo);

		LinearLayout fileDimyLayout = (LinearLayout) findViewById(ViewIds.file_dimy_layout);
		fileDimyLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %dimy ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %dimy ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %dimy ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %dimy ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %dimy ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %dimy ");
			    onBackPressed();
			}
		    }
		});

		TextView mpixTwo = (TextView) findViewById(ViewIds.list_mpix_two);
		// Megapixel row from getMegapixels, shown without a trailing space. The token is " %mpix
		// ".
		String mpixValueTwo = PhotoInfo.getMegapixels();
		mpixTwo.setText("Image MegaPixels: " + mpixValueTwo);

		LinearLayout fileMpixLayout = (LinearLayout) findViewById(ViewIds.file_mpix_layout);
		fileMpixLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %mpix ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %mpix ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %mpix ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %mpix ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %mpix ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %mpix ");
			    onBackPressed();
			}
		    }
		});


		// Shown as returned.
		TextView resoTwo = (TextView) findViewById(ViewIds.list_reso_two);
		String resoValueTwo = PhotoInfo.getResolution();
		resoTwo.setText("Image Resolution: " + resoValueTwo);

		LinearLayout fileResoLayout = (LinearLayout) findViewById(ViewIds.file_reso_layout);
		// Appends " %reso " for the resolution row through the same six-way dispatch as the rows
		// above.
		fileResoLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %reso ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %reso ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %reso ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %reso ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %reso ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %reso ");
			    onBackPressed();
			}
		    }
		});


		// Like the season row, this TextView gets no text from code; only the row's click
		// behaviour, appending " %movd ", is set here.
		TextView movdTwo = (TextView) findViewById(ViewIds.list_movd_two);

		LinearLayout fileMovdLayout = (LinearLayout) findViewById(ViewIds.file_movd_layout);
		fileMovdLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %movd ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %movd ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %movd ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %movd ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %movd ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %movd ");
			    onBackPressed();
			}
		    }
		});

		TextView dsizTwo = (TextView) findViewById(ViewIds.list_dsiz_two);
		// Fills the decompress-size row from getFileSize, the getter the file size row also calls,
		// but without that row's trailing space. Tapping appends " %dsiz ".
		String dsizValTwo = PhotoInfo.getFileSize();
		dsizTwo.setText("Image decompress size: " + dsizValTwo);

		LinearLayout fileDsizLayout = (LinearLayout) findViewById(ViewIds.file_dsiz_layout);
		fileDsizLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %dsiz ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %dsiz ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %dsiz ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %dsiz ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %dsiz ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %dsiz ");
			    onBackPressed();
			}
		    }
		});


		TextView authTwo = (TextView) findViewById(ViewIds.list_auth_two);
		// Author row from getDetailOne. A null value shows as "Image Author: null". The token is "
		// %auth ".
		String authStringTwo = PhotoInfo.getDetailOne();
		authTwo.setText("Image Author: " + authStringTwo);

		LinearLayout fileAuthLayout = (LinearLayout) findViewById(ViewIds.file_auth_layout);
		fileAuthLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %auth ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %auth ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %auth ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %auth ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %auth ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %auth ");
			    onBackPressed();
			}
		    }
		});

		LinearLayout fileCprtLayout = (LinearLayout) findViewById(ViewIds.file_cprt_layout);
		fileCprtLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %cprt ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %cprt ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %cprt ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %cprt ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %cprt ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %cprt ");
			    onBackPressed();
			}
		    }
		});

		TextView cprtTwo = (TextView) findViewById(ViewIds.list_cprt_two);
		String cprtStringTwo = PhotoInfo.getDetailTwo();
		cprtTwo.setText("Image Copyright: " + cprtStringTwo);

		TextView cmtsTwo = (TextView) findViewById(ViewIds.list_cmts_two);
		String cmtsStringTwo = PhotoInfo.getDetailThree();
		cmtsTwo.setText("Image Comments: " + cmtsStringTwo);

		// Appends " %cmts ". For the metadata watermark target this token also lands in
		// MetadataWatermarkActivity.comments, like every other token.
		LinearLayout fileCmtsLayout = (LinearLayout) findViewById(ViewIds.file_cmts_layout);
		fileCmtsLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %cmts ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %cmts ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %cmts ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %cmts ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %cmts ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %cmts ");
			    onBackPressed();
			}
		    }
		});


		TextView keywTwo = (TextView) findViewById(ViewIds.list_keyw_two);
		// Keyword row, filled from getDescription. The token is " %keyw ".
		String keywStringTwo = PhotoInfo.getDescription();
		keywTwo.setText("Image Keywords: " + keywStringTwo);

		LinearLayout fileKeywLayout = (LinearLayout) findViewById(ViewIds.file_keyw_layout);
		fileKeywLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %keyw ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %keyw ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %keyw ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %keyw ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %keyw ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %keyw ");
			    onBackPressed();
			}
		    }
		});


		TextView plrawTwo = (TextView) findViewById(ViewIds.list_plraw_two);
		String plrawString;
		String plrawValue = PhotoInfo.getLabel();
		if (plrawValue == "n/a"){
			// In this branch the row shows the literal "n/a" in place of coordinates.
			plrawString = "n/a";
			plrawTwo.setText("Image Location (RAW): " + plrawString);
		}else{
			// Latitude comes from getLatitudeValue and longitude from the static field
			// longitudeValue. The leading "" makes the whole expression string concatenation from
			// the start, so numeric values are joined as text rather than added. Latitude 12.5 and
			// longitude 3.25 give "12.5 , 3.25", with a space on both sides of the comma.
			plrawString = "" + PhotoInfo.getLatitudeValue() + " " + "," + " " + PhotoInfo.longitudeValue;
			plrawTwo.setText("Image Location (RAW): " + plrawString);
		}

		LinearLayout filePlrawLayout = (LinearLayout) findViewById(ViewIds.file_plraw_layout);
		// Tapping appends " %plraw ". The token is the same whichever branch filled the label
		// above.
		filePlrawLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %plraw ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %plraw ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %plraw ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %plraw ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %plraw ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %plraw ");
			    onBackPressed();
			}
		    }
		});


		// Stored in the locationView field, unlike every other row view in this method, which are
		// all locals.
		locationView = (TextView) findViewById(ViewIds.list_ploc_two);
		String ploc;
		String ptext;
		ptext = PhotoInfo.getLabel();
		if (ptext == "n/a"){
			ploc = "n/a";
			locationView.setText("Image Location: " + ploc);
		}else{
			// Shows getLocationLabel. The "" + prefix turns a null result into the text "null",
			// giving "Image Location: null".
			ploc = "" + PhotoInfo.getLocationLabel();
			locationView.setText("Image Location: " + ploc);
		}

		LinearLayout filePlocLayout = (LinearLayout) findViewById(ViewIds.file_ploc_layout);
		// Appends " %ploc " for the photo location row.
		filePlocLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %ploc ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %ploc ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %ploc ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %ploc ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %ploc ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %ploc ");
			    onBackPressed();
			}
		    }
		});


		TextView pareaTwo = (TextView) findViewById(ViewIds.list_parea_two);
		String pareaString;
		String pareatext = PhotoInfo.getLabel();
		if (pareatext == "n/a"){
			pareaString = "n/a";
			pareaTwo.setText("Image Location Area: " + pareaString);
		}else{
			// Area row, filled from getAddress behind the same "n/a" branch as the two rows above.
			// The token is " %parea ".
			pareaString = "" + PhotoInfo.getAddress();
			pareaTwo.setText("Image Location Area: " + pareaString);
		}

		LinearLayout filePareaLayout = (LinearLayout) findViewById(ViewIds.file_parea_layout);
		filePareaLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %parea ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %parea ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %parea ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %parea ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %parea ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %parea ");
			    onBackPressed();
			}
		    }
		});


		TextView pcityTwo = (TextView) findViewById(ViewIds.list_pcity_two);
		String pcityString;
		String pcitytext = PhotoInfo.getLabel();
		if (pcitytext == "n/a"){
			pcityString = "n/a";
			pcityTwo.setText("Image Location City: " + pcityString);
		}else{
			// City row from getLocality. The "" + prefix renders a null as "null". The token is "
			// %pcity ".
			pcityString = "" + PhotoInfo.getLocality();
			pcityTwo.setText("Image Location City: " + pcityString);
		}

		LinearLayout filePcityLayout = (LinearLayout) findViewById(ViewIds.file_pcity_layout);
		filePcityLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %pcity ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %pcity ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %pcity ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %pcity ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %pcity ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %pcity ");
			    onBackPressed();
			}
		    }
		});


		TextView pprovTwo = (TextView) findViewById(ViewIds.list_pprov_two);
		String pprovString;
		// Reads the static field label directly rather than through getLabel(), which the rows
		// above call.
		String pproviencetext = PhotoInfo.label;
		if (pproviencetext == "n/a"){
			pprovString = "n/a";
			pprovTwo.setText("Image Province (State): " + pprovString);
		}else{
			pprovString = PhotoInfo.getLocality();
			pprovTwo.setText("Image Province (State): " + pprovString);
		}
		if (pproviencetext == "n/a"){
			pprovString = "n/a";
			pprovTwo.setText("Image Province (State): " + pprovString);
		}else{
			pprovString = PhotoInfo.getLocality();
			pprovTwo.setText("Image Province (State): " + pprovString);
		}

		// Appends " %pprov " for the photo province row.
		LinearLayout filePprovLayout = (LinearLayout) findViewById(ViewIds.file_pprov_layout);
		filePprovLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %pprov ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %pprov ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %pprov ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %pprov ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %pprov ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %pprov ");
			    onBackPressed();
			}
		    }
		});


		TextView pcounTwo = (TextView) findViewById(ViewIds.list_pcoun_two);
		String pcounString;
		String pcountext = PhotoInfo.label;
		if (pcountext == "n/a"){
			pcounString = "n/a";
			pcounTwo.setText("Image Country: " + pcounString);
		}else{
			// Country row from getCountryName. There is no "" + prefix here, but the concatenation
			// in setText still renders a null as "Image Country: null". The token is " %pcoun ".
			pcounString = PhotoInfo.getCountryName();
			pcounTwo.setText("Image Country: " + pcounString);
		}

		LinearLayout filePcounLayout = (LinearLayout) findViewById(ViewIds.file_pcoun_layout);
		filePcounLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %pcoun ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %pcoun ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %pcoun ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %pcoun ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %pcoun ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %pcoun ");
			    onBackPressed();
			}
		    }
		});


		TextView wlrawTwo = (TextView) findViewById(ViewIds.list_wlraw_two);
		String wlrawString;
		// Same coordinate expression as the photo raw-location row but with no "n/a" branch, so it
		// always shows the latitude and longitude text, for example "12.5 , 3.25".
		wlrawString = "" + PhotoInfo.getLatitudeValue() + " " + "," + " " + PhotoInfo.longitudeValue;
		wlrawTwo.setText("WaterMarking Location (RAW): " + wlrawString);

		LinearLayout fileWlrawLayout = (LinearLayout) findViewById(ViewIds.file_wlraw_layout);
		fileWlrawLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %wlraw ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %wlraw ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %wlraw ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %wlraw ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %wlraw ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %wlraw ");
			    onBackPressed();
			}
		    }
		});

		TextView wlocTwo = (TextView) findViewById(ViewIds.list_wloc_two);
		String wlocString;
		// Joins locality and country with ", ". If getLocality returns "A" and getCountryName
		// returns "B", the row shows "Watermarking Location: A, B". A null locality gives "null,
		// B".
		wlocString = PhotoInfo.getLocality() + ", " + PhotoInfo.getCountryName();
		wlocTwo.setText("Watermarking Location: " + wlocString);

		LinearLayout fileWlocLayout = (LinearLayout) findViewById(ViewIds.file_wloc_layout);
		fileWlocLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %wloc ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %wloc ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %wloc ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %wloc ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %wloc ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %wloc ");
			    onBackPressed();
			}
		    }
		});


		TextView wareaTwo = (TextView) findViewById(ViewIds.list_warea_two);
		String wareaString;
		// This reads the static field featureName directly, not through a getter. The "" + prefix
		// turns null into "null".
		wareaString = "" + PhotoInfo.featureName;
		wareaTwo.setText("Watermarking Location Area: " + wareaString);

		LinearLayout fileWareaLayout = (LinearLayout) findViewById(ViewIds.file_warea_layout);
		// Appends " %warea " for the watermarking area row.
		fileWareaLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %warea ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %warea ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %warea ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %warea ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %warea ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %warea ");
			    onBackPressed();
			}
		    }
		});


		TextView wcityTwo = (TextView) findViewById(ViewIds.list_wcity_two);
		String wcityString;
		// Watermarking city row from getLocality, the same getter the photo city row calls. The
		// token is " %wcity ".
		wcityString = "" + PhotoInfo.getLocality();
		wcityTwo.setText("Watermarking Location City: " + wcityString);

		LinearLayout fileWcityLayout = (LinearLayout) findViewById(ViewIds.file_wcity_layout);
		fileWcityLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %wcity ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %wcity ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %wcity ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %wcity ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %wcity ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %wcity ");
			    onBackPressed();
			}
		    }
		});


		TextView wprovTwo = (TextView) findViewById(ViewIds.list_wprov_two);
		String wprovString;
		// Watermarking province row from getLocality. A null shows as "Watermarking Province
		// (State): null". Tapping appends " %wprov ".
		wprovString = PhotoInfo.getLocality();
		wprovTwo.setText("Watermarking Province (State): " + wprovString);

		LinearLayout fileWprovLayout = (LinearLayout) findViewById(ViewIds.file_wprov_layout);
		fileWprovLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %wprov ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %wprov ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %wprov ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %wprov ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %wprov ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %wprov ");
			    onBackPressed();
			}
		    }
		});


		TextView wcounTwo = (TextView) findViewById(ViewIds.list_wcoun_two);
		String wcounString;
		// Watermarking country row from getCountryName. The token is " %wcoun ".
		wcounString = PhotoInfo.getCountryName();
		wcounTwo.setText("Watermarking Country: " + wcounString);

		LinearLayout fileWcounLayout = (LinearLayout) findViewById(ViewIds.file_wcoun_layout);
		fileWcounLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %wcoun ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %wcoun ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %wcoun ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %wcoun ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %wcoun ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %wcoun ");
			    onBackPressed();
			}
		    }
		});

		TextView camInfoTwo = (TextView) findViewById(ViewIds.list_cam_info_two);
		// Camera info row; it displays getLabel's result as returned. The token is " %cam_info ".
		String camInfoString = PhotoInfo.getLabel();
		camInfoTwo.setText("Camera Info: " + camInfoString);

		LinearLayout fileCamInfoLayout = (LinearLayout) findViewById(ViewIds.file_cam_info_layout);
		fileCamInfoLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %cam_info ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %cam_info ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %cam_info ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %cam_info ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %cam_info ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %cam_info ");
			    onBackPressed();
			}
		    }
		});

		TextView camTiffTwo = (TextView) findViewById(ViewIds.list_cam_tiff_two);
		// Like the camera info row, this shows getLabel's result. Its token is " %cam_tiff ".
		String camTiffString = PhotoInfo.getLabel();
		camTiffTwo.setText("Tiff Camera Info: " + camTiffString);

		LinearLayout fileCamTiffLayout = (LinearLayout) findViewById(ViewIds.file_cam_tiff_layout);
		fileCamTiffLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %cam_tiff ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %cam_tiff ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %cam_tiff ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %cam_tiff ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %cam_tiff ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %cam_tiff ");
			    onBackPressed();
			}
		    }
		});


		TextView camExifTwo = (TextView) findViewById(ViewIds.list_cam_exif_two);
		// Also shows getLabel's result. Its token is " %cam_exif ".
		String camExifString = PhotoInfo.getLabel();
		camExifTwo.setText("EXIF Camera Info: " + camExifString);

		LinearLayout fileCamExifLayout = (LinearLayout) findViewById(ViewIds.file_cam_exif_layout);
		fileCamExifLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %cam_exif ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %cam_exif ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %cam_exif ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %cam_exif ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %cam_exif ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %cam_exif ");
			    onBackPressed();
			}
		    }
		});


		TextView camShutTwo = (TextView) findViewById(ViewIds.list_cam_shut_two);
		// The shutter row text is the fixed string "n/a" and reads nothing from PhotoInfo. Tapping
		// still appends " %cam_shut ".
		camShutTwo.setText("Camera Shutter Value: n/a");

		LinearLayout fileCamShutLayout = (LinearLayout) findViewById(ViewIds.file_cam_shut_layout);
		fileCamShutLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %cam_shut ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %cam_shut ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %cam_shut ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %cam_shut ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %cam_shut ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %cam_shut ");
			    onBackPressed();
			}
		    }
		});


		TextView camAperTwo = (TextView) findViewById(ViewIds.list_cam_aper_two);
		// The aperture row is fixed at "n/a" the same way. Tapping still appends " %cam_aper ".
		camAperTwo.setText("Camera 'Aperture' Value: n/a");

		LinearLayout fileCamAperLayout = (LinearLayout) findViewById(ViewIds.file_cam_aper_layout);
		fileCamAperLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %cam_aper ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %cam_aper ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %cam_aper ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %cam_aper ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %cam_aper ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %cam_aper ");
			    onBackPressed();
			}
		    }
		});


		TextView pyearTwo = (TextView) findViewById(ViewIds.list_pyear_two);
		// Photo creation year from getModifiedYear, with a trailing space. A value "2000" shows
		// "Photo Creation Year: 2000 ". The token is " %pyear ".
		String pyearValueTwo = PhotoInfo.getModifiedYear();
		pyearTwo.setText("Photo Creation Year: " + pyearValueTwo + " ");

		LinearLayout fileDateYearLayout = (LinearLayout) findViewById(ViewIds.file_pyear_layout);
		fileDateYearLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %pyear ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %pyear ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %pyear ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %pyear ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %pyear ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %pyear ");
			    onBackPressed();
			}
		    }
		});


		TextView pmon1Two = (TextView) findViewById(ViewIds.list_pmon1_two);
		String pmon1StringTwo = PhotoInfo.getModifiedMonthShort();
		// No space follows the colon in this label, so a value X shows as "Photo Creation Month,
		// Short Format:X ". The token is " %pmon1 ".
		pmon1Two.setText("Photo Creation Month, Short Format:" + pmon1StringTwo + " ");

		LinearLayout fileMon1Layout = (LinearLayout) findViewById(ViewIds.file_pmon1_layout);
		fileMon1Layout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %pmon1 ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %pmon1 ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %pmon1 ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %pmon1 ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %pmon1 ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %pmon1 ");
			    onBackPressed();
			}
		    }
		});


		TextView pmon2Two = (TextView) findViewById(ViewIds.list_pmon2_two);
		// The long month comes from getModifiedMonthLong. This label does have a space after the
		// colon. The token is " %pmon2 ".
		String pmon2StringTwo = PhotoInfo.getModifiedMonthLong();
		pmon2Two.setText("Photo Creation Month, Long Format: " + pmon2StringTwo + " ");

		LinearLayout fileMon2Layout = (LinearLayout) findViewById(ViewIds.file_pmon2_layout);
		fileMon2Layout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %pmon2 ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %pmon2 ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %pmon2 ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %pmon2 ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %pmon2 ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %pmon2 ");
			    onBackPressed();
			}
		    }
		});


		TextView pday1Two = (TextView) findViewById(ViewIds.list_pday1_two);
		// The day row labelled long format reads getModifiedDayPadded. The token is " %pday1 ".
		String pday1StringTwo = PhotoInfo.getModifiedDayPadded();
		pday1Two.setText("Photo Creation Day of Month, long Format: " + pday1StringTwo + " ");

		LinearLayout fileDay1Layout = (LinearLayout) findViewById(ViewIds.file_pday1_layout);
		fileDay1Layout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %pday1 ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %pday1 ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %pday1 ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %pday1 ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %pday1 ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %pday1 ");
			    onBackPressed();
			}
		    }
		});


		TextView pday2Two = (TextView) findViewById(ViewIds.list_pday2_two);
		// The day row labelled short format reads getModifiedDay. The token is " %pday2 ".
		String pday2StringTwo = PhotoInfo.getModifiedDay();
		pday2Two.setText("Photo Creation Day of Month, short Format: " + pday2StringTwo + " ");

		LinearLayout fileDay2Layout = (LinearLayout) findViewById(ViewIds.file_pday2_layout);
		fileDay2Layout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %pday2 ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %pday2 ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %pday2 ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %pday2 ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %pday2 ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %pday2 ");
			    onBackPressed();
			}
		    }
		});


		TextView ptime1TwoTwo = (TextView) findViewById(ViewIds.list_ptime1_two);
		// The label carries only "Short Format: " and the value, with no word saying it is a time.
		// A value T shows "Short Format: T ". The token is " %ptime1 ".
		String ptime1StringTwo = PhotoInfo.getShortTime();
		ptime1TwoTwo.setText("Short Format: " + ptime1StringTwo + " ");

		LinearLayout fileTime1Layout = (LinearLayout) findViewById(ViewIds.file_ptime1_layout);
		fileTime1Layout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %ptime1 ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %ptime1 ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %ptime1 ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %ptime1 ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %ptime1 ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %ptime1 ");
			    onBackPressed();
			}
		    }
		});


		TextView ptime2TwoTwo = (TextView) findViewById(ViewIds.list_ptime2_two);
		// Medium time from getMediumTime, shown without the trailing space the neighbouring time
		// rows add. The token is " %ptime2 ".
		String ptime2StringTwo = PhotoInfo.getMediumTime();
		ptime2TwoTwo.setText("Medium Format: " + ptime2StringTwo);

		LinearLayout fileTime2Layout = (LinearLayout) findViewById(ViewIds.file_ptime2_layout);
		fileTime2Layout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %ptime2 ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %ptime2 ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %ptime2 ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %ptime2 ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %ptime2 ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %ptime2 ");
			    onBackPressed();
			}
		    }
		});


		TextView ptime3TwoTwo = (TextView) findViewById(ViewIds.list_ptime3_two);
		// Long time from getLongTime. The token is " %ptime3 ".
		String ptime3StringTwo = PhotoInfo.getLongTime();
		ptime3TwoTwo.setText("Long Format: " + ptime3StringTwo + " ");

		LinearLayout fileTime3Layout = (LinearLayout) findViewById(ViewIds.file_ptime3_layout);
		fileTime3Layout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %ptime3 ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %ptime3 ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %ptime3 ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %ptime3 ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %ptime3 ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %ptime3 ");
			    onBackPressed();
			}
		    }
		});


		TextView ptime4TwoTwo = (TextView) findViewById(ViewIds.list_ptime4_two);
		// The 24-hour row reads getModifiedTime. The token is " %ptime4 ".
		String ptime4StringTwo = PhotoInfo.getModifiedTime();
		ptime4TwoTwo.setText("24 hours short Format: " + ptime4StringTwo + " ");

		LinearLayout fileTime4Layout = (LinearLayout) findViewById(ViewIds.file_ptime4_layout);
		fileTime4Layout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %ptime4 ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %ptime4 ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %ptime4 ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %ptime4 ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %ptime4 ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %ptime4 ");
			    onBackPressed();
			}
		    }
		});


		TextView wdate1TwoTwo = (TextView) findViewById(ViewIds.list_wdate1_two);
		// Watermarking date, short form, from getShortDate. Its label text "Short Format: " is the
		// same prefix the short time row uses. The token is " %wdate1 ".
		String wdate1StringTwo = PhotoInfo.getShortDate();
		wdate1TwoTwo.setText("Short Format: " + wdate1StringTwo + " ");

		LinearLayout fileWDate1Layout = (LinearLayout) findViewById(ViewIds.file_wdate1_layout);
		fileWDate1Layout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %wdate1 ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %wdate1 ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %wdate1 ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %wdate1 ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %wdate1 ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %wdate1 ");
			    onBackPressed();
			}
		    }
		});


		TextView wdate2TwoTwo = (TextView) findViewById(ViewIds.list_wdate2_two);
		// Medium date from getMediumDate. The token is " %wdate2 ".
		String wdate2StringTwo = PhotoInfo.getMediumDate();
		wdate2TwoTwo.setText("Medium Format: " + wdate2StringTwo + " ");

		LinearLayout fileWDate2Layout = (LinearLayout) findViewById(ViewIds.file_wdate2_layout);
		fileWDate2Layout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %wdate2 ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %wdate2 ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %wdate2 ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %wdate2 ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %wdate2 ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %wdate2 ");
			    onBackPressed();
			}
		    }
		});


		TextView wdate3TwoTwo = (TextView) findViewById(ViewIds.list_wdate3_two);
		// Long date from getFullDate. The token is " %wdate3 ".
		String wdate3StringTwo = PhotoInfo.getFullDate();
		wdate3TwoTwo.setText("Long Format: " + wdate3StringTwo + " ");

		LinearLayout fileWDate3Layout = (LinearLayout) findViewById(ViewIds.file_wdate3_layout);
		fileWDate3Layout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %wdate3 ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %wdate3 ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %wdate3 ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %wdate3 ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %wdate3 ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %wdate3 ");
			    onBackPressed();
			}
		    }
		});


		TextView wyearTwo = (TextView) findViewById(ViewIds.list_wyear_two);
		// Watermarking year from getCurrentYear, shown with a trailing space. The token is "
		// %wyear ".
		String wyearValueTwo = PhotoInfo.getCurrentYear();
		wyearTwo.setText("Photo Watermarking Year: " + wyearValueTwo + " ");

		LinearLayout fileWDateYearLayout = (LinearLayout) findViewById(ViewIds.file_wyear_layout);
		fileWDateYearLayout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %wyear ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %wyear ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %wyear ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %wyear ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %wyear ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %wyear ");
			    onBackPressed();
			}
		    }
		});


		TextView wmon1Two = (TextView) findViewById(ViewIds.list_wmon1_two);
		String wmon1StringTwo = PhotoInfo.getCurrentMonthShort();
		// Like the photo short-month row, this label has no space after the colon, so a value X
		// shows "Photo Watermarking Month, Short Format:X ".
		wmon1Two.setText("Photo Watermarking Month, Short Format:" + wmon1StringTwo + " ");

		// Tapping this row appends " %wmon1 ".
		LinearLayout fileWMon1Layout = (LinearLayout) findViewById(ViewIds.file_wmon1_layout);
		fileWMon1Layout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %wmon1 ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %wmon1 ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %wmon1 ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %wmon1 ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %wmon1 ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %wmon1 ");
			    onBackPressed();
			}
		    }
		});


		TextView wmon2Two = (TextView) findViewById(ViewIds.list_wmon2_two);
		// Long current month from getCurrentMonthLong. The token is " %wmon2 ".
		String wmon2StringTwo = PhotoInfo.getCurrentMonthLong();
		wmon2Two.setText("Photo Watermarking Month, Long Format: " + wmon2StringTwo + " ");

		LinearLayout fileWMon2Layout = (LinearLayout) findViewById(ViewIds.file_wmon2_layout);
		fileWMon2Layout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %wmon2 ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %wmon2 ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %wmon2 ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %wmon2 ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %wmon2 ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %wmon2 ");
			    onBackPressed();
			}
		    }
		});


		TextView wDay1Two = (TextView) findViewById(ViewIds.list_wwday1_two);
		// Short weekday from getCurrentWeekdayShort. The view ids and the token " %wwday1 " both
		// use a doubled w, so they must be typed exactly.
		String wday1StringTwo = PhotoInfo.getCurrentWeekdayShort();
		wDay1Two.setText("Photo Watermarking Weekday, Short Format: " + wday1StringTwo + " ");

		LinearLayout fileWDay1Layout = (LinearLayout) findViewById(ViewIds.file_wwday1_layout);
		fileWDay1Layout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %wwday1 ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %wwday1 ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %wwday1 ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %wwday1 ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %wwday1 ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %wwday1 ");
			    onBackPressed();
			}
		    }
		});


		TextView wDay2Two = (TextView) findViewById(ViewIds.list_wwday2_two);
		// Long weekday from getCurrentWeekday. The token is " %wwday2 ".
		String wday2StringTwo = PhotoInfo.getCurrentWeekday();
		wDay2Two.setText("Photo Watermarking Weekday, Long Format: " + wday2StringTwo + " ");

		LinearLayout fileWDay2Layout = (LinearLayout) findViewById(ViewIds.file_wwday2_layout);
		fileWDay2Layout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %wwday2 ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %wwday2 ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %wwday2 ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %wwday2 ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %wwday2 ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %wwday2 ");
			    onBackPressed();
			}
		    }
		});


		TextView wtime1TwoTwo = (TextView) findViewById(ViewIds.list_wtime1_two);
		// Current short time from getCurrentShortTime. The token is " %wtime1 ".
		String wtime1StringTwo = PhotoInfo.getCurrentShortTime();
		wtime1TwoTwo.setText("Short Format: " + wtime1StringTwo + " ");

		LinearLayout fileWTime1Layout = (LinearLayout) findViewById(ViewIds.file_wtime1_layout);
		fileWTime1Layout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %wtime1 ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %wtime1 ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %wtime1 ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %wtime1 ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %wtime1 ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %wtime1 ");
			    onBackPressed();
			}
		    }
		});


		TextView wtime2TwoTwo = (TextView) findViewById(ViewIds.list_wtime2_two);
		// Reads the static field currentMediumTime directly, not through a getter like the
		// neighbouring rows. The token is " %wtime2 ".
		String wtime2StringTwo = PhotoInfo.currentMediumTime;
		wtime2TwoTwo.setText("Medium Format: " + wtime2StringTwo + " ");

		LinearLayout fileWTime2Layout = (LinearLayout) findViewById(ViewIds.file_wtime2_layout);
		fileWTime2Layout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %wtime2 ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %wtime2 ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %wtime2 ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %wtime2 ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %wtime2 ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %wtime2 ");
			    onBackPressed();
			}
		    }
		});


		TextView wtime3TwoTwo = (TextView) findViewById(ViewIds.list_wtime3_two);
		// Current long time from getCurrentFullTime. The token is " %wtime3 ".
		String wtime3StringTwo = PhotoInfo.getCurrentFullTime();
		wtime3TwoTwo.setText("Long Format: " + wtime3StringTwo + " ");

		LinearLayout fileWTime3Layout = (LinearLayout) findViewById(ViewIds.file_wtime3_layout);
		fileWTime3Layout.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View view) {
			if (watermarkType.equals("ArcText")) {
			    ArcTextWatermarkActivity.mainTextField.append(" %wtime3 ");
			    onBackPressed();
			} else if (watermarkType.equals("textWatermark")) {
			    TextWatermarkActivity.watermarkTextInput.append(" %wtime3 ");
			    onBackPressed();
			} else if (watermarkType.equals("banner")) {
			    TextBannerWatermarkActivity.textInput.append(" %wtime3 ");
			    onBackPressed();
			} else if (watermarkType.equals("MetadataWatermark")) {
			    MetadataWatermarkActivity.comments.append(" %wtime3 ");
			    onBackPressed();
			} else if (watermarkType.equals("QRcodeWatermark")) {
			    QRCodeWatermarkActivity.textInput.append(" %wtime3 ");
			    onBackPressed();
			} else if (watermarkType.equals("StegomarkActivity")) {
			    StegomarkActivity.textEdit.append(" %wtime3 ");
			    onBackPressed();
			}
		    }
		});

		// Back and cancel both only call onBackPressed. They append nothing, so the target field
		// is left as it was, and the two buttons behave the same.
		TextView backButton = (TextView) findViewById(ViewIds.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
			onBackPressed();
		    }
		});

		TextView cancelButton = (TextView) findViewById(ViewIds.cancel_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
			onBackPressed();
		    }
		});

	}
}
