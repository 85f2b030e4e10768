/*
 * Runs the screen that creates a new text watermark or edits an existing one, working directly on
 * the shared preview object WatermarkActivity.textWatermark rather than on a private copy.
 * onCreate binds the views, loads the stored values when the "edit" extra is "1", and attaches the
 * listeners; seek bars, text watchers, effect tabs and color results then write straight into the
 * preview's fields and refresh it. A new watermark goes through two Done presses: the first
 * accepts a name and text and creates the preview (stage 1 to 2), the second saves it. Saving
 * writes a placeholder PNG, an HTML summary and a WatermarkSettings file, updates
 * WatermarkActivity's shared lists and preferences, then finishes. Cancel and Back detach an
 * unsaved preview and restore the watermark that was current before.
 */
package com.melrinix.iwatermarkpluslib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.watermark.ImageItem;
import app.watermark.PhotoQueue;
import app.watermark.WatermarkSettings;

import com.melrinix.iwatermarkpluslib.graphicsengine.WMTextView;
import com.melrinix.iwatermarkpluslib.utils.Helper;

import app.watermark.dialog.WatermarkPositionDialog;

import watermark.AppConfig;
import watermark.ColorConverter;
import watermark.FontPickerDialog;
import watermark.KeyboardUtils;
import watermark.PermissionHelper;
import watermark.SoftKeyboardResizer;
import watermark.WatermarkTemplate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * UI state is kept in public fields so that the anonymous listeners built in onCreate and the
 * View-taking handler methods can share it. The watermark under construction is not held here but
 * in WatermarkActivity's static fields, so every change made on this screen is visible to the rest
 * of the app at once.
 */
public class TextWatermarkActivity extends Activity {	
	
	/**
	 * Static, assigned in onCreate and set back to null in onDestroy; code that reads it from
	 * outside this activity must handle null.
	 */
	public static TextView fontNameView = null;
	/**
	 * Static like fontNameView and cleared in onDestroy. It holds the text as typed, with template
	 * tags unfilled; WatermarkTemplate.fillTemplate is applied to it whenever the preview is
	 * shown.
	 */
	public static EditText watermarkTextInput = null;
	/**
	 * Shadow color as stored on the watermark (borderColor): alpha from shadowAlpha, RGB from the
	 * shadow color picker. Being static, the value outlives a single activity instance.
	 */
	public static int shadowColorArgb = Color.argb(128, 186, 186, 186);
	/**
	 * Backdrop color as stored on the watermark (backgroundColor), built like shadowColorArgb from
	 * backdropAlpha and the picked RGB.
	 */
	public static int backdropColorArgb = Color.argb(128, 255, 255, 255);
	
// Watermark Text
	public int stage = 1;
	/**
	 * Rotation actually applied to the preview after snapping; it stays -1 until the first
	 * snapAngle call.
	 */
	public int snappedAngle = -1;
	/**
	 * Alternates between 0 and 1 on each angle progress change: the second call of each pair
	 * copies the raw angle into snappedAngle and resets the counter to -1, which the increment
	 * then turns back into 0.
	 */
	public int angleUpdateCount = 0;
	public EditText nameInput;
	
	/**
	 * Size seek bar progress, equal to the font size itself; a progress of 30 means size 30.
	 */
	public int sizeProgress = 30;
    /**
     * Angle seek bar progress is the angle plus 180, so progress 180 is 0 degrees and progress 90
     * is -90 degrees.
     */
    public int angleProgress = 180;
    public int angleDegrees = 0;
    
    /**
     * Alpha values range from 0 to 255. Opacity is shown to the user as a truncated percent, so
     * 128 displays as 50.
     */
    public int opacityAlpha = 255;
    public int shadowAlpha = 128;
    public int backdropAlpha = 128;
    public TextView nameLabel;
    public TextView positionValue;
    public RelativeLayout createContainer;
    public TableRow toggleRow;
    public TableRow colorRow;
    public TableRow shadowRow;
    
    public TableRow backdropRow;
    public TableRow angleRow;
    
    public TableRow sizeRow;
    public TableRow opacityRow;
    
    public FontPickerDialog fontPicker;
    public ImageView warningIcon;
    public PermissionHelper permissionHelper;
    
    /**
     * Request codes let onActivityResult tell a font file pick apart from a color pick.
     */
    public int pickFontRequest = 1001;
    public int colorPickRequest = 1002;
    
    /**
     * Current text color, opaque red by default. It is also sent as the starting color to the
     * picker for shadow and backdrop.
     */
    public int textColorArgb = Color.rgb(255, 0, 0);
    /**
     * A value of 0 means "not set yet", and textColorArgb is copied in wherever it is needed; a
     * chosen color of 0 (fully transparent black) is therefore treated the same as unset.
     */
    public int originalTextColor = 0;
    /**
     * Opaque RGB versions of the shadow and backdrop colors, used to paint the swatches; the alpha
     * is kept separately in shadowAlpha and backdropAlpha.
     */
    public int shadowColor = Color.rgb(186, 186, 186);
    public int backdropColor = Color.rgb(255, 255, 255);
    
    public TextView doneView;
    /**
     * Taken from the "edit" intent extra. Only the string "1" selects edit mode; null or any other
     * value means a new watermark is being created.
     */
    public String editMode = null;
    /**
     * The current and the touched text watermark before a new one replaced them; Cancel puts them back.
     */
    public WMTextView earlierWatermark;
    public WMTextView earlierTouched;
    
    /**Views **/
    public SeekBar angleSeekBar;
    public SeekBar sizeSeekBar;
    public SeekBar opacitySeekBar;
    public SeekBar shadowSeekBar;
    public SeekBar backdropSeekBar;
    public View line1View;
    public TextView textLabel;
    public View line2View;
    public LinearLayout settingsLayout;
    public TextView fontLabel;
    public TextView sizeLabel;
    public EditText sizeInput;
    public TextView borderLabel;
    public EditText angleInput;

    public TextView degreeSign;
    public TextView opacityLabel;
    public TextView opacityValue;
    public TextView percentSign;
    // color value
    public TextView colorLabel;
    public GradientDrawable valueBackground;
    public GradientDrawable shadowBackground;
    public GradientDrawable backdropBackground;
    public ToggleButton engravedToggle;
    public TextView engravedLabel;
    public View colorEmpty;
    public View colorValue;
    public GradientDrawable colorBackground;
    /**
     * Every view hidden by hideControls and shown by showControls. The list is filled at the end
     * of onCreate, so it is empty before then.
     */
    public ArrayList<View> controls = new ArrayList<View>();
    
    /**
     * The feedback overlay shows the label, value and a mirror seek bar for the setting being
     * dragged, while the other controls are hidden.
     */
    public LinearLayout feedbackLayout;
    
    public SeekBar feedbackSeekBar;
    public TextView settingLabel;
    
    public TextView settingValue;
    public GradientDrawable settingBackground;

    public TextView effectLabel;
    
    public TextView noneLabel;
    public GradientDrawable noneBackground;
    public TextView engraveLabel;
    public GradientDrawable engraveBackground;
    
    public TextView embossLabel;
    public GradientDrawable embossBackground;
    public FrameLayout feedbackContainer;
    public View shadowLabel;
    public TextView shadowValue;
	public View backdropLabel;
	
	public TextView backdropValue;
	public TextView positionLabel;
    public TextView sizeSign;
	
	//Buttons
	public Button copyRightButton;
	public Button registerButton;
	public Button trademarkButton;
	
	//Top & Bottom Nav Bar
	public RelativeLayout topBar;
	public RelativeLayout bottomBar;
	public ImageView eyeIcon;
	public WatermarkPositionDialog positionDialog;
	/**
	 * Shown while the text field has focus or the text row is tapped; hidden while a slider is in
	 * use.
	 */
	public RelativeLayout optionsContainer;

	/**
	 * Opens the system content picker filtered to binary files. The chosen file returns in
	 * onActivityResult under pickFontRequest and is imported through fontPicker, so that dialog
	 * must still exist when the result comes back.
	 */
	public final void pickFontFile(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/octet-stream");

        startActivityForResult(intent, pickFontRequest);
	}
	
	/**
	 * Used in onCreate when no existing watermark is being edited, and reversed by enableControls
	 * once stage 1 is accepted. The two methods handle the same views, so a new control has to be
	 * added to both of them.
	 */
	public final void disableControls() {

		angleSeekBar.setEnabled(false);
		sizeSeekBar.setEnabled(false);
		opacitySeekBar.setEnabled(false);
		shadowSeekBar.setEnabled(false);
		backdropSeekBar.setEnabled(false);

		fontNameView.setEnabled(false);
		colorValue.setEnabled(false);
		shadowValue.setEnabled(false);
		backdropValue.setEnabled(false);
		
		fontLabel.setEnabled(false);
		sizeLabel.setEnabled(false);
		sizeSign.setEnabled(false);
		sizeInput.setEnabled(false);
		
		borderLabel.setEnabled(false);
		angleInput.setEnabled(false);
		degreeSign.setEnabled(false);
		
		opacityLabel.setEnabled(false);
		opacityValue.setEnabled(false);
		percentSign.setEnabled(false);
		
		colorLabel.setEnabled(false);
		
		effectLabel.setEnabled(false);
		noneLabel.setEnabled(false);
		engraveLabel.setEnabled(false);		
		embossLabel.setEnabled(false);
		
		shadowLabel.setEnabled(false);
		backdropLabel.setEnabled(false);
		positionLabel.setEnabled(false);
		positionValue.setEnabled(false);
	}
	
	/**
	 * Keeps the angle seek bar in step with typed input. The seek bar listener then sets the
	 * rotation, so typing does not write the watermark directly. For example, typing "45" sets
	 * progress 225, and the listener turns that into 45 degrees.
	 */
	public final void addAngleWatcher() {
		try {
			angleInput.addTextChangedListener(new TextWatcher() {

					@Override
					public void afterTextChanged(Editable s) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start,
					    int count, int after) {
					}
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before,
					    int count) {
						String str = "" + s;
						// Skipping an empty field and a lone "-" lets the user clear the field or
						// start typing a negative number without a parse.
						if ((s.length() != 0)&&(!str.equals("-"))) {
							
							int ang = Integer.parseInt("" + s);
							// Out-of-range input shows a toast and is replaced with "180". That
							// setText runs this watcher again with 180, which moves the bar to
							// progress 360.
							if (ang > 180  ||   ang < -180){
								Toast.makeText(getApplicationContext(), getString(R.string.angle_range),
								    Toast.LENGTH_SHORT).show();
								angleInput.setText("180");
							} else{
								//show angle
								angleSeekBar.setProgress(ang+180);
							}
							
						}
					}
				});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Applies typed sizes straight to the watermark's defaultFontSize and to the size seek bar. It
	 * does nothing while textWatermark is still null, as it is on the first stage of a new
	 * watermark.
	 */
	public final void addSizeWatcher() {
		try {
			sizeInput.addTextChangedListener(new TextWatcher() {
				
					@Override
					public void afterTextChanged(Editable s) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start,
					    int count, int after) {
					}
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before,
					    int count) {
						String str = "" + s;
						if ((s.length() != 0)&&(!str.equals("-"))) {
							
							int size = Integer.parseInt("" + s);
							if (WatermarkActivity.textWatermark!=null){
								// Sizes above 100 are clamped: the field is rewritten to "100",
								// and that rewrite runs this watcher again on the else branch,
								// which moves the seek bar to 100.
								if (size>100){
									Toast.makeText(getApplicationContext(), getString(R.string.size_range),
										    Toast.LENGTH_SHORT).show();
									WatermarkActivity.textWatermark.defaultFontSize = 100;
									sizeInput.setText("100");
								}
								else if (size==0){
									WatermarkActivity.textWatermark.defaultFontSize = WatermarkActivity.textWatermark.minFontSize;
								}
								else{
										WatermarkActivity.textWatermark.defaultFontSize = size;
										//show size
										sizeSeekBar.setProgress(size);
								}								
							}
							
						}
					}
				});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Reverses disableControls over the same views. It is called when stage 1 is accepted or when
	 * an edited watermark already has text.
	 */
	public final void enableControls(){
		
		angleSeekBar.setEnabled(true);
		sizeSeekBar.setEnabled(true);
		opacitySeekBar.setEnabled(true);
		shadowSeekBar.setEnabled(true);
		backdropSeekBar.setEnabled(true);
		fontNameView.setEnabled(true);
		fontNameView.setEnabled(true);
		colorValue.setEnabled(true);
		shadowValue.setEnabled(true);
		backdropValue.setEnabled(true);
		
		fontLabel.setEnabled(true);
		sizeLabel.setEnabled(true);
		sizeSign.setEnabled(true);
		sizeInput.setEnabled(true);
		
		borderLabel.setEnabled(true);
		angleInput.setEnabled(true);
		degreeSign.setEnabled(true);

		opacityLabel.setEnabled(true);
		opacityValue.setEnabled(true);
		percentSign.setEnabled(true);
		
		colorLabel.setEnabled(true);
		
		effectLabel.setEnabled(true);
		noneLabel.setEnabled(true);
		engraveLabel.setEnabled(true);		
		embossLabel.setEnabled(true);

		shadowLabel.setEnabled(true);
		backdropLabel.setEnabled(true);
		positionLabel.setEnabled(true);
		positionValue.setEnabled(true);
	}
	
	/**
	 * Builds the "horizontal - vertical" text for the position row. In edit mode it reads the
	 * watermark's scaleX and scaleY codes: "2" means center, "3" means right or bottom, and
	 * anything else means left or top; for example "3" and "2" give Right - Center. A new
	 * watermark always shows Left - Top.
	 */
	public final String getPositionLabel() {
		String locationString = "";
		try {		
			String horizontal = getResources().getString(R.string.lbl_left);
			String vertical = getResources().getString(R.string.lbl_top);
			if (editMode!=null && 
					editMode.equals("1")) {
				if (WatermarkActivity.textWatermark.scaleX.equals("2")) {
					horizontal = getResources().getString(R.string.lbl_center);
				}
				else if (WatermarkActivity.textWatermark.scaleX.equals("3")) {
					horizontal = getResources().getString(R.string.lbl_right);
				}
				if (WatermarkActivity.textWatermark.scaleY.equals("2")) {
					vertical = getResources().getString(R.string.lbl_center);
				}
				else if (WatermarkActivity.textWatermark.scaleY.equals("3")) {
					vertical = getResources().getString(R.string.lbl_bottom);
				}
				locationString = horizontal + " - " + vertical;
			}
			else {
				locationString = getResources().getString(R.string.lbl_left) + " - " + getResources().getString(R.string.lbl_top);
			}
		} catch (Exception e) {
			e.printStackTrace();
			locationString = getResources().getString(R.string.lbl_center) + " - " + getResources().getString(R.string.lbl_center);
		}
		
		return locationString;
	}
	
	
	/**
	 * Hides the top bar and each registered control so the preview is visible while dragging.
	 * INVISIBLE keeps the views' layout space, so showControls brings them back without a new
	 * layout pass shifting the rows.
	 */
	public final void hideControls(int id) {
		
		topBar.setVisibility(View.INVISIBLE);
		for (int i = 0; i < controls.size(); i++) {
			controls.get(i).setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Maps angles near the snap points to them: -10..10 becomes 0, 36..54 becomes 45, 81..99
	 * becomes 90, 126..144 becomes 135 and 171..180 becomes 180, each with the sign of the input.
	 * Inside a zone the snapped value is also written to angleInput, which runs the angle watcher
	 * and moves the seek bar to the snap point. For example, dragging to 50 writes "45", the bar
	 * jumps to progress 225, and the next call with 45 is already in its zone, so the value stays
	 * put.
	 */
	public boolean snapAngle(int angle) {
		Log.d("ANGLE: ", ""+angle);
		// Snap to 0, 45, 90, 135 or 180 degrees when the angle is close to one of them
	    if ((angle >= 0 && angle <= 10) || (angle <= 0 && angle >= -10) ||
	    	(angle > 35 && angle <= 45) || (angle < -35 && angle >= -45) ||
	    	(angle < 55 && angle >= 45) || (angle > -55 && angle <= -45) ||
	    	(angle > 80 && angle <= 90) || (angle < -80 && angle >= -90) ||
	    	(angle < 100 && angle >= 90) || (angle > -100 && angle <= -90) ||
	    	(angle > 125 && angle <= 135) || (angle < -125 && angle >= -135) ||
	    	(angle < 145 && angle >= 135) || (angle > -145 && angle <= -135) ||
	    	(angle > 170 && angle <= 180) || (angle < -170 && angle >= -180))
	    	{
	        // Both signs snap to 0, so the two branches below give the same value.
	        if ((angle >= 0 && angle <= 10) || (angle <= 0 && angle >= -10)){
	        	int currentAngle0;
	        	if (angle <0){
	        		currentAngle0 = 0;
	        	}else{
	        		currentAngle0 = 0;
	        	}
	        	snappedAngle = currentAngle0;
	        	angleInput.setText(""+currentAngle0);
	        	return true;
	        }
	        else if ((angle > 35 && angle <= 45) || (angle < -35 && angle >= -45) ||	
	                (angle < 55 && angle >= 45) || (angle > -55 && angle <= -45)){
	        	int currentAngle45;
	        	if (angle <0){
	        		currentAngle45 = -45;
	        	}else{
	        		currentAngle45 = 45;
	        	}
	        	snappedAngle = currentAngle45;
	        	angleInput.setText(""+currentAngle45);
	        	return true;
	        }
	        else if ((angle > 80 && angle <= 90) || (angle < -80 && angle >= -90) ||
	                (angle < 100 && angle >= 90) || (angle > -100 && angle <= -90)){
	        	int currentAngle90;
	        	if (angle <0){
	        		currentAngle90 = -90;
	        	}else{
	        		currentAngle90 = 90;
	        	}
	        	snappedAngle = currentAngle90;
	        	angleInput.setText(""+currentAngle90);
	        	return true;
	        }
	        else if ((angle > 125 && angle <= 135) || (angle < -125 && angle >= -135) ||
	        		(angle < 145 && angle >= 135) || (angle > -145 && angle <= -135)){
	        	int currentAngle135;
	        	if (angle <0){
	        		currentAngle135 = -135;
	        	}else{
	        		currentAngle135 = 135;
	        	}
	        	snappedAngle = currentAngle135;
	        	angleInput.setText(""+currentAngle135);
	        	return true;
	        }
	        else if ((angle > 170 && angle <= 180) || (angle < -170 && angle >= -180)){
	        	int currentAngle180;
	        	if (angle <0){
	        		currentAngle180 = -180;
	        	}else{
	        		currentAngle180 = 180;
	        	}
	        	snappedAngle = currentAngle180;
	        	Log.d("currentAngle5: ", ""+ snappedAngle + " angle5: "+angle);
	        	angleInput.setText(""+currentAngle180);
	        	return true;
	        }
	        return false;
	    }
	    else{
	    	// Outside the snap ranges the angle itself is applied
	    	Log.d("ANGLE2: ", ""+angle);
	    	snappedAngle = angle;
	    	return true;
	    }
	    
	}
	
	
	
	/**
	 * Saves a new watermark, or one renamed in edit mode, under the name in nameInput. It writes
	 * "<name>.png" to the user-created folder and "<name>.iwk4" to the WMP folder, adds the name
	 * to WatermarkActivity's lists, stores the selection in preferences and finishes. If the file
	 * name is already listed, it shows a toast and changes nothing.
	 */
	public final void saveTextWatermark() {
		if(WatermarkActivity.bannerTexts.contains(nameInput.getText().toString() + ".iwk4")) {
			Toast.makeText(TextWatermarkActivity.this, nameInput.getText().toString() + getString(R.string.already_exists_list), Toast.LENGTH_SHORT).show();
			return;
		}
		String name = Helper.getWmpFolder(TextWatermarkActivity.this) + "/" + nameInput.getText().toString() + ".iwk4";
		String imagePath = Helper.getUserCreatedFolder(TextWatermarkActivity.this) + "/" + nameInput.getText().toString() + ".png";
		
		// The PNG is a copy of the bundled text_watermark drawable rather than a render of the
		// text. A failure to write it is only logged, and the save carries on.
		Bitmap wm = BitmapFactory.decodeResource(getResources(), R.drawable.text_watermark);
		FileOutputStream out = null;
		try {
		    File file = new File(imagePath);
		    out = new FileOutputStream(file);
		    wm.compress(Bitmap.CompressFormat.PNG, 100, out);
		    out.flush();
		} catch (Exception e) {
			Log.d("iWatermark+", "Exception=" + e.getMessage());
		} finally {
			// Runs even when opening the stream failed, in which case out is still null.
			Helper.closeQuietly(out);
		}
		// The pattern gives a timestamp with milliseconds and a numeric zone offset; the same Date
		// feeds the summary and lastModified, so the two always match.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
	    Date date = new Date();                  
	    // The summary is HTML with its tags written as escaped entities. It records the text as
	    // typed, the opacity and rotation as converted by ColorConverter, and a fixed TopLeft
	    // location with 0% offset, whatever the real position is.
	    String summary = "&lt;html&gt;&lt;head&gt;&lt;meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"&gt;"+
	    	    "&lt;style&gt; ul, ol { margin-left:1.5em; padding-left:0px; } li { margin-bottom:0.5em; }  h1, h2, h3 { margin-top:0.0em; }  img { max-width: 100%; } &lt;/style&gt;&lt;/head&gt;"+
	    	    "&lt;body bgcolor=white&gt;&lt;b&gt;Watermark technical summary:&lt;/b&gt;&lt;br&gt;&lt;br&gt;&lt;small&gt;Created in: iWatermark + V 1.0.0 (Android, Format: V4.1)&lt;/small&gt;&lt;br&gt;"+
	    	    "Modified: " + sdf.format(date) + "&lt;br&gt;Locked: No&lt;br&gt;Graphics Embedded: No&lt;br&gt;IPTC/XMP Embedded: No&lt;br&gt;&lt;br&gt;&lt;b&gt;Objects:&lt;/b&gt;"+
	    	    "&lt;ol&gt;&lt;li&gt;Text: \'" + watermarkTextInput.getText() +
	    	    "\'&lt;br&gt;[Location: TopLeft (offset 0% x 0%), Opacity: " + ColorConverter.formatOpacity(WatermarkActivity.textWatermark.alpha) + ", Rotation: " + 
	    	    	ColorConverter.invertAngle(WatermarkActivity.textWatermark.rotation) + "]&lt;br&gt;&lt;br&gt;&lt;/ol&gt;&lt;/body&gt;&lt;/html&gt;";
	    String formattedDate = sdf.format(date);
	
	    WatermarkSettings settings = new WatermarkSettings();
	    settings.setLastModified(formattedDate);
    	// The engraved/embossed toggle counts only while toggleRow is visible, which is the case
    	// while the engrave or emboss effect is selected. In that case the watermark keeps its
    	// current textColor and visible is set to true.
    	if (engravedToggle.isChecked()&&(toggleRow.getVisibility()==View.VISIBLE)){
			WatermarkActivity.textWatermark.setTextColor(WatermarkActivity.textWatermark.textColor);
    		WatermarkSettings.setForegroundColor(ColorConverter.colorToRgbaString(WatermarkActivity.textWatermark.textColor));
    		WatermarkActivity.textWatermark.visible = true;

    	} else{
    		// No text color was picked, so the current color is taken as the original.
    		if (originalTextColor == 0){
    			originalTextColor = textColorArgb;
    		}

    		WatermarkActivity.textWatermark.textColor = originalTextColor;
    		// Alpha comes from the opacity slider and RGB from originalTextColor; for example,
    		// alpha 128 with opaque red gives 0x80FF0000 on screen, while the textColor field
    		// keeps the opaque value.
    		WatermarkActivity.textWatermark.setTextColor(Color.argb(WatermarkActivity.textWatermark.alpha,
    				Color.red(originalTextColor), Color.green(originalTextColor), Color.blue(originalTextColor)));

    		WatermarkSettings.setForegroundColor(ColorConverter.colorToRgbaString(WatermarkActivity.textWatermark.textColor));

    		WatermarkActivity.textWatermark.visible = false;

    	}		
		// The new name goes to the front of bannerTexts, which is then saved as the drag order;
		// colorNames and textWatermarks are appended to, so the new watermark also counts as
		// selected.
		WatermarkActivity.bannerTexts.add(0, nameInput.getText().toString() + ".iwk4");
		Helper.saveDragList();

	    WatermarkActivity.colorNames.add(nameInput.getText().toString() + ".iwk4");
		WatermarkActivity.textWatermarks.add(WatermarkActivity.textWatermark);
		
		WatermarkActivity.editIcon.setImageResource(R.drawable.watermark_edit_icon);
		WatermarkActivity.editIcon.setBackgroundResource(R.drawable.selector);

		WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
		// The badge shows how many watermark names are selected after this one is added.
		WatermarkActivity.selectedCountText.setText("" + WatermarkActivity.colorNames.size());
		// text holds the file name with its extension, while itemName, set below, holds the bare
		// name used for comparisons in isDuplicateName.
		WatermarkActivity.textWatermark.watermarkType = "text";
		WatermarkActivity.textWatermark.text = nameInput.getText().toString() + ".iwk4";

		String text = watermarkTextInput.getText().toString();
		
		String filledText = WatermarkTemplate.fillTemplate(text);
		// The horizontal and vertical position codes are stored through setDropshadowRadius and
		// setDropshadowDirection, and the visible flag is stored as the string "true" or "false".
		settings.setDropshadowRadius(WatermarkActivity.textWatermark.scaleX);
		settings.setDropshadowDirection(WatermarkActivity.textWatermark.scaleY);
		settings.setIsTransparent("" + WatermarkActivity.textWatermark.visible);
			
		// The view shows the filled template on its backdrop, laid out for it, while ettext keeps
		// the text as typed.
		Spannable filledSpan = new SpannableString(filledText);
		filledSpan.setSpan(new BackgroundColorSpan(WatermarkActivity.textWatermark.backgroundColor), 0, filledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		WatermarkActivity.textWatermark.setText(filledSpan);
		// Called after setText so that any realignment measures the view with the filled text.
		refreshAndAlign();
		WatermarkActivity.textWatermark.ettext = text; //unfilled text
		WatermarkActivity.textWatermark.setVisibility(View.VISIBLE);
		WatermarkActivity.textWatermark.itemName = nameInput.getText().toString();
		// sizeInput holds an integer here, as it was checked before any change.
		WatermarkActivity.textWatermark.defaultFontSize = Integer.parseInt(sizeInput.getText().toString().trim());
		WatermarkActivity.textWatermark.embeddedHtmlSummary = summary; 
		WatermarkActivity.currentWatermarkName = nameInput.getText().toString() + ".iwk4";

		WatermarkActivity.editType = "text";
		
		// Every selected name, joined with commas, is kept in private preferences under
		// "selectedWM". apply writes in the background, so the activity does not wait for the
		// disk.
		String selectedWMStr = TextUtils.join(",",
				WatermarkActivity.colorNames.toArray());	    		
    		
        SharedPreferences pref = getSharedPreferences(
        		"PLUM", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = pref.edit();
    	editor.putString("selectedWM", selectedWMStr);
    	editor.apply();

	    
		// Save wmp (WatermarkSettings)
	    WatermarkActivity.textWatermark.setTextWatermarkData(settings);
	    settings.saveToFile(name);
	    
	    finish();
	}
	
	/**
	 * Refreshes the preview. If the watermark has a nonzero widthScaleFlag, it also queues one
	 * realignment for the next frame, when the view has been measured with its new text.
	 */
	public final void refreshAndAlign() {
		WatermarkActivity.refreshTextWatermark(false);
		// A watermark aligned by the position dialog is aligned again once laid out for the filled text.
		final WMTextView aligned = WatermarkActivity.textWatermark;
		if (aligned.widthScaleFlag != 0) aligned.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				// Removing the listener first makes it run only once; otherwise it would realign
				// on every frame.
				aligned.getViewTreeObserver().removeOnPreDrawListener(this);
				WatermarkActivity.alignElement("text", aligned.scaleX);
				WatermarkActivity.applyPosition("text", aligned.scaleY);
				// Returning false cancels the current draw pass, so the next frame draws the view
				// in its realigned place.
				return false;
			}
		});
	}
	
	/**
	 * Undoes hideControls: it shows the top bar and every view in controls.
	 */
	public final void showControls() {
		topBar.setVisibility(View.VISIBLE);
		for (int i = 0; i < controls.size(); i++) {
			controls.get(i).setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Opens the overlay for one setting. The mirror bar takes the source bar's maximum so the two
	 * progress values match, and the overlay is moved to the screen position of the setting's row
	 * by setting its top and left margins.
	 */
	public final void showFeedback(SeekBar seek, TableRow labelRow) {
		feedbackContainer.setVisibility(View.VISIBLE);
		feedbackSeekBar.setMax(seek.getMax());
		// Copies the current parameters so the overlay keeps its width and height and only its
		// margins change.
		FrameLayout.LayoutParams layoutParams  = new FrameLayout.LayoutParams(feedbackLayout.getLayoutParams());
		int[] nameLoc = new int[2];
		nameLabel.getLocationOnScreen(nameLoc);
		int[] seekLoc = new int[2];
		seek.getLocationOnScreen(seekLoc);
		int[] labelLoc = new int[2];
		labelRow.getLocationOnScreen(labelLoc);
		layoutParams.setMargins(labelLoc[0], labelLoc[1] , 0, 0); 
	    feedbackLayout.setLayoutParams(layoutParams);
	}
	
	/**
	 * The save paths parse sizeInput again, so this check stops them on an empty or non-numeric
	 * field with a toast. Any integer passes, including negative numbers or numbers above 100.
	 */
	private boolean hasValidFontSize() {
		try {
			Integer.parseInt(sizeInput.getText().toString().trim());
			return true;
		} catch (NumberFormatException e) {
			Toast.makeText(this, getString(R.string.size_range),
					Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	/**
	 * A name counts as a duplicate only if it differs from the watermark's itemName, ignoring
	 * case, and "<name>.iwk4" is already in bannerTexts. Renaming "Logo" to "logo" is therefore
	 * never a duplicate.
	 */
	public final boolean isDuplicateName() {
		try {
			if (!(WatermarkActivity.textWatermark.itemName.equalsIgnoreCase(nameInput.getText().toString()))
					&& nameInput.getText().toString()!=null){
				if (WatermarkActivity.bannerTexts.contains(nameInput.getText().toString() + ".iwk4")){
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Opens the color picker for the backdrop. The current photo's caption, or "" when no photo is
	 * current, goes along as filePath. onActivityResult switches on the colorProperty extra of the
	 * result, so the picker has to return the same tag.
	 */
	public void backdropColorClicked(View view) {
		ImageItem i = PhotoQueue.getCurrent();
		String path = "";
		if (i != null) path = i.getCaption();
		Intent intent = new Intent(this, ColorSelectionActivity.class);
		intent.putExtra("currentSendingColor", textColorArgb);
		intent.putExtra("filePath", path);
		intent.putExtra("colorProperty", "backDropColor");
		startActivityForResult(intent, colorPickRequest);
		
	}
	
	
	/**
	 * Outside edit mode and past stage 1, the preview is detached from its parent so the unsaved
	 * watermark does not stay on screen, and the earlier text watermark is current again. In edit
	 * mode the existing watermark is kept.
	 */
	public void cancelClicked(View view) {
		try {
			if (editMode == null || !editMode.equals("1")){
				if (WatermarkActivity.textWatermark != null){
					// Before stage 2 no new preview was created, so there is nothing to remove.
					if (stage != 1){
						ViewGroup parent = (ViewGroup) WatermarkActivity.textWatermark.getParent();
						parent.removeView(WatermarkActivity.textWatermark);
						// These values were saved by doneClicked just before initTextWatermark
						// replaced them.
						WatermarkActivity.textWatermark = earlierWatermark;
						WMTextView.instance = earlierTouched;
					}
				}
			}
			// The screen closes on every path. In edit mode the changes already written into the
			// watermark's fields stay in place, because edits go straight to the shared object.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Same round trip as backdropColorClicked, tagged "textColor".
	 */
	public void colorClicked(View view) {

		ImageItem i = PhotoQueue.getCurrent();
		String path = "";
		if (i != null) path = i.getCaption();
		Intent intent = new Intent(this, ColorSelectionActivity.class);
		intent.putExtra("currentSendingColor", textColorArgb);
		intent.putExtra("filePath", path);
		intent.putExtra("colorProperty", "textColor");
		startActivityForResult(intent, colorPickRequest);

		
	}
	
	@SuppressWarnings("deprecation")
	public void copyRightClicked(View view) {
		watermarkTextInput.append(Html.fromHtml("&copy;"));	
	}
	
	/**
	 * Follows one of three paths: in edit mode it saves the existing watermark, on stage 1 of a
	 * new watermark it creates the preview, and on stage 2 it saves the new watermark.
	 */
	public void doneClicked(View view) {
		if (editMode != null && editMode.equals("1")) {
			try {
				String text = watermarkTextInput.getText().toString();
				if(text.isEmpty() || text.length() == 0 || text.equals("")) {
					Toast.makeText(TextWatermarkActivity.this, getString(R.string.twm_message2), Toast.LENGTH_SHORT).show();
					return;
				}
				if (!hasValidFontSize())
					return;
				// When the name is unchanged apart from case, the watermark is rewritten in place
				// under the typed name; WatermarkActivity's lists and the selection preference are
				// left as they are.
				if (WatermarkActivity.textWatermark.itemName.equalsIgnoreCase(nameInput.getText().toString())){

					String name = Helper.getWmpFolder(TextWatermarkActivity.this) + "/" + nameInput.getText().toString() + ".iwk4";
					String imagePath = Helper.getUserCreatedFolder(TextWatermarkActivity.this) + "/" + nameInput.getText().toString() + ".png";
					
					Bitmap wm = BitmapFactory.decodeResource(getResources(), R.drawable.text_watermark);
					FileOutputStream out = null;
					try {
					    File file = new File(imagePath);
					    out = new FileOutputStream(file);
					    wm.compress(Bitmap.CompressFormat.PNG, 100, out);
					    out.flush();
					} catch (Exception e) {
						Log.d("iWatermark+", "Exception=" + e.getMessage());
					} finally {
						Helper.closeQuietly(out);
					}
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
				    Date date = new Date();
					
				    String summary = "&lt;html&gt;&lt;head&gt;&lt;meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"&gt;"+
			    	    "&lt;style&gt; ul, ol { margin-left:1.5em; padding-left:0px; } li { margin-bottom:0.5em; }  h1, h2, h3 { margin-top:0.0em; }  img { max-width: 100%; } &lt;/style&gt;&lt;/head&gt;"+
			    	    "&lt;body bgcolor=white&gt;&lt;b&gt;Watermark technical summary:&lt;/b&gt;&lt;br&gt;&lt;br&gt;&lt;small&gt;Created in: iWatermark + V 1.0.0 (Android, Format: V4.1)&lt;/small&gt;&lt;br&gt;"+
			    	    "Modified: " + sdf.format(date) + "&lt;br&gt;Locked: No&lt;br&gt;Graphics Embedded: No&lt;br&gt;IPTC/XMP Embedded: No&lt;br&gt;&lt;br&gt;&lt;b&gt;Objects:&lt;/b&gt;"+
			    	    "&lt;ol&gt;&lt;li&gt;Text: \'" + text +
			    	    "\'&lt;br&gt;[Location: TopLeft (offset 0% x 0%), Opacity: " + ColorConverter.formatOpacity(WatermarkActivity.textWatermark.alpha) + ", Rotation: " + 
			    	    	ColorConverter.invertAngle(WatermarkActivity.textWatermark.rotation) + "]&lt;br&gt;&lt;br&gt;&lt;/ol&gt;&lt;/body&gt;&lt;/html&gt;";
					
				    WatermarkSettings settings = new WatermarkSettings();
				    String formattedDate = sdf.format(date);
				    settings.setLastModified(formattedDate);

				    // The preview shows the filled template on the backdrop color, while ettext
				    // keeps the text as typed for later edits.
				    String filledText = WatermarkTemplate.fillTemplate(text);
					Spannable filledSpan = new SpannableString(filledText);
					filledSpan.setSpan(new BackgroundColorSpan(WatermarkActivity.textWatermark.backgroundColor), 0, filledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					WatermarkActivity.textWatermark.setText(filledSpan);
					refreshAndAlign();
		    		// Same color rule as in saveTextWatermark: with an active engrave or emboss
		    		// toggle the current textColor stays; otherwise the original color is combined
		    		// with the current alpha.
		    		if (engravedToggle.isChecked()&&(toggleRow.getVisibility()==View.VISIBLE)){
		    			WatermarkActivity.textWatermark.setTextColor(WatermarkActivity.textWatermark.textColor);
		    			WatermarkSettings.setForegroundColor(ColorConverter.colorToRgbaString(WatermarkActivity.textWatermark.textColor));

		    		} else{
		    			if (originalTextColor == 0){
		    				originalTextColor = textColorArgb;
		    			}
		    			WatermarkActivity.textWatermark.textColor = originalTextColor;
		    			
		    			WatermarkActivity.textWatermark.setTextColor(Color.argb(
		    					WatermarkActivity.textWatermark.alpha,Color.red(textColorArgb), 
		    					Color.green(textColorArgb), Color.blue(textColorArgb)));
		    			WatermarkSettings.setForegroundColor(ColorConverter.colorToRgbaString(WatermarkActivity.textWatermark.textColor));		    			

		    		}
				    
					settings.setDropshadowRadius(WatermarkActivity.textWatermark.scaleX);
					settings.setDropshadowDirection(WatermarkActivity.textWatermark.scaleY);
					WatermarkActivity.textWatermark.ettext = text; //unfilled text
					WatermarkActivity.textWatermark.setVisibility(View.VISIBLE);
					WatermarkActivity.textWatermark.defaultFontSize = Integer.parseInt(sizeInput.getText().toString().trim());
					WatermarkActivity.textWatermark.embeddedHtmlSummary = summary;
					
				    // Save wmp (WatermarkSettings)
					WatermarkActivity.textWatermark.setTextWatermarkData(settings);
					settings.saveToFile(name);
				    finish();
				}
				else if (!isDuplicateName()){
					WatermarkActivity.colorNames.remove(WatermarkActivity.textWatermark.itemName + ".iwk4");
					
					saveTextWatermark();
					finish();
				}
				else{
					Toast.makeText(TextWatermarkActivity.this, nameInput.getText().toString()+getString(R.string.already_exists),
					    Toast.LENGTH_SHORT).show();
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		else if(stage == 1) {

	  		// Stage 1 requires a name and some text; the toasts ask for whichever is missing, and
	  		// the screen stays on stage 1.
	  		if (nameInput.getText().toString().length()==0){
	  			Toast.makeText(this,getString(R.string.twm_message1) , Toast.LENGTH_LONG).show();

	  			return;
	  		}
	  		else if (watermarkTextInput.getText().toString().length()==0){
	  			Toast.makeText(this, getString(R.string.twm_message2), Toast.LENGTH_LONG).show();

	  			return;
	  		}
			 // init watermark, once the name and text are accepted, so a refusal adds no view
	  		earlierWatermark = WatermarkActivity.textWatermark;
	  		earlierTouched = WMTextView.instance;
	  		// initTextWatermark puts a new object in WatermarkActivity.textWatermark; capturing
	  		// the old one first is what lets cancelClicked restore it.
	  		WatermarkActivity.initTextWatermark();
			optionsContainer.setVisibility(View.GONE);
			// Init
			WatermarkActivity.textFormat = watermarkTextInput.getText().toString();
			WatermarkActivity.textWatermark.setText(WatermarkActivity.textFormat);
			WatermarkActivity.textWatermark.setVisibility(View.VISIBLE);
			settingsLayout.setBackgroundColor(Color.TRANSPARENT);

			enableControls();
			bottomBar.setVisibility(View.VISIBLE);
			eyeIcon.setEnabled(true);
			// From now on Done takes the last branch and saves.
			stage = 2;
			KeyboardUtils.hideKeyboard(this);

			
		}
		else {

			
			// Stage 2 of a new watermark: the size must parse and the name must not clash before
			// saveTextWatermark runs.
			if (!hasValidFontSize())
				return;
			if (!isDuplicateName()){				
			
				saveTextWatermark();
				finish();

			}
			else{
				Toast.makeText(this, getString(R.string.watermark_file)+nameInput.getText().toString()+getString(R.string.already_exists),
				    Toast.LENGTH_LONG).show();
			
			}
  		
		}

		
	}

	/**
	 * The effect codes set by the three effect handlers are "0" for none, "1" for engrave and "2"
	 * for emboss. The slide animation plays only when switching away from none, since only then is
	 * the color row the one on screen.
	 */
	public void embossEffectClicked(View view) {
		
		if (WatermarkActivity.textWatermark.scaleYText.equalsIgnoreCase("0")){
			Animation slide_left = AnimationUtils.loadAnimation(WatermarkActivity.appContext, R.anim.animation_right_to_left);
			Animation slide_left_out = AnimationUtils.loadAnimation(WatermarkActivity.appContext, R.anim.animation_out_right_to_left);
			slide_left.startNow();
			toggleRow.startAnimation(slide_left);
			colorRow.startAnimation(slide_left_out);

		}		
		// For either relief effect, the engraved toggle row replaces the text color row.
		toggleRow.setVisibility(View.VISIBLE);
		colorRow.setVisibility(View.GONE);
		doneView.setVisibility(View.VISIBLE);

		embossLabel.setTextColor(Color.WHITE);
		embossBackground.setColor(getResources().getColor(R.color.img_info_tab_color));
		engraveLabel.setTextColor(getResources().getColor(R.color.img_info_tab_color));
		engraveBackground.setColor(Color.WHITE);
		noneLabel.setTextColor(getResources().getColor(R.color.img_info_tab_color));
		noneBackground.setColor(Color.WHITE);
		
		WatermarkActivity.textWatermark.scaleYText = "2";

		WatermarkActivity.refreshTextWatermark(false);


		
	}

	/**
	 * Same as embossEffectClicked but sets code "1" and highlights the engrave tab.
	 */
	public void engraveEffectClicked(View view) {
		if (WatermarkActivity.textWatermark.scaleYText.equalsIgnoreCase("0")){
			Animation slide_left = AnimationUtils.loadAnimation(WatermarkActivity.appContext, R.anim.animation_right_to_left);
			Animation slide_left_out = AnimationUtils.loadAnimation(WatermarkActivity.appContext, R.anim.animation_out_right_to_left);
			slide_left.startNow();
			toggleRow.startAnimation(slide_left);
			colorRow.startAnimation(slide_left_out);

		}		
		toggleRow.setVisibility(View.VISIBLE);
		colorRow.setVisibility(View.GONE);
		doneView.setVisibility(View.VISIBLE);

		WatermarkActivity.textWatermark.scaleYText = "1";
		engraveLabel.setTextColor(Color.WHITE);
		engraveBackground.setColor(getResources().getColor(R.color.img_info_tab_color));
		noneLabel.setTextColor(getResources().getColor(R.color.img_info_tab_color));
		noneBackground.setColor(Color.WHITE);
		embossLabel.setTextColor(getResources().getColor(R.color.img_info_tab_color));
		embossBackground.setColor(Color.WHITE);
		

		WatermarkActivity.refreshTextWatermark(false);	
	}
	
	/**
	 * Opens only when the permission helper reports that every permission is granted. A label of
	 * "Default" is replaced by the watermark's own fontName, so the picker opens on the real font.
	 */
	public void fontClicked(View view) {
		if(permissionHelper.checkAllPermissions()){
			doneView.setVisibility(View.VISIBLE);
			String font = fontNameView.getText().toString().equalsIgnoreCase("Default") ?
					WatermarkActivity.textWatermark.fontName : fontNameView.getText().toString();
			fontPicker = new FontPickerDialog(TextWatermarkActivity.this, R.layout.dlg_font, getResources().getString(R.string.Font_choose), "text", font,
				new FontPickerDialog.ActionListener() {
					@Override
					public void onAction() {
						// Choosing to import from the dialog opens the file picker; the chosen
						// font is imported in onActivityResult through this same fontPicker.
						pickFontFile();
					}
				});
	        fontPicker.show();

		}
		

	}
	/**
	 * The extra tells TagInsertionActivity which watermark's text receives the tag.
	 */
	public void insertTag(View view) {
		Intent intent = new Intent(getApplicationContext(), TagInsertionActivity.class);
		intent.putExtra("watermark", "textWatermark");
		startActivity(intent);

	}

	
	/**
	 * Animates every time, even when none is already selected, brings back the text color row, and
	 * repaints the swatch with textColorArgb.
	 */
	public void noneEffectClicked(View view) {
		Animation slide_left = AnimationUtils.loadAnimation(WatermarkActivity.appContext, R.anim.animation_right_to_left);
		Animation slide_left_out = AnimationUtils.loadAnimation(WatermarkActivity.appContext, R.anim.animation_out_right_to_left);
		
		
		slide_left.startNow();
		
		toggleRow.startAnimation(slide_left_out);
		colorRow.startAnimation(slide_left);
		doneView.setVisibility(View.VISIBLE);

		toggleRow.setVisibility(View.GONE);
		colorRow.setVisibility(View.VISIBLE);
		
		WatermarkActivity.textWatermark.scaleYText = "0";
		noneLabel.setTextColor(Color.WHITE);
		noneBackground.setColor(getResources().getColor(R.color.img_info_tab_color));
		engraveLabel.setTextColor(getResources().getColor(R.color.img_info_tab_color));
		engraveBackground.setColor(Color.WHITE);
		WatermarkActivity.textWatermark.invalidate(); 
		embossLabel.setTextColor(getResources().getColor(R.color.img_info_tab_color));
		embossBackground.setColor(Color.WHITE);
		colorBackground.setColor(textColorArgb);

		
		WatermarkActivity.refreshTextWatermark(false);

	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// A picked font file is passed to the font dialog for import; an IOException is printed
		// and the dialog keeps its earlier font list.
		if (requestCode == pickFontRequest && resultCode == RESULT_OK) {

            Uri fontUri = data.getData();
            if (fontUri != null) {
                try {
                    fontPicker.importFont(fontUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
		}
		
		if (requestCode == colorPickRequest && resultCode == RESULT_OK) {
			// A missing responseColor falls back to the current text color. A result without a
			// colorProperty string makes the string switch throw NullPointerException.
			int color = data.getIntExtra("responseColor", textColorArgb);
			switch (data.getStringExtra("colorProperty")){
			case "textColor":
				// Setting both fields makes the picked color the base for later opacity changes
				// and for the no-toggle save path.
				textColorArgb = color;
				originalTextColor = color;

				WatermarkActivity.textWatermark.setTextColor(color);
				WatermarkActivity.textWatermark.textColor = textColorArgb;
				colorBackground.setColor(textColorArgb);
				break;
			case "shadowColor":
				doneView.setVisibility(View.VISIBLE);

				shadowColor = color;
				// Only the RGB comes from the picker; the alpha stays at the shadow slider's
				// value. For example, alpha 128 with a picked opaque blue gives 0x800000FF.
				shadowColorArgb = Color.argb(shadowAlpha,Color.red(color), 
    					Color.green(shadowColor), Color.blue(shadowColor));
				WatermarkActivity.textWatermark.borderColor = shadowColorArgb;
				shadowBackground.setColor(shadowColor);
				WatermarkActivity.refreshTextWatermark(false);
				break;
			case "backDropColor":
				doneView.setVisibility(View.VISIBLE);
				backdropColor = color;
				// Same as the shadow case: the picked RGB is combined with the backdrop slider's
				// alpha.
				backdropColorArgb = Color.argb(backdropAlpha,Color.red(color), 
    					Color.green(backdropColor), Color.blue(backdropColor));
				WatermarkActivity.textWatermark.backgroundColor = backdropColorArgb;
				backdropBackground.setColor(backdropColor);
				WatermarkActivity.refreshTextWatermark(false);

				break;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back goes through cancelClicked, so an unsaved preview is removed and the earlier
		// watermark restored. super is not called, and the screen closes through the finish in
		// cancelClicked.
		cancelClicked(null);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The order of setup matters. Views are bound and stored values loaded before any listener
		// is attached, so the setProgress and setText calls made while loading do not feed back
		// into the watermark, and the text watchers are attached last.
		super.onCreate(savedInstanceState);
		
		
		
		setContentView(R.layout.activity_text_watermark);
		WatermarkActivity.settingsHelper.prepare();

		permissionHelper = new PermissionHelper(TextWatermarkActivity.this);

		SoftKeyboardResizer.install(TextWatermarkActivity.this);

		Intent intent = getIntent();
		// A missing extra leaves editMode null, which selects create mode.
		editMode = intent.getStringExtra("edit");

		//Containers
		createContainer = (RelativeLayout) findViewById(R.id.twm_CreateTextWMContainer);
		optionsContainer = (RelativeLayout) findViewById(R.id.wm_options_container);
		
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		doneView = (TextView) findViewById(R.id.tv_done);		
		warningIcon = (ImageView) findViewById(R.id.img_warning_icon);
		
		sizeRow = (TableRow) findViewById(R.id.tr_size);
		angleRow = (TableRow) findViewById(R.id.tr_angle);
		opacityRow = (TableRow) findViewById(R.id.tr_opacity);		
		shadowRow = (TableRow) findViewById(R.id.tr_shadow);
		backdropRow = (TableRow) findViewById(R.id.tr_backDrop);
		feedbackContainer = (FrameLayout) findViewById(R.id.rl_setting_feedback_container);
		feedbackLayout = (LinearLayout) findViewById(R.id.rl_setting_feedback);
		feedbackSeekBar = (SeekBar) findViewById(R.id.sb_setting_feedback);
		settingLabel = (TextView) findViewById(R.id.tv_setting);
		settingValue = (TextView) findViewById(R.id.tv_setting_value);
		
		// These casts need the layout to give the views shape drawables as backgrounds; any other
		// drawable type throws ClassCastException here.
		settingBackground = (GradientDrawable) settingValue.getBackground();
		settingBackground.setColor(Color.WHITE);
		
		copyRightButton = (Button) findViewById(R.id.btn_copy_right);
		registerButton = (Button) findViewById(R.id.btn_register);
		trademarkButton = (Button) findViewById(R.id.btn_trademark);
		
		copyRightButton.setText(Html.fromHtml("&copy;"));
		registerButton.setText(Html.fromHtml("&reg;"));
		trademarkButton.setText(Html.fromHtml("&trade;"));
		
		
		angleSeekBar = (SeekBar) createContainer.findViewById(R.id.sb_wm_angle);
		
		sizeSeekBar = (SeekBar) createContainer.findViewById(R.id.sb_wm_size);
		
		final ScrollView scroll = (ScrollView) findViewById(R.id.sw_create_watermark);
		
        opacitySeekBar = (SeekBar) createContainer.findViewById(R.id.sb_wm_opacity);    	        
        // Opacity starts fully opaque for a new watermark; edit mode overwrites it below.
        opacitySeekBar.setProgress(255);
        shadowSeekBar = (SeekBar) createContainer.findViewById(R.id.sb_wm_shadow);

        backdropSeekBar = (SeekBar) createContainer.findViewById(R.id.sb_wm_backdrop);

		// font Name
		TableRow fontRow = (TableRow) createContainer.findViewById(R.id.tr_font);
		
		
		settingsLayout = (LinearLayout) createContainer.findViewById(R.id.twm_settings);
		
		nameLabel = (TextView) createContainer.findViewById(R.id.tv_wm_name);	    		
		nameInput = (EditText) createContainer.findViewById(R.id.et_wm_name);	    		
		// WatermarkActivity.makeUniqueName derives the default from the resource title; edit mode
		// replaces it with the stored name.
		nameInput.setText(WatermarkActivity.makeUniqueName(getResources().getString((R.string.textwatermarktitle_name))));
		
		line1View = (View) createContainer.findViewById(R.id.cwmf_line1);
		
		textLabel = (TextView) createContainer.findViewById(R.id.tv_wm_text);	    		
		watermarkTextInput = (EditText) createContainer.findViewById(R.id.et_wm_text);
		
		line2View = (View) createContainer.findViewById(R.id.cwmf_line2);
		fontLabel = (TextView) createContainer.findViewById(R.id.tv_wm_font_lbl);
		fontNameView = (TextView) createContainer.findViewById(R.id.tv_wm_font_name);
		sizeLabel = (TextView) createContainer.findViewById(R.id.tv_size);	 
		sizeSign = (TextView) findViewById(R.id.tv_size_sign);
		sizeInput = (EditText) createContainer.findViewById(R.id.et_size_value);	    		
		borderLabel = (TextView) createContainer.findViewById(R.id.tv_border);	    		
		angleInput = (EditText) createContainer.findViewById(R.id.et_angle_value);
		
		degreeSign = (TextView) createContainer.findViewById(R.id.degree_sign);		
		degreeSign.setText(Html.fromHtml("&deg;"));
		
		opacityLabel = (TextView) createContainer.findViewById(R.id.tv_opacity);		
		opacityValue = (TextView)  createContainer.findViewById(R.id.tv_opacity_value);
		
		valueBackground = (GradientDrawable) opacityValue.getBackground();
		valueBackground.setColor(Color.WHITE);
		percentSign = (TextView) createContainer.findViewById(R.id.percent_sign);

		colorLabel = (TextView) createContainer.findViewById(R.id.tv_wm_color_lbl);
		colorEmpty = (View) createContainer.findViewById(R.id.tv_wm_color_empty);
		colorValue = (View) createContainer.findViewById(R.id.btn_wm_color_value);

		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		eyeIcon = (ImageView) findViewById(R.id.img_eye);
		
		effectLabel = (TextView) findViewById(R.id.tv_effect);
		noneLabel = (TextView) findViewById(R.id.tv_none);
		noneBackground = (GradientDrawable)noneLabel.getBackground();
		noneLabel.setTextColor(Color.WHITE);
		noneBackground.setColor(getResources().getColor(R.color.img_info_tab_color));
		
		engraveLabel = (TextView) findViewById(R.id.tv_engrave);
		engraveBackground = (GradientDrawable) engraveLabel.getBackground();
		engraveLabel.setTextColor(getResources().getColor(R.color.img_info_tab_color));
		engraveBackground.setColor(Color.WHITE);
		
		embossLabel = (TextView) findViewById(R.id.tv_emboss);
		embossBackground = (GradientDrawable) embossLabel.getBackground();
		embossLabel.setTextColor(getResources().getColor(R.color.img_info_tab_color));
		embossBackground.setColor(Color.WHITE);
		
		toggleRow = (TableRow) findViewById(R.id.toggle_btn_container);
		engravedToggle = (ToggleButton) findViewById(R.id.toggleButton1);
		engravedLabel = (TextView) findViewById(R.id.tv_engraved_embossed);
		
		colorRow = (TableRow) findViewById(R.id.text_color_row);
		
		sizeSign.setText("% ");
		positionLabel = (TextView) findViewById(R.id.tv_position);	    		
		positionValue = (TextView) findViewById(R.id.tv_position_value);
		positionValue.setText(getPositionLabel());
		
		shadowLabel = (View) createContainer.findViewById(R.id.tv_shadow);	    		
		shadowValue = (TextView) createContainer.findViewById(R.id.tv_shadow_value);
		shadowBackground = (GradientDrawable) shadowValue.getBackground();
		shadowBackground.setColor(shadowColor);

		backdropLabel = (View) createContainer.findViewById(R.id.tv_backdrop);	    		
		backdropValue = (TextView) createContainer.findViewById(R.id.tv_backdrop_value);
		backdropBackground = (GradientDrawable) backdropValue.getBackground();
		backdropBackground.setColor(backdropColor);
				

		// The size field's initial text from the layout must be an integer, or parseInt throws
		// here.
		sizeSeekBar.setProgress(Integer.parseInt(sizeInput.getText().toString()));
		angleProgress = 180;
		angleSeekBar.setProgress(180);
		
		colorBackground = (GradientDrawable) colorValue.getBackground();
		Log.d("Color", "Original Color" + originalTextColor);
		Log.d("Color", "Current Color" + textColorArgb);
		colorBackground.setColor(textColorArgb);
		
		
		// white background for the angle and size input boxes
		valueBackground = (GradientDrawable) angleInput.getBackground();
		valueBackground.setColor(Color.WHITE);
		valueBackground = (GradientDrawable) sizeInput.getBackground();
		valueBackground.setColor(Color.WHITE);

		// check edition mode and if we have reference to text object
		if (editMode != null && editMode.equals("1") && WatermarkActivity.textWatermark != null) {
				// check if we have a name
				if ((WatermarkActivity.textWatermark.itemName != null)
				    && (WatermarkActivity.textWatermark.itemName.length() > 0)) {
					nameInput.setText(WatermarkActivity.textWatermark.itemName);
					doneView.setVisibility(View.VISIBLE);
				}
				opacityAlpha = WatermarkActivity.textWatermark.alpha;
				// Stored alpha shown as a truncated percent: 255 gives 100 and 128 gives 50.
				int value = (int)(((float)opacityAlpha / 255) * 100);

				opacityValue.setText(Integer.toString(value));
				originalTextColor = WatermarkActivity.textWatermark.textColor;
				
				// A stored color of 0 counts as unset and takes the default red; otherwise the
				// stored color becomes the current one.
				if (originalTextColor==0){
					originalTextColor = textColorArgb;
				}
				else{
					textColorArgb = originalTextColor ;
					
				}
				colorBackground.setColor(textColorArgb);
				
				// All three branches compute 180 + rotation, so rotation -45 gives progress 135
				// and 90 gives 270.
				if (WatermarkActivity.textWatermark.rotation==0){
					angleProgress = 180;
				}
				else if (WatermarkActivity.textWatermark.rotation < 0) {
					angleProgress = 180 + WatermarkActivity.textWatermark.rotation;
				}
				else if (WatermarkActivity.textWatermark.rotation > 0) {
					angleProgress = 180 + WatermarkActivity.textWatermark.rotation;
				}
				
				// A negative stored size leaves sizeProgress at its earlier value of 30.
				if (WatermarkActivity.textWatermark.defaultFontSize==0){
					sizeProgress = 0;
				}
				else if (WatermarkActivity.textWatermark.defaultFontSize > 0) {
					sizeProgress = WatermarkActivity.textWatermark.defaultFontSize;
				}
				  
				sizeSeekBar.setProgress(sizeProgress);
				angleSeekBar.setProgress(angleProgress);
				

				opacityAlpha = WatermarkActivity.textWatermark.alpha;
				opacitySeekBar.setProgress(opacityAlpha);
				// The preview's color is rebuilt from the stored alpha and the current RGB.
				WatermarkActivity.textWatermark.setTextColor(Color.argb(
    					opacityAlpha,Color.red(textColorArgb), 
    					Color.green(textColorArgb), Color.blue(textColorArgb)));
				
				shadowAlpha = WatermarkActivity.textWatermark.borderAlpha;
				shadowSeekBar.setProgress(shadowAlpha);
				
				backdropAlpha = WatermarkActivity.textWatermark.backgroundAlpha;
				backdropSeekBar.setProgress(backdropAlpha);
				
				// A single-line raw input type with the Done action makes the keyboard show Done,
				// which the editor action listener below handles.
				watermarkTextInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
				watermarkTextInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
				// text
				watermarkTextInput
				    .setText(WatermarkActivity.textWatermark.ettext);
				// font name
				if (WatermarkActivity.textWatermark.fontName.length() > 0) {
					fontNameView.setText(WatermarkActivity.textWatermark.fontName);
				}

				// The text watchers are not attached yet, so these writes do not move the seek
				// bars; onResume writes the same values again after they are attached.
				sizeInput.setText("" + WatermarkActivity.textWatermark.defaultFontSize);

				angleInput.setText("" + WatermarkActivity.textWatermark.rotation);
				
				shadowColorArgb = WatermarkActivity.textWatermark.borderColor;
				// The alpha is dropped for the swatch; the full ARGB value stays in
				// shadowColorArgb.
				shadowColor = Color.rgb(Color.red(shadowColorArgb), Color.green(WatermarkActivity.textWatermark.borderColor), 
	    				Color.blue(WatermarkActivity.textWatermark.borderColor));
				
				shadowBackground.setColor(shadowColor);
				
				backdropColorArgb = WatermarkActivity.textWatermark.backgroundColor;
				backdropColor = Color.rgb(Color.red(backdropColorArgb), Color.green(WatermarkActivity.textWatermark.backgroundColor), 
	    				Color.blue(WatermarkActivity.textWatermark.backgroundColor));

				backdropBackground.setColor(backdropColor);
				
				// Selects the effect tab from the stored code; any code other than "0" or "1" is
				// shown as emboss.
				if (WatermarkActivity.textWatermark.scaleYText.equals("0")){
					toggleRow.setVisibility(View.GONE);
					colorRow.setVisibility(View.VISIBLE);
			
					noneLabel.setTextColor(Color.WHITE);
					noneBackground.setColor(getResources().getColor(R.color.img_info_tab_color));
					engraveLabel.setTextColor(getResources().getColor(R.color.img_info_tab_color));
					engraveBackground.setColor(Color.WHITE);
					embossLabel.setTextColor(getResources().getColor(R.color.img_info_tab_color));
					embossBackground.setColor(Color.WHITE);
					
					
				}
				else if (WatermarkActivity.textWatermark.scaleYText.equals("1")){	
					toggleRow.setVisibility(View.VISIBLE);
					colorRow.setVisibility(View.GONE);

					engraveLabel.setTextColor(Color.WHITE);
					engraveBackground.setColor(getResources().getColor(R.color.img_info_tab_color));
					embossLabel.setTextColor(getResources().getColor(R.color.img_info_tab_color));
					embossBackground.setColor(Color.WHITE);
					
					noneLabel.setTextColor(getResources().getColor(R.color.img_info_tab_color));
					noneBackground.setColor(Color.WHITE);
					
				}
				else {
					toggleRow.setVisibility(View.VISIBLE);
					colorRow.setVisibility(View.GONE);
					
					embossLabel.setTextColor(Color.WHITE);
					embossBackground.setColor(getResources().getColor(R.color.img_info_tab_color));
					engraveLabel.setTextColor(getResources().getColor(R.color.img_info_tab_color));
					engraveBackground.setColor(Color.WHITE);
					
					noneLabel.setTextColor(getResources().getColor(R.color.img_info_tab_color));
					noneBackground.setColor(Color.WHITE);
					
				}
				
				// The toggle mirrors the watermark's visible flag, which the save paths set from
				// the toggle.
				engravedToggle.setChecked(WatermarkActivity.textWatermark.visible);
				
				// With empty stored text, neither enableControls nor disableControls runs, so the
				// controls keep their layout defaults.
				if(WatermarkActivity.textWatermark.ettext.length()>0) {

					settingsLayout.setBackgroundColor(Color.TRANSPARENT);

					enableControls();					
					eyeIcon.setEnabled(true);
				}
		}
		else {
			// In create mode the controls stay off until stage 1 is accepted.
			disableControls();
			eyeIcon.setEnabled(false);
		}
		

		/**Add listeners. **/
		
		
		angleSeekBar	    		
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
			    boolean fromUser) {
				

				// The overlay's mirror bar follows the dragged bar.
				feedbackSeekBar.setProgress(progress);
				angleProgress = progress;
				// Progress maps back to degrees, so 225 gives 45 and 0 gives -180.
				angleDegrees = angleProgress-180;

				WatermarkActivity.textWatermark.rotation = angleDegrees;
				Log.d("Current Angle: ", ""+angleDegrees);
				angleInput.setSelection(angleInput.getText().length());
				settingValue.setText(""+angleDegrees);
				// On every second progress change the raw angle is copied into snappedAngle before
				// snapAngle runs.
				if(angleUpdateCount >= 1){
					snappedAngle = angleDegrees;
					angleUpdateCount = -1;
				}
				angleUpdateCount++;
              // snapAngle returns true both inside a snap zone, where it rewrites snappedAngle,
              // and outside every zone, where snappedAngle becomes the angle itself. Either way the
              // rotation is set to snappedAngle. Example: dragging to 50 degrees gives 45, and to
              // 20 degrees gives 20.
              if (snapAngle(angleDegrees)){
            	  WatermarkActivity.textWatermark.rotation = snappedAngle;
            	  WatermarkActivity.textWatermark.setRotateAnglePosition(AppConfig.noRadius);
              }

			  
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// While dragging, the preview shows the filled template and only the overlay for
				// this setting stays visible.
				doneView.setVisibility(View.VISIBLE);
				createContainer.setBackgroundColor(Color.TRANSPARENT);
				hideControls(0);
				showFeedback(angleSeekBar, angleRow);
				settingLabel.setText(getResources().getString(R.string.twmf_lbl_angle));
				WatermarkActivity.textFormat = WatermarkTemplate.fillTemplate(watermarkTextInput.getText().toString());
				WatermarkActivity.textWatermark.setText(WatermarkActivity.textFormat);	
				
				optionsContainer.setVisibility(View.GONE);
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				createContainer.setBackgroundColor(Color.WHITE);
				showControls();
				feedbackContainer.setVisibility(View.GONE);
			}
			
		});
		
		
		sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
					    boolean fromUser) {

						// Progress is the font size. Values from 0 up to minFontSize are raised to
						// minFontSize after the overlay value is written, so the overlay can show
						// the raw progress.
						feedbackSeekBar.setProgress(progress);
						sizeProgress = progress;
						WatermarkActivity.textWatermark.defaultFontSize = sizeProgress;				
						sizeInput.setSelection(sizeInput.getText().length());
						settingValue.setText(""+WatermarkActivity.textWatermark.defaultFontSize);
						if(WatermarkActivity.textWatermark.defaultFontSize >=0 && WatermarkActivity.textWatermark.defaultFontSize <= WatermarkActivity.textWatermark.minFontSize){
							WatermarkActivity.textWatermark.defaultFontSize = WatermarkActivity.textWatermark.minFontSize;
						}
					     // The size is applied in scaled pixels, so it follows the user's font
					     // scale setting.
					     WatermarkActivity.textWatermark.setTextSize(TypedValue.COMPLEX_UNIT_SP, WatermarkActivity.textWatermark.defaultFontSize);

					     WatermarkActivity.layoutPlainText();						
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						doneView.setVisibility(View.VISIBLE);
						createContainer.setBackgroundColor(Color.TRANSPARENT);
						hideControls(1);
						showFeedback(sizeSeekBar, sizeRow);
						settingLabel.setText(getResources().getString(R.string.twmf_lbl_size));
						settingValue.setText(""+WatermarkActivity.textWatermark.defaultFontSize);
						WatermarkActivity.textFormat = WatermarkTemplate.fillTemplate(watermarkTextInput.getText().toString());
						WatermarkActivity.textWatermark.setText(WatermarkActivity.textFormat);	
						optionsContainer.setVisibility(View.GONE);
					}
			
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						//Update size input field
						sizeInput.setText(""+WatermarkActivity.textWatermark.defaultFontSize);
						createContainer.setBackgroundColor(Color.WHITE);
						showControls();
						feedbackContainer.setVisibility(View.GONE);

					}
					
				});
		
		// Hides the other controls as soon as the bar is pressed, before tracking starts.
		// Returning false lets the seek bar still receive the event.
		sizeSeekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction() & MotionEvent.ACTION_MASK;
		        
				if (action == MotionEvent.ACTION_DOWN){
		        	// down
	        		createContainer.setBackgroundColor(Color.TRANSPARENT);
					hideControls(4);
					optionsContainer.setVisibility(View.GONE);
		

				}
		        else if (action == MotionEvent.ACTION_UP){
		        	// up
					createContainer.setBackgroundColor(Color.WHITE);
					
	        		showControls();
		        }
		        return false;
			}
			
		});
		
		// Lifting a finger anywhere in the scroll view brings the controls back, in case a drag
		// ended outside its bar; returning false leaves scrolling unaffected.
		scroll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction() & MotionEvent.ACTION_MASK;
		        
		        if (action == MotionEvent.ACTION_UP){
		        	// up
					createContainer.setBackgroundColor(Color.WHITE);
					
	        		showControls();
		        }
		        
		        
		        return false;
			}
			
		});
		
		angleSeekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction() & MotionEvent.ACTION_MASK;
		        
				if (action == MotionEvent.ACTION_DOWN){
		        	// down
	        		createContainer.setBackgroundColor(Color.TRANSPARENT);
					hideControls(4);
					optionsContainer.setVisibility(View.GONE);

				}
		        else if (action == MotionEvent.ACTION_UP){
		        	// up
					createContainer.setBackgroundColor(Color.WHITE);
					
					
	        		showControls();
		        }
		        
		        
		        return false;
			}
			
		});
		
		
		opacitySeekBar    		
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
			    boolean fromUser) {

				feedbackSeekBar.setProgress(progress);
				opacityAlpha = progress;
				// The slider value is the alpha, from 0 to 255.
				WatermarkActivity.textWatermark.alpha = opacityAlpha;
				int progressPercent = (int)(((float)progress / 255) * 100);
				opacityValue.setText(Integer.toString(progressPercent));
				settingValue.setText(Integer.toString(progressPercent));
				// The text is recolored with the new alpha on the RGB of textColorArgb.
				WatermarkActivity.textWatermark.setTextColor(Color.argb(
    					opacityAlpha,Color.red(textColorArgb), 
    					Color.green(textColorArgb), Color.blue(textColorArgb)));
				WatermarkActivity.textWatermark.invalidate(); 

			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				doneView.setVisibility(View.VISIBLE);				
				createContainer.setBackgroundColor(Color.TRANSPARENT);
				hideControls(2);
				showFeedback(opacitySeekBar, opacityRow);
				settingLabel.setText(getResources().getString(R.string.twmf_lbl_opacity));
				
				WatermarkActivity.textFormat = WatermarkTemplate.fillTemplate(watermarkTextInput.getText().toString());
				WatermarkActivity.textWatermark.setText(WatermarkActivity.textFormat);	
				optionsContainer.setVisibility(View.GONE);

			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				createContainer.setBackgroundColor(Color.WHITE);
				showControls();
				feedbackContainer.setVisibility(View.GONE);

			}
			
		});
		
		opacitySeekBar.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction() & MotionEvent.ACTION_MASK;
		        
				if (action == MotionEvent.ACTION_DOWN){
		        	// down
					createContainer.setBackgroundColor(Color.TRANSPARENT);
					hideControls(4);
					optionsContainer.setVisibility(View.GONE);
				}
		        else if (action == MotionEvent.ACTION_UP){
		        	// up
					createContainer.setBackgroundColor(Color.WHITE);
					
					showControls();
		        }
		        
		        
		        return false;
			}	
		});
		
		
		shadowSeekBar    		
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
			    boolean fromUser) {
				
				feedbackSeekBar.setProgress(progress);
				shadowAlpha = progress;
				// The new alpha is combined with the RGB already in shadowColorArgb, so dragging
				// changes only the shadow's transparency.
				WatermarkActivity.textWatermark.borderAlpha = shadowAlpha;
				shadowColorArgb = Color.argb(shadowAlpha,Color.red(shadowColorArgb), 
    					Color.green(shadowColorArgb), Color.blue(shadowColorArgb));
				WatermarkActivity.textWatermark.borderColor = shadowColorArgb;
				WatermarkActivity.refreshTextWatermark(false);	 		
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				doneView.setVisibility(View.VISIBLE);
				createContainer.setBackgroundColor(Color.TRANSPARENT);
				hideControls(3);
				showFeedback(shadowSeekBar, shadowRow);
				
				settingLabel.setText(getResources().getString(R.string.twmf_lbl_shadow));
				// The shadow overlay shows the color swatch instead of a number.
				settingValue.setText("");
				settingBackground.setColor(shadowColor);

			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				createContainer.setBackgroundColor(Color.WHITE);
				showControls();
				settingBackground.setColor(Color.WHITE);
				feedbackContainer.setVisibility(View.GONE);

				// When the drag ends, the preview is reset to the raw typed text, not the filled
				// template.
				WatermarkActivity.textFormat = watermarkTextInput.getText().toString();
				WatermarkActivity.textWatermark.setText(WatermarkActivity.textFormat);	
				optionsContainer.setVisibility(View.GONE);

			}
			
		});
		
		shadowSeekBar.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction() & MotionEvent.ACTION_MASK;
		        
				if (action == MotionEvent.ACTION_DOWN){
		        	// down
					createContainer.setBackgroundColor(Color.TRANSPARENT);
					hideControls(4);
					
					optionsContainer.setVisibility(View.GONE);

				}
		        else if (action == MotionEvent.ACTION_UP){
		        	// up
					createContainer.setBackgroundColor(Color.WHITE);
					showControls();
					
		        }
		        
		        
		        return false;
			}

			
		});
		
		backdropSeekBar    		
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
			    boolean fromUser) {
				
				feedbackSeekBar.setProgress(progress);
				backdropAlpha = progress;
				// The backdrop is drawn as a span: the current text is wrapped in a new
				// BackgroundColorSpan with the new alpha.
				WatermarkActivity.textWatermark.backgroundAlpha = backdropAlpha;
				backdropColorArgb = Color.argb(backdropAlpha,Color.red(backdropColorArgb), 
    					Color.green(backdropColorArgb), Color.blue(backdropColorArgb));
				WatermarkActivity.textWatermark.backgroundColor = backdropColorArgb;
				 // toString drops any earlier spans, so the new backdrop span is the only one on
				 // the text.
				 String plainText = WatermarkActivity.textWatermark.getText().toString();
			     Spannable WordtoSpan = new SpannableString(plainText);        
			         WordtoSpan.setSpan(
			        		 new BackgroundColorSpan(backdropColorArgb), 
			        		 0, plainText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			         
				WatermarkActivity.textWatermark.setText(WordtoSpan);		

			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				doneView.setVisibility(View.VISIBLE);
				createContainer.setBackgroundColor(Color.TRANSPARENT);
				hideControls(4);
				showFeedback(backdropSeekBar, backdropRow);
				settingLabel.setText(getResources().getString(R.string.twmf_lbl_backdrop));
				settingValue.setText("");
				settingBackground.setColor(backdropColor);
				WatermarkActivity.textFormat = WatermarkTemplate.fillTemplate(watermarkTextInput.getText().toString());
				WatermarkActivity.textWatermark.setText(WatermarkActivity.textFormat);	
				optionsContainer.setVisibility(View.GONE);

			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				createContainer.setBackgroundColor(Color.WHITE);
				showControls();
				settingBackground.setColor(Color.WHITE);			
				
				feedbackContainer.setVisibility(View.GONE);
			}
			
		});
		
		backdropSeekBar.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction() & MotionEvent.ACTION_MASK;
		        
				if (action == MotionEvent.ACTION_DOWN){
		        	// down
					createContainer.setBackgroundColor(Color.TRANSPARENT);
					hideControls(4);
					optionsContainer.setVisibility(View.GONE);
				}
		        else if (action == MotionEvent.ACTION_UP){
		        	// up
					createContainer.setBackgroundColor(Color.WHITE);
					showControls();

					
		        }
		        
		        
		        return false;
			}	
		});
		
		
		nameInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				  if(event.getAction() == MotionEvent.ACTION_UP) {
			            // A touch that ends over the name field's right compound drawable clears
			            // the field, like a clear button. The layout has to give the field a right
			            // drawable, or index 2 is null and this throws.
			            if(event.getX() >= (nameInput.getWidth() - nameInput.getCompoundDrawables()[2].getBounds().width())) {
			            	nameInput.setText("");
			            	// Set focus on an edit text (as a clear button)
			            	nameInput.requestFocus();
			            	InputMethodManager imm =
			            			(InputMethodManager)   getSystemService(Context.INPUT_METHOD_SERVICE);
			            	imm.showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT);
			            	
			                // Consuming the touch keeps the field from also handling it as an
			                // ordinary tap.
			                return true;
			            }
			        }
			    return false;
				}
			
		});
		

		
		watermarkTextInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus fills the template into the preview and swaps the options panel for
				// the bottom bar; gaining focus does the reverse.
				if (!hasFocus){
					try {
						WatermarkActivity.textFormat = WatermarkTemplate.fillTemplate(watermarkTextInput.getText().toString());
						WatermarkActivity.textWatermark.setText(WatermarkActivity.textFormat);			
					} catch (Exception e) {
						e.printStackTrace();
					}
					optionsContainer.setVisibility(View.GONE);
					bottomBar.setVisibility(View.VISIBLE);

				}
				else{
					optionsContainer.setVisibility(View.VISIBLE);
					doneView.setVisibility(View.VISIBLE);
					bottomBar.setVisibility(View.GONE);
				}
				
			}
		});
		
		watermarkTextInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's Done closes the options panel. Returning false lets the field's
				// default Done handling run as well.
				if (actionId == EditorInfo.IME_ACTION_DONE ){
					optionsContainer.setVisibility(View.GONE);
					bottomBar.setVisibility(View.VISIBLE);
					
				}
				return false;
			}
		});
		
		// Pressing the eye hides the controls so the preview shows alone, and releasing or
		// cancelling the touch shows them again. Returning true consumes every event, so the icon
		// never gets a click.
		eyeIcon.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction() & MotionEvent.ACTION_MASK;
		        
				if (action == MotionEvent.ACTION_DOWN){
		        	createContainer.setBackgroundColor(Color.TRANSPARENT);
					hideControls(4);
					optionsContainer.setVisibility(View.GONE);
		        }
		        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
					createContainer.setBackgroundColor(Color.WHITE);
					showControls();
	            	feedbackContainer.setVisibility(View.GONE);
	            }
		        
		        return true;
			}
			
		});
		
		
		// Each view listed here is hidden while the preview is shown alone; a view left out stays
		// on screen over the preview.
		controls.add(angleSeekBar);
		controls.add(sizeSeekBar);
		controls.add(opacitySeekBar);
		controls.add(shadowSeekBar);
		controls.add(backdropSeekBar);

		controls.add(nameLabel);
		controls.add(nameInput);
		controls.add(warningIcon);
		
		controls.add(line1View);
		controls.add(textLabel);
		controls.add(watermarkTextInput);
		
		controls.add(line2View);
		controls.add(fontLabel);
		controls.add(fontNameView);
		
		controls.add(borderLabel);
		controls.add(angleInput);
		controls.add(degreeSign);
		
		controls.add(sizeLabel);
		controls.add(sizeSign);
		controls.add(sizeInput);
		
		controls.add(opacityLabel);
		controls.add(opacityValue);
		controls.add(percentSign);
		
		controls.add(colorLabel);
		controls.add(colorEmpty);
		controls.add(colorValue);
		
		controls.add(effectLabel);
		controls.add(noneLabel);
		controls.add(engraveLabel);
		controls.add(embossLabel);
		controls.add(engravedToggle);
		controls.add(engravedLabel);
		
		controls.add(shadowLabel);
		controls.add(shadowValue);
		
		controls.add(backdropLabel);
		controls.add(backdropValue);
		
		controls.add(positionLabel);
		controls.add(positionValue);
		
		
		
		// The watchers are attached only now, so the field writes made during setup do not run
		// them.
		try {
			addAngleWatcher();		
			addSizeWatcher();
		} catch (Exception e) {
			e.printStackTrace();
		}

		
	}
	

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.watermark_setting, menu);
		return true;
	}

	 @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // Clearing the static views stops them from keeping this destroyed activity in memory.
	        watermarkTextInput = null;
	        fontNameView = null;
	        permissionHelper.clear();
	        permissionHelper = null;
	    }
	 

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Writes the stored rotation and size again; the watchers attached in onCreate now run and
		// move the seek bars, so rotation -30 puts the angle bar at 150.
		if (editMode != null && editMode.equals("1")) {
            nameInput.setSelection(nameInput.getText().length());
			angleInput.setText(""+WatermarkActivity.textWatermark.rotation);
			sizeInput.setText(""+WatermarkActivity.textWatermark.defaultFontSize);
			if (WatermarkActivity.textWatermark.scaleYText == "0"){
				colorBackground.setColor(originalTextColor);

			} else{
				colorBackground.setColor(textColorArgb);

			}

		}
		

	}   

 
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * With the toggle on, the watermark keeps its current textColor and visible becomes true. With
	 * it off, the original opaque color is restored and visible becomes false. The result also
	 * goes into WatermarkSettings' foreground color.
	 */
	public void onToggleClicked(View view) {
	    // Is the toggle on?
	    boolean on = ((ToggleButton) view).isChecked();

	    if (on) {
			WatermarkActivity.textWatermark.setTextColor(WatermarkActivity.textWatermark.textColor);

			WatermarkSettings.setForegroundColor(ColorConverter.colorToRgbaString(WatermarkActivity.textWatermark.textColor));
			WatermarkActivity.textWatermark.visible = true;

	    } else {
	    	if (originalTextColor==0){
				originalTextColor = textColorArgb;
			}
			WatermarkActivity.textWatermark.textColor = originalTextColor;
			WatermarkActivity.textWatermark.setTextColor(originalTextColor);
			WatermarkSettings.setForegroundColor(ColorConverter.colorToRgbaString(WatermarkActivity.textWatermark.textColor));
			WatermarkActivity.textWatermark.visible = false;

	    }
		
		WatermarkActivity.refreshTextWatermark(false);
	}
	
	/**
	 * The dialog receives positionValue so it can update the position label itself.
	 */
	public void positionClicked(View view) {
		doneView.setVisibility(View.VISIBLE);

		positionDialog = new WatermarkPositionDialog(TextWatermarkActivity.this, R.layout.dlg_position, createContainer, getResources(), "text", positionValue);
		positionDialog.show();
	}
	
	@SuppressWarnings("deprecation")
	public void registerClicked(View view) {
		watermarkTextInput.append(Html.fromHtml("&reg;"));
	}

	/**
	 * Adds a line break at the end of the text, not at the cursor.
	 */
	public void returnClicked(View view) {
		watermarkTextInput.append("\n");
	}
	
	/**
	 * Same round trip as backdropColorClicked, tagged "shadowColor".
	 */
	public void shadowColorClicked(View view) {
		ImageItem i = PhotoQueue.getCurrent();
		String path = "";
		if (i != null) path = i.getCaption();
		Intent intent = new Intent(this, ColorSelectionActivity.class);
		intent.putExtra("currentSendingColor", textColorArgb);
		intent.putExtra("filePath", path);
		intent.putExtra("colorProperty", "shadowColor");
		startActivityForResult(intent, colorPickRequest);
		
	}

	/**
	 * Tapping the text row shows the options panel and hides the bottom bar, as gaining focus
	 * does.
	 */
	public void textClicked(View view) {
		optionsContainer.setVisibility(View.VISIBLE);
		doneView.setVisibility(View.VISIBLE);
		
		bottomBar.setVisibility(View.GONE);
	}
	
	@SuppressWarnings("deprecation")
	public void trademarkClicked(View view) {
		watermarkTextInput.append(Html.fromHtml("&trade;"));
	}
	
	
}
