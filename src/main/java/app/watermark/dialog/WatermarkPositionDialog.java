/*
 * Lets the user place the watermark being edited over the photo in three ways: picking left,
 * center or right and top, center or bottom, dragging two seek bars, or nudging it 10 px at a
 * time. Each action edits one static watermark view on WatermarkActivity, chosen by the
 * watermarkType string. Alignment picks go through applyHorzAlignment and applyVertAlignment.
 * Drags and nudges end by storing the spot as a percentage of photoContainer's size. onCreate
 * looks up the views the other methods use, fills toggledViews and clears initializing. Done and
 * Cancel write a "horizontal - vertical" label into the caller's TextView and dismiss.
 */
package app.watermark.dialog;

import app.drawable.Colors;
import app.drawable.StringIds;
import app.drawable.StyleRes;
import app.drawable.ViewIds;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinix.iwatermarkpluslib.HelpActivity;
import com.melrinix.iwatermarkpluslib.WatermarkActivity;
import com.melrinix.iwatermarkpluslib.graphicsengine.TextBannerWM;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMArcTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMVectorView;

import watermark.AppUtils;

import java.util.ArrayList;

/**
 * Keeps no position of its own: every move is read from and written to the static watermark fields
 * on WatermarkActivity, so the values stay there after the dialog is dismissed. The if-chains
 * mostly send any string other than "text", "banner", "graphics", "qrcode" and "vectors" to the
 * arc text view. getAlignmentLabel, applyHorzAlignment, applyVertAlignment and the horizontal pick
 * in onCreate need the exact string "arctext" instead.
 */
public class WatermarkPositionDialog extends Dialog {

	/**
	 * Used to start HelpActivity, show the offline toast and read the label strings in
	 * getAlignmentLabel.
	 */
	public Context context = null;
	
	// Main Layouts
	public RelativeLayout containerLayout;
	/**
	 * Hidden and shown on its own by hideControls and showControls, outside toggledViews.
	 */
	public RelativeLayout topBar;
	/**
	 * The caller's layout, passed in the constructor. It is set INVISIBLE whenever the photo is
	 * previewed (nudging, holding the eye, dragging, or just after an alignment pick) and made
	 * VISIBLE again by the steps that end those previews.
	 */
	public RelativeLayout parentLayout;
	/**
	 * Holds the nudge controls. It is also in toggledViews, so hideControls hides it and
	 * showControls shows it along with the alignment controls.
	 */
	public RelativeLayout nudgeBottomBar;
	
	// Horizontal alignment views
	public TextView horzViewLabel;
	public TextView pinHorzView;
	public TextView horzAutoView;
	public TextView horzLeftView;
	public TextView horzCenterView;
	public TextView horzRightView;
	public TextView horzAutoTextView;
	/**
	 * Divider under the horizontal row; listed in toggledViews so it hides with the other
	 * controls.
	 */
	public View horzDividerView;
	/**
	 * Its max is photoContainer's width and its progress is treated as the watermark's middle x,
	 * so progress 540 with a 200 px wide view means a left offset of 440.
	 */
	public SeekBar horzPosSeekBar;
	
	// Drawable backgrounds
	public GradientDrawable horzLeftBackground;
	public GradientDrawable horzCenterBackground;
	public GradientDrawable horzRightBackground;
	
	// Vertical alignment views
	public TextView verticalView;
	public TextView pinVertView;
	public TextView vertAutoView;
	public TextView vertTopView;
	public TextView vertCenterView;
	/**
	 * The bottom choice: selectVertBottom highlights it and its tap applies alignment "3".
	 */
	public TextView vertRightView;
	public TextView vertAutoTextView;
	public View vertDividerView;
	/**
	 * Its max is photoContainer's height and its progress is treated as the watermark's middle y.
	 */
	public SeekBar vertPosSeekBar;
	
	// Drawable backgrounds
	public GradientDrawable vertTopBackground;
	public GradientDrawable vertCenterBackground;
	public GradientDrawable vertRightBackground;
	
	public TextView cancelView;
	public TextView doneView;
	public TextView nudgeDoneView;
	public TextView nudgeView;
	
	/**
	 * Shown by showFeedbackBubble when a drag starts and set GONE when it ends.
	 */
	public FrameLayout feedbackContainer;
	/**
	 * Moved by showFeedbackBubble so it sits above the seek bar being dragged.
	 */
	public LinearLayout feedbackLayout;
	/**
	 * Mirrors the dragged seek bar: it takes that bar's max when the bubble opens and its progress
	 * on every change.
	 */
	public SeekBar feedbackSeekBar;
	
	public Button nudgeUpButton;
	public Button nudgeDownButton;
	public Button nudgeLeftButton;
	public Button nudgeRightButton;
	
	/**
	 * Held down, it previews the photo with the controls hidden; released, it brings them back.
	 */
	public ImageView eyeImage;
	public ImageView helpImage;
	
	// All elements on this dialog to be toggled when nudge is selected
	public ArrayList<View> toggledViews = new ArrayList<View>();
	
	/**
	 * Source of the highlight color the selectors apply.
	 */
	public Resources resources;
	/**
	 * True from construction until onCreate has restored the saved alignment picks. While it is
	 * true, selectHorzLeft and selectVertTop skip hiding the controls and skip the delayed
	 * restore.
	 */
	public boolean initializing = true;
	/**
	 * Chooses which static watermark every action edits. It is compared with equals in most places
	 * and with equalsIgnoreCase in applyHorzAlignment and applyVertAlignment.
	 */
	public String watermarkType;
	/**
	 * Receives the alignment label from getAlignmentLabel when Done or Cancel is tapped.
	 */
	public TextView targetText;
	/**
	 * Layout resource inflated in onCreate. It must hold every ViewIds entry looked up there,
	 * since findViewById returns null for a missing id and the first call on that view then throws
	 * NullPointerException.
	 */
	public int layoutId;
	
	/**
	 * Only stores its arguments. Views are looked up in onCreate, so the view fields stay null
	 * until the dialog is created.
	 */
	public WatermarkPositionDialog(Context context, int layoutId, RelativeLayout parent, Resources resources, String type, TextView txtWatermark) {
		// Opens with the theme StyleRes.Theme_Transparent; the dialog itself later switches
		// containerLayout between white and transparent.
		super(context, StyleRes.Theme_Transparent);
		
		this.parentLayout = parent;
		this.context = context;
		this.layoutId = layoutId;
		this.watermarkType = type;
		this.resources = resources;
		this.targetText = txtWatermark;
		
		// onCreate clears this flag only after restoring the saved alignment picks.
		initializing = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Inflates the caller's layout; every findViewById below depends on it.
		setContentView(layoutId);
		
		feedbackContainer = (FrameLayout) findViewById(ViewIds.rl_setting_feedback_container);
		feedbackLayout = (LinearLayout) findViewById(ViewIds.rl_setting_feedback);
		feedbackSeekBar = (SeekBar) findViewById(ViewIds.sb_setting_feedback);
		
		containerLayout = (RelativeLayout) findViewById(ViewIds.container);
		// Starts white; the preview steps turn it transparent and the restore steps turn it white
		// again.
		containerLayout.setBackgroundColor(Color.WHITE);
		topBar = (RelativeLayout) findViewById(ViewIds.top_bar);
		nudgeBottomBar = (RelativeLayout) findViewById(ViewIds.nudge_bottom_bar);
		nudgeDoneView = (TextView) findViewById(ViewIds.textview_Nudge_Done);
		nudgeRightButton = (Button) findViewById(ViewIds.nudge_right);
		nudgeLeftButton = (Button) findViewById(ViewIds.nudge_left);
		nudgeDownButton = (Button) findViewById(ViewIds.nudge_down);
		nudgeUpButton = (Button) findViewById(ViewIds.nudge_up);
		eyeImage = (ImageView) findViewById(ViewIds.img_eye);
		helpImage = (ImageView) findViewById(ViewIds.help);
		
		nudgeView = (TextView) findViewById(ViewIds.textview_Nudge);
		// Enters nudge mode: the caller's layout is hidden and the background turns transparent.
		// Only the arrows, the Nudge Done button and the bottom bar stay on screen.
		nudgeView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				parentLayout.setVisibility(View.INVISIBLE);
				// hideControls hides nudgeBottomBar with the rest of toggledViews, so the bar is
				// made visible again right after this call. Swapping those two steps would leave
				// the bar hidden.
				hideControls();
				containerLayout.setBackgroundColor(Color.TRANSPARENT);
				nudgeBottomBar.setVisibility(View.VISIBLE);
				nudgeView.setVisibility(View.GONE);
				eyeImage.setVisibility(View.GONE);
				helpImage.setVisibility(View.GONE);
				nudgeDoneView.setVisibility(View.VISIBLE);
				nudgeRightButton.setVisibility(View.VISIBLE);
				nudgeLeftButton.setVisibility(View.VISIBLE);
				nudgeUpButton.setVisibility(View.VISIBLE);
				nudgeDownButton.setVisibility(View.VISIBLE);
			}
		});
		
		// Leaves nudge mode by reversing the steps above, then calls setPosition on the edited
		// watermark once more.
		nudgeDoneView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				parentLayout.setVisibility(View.VISIBLE);
				// showControls also makes nudgeBottomBar visible, as it is in toggledViews; the
				// arrows and Nudge Done are hidden by the lines below.
				showControls();
				containerLayout.setBackgroundColor(Color.WHITE);
				nudgeView.setVisibility(View.VISIBLE);
				eyeImage.setVisibility(View.VISIBLE);
				helpImage.setVisibility(View.VISIBLE);
				nudgeDoneView.setVisibility(View.GONE);
				nudgeRightButton.setVisibility(View.GONE);
				nudgeLeftButton.setVisibility(View.GONE);
				nudgeUpButton.setVisibility(View.GONE);
				nudgeDownButton.setVisibility(View.GONE);
				
				// The same type dispatch used throughout: "graphics" and "qrcode" share
				// imageWatermark, and any unmatched type falls to the arc text view.
				if(watermarkType.equals("text")) {
	        		WatermarkActivity.textWatermark.setPosition();
	        	} else if(watermarkType.equals("graphics") || watermarkType.equals("qrcode")) {
	        		WatermarkActivity.imageWatermark.setPosition();
	        	} else if(watermarkType.equals("vectors")) {
	        		WatermarkActivity.vectorWatermark.setPosition();
	        	} else if(watermarkType.equals("banner")) {
	        		WatermarkActivity.bannerWatermark.setPosition();
	        	} else {
	        		WatermarkActivity.arcTextWatermark.setPosition();
	        	}
			}
		});
		
		// Moves the watermark 10 px right. Banner changes marginLeft directly, arc text goes
		// through the static WMArcTextView.moveActive, and the other types use moveBy. After a
		// nudge, storeHorzOffset has set the type's horizontal flag to 0 and stored a percentage.
		nudgeRightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(watermarkType.equals("text")) {
					// Each tap moves 10 px. The order is: the type's move, then setPosition
					// to apply it, then storeHorzOffset so the new spot is kept as a free
					// percentage offset.
					WatermarkActivity.textWatermark.moveBy(10, 0);
				    WatermarkActivity.textWatermark.setPosition();
				    storeHorzOffset();
				} else if(watermarkType.equals("graphics") || watermarkType.equals("qrcode")) {
					WatermarkActivity.imageWatermark.moveBy(10, 0);
					WatermarkActivity.imageWatermark.setPosition();
				    storeHorzOffset();
				} else if(watermarkType.equals("vectors")) {
					WatermarkActivity.vectorWatermark.moveBy(10, 0);
					WatermarkActivity.vectorWatermark.setPosition();
				    storeHorzOffset();
				} else if(watermarkType.equals("banner")) {
					// The banner's left offset is its marginLeft field, changed in place.
					WatermarkActivity.bannerWatermark.marginLeft += 10;
					WatermarkActivity.bannerWatermark.setPosition();
					storeHorzOffset();
				} else {
					// Static call on WMArcTextView rather than on arcTextWatermark; setPosition is
					// still called on arcTextWatermark.
					WMArcTextView.moveActive(10, 0);
					WatermarkActivity.arcTextWatermark.setPosition();
				    storeHorzOffset();
				}
			}
		});
		
		// Mirror of the right nudge: each tap moves -10 px on x, then stores the new horizontal
		// percentage.
		nudgeLeftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(watermarkType.equals("text")) {
					WatermarkActivity.textWatermark.moveBy(-10, 0);
				    WatermarkActivity.textWatermark.setPosition();
				    storeHorzOffset();
				} else if(watermarkType.equals("graphics") || watermarkType.equals("qrcode")) {
					WatermarkActivity.imageWatermark.moveBy(-10, 0);
					WatermarkActivity.imageWatermark.setPosition();
				    storeHorzOffset();
				} else if(watermarkType.equals("vectors")) {
					WatermarkActivity.vectorWatermark.moveBy(-10, 0);
					WatermarkActivity.vectorWatermark.setPosition();
				    storeHorzOffset();
				} else if(watermarkType.equals("banner")) {
					// marginLeft may go below 0 here; storeHorzOffset then stores 0.0 percent.
					WatermarkActivity.bannerWatermark.marginLeft += -10;
					WatermarkActivity.bannerWatermark.setPosition();
					storeHorzOffset();
				} else {
					WMArcTextView.moveActive(-10, 0);
					WatermarkActivity.arcTextWatermark.setPosition();
				    storeHorzOffset();
				}
			}
		});
		
		// Moves 10 px down (positive y) and stores the vertical percentage through
		// storeVertOffset.
		nudgeDownButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(watermarkType.equals("text")) {
					WatermarkActivity.textWatermark.moveBy(0, 10);
				    WatermarkActivity.textWatermark.setPosition();
				    storeVertOffset();
				} else if(watermarkType.equals("graphics") || watermarkType.equals("qrcode")) {
					WatermarkActivity.imageWatermark.moveBy(0, 10);
					WatermarkActivity.imageWatermark.setPosition();
				    storeVertOffset();
				} else if(watermarkType.equals("vectors")) {
					WatermarkActivity.vectorWatermark.moveBy(0, 10);
					WatermarkActivity.vectorWatermark.setPosition();
				    storeVertOffset();
				} else if(watermarkType.equals("banner")) {
					WatermarkActivity.bannerWatermark.marginTop += 10;
					WatermarkActivity.bannerWatermark.setPosition();
					storeVertOffset();
				} else {
					WMArcTextView.moveActive(0, 10);
					WatermarkActivity.arcTextWatermark.setPosition();
				    storeVertOffset();
				}
			}
		});
		
		// Moves 10 px up. A top offset that drops to 0 or below is stored as 0.0 percent by
		// storeVertOffset.
		nudgeUpButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(watermarkType.equals("text")) {
					WatermarkActivity.textWatermark.moveBy(0, -10);
				    WatermarkActivity.textWatermark.setPosition();
				    storeVertOffset();
				} else if(watermarkType.equals("graphics") || watermarkType.equals("qrcode")) {
					WatermarkActivity.imageWatermark.moveBy(0, -10);
					WatermarkActivity.imageWatermark.setPosition();
				    storeVertOffset();
				} else if(watermarkType.equals("vectors")) {
					WatermarkActivity.vectorWatermark.moveBy(0, -10);
					WatermarkActivity.vectorWatermark.setPosition();
				    storeVertOffset();
				} else if(watermarkType.equals("banner")) {
					WatermarkActivity.bannerWatermark.marginTop += -10;
					WatermarkActivity.bannerWatermark.setPosition();
					storeVertOffset();
				} else {
					WMArcTextView.moveActive(0, -10);
					WatermarkActivity.arcTextWatermark.setPosition();
				    storeVertOffset();
				}
			}
		});
		
		// Opens HelpActivity only when AppUtils reports a network connection; otherwise it shows
		// the connection_msg string in a long toast.
		helpImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (AppUtils.isNetworkConnected(context)) {
					Intent intent = new Intent(context, HelpActivity.class);
			     	context.startActivity(intent);
			    } else {
			     	Toast.makeText(context, context.getResources().getString(StringIds.connection_msg), Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		// Press-and-hold preview: ACTION_DOWN hides the controls and the caller's layout, and
		// ACTION_UP or ACTION_CANCEL brings them back.
		eyeImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // Masking with ACTION_MASK drops the pointer index bits, so multi-touch events
                // still match the cases below.
                switch(event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_DOWN:
                    	parentLayout.setVisibility(View.INVISIBLE);
        				hideControls();
        				containerLayout.setBackgroundColor(Color.TRANSPARENT);
        				nudgeBottomBar.setVisibility(View.VISIBLE);
        				nudgeView.setVisibility(View.GONE);
        				// Unlike nudge mode, the eye itself stays visible while it is held.
        				eyeImage.setVisibility(View.VISIBLE);
        				helpImage.setVisibility(View.GONE);                        
                        break;
                    // A cancelled touch ends the preview the same way as lifting the finger, so
                    // the controls come back in both cases.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    	parentLayout.setVisibility(View.VISIBLE);
        				showControls();
        				containerLayout.setBackgroundColor(Color.WHITE);
        				nudgeView.setVisibility(View.VISIBLE);
        				eyeImage.setVisibility(View.VISIBLE);
        				helpImage.setVisibility(View.VISIBLE);  
                        break;
                }
                // Returning true claims the gesture at ACTION_DOWN, which keeps the later
                // ACTION_UP or ACTION_CANCEL coming to this listener.
                return true;
            }
        });
		
		// Cancel button action
		cancelView = (TextView) findViewById(ViewIds.tv_cancel);
	    // Runs the same steps as Done below: set the label, show the caller's layout if it is
	    // hidden, and dismiss. Moves made while the dialog was open stay in the static watermark
	    // fields.
	    cancelView.setOnClickListener(new View.OnClickListener() {
	           public void onClick(View v) {
	        	   // The label reflects the alignment strings as they stand now, including any
	        	   // pick made in this dialog.
	        	   targetText.setText(getAlignmentLabel());
					// After an alignment pick, restoreBackgroundDelayed brings back the controls
					// but not the caller's layout. The layout can therefore still be INVISIBLE
					// here, and it is shown again before dismissing.
					if(parentLayout.getVisibility() == View.INVISIBLE) {
						containerLayout.setBackgroundColor(Color.WHITE);
						parentLayout.setVisibility(View.VISIBLE);
					}
					WatermarkPositionDialog.this.dismiss();
	           }
	    });
	    
	    // Done button action
	    doneView = (TextView) findViewById(ViewIds.tv_done);
	    // Writes the label and dismisses. The watermark's position was already written into the
	    // static fields while the dialog was open, so nothing more is stored here.
	    doneView.setOnClickListener(new View.OnClickListener() {
	           public void onClick(View v) {
	        	   	targetText.setText(getAlignmentLabel());
					if(parentLayout.getVisibility() == View.INVISIBLE) {
						containerLayout.setBackgroundColor(Color.WHITE);
						parentLayout.setVisibility(View.VISIBLE);
					}
					WatermarkPositionDialog.this.dismiss();
	           }
	    });
		
	    // Horizontal layout options
		
		horzViewLabel = (TextView) findViewById(ViewIds.tv_horizontal);
		// Horizontal row: three choices, each coloring itself and then applying alignment "1", "2"
		// or "3". horzAutoView, horzAutoTextView and the divider only join toggledViews.
		pinHorzView = (TextView) findViewById(ViewIds.tv_pin_horz);
		horzAutoView = (TextView) findViewById(ViewIds.tv_horz_auto);
		horzAutoTextView = (TextView) findViewById(ViewIds.tv_horz_auto_text);
		horzDividerView = (View) findViewById(ViewIds.line1);
		
		horzLeftView = (TextView) findViewById(ViewIds.tv_horz_left);
		// The cast requires the choice's background to be a GradientDrawable; any other drawable
		// throws ClassCastException here.
		horzLeftBackground = (GradientDrawable) horzLeftView.getBackground();
		horzLeftView.setOnClickListener(new View.OnClickListener() {
	           public void onClick(View v) {
	        	   selectHorzLeft();
	        	   // Coloring comes first so the preview starts, then applyHorzAlignment moves the
	        	   // watermark and updates the seek bar.
	        	   applyHorzAlignment("1");
	           }
	    });
		horzCenterView = (TextView) findViewById(ViewIds.tv_horz_center);
		horzCenterBackground = (GradientDrawable) horzCenterView.getBackground();
		horzCenterView.setOnClickListener(new View.OnClickListener() {
	           public void onClick(View v) {
	        	   selectHorzCenter();
	        	   applyHorzAlignment("2");
	           }
	    });
		horzRightView = (TextView) findViewById(ViewIds.tv_horz_right);
		horzRightBackground = (GradientDrawable) horzRightView.getBackground();
		horzRightView.setOnClickListener(new View.OnClickListener() {
	           public void onClick(View v) {
	        	   selectHorzRight();
	        	   applyHorzAlignment("3");
	           }
	    });
		
		// Its max is set just below to photoContainer's current width. SeekBar clamps every
		// progress into 0 to max, so alignment values past either edge are pinned there. Before
		// the container is laid out its width is 0, and every progress would clamp to 0.
		horzPosSeekBar = (SeekBar) findViewById(ViewIds.sb_horz_pos);
		
		// Maximum width of screen (image area)
		horzPosSeekBar.setMax(WatermarkActivity.photoContainer.getWidth());
		
		// Determine seekbar's default setting based on type of watermark being edited
		if(watermarkType.equals("text")) {
			// The change listener is attached only below, so seeding the progress from the stored
			// offset here moves nothing.
			horzPosSeekBar.setProgress(WatermarkActivity.textWatermark.offsetX);
		} else if(watermarkType.equals("banner")) {
			horzPosSeekBar.setProgress(WatermarkActivity.bannerWatermark.marginLeft);
		} else if(watermarkType.equals("graphics") || watermarkType.equals("qrcode")) {
		    horzPosSeekBar.setProgress(WatermarkActivity.imageWatermark.offsetX);
		} else {
			if(watermarkType.equals("vectors")) {
				horzPosSeekBar.setProgress(WatermarkActivity.vectorWatermark.offsetX);
			} else {
				// Any type not matched above, arc text included, seeds from
				// arcTextWatermark.positionX.
				horzPosSeekBar.setProgress(WatermarkActivity.arcTextWatermark.positionX);
			}
		}
		
		// Follow the seekbar while the user drags it
		horzPosSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// Treats progress as the watermark's middle and subtracts half its width to get the
			// left offset, then calls setPosition. It fires for drags and for setProgress calls
			// from applyHorzAlignment, but only when the value actually changes.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Keeps the bubble's bar in step with the real one.
				feedbackSeekBar.setProgress(progress);
				if (watermarkType.equals("text")) {
					// Example: progress 540 and a 300 px wide view give offsetX 540 - 150 = 390,
					// so the view's middle sits at x 540.
					WatermarkActivity.textWatermark.offsetX = progress - WatermarkActivity.textWatermark.getWidth() / 2;
					
					// Update position
					WatermarkActivity.textWatermark.setPosition();
					
				} else if (watermarkType.equals("banner")) {
					// Banner uses marginLeft as its left offset, with the same middle-to-edge
					// step.
					WatermarkActivity.bannerWatermark.marginLeft = progress - WatermarkActivity.bannerWatermark.getWidth() / 2;
					
					// Update position
					WatermarkActivity.bannerWatermark.setPosition();
				} else if (watermarkType.equals("graphics") || watermarkType.equals("qrcode")) {
					WatermarkActivity.imageWatermark.offsetX = progress - WatermarkActivity.imageWatermark.getWidth() / 2;
					
					// Update position
					WatermarkActivity.imageWatermark.setPosition();
				} else {
					if(watermarkType.equals("vectors")) {
						WatermarkActivity.vectorWatermark.offsetX = progress - WatermarkActivity.vectorWatermark.getWidth() / 2;
						
						// Update position
						WatermarkActivity.vectorWatermark.setPosition();
					} else {
						// The arc text view keeps its left offset in positionX.
						WatermarkActivity.arcTextWatermark.positionX = progress - WatermarkActivity.arcTextWatermark.getWidth() / 2;
						
						// Update position
						WatermarkActivity.arcTextWatermark.setPosition();
					}
				}
			}

			// Drag start: the photo is previewed without the controls and the bubble appears over
			// this bar.
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				containerLayout.setBackgroundColor(Color.TRANSPARENT);
				parentLayout.setVisibility(View.INVISIBLE);
				hideControls();
				// hideControls made the bar INVISIBLE, which keeps its layout space, so
				// showFeedbackBubble can still read its screen location.
				showFeedbackBubble(horzPosSeekBar);
			}

			// Drag end: the controls and white background come back and the bubble goes. The new
			// spot is then stored as a percentage the same way storeHorzOffset does.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				containerLayout.setBackgroundColor(Color.WHITE);
				parentLayout.setVisibility(View.VISIBLE);
				showControls();
				feedbackContainer.setVisibility(View.GONE);
				
				// Update alignment
				if(watermarkType.equals("text")) {
					// this is a noreset case
					WatermarkActivity.textWatermark.widthScaleFlag = 0;
					
					// Store the position as percent
					double percentX = 0.0;
					
					// If the offset is positive
					if(WatermarkActivity.textWatermark.offsetX > 0) {
						// Example: offsetX 216 in a 1080 px container stores 20.0 percent with a
						// width of 1080. An offset of 0 or less stores 0.0 with the same width.
						percentX = (double)WatermarkActivity.textWatermark.offsetX * 100.0 / (double)WatermarkActivity.photoContainer.getWidth();
						WatermarkActivity.textWatermark.widthPercent = percentX;
						WatermarkActivity.textWatermark.widthPx = WatermarkActivity.photoContainer.getWidth();
					} else {
						WatermarkActivity.textWatermark.widthPx = WatermarkActivity.photoContainer.getWidth();
						WatermarkActivity.textWatermark.widthPercent = 0.0;
					}	
				} else if(watermarkType.equals("banner")) {
					// this is a noreset case
					WatermarkActivity.bannerWatermark.horizontalAnchor = 0;
					
					// Store the position as percent
					double percentX = 0.0;
					
					// If the offset is positive
					if(WatermarkActivity.bannerWatermark.marginLeft > 0) {
						// Banner: marginLeft 324 of 1080 stores 30.0 in horizontalPercent and 1080
						// in horizontalPixels.
						percentX = (double)WatermarkActivity.bannerWatermark.marginLeft * 100.0 / (double)WatermarkActivity.photoContainer.getWidth();
						WatermarkActivity.bannerWatermark.horizontalPercent = percentX;
						WatermarkActivity.bannerWatermark.horizontalPixels = WatermarkActivity.photoContainer.getWidth();
					} else {
						WatermarkActivity.bannerWatermark.horizontalPixels = WatermarkActivity.photoContainer.getWidth();
						WatermarkActivity.bannerWatermark.horizontalPercent = 0.0;
					}	
				} else if(watermarkType.equals("graphics") || watermarkType.equals("qrcode")) {
					// this is a noreset case
					WatermarkActivity.imageWatermark.fixedPositionX = 0;
					
					// Store the position as percent
					double percentX = 0.0;
					
					// If the offset is positive
					if(WatermarkActivity.imageWatermark.offsetX > 0) {
						// Shared by "graphics" and "qrcode"; the width goes into
						// onScreenPhotoWidth.
						percentX = (double)WatermarkActivity.imageWatermark.offsetX * 100.0 / (double)WatermarkActivity.photoContainer.getWidth();
						WatermarkActivity.imageWatermark.widthPercent = percentX;
						WatermarkActivity.imageWatermark.onScreenPhotoWidth = WatermarkActivity.photoContainer.getWidth();
					} else {
						WatermarkActivity.imageWatermark.widthPercent = 0.0;
						WatermarkActivity.imageWatermark.onScreenPhotoWidth = WatermarkActivity.photoContainer.getWidth();
					}	
				} else {
					if(watermarkType.equals("vectors")) {
						// this is a noreset case
						WatermarkActivity.vectorWatermark.fixedPositionX = 0;
						
						// Store the position as percent
						double percentX = 0.0;
						
						// If the offset is positive
						if(WatermarkActivity.vectorWatermark.offsetX > 0) {
							percentX = (double)WatermarkActivity.vectorWatermark.offsetX * 100.0 / (double)WatermarkActivity.photoContainer.getWidth();
							WatermarkActivity.vectorWatermark.widthPercent = percentX;
							WatermarkActivity.vectorWatermark.onScreenPhotoWidth = WatermarkActivity.photoContainer.getWidth();
						} else {
							WatermarkActivity.vectorWatermark.widthPercent = 0.0;
							WatermarkActivity.vectorWatermark.onScreenPhotoWidth = WatermarkActivity.photoContainer.getWidth();
						}
					} else {
						// this is a noreset case
						WatermarkActivity.arcTextWatermark.horizontalMode = 0;
						
						// Store the position as percent
						double percentX = 0.0;
						
						// If the offset is positive
						if(WatermarkActivity.arcTextWatermark.positionX > 0) {
							// Arc text keeps the percentage in percentX and the width in
							// lastScreenWidth.
							percentX = (double)WatermarkActivity.arcTextWatermark.positionX * 100.0 / (double)WatermarkActivity.photoContainer.getWidth();
							WatermarkActivity.arcTextWatermark.percentX = percentX;
							WatermarkActivity.arcTextWatermark.lastScreenWidth = WatermarkActivity.photoContainer.getWidth();
						} else {
							WatermarkActivity.arcTextWatermark.percentX = 0.0;
							WatermarkActivity.arcTextWatermark.lastScreenWidth = WatermarkActivity.photoContainer.getWidth();
						}
					}
				}
			}
			
		});
		
		// Set selection for type of watermark
	    if(watermarkType.equals("text")) {
	    	// Restores the saved horizontal pick: "1" is left, "2" center, anything else right.
	    	// Each call runs applyHorzAlignment, which sets the flag to 1 and the percentage to
	    	// 0.0, so opening the dialog snaps the watermark to its saved alignment.
	    	if(WatermarkActivity.textWatermark.scaleX.equals("1")) {
	    		selectHorzLeft();
	        	applyHorzAlignment("1");
	        } else if(WatermarkActivity.textWatermark.scaleX.equals("2")) {
	        	// selectHorzCenter does not check initializing, so opening with a center pick also
	        	// starts the preview and its one-second restore.
	        	selectHorzCenter();
	        	applyHorzAlignment("2");
	        } else {
	        	selectHorzRight();
	        	applyHorzAlignment("3");
	        }
	    } else if(watermarkType.equals("banner")) {
	    	// For banner the horizontal pick is saved in layerOpacity.
	    	if(WatermarkActivity.bannerWatermark.layerOpacity.equals("1")) {
	    		selectHorzLeft();
	        	applyHorzAlignment("1");
	        } else if(WatermarkActivity.bannerWatermark.layerOpacity.equals("2")) {
	        	selectHorzCenter();
	        	applyHorzAlignment("2");
	        } else {
	        	selectHorzRight();
	        	applyHorzAlignment("3");
	        }
	    } else if(watermarkType.equals("graphics") || watermarkType.equals("qrcode")) {
	    	if(WatermarkActivity.imageWatermark.horizontalPosition.equals("1")) {
	    		selectHorzLeft();
	        	applyHorzAlignment("1");
	        } else if(WatermarkActivity.imageWatermark.horizontalPosition.equals("2")) {
	        	selectHorzCenter();
	        	applyHorzAlignment("2");
	        } else {
	        	selectHorzRight();
	        	applyHorzAlignment("3");
	        }
	    } else {
	    	if(watermarkType.equals("vectors")) {
		    	if(WatermarkActivity.vectorWatermark.horizontalPosition.equals("1")) {
		    		selectHorzLeft();
		        	applyHorzAlignment("1");
		        } else if(WatermarkActivity.vectorWatermark.horizontalPosition.equals("2")) {
		        	selectHorzCenter();
		        	applyHorzAlignment("2");
		        } else {
		        	selectHorzRight();
		        	applyHorzAlignment("3");
		        }
	    	} else if(watermarkType.equals("arctext")) {
	    		// Only "arctext" reaches this pick; any other unmatched type gets no horizontal
	    		// selection here.
	    		if(WatermarkActivity.arcTextWatermark.opacityValue.equals("1")) {
		    		selectHorzLeft();
		        	applyHorzAlignment("1");
		        } else if(WatermarkActivity.arcTextWatermark.opacityValue.equals("2")) {
		        	selectHorzCenter();
		        	applyHorzAlignment("2");
		        } else {
		        	selectHorzRight();
		        	applyHorzAlignment("3");
		        }
	    	}
	    }
	    
	    // Sets white again after the horizontal pick, which may have turned it transparent; a
	    // pending delayed restore also sets it white later.
	    containerLayout.setBackgroundColor(Color.WHITE);
	    
	    // Vertical layout options
	    
	    verticalView = (TextView) findViewById(ViewIds.tv_vertical);
	    // Vertical row: the same pattern as the horizontal one, with top, center and bottom
	    // applying "1", "2" and "3".
	    pinVertView = (TextView) findViewById(ViewIds.tv_pin_vert);
	    vertAutoView = (TextView) findViewById(ViewIds.tv_vert_auto);
	    vertAutoTextView = (TextView) findViewById(ViewIds.tv_vert_auto_text);
	    vertDividerView = (View) findViewById(ViewIds.line2);
		
	    vertTopView = (TextView) findViewById(ViewIds.tv_vert_top);
		vertTopBackground = (GradientDrawable) vertTopView.getBackground();
		vertTopView.setOnClickListener(new View.OnClickListener() {
	           public void onClick(View v) {
	        	   selectVertTop();
	        	   applyVertAlignment("1");
	           }
	    });
		vertCenterView = (TextView) findViewById(ViewIds.tv_vert_center);
		vertCenterBackground = (GradientDrawable) vertCenterView.getBackground();
		vertCenterView.setOnClickListener(new View.OnClickListener() {
	           public void onClick(View v) {
	        	   selectVertCenter();
	        	   applyVertAlignment("2");
	           }
	    });
		vertRightView = (TextView) findViewById(ViewIds.tv_vert_right);
		vertRightBackground = (GradientDrawable) vertRightView.getBackground();
		vertRightView.setOnClickListener(new View.OnClickListener() {
	           public void onClick(View v) {
	        	   // The bottom choice maps to "3".
	        	   selectVertBottom();
	        	   applyVertAlignment("3");
	           }
	    });
		
		// Max is photoContainer's current height, with the same 0-to-max clamping as the
		// horizontal bar.
		vertPosSeekBar = (SeekBar) findViewById(ViewIds.sb_vert_pos);
		
		// Maximum height of screen (image area)
		vertPosSeekBar.setMax(WatermarkActivity.photoContainer.getHeight());
		
		// Determine seekbar's default setting based on type of watermark being edited
		if(watermarkType.equals("text")) {
			// The listener is attached below here as well, so seeding moves nothing yet.
			vertPosSeekBar.setProgress(WatermarkActivity.textWatermark.offsetY);
		} else if(watermarkType.equals("banner")) {
			vertPosSeekBar.setProgress(WatermarkActivity.bannerWatermark.marginTop);
			// Writes the banner margins to the debug log only.
			Log.d("offset6:", " X:" + WatermarkActivity.bannerWatermark.marginLeft + " Y:" + WatermarkActivity.bannerWatermark.marginTop);
		} else if(watermarkType.equals("graphics") || watermarkType.equals("qrcode")) {
			vertPosSeekBar.setProgress(WatermarkActivity.imageWatermark.offsetY);
		} else {
			if(watermarkType.equals("vectors")) {
				vertPosSeekBar.setProgress(WatermarkActivity.vectorWatermark.offsetY);
			} else {
				vertPosSeekBar.setProgress(WatermarkActivity.arcTextWatermark.positionY);
			}
		}
		
		// Follow the seekbar while the user drags it
		vertPosSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// Same middle-to-edge rule as the horizontal bar, on height: progress minus half the
			// view's height becomes the top offset.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Set the progress of the feedback bubble
				feedbackSeekBar.setProgress(progress);
				
				// Move the watermark vertically to follow the seekbar
				if(watermarkType.equals("text")) {
					WatermarkActivity.textWatermark.offsetY = progress - WatermarkActivity.textWatermark.getHeight() / 2;
					
					// Update position
					WatermarkActivity.textWatermark.setPosition();
				} else if(watermarkType.equals("banner")) {
					int bannerHeight = WatermarkActivity.bannerWatermark.getHeight();
					// Example: progress 960 and a 120 px tall banner give marginTop 960 - 60 =
					// 900.
					WatermarkActivity.bannerWatermark.marginTop = progress - (bannerHeight / 2);
					Log.d("offset7:", " X:" + WatermarkActivity.bannerWatermark.marginLeft + " Y:" + WatermarkActivity.bannerWatermark.marginTop);
					// Update position
					WatermarkActivity.bannerWatermark.setPosition();
				} else if(watermarkType.equals("graphics") || watermarkType.equals("qrcode")) {
					WatermarkActivity.imageWatermark.offsetY = progress - WatermarkActivity.imageWatermark.getHeight() / 2;
					
					// Update position
					WatermarkActivity.imageWatermark.setPosition();
				} else {
					if(watermarkType.equals("vectors")) {
						WatermarkActivity.vectorWatermark.offsetY = progress - WatermarkActivity.vectorWatermark.getHeight() / 2;
						
						// Update position
						WatermarkActivity.vectorWatermark.setPosition();
					} else {
						// The arc text view keeps its top offset in positionY.
						WatermarkActivity.arcTextWatermark.positionY = progress - WatermarkActivity.arcTextWatermark.getHeight() / 2;
						
						// Update position
						WatermarkActivity.arcTextWatermark.setPosition();
					}
				}
			}

			// Same preview as the horizontal drag, with the bubble placed over this bar.
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				containerLayout.setBackgroundColor(Color.TRANSPARENT);
				parentLayout.setVisibility(View.INVISIBLE);
				hideControls();
				showFeedbackBubble(vertPosSeekBar);
			}

			// Stores the vertical spot as a percentage with the same steps as storeVertOffset.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				containerLayout.setBackgroundColor(Color.WHITE);
				parentLayout.setVisibility(View.VISIBLE);
				showControls();
				feedbackContainer.setVisibility(View.GONE);
				
				// Update alignment
				if(watermarkType.equals("text")) {
					// this is a noreset case
					WatermarkActivity.textWatermark.heightScaleFlag = 0;
					
					// Store the position as percent
					double percentY = 0.0;
					
					// If the offset is positive
					if(WatermarkActivity.textWatermark.offsetY > 0) {
						// Example: offsetY 480 in a 1920 px container stores 25.0 with a height of
						// 1920.
						percentY = (double)WatermarkActivity.textWatermark.offsetY * 100.0 / (double)WatermarkActivity.photoContainer.getHeight();
						WatermarkActivity.textWatermark.heightPercent = percentY;
						WatermarkActivity.textWatermark.heightPx = WatermarkActivity.photoContainer.getHeight();
					} else {
						WatermarkActivity.textWatermark.heightPercent = 0.0;
						WatermarkActivity.textWatermark.heightPx = WatermarkActivity.photoContainer.getHeight();
					}	
				} else if(watermarkType.equals("banner")) {
					// this is a noreset case
					WatermarkActivity.bannerWatermark.verticalAnchor = 0;
					
					// Store the position as percent
					double percentY = 0.0;
					
					// If the offset is positive
					if(WatermarkActivity.bannerWatermark.marginTop > 0) {
						// Banner stores into verticalPercent and verticalPixels.
						percentY = (double)WatermarkActivity.bannerWatermark.marginTop * 100.0 / (double)WatermarkActivity.photoContainer.getHeight();
						WatermarkActivity.bannerWatermark.verticalPercent = percentY;
						WatermarkActivity.bannerWatermark.verticalPixels = WatermarkActivity.photoContainer.getHeight();
					} else {
						WatermarkActivity.bannerWatermark.verticalPercent = 0.0;
						WatermarkActivity.bannerWatermark.verticalPixels = WatermarkActivity.photoContainer.getHeight();
					}	
				} else if(watermarkType.equals("graphics") || watermarkType.equals("qrcode")) {
					// this is a noreset case
					WatermarkActivity.imageWatermark.fixedPositionY = 0;
					
					// Store the position as a percent
					double percentY = 0.0;
					
					// If the offset is positive
					if(WatermarkActivity.imageWatermark.offsetY > 0) {
						percentY = (double)WatermarkActivity.imageWatermark.offsetY * 100.0 / (double)WatermarkActivity.photoContainer.getHeight();
						WatermarkActivity.imageWatermark.heightPercent = percentY;
						WatermarkActivity.imageWatermark.onScreenPhotoHeight = WatermarkActivity.photoContainer.getHeight();
					} else {
						WatermarkActivity.imageWatermark.heightPercent = 0.0;
						WatermarkActivity.imageWatermark.onScreenPhotoHeight = WatermarkActivity.photoContainer.getHeight();
					}	
				} else {
					if(watermarkType.equals("vectors")) {
						// this is a noreset case
						WatermarkActivity.vectorWatermark.fixedPositionY = 0;
						
						// Store the position as percent
						double percentY = 0.0;
						
						// If the offset is positive
						if(WatermarkActivity.vectorWatermark.offsetY > 0) {
							percentY = (double)WatermarkActivity.vectorWatermark.offsetY * 100.0 / (double)WatermarkActivity.photoContainer.getHeight();
							WatermarkActivity.vectorWatermark.heightPercent = percentY;
							WatermarkActivity.vectorWatermark.onScreenPhotoHeight = WatermarkActivity.photoContainer.getHeight();
						} else {
							WatermarkActivity.vectorWatermark.heightPercent = 0.0;
							WatermarkActivity.vectorWatermark.onScreenPhotoHeight = WatermarkActivity.photoContainer.getHeight();
						}
					} else {
						// this is a noreset case
						WatermarkActivity.arcTextWatermark.verticalMode = 0;
						
						// Store the position as percent
						double percentY = 0.0;
						
						// If the offset is positive
						if(WatermarkActivity.arcTextWatermark.positionY > 0) {
							percentY = (double)WatermarkActivity.arcTextWatermark.positionY * 100.0 / (double)WatermarkActivity.photoContainer.getHeight();
							WatermarkActivity.arcTextWatermark.percentY = percentY;
							WatermarkActivity.arcTextWatermark.lastScreenHeight = WatermarkActivity.photoContainer.getHeight();
						} else {
							WatermarkActivity.arcTextWatermark.percentY = 0.0;
							WatermarkActivity.arcTextWatermark.lastScreenHeight = WatermarkActivity.photoContainer.getHeight();
						}
					}
				}
			}
			
		});
		
		// Set selection for type of watermark
	    if(watermarkType.equals("text")) {
	    	// Restores the saved vertical pick with the same "1", "2", other mapping. Here any
	    	// unmatched type, not only "arctext", reads arcTextWatermark.effectValue.
	    	if(WatermarkActivity.textWatermark.scaleY.equals("1")) {
	    		selectVertTop();
	        	applyVertAlignment("1");
	        } else if(WatermarkActivity.textWatermark.scaleY.equals("2")) {
	        	selectVertCenter();
	        	applyVertAlignment("2");
	        } else {
	        	selectVertBottom();
	        	applyVertAlignment("3");
	        }
	    } else if(watermarkType.equals("banner")) {
	    	// For banner the vertical pick is saved in layerAlpha.
	    	if(WatermarkActivity.bannerWatermark.layerAlpha.equals("1")) {
	    		selectVertTop();
	        	applyVertAlignment("1");
	        } else if(WatermarkActivity.bannerWatermark.layerAlpha.equals("2")) {
	        	selectVertCenter();
	        	applyVertAlignment("2");
	        } else {
	        	selectVertBottom();
	        	applyVertAlignment("3");
	        }
	    } else if(watermarkType.equals("graphics") || watermarkType.equals("qrcode")) {
	    	if(WatermarkActivity.imageWatermark.verticalPosition.equals("1")) {
	    		selectVertTop();
	        	applyVertAlignment("1");
	        } else if(WatermarkActivity.imageWatermark.verticalPosition.equals("2")) {
	        	selectVertCenter();
	        	applyVertAlignment("2");
	        } else {
	        	selectVertBottom();
	        	applyVertAlignment("3");
	        }
	    } else {
	    	if(watermarkType.equals("vectors")) {
		    	if(WatermarkActivity.vectorWatermark.verticalPosition.equals("1")) {
		    		selectVertTop();
		        	applyVertAlignment("1");
		        } else if(WatermarkActivity.vectorWatermark.verticalPosition.equals("2")) {
		        	selectVertCenter();
		        	applyVertAlignment("2");
		        } else {
		        	selectVertBottom();
		        	applyVertAlignment("3");
		        }
	    	} else {
	    		if(WatermarkActivity.arcTextWatermark.effectValue.equals("1")) {
		    		selectVertTop();
		        	applyVertAlignment("1");
		        } else if(WatermarkActivity.arcTextWatermark.effectValue.equals("2")) {
		        	selectVertCenter();
		        	applyVertAlignment("2");
		        } else {
		        	selectVertBottom();
		        	applyVertAlignment("3");
		        }
	    	}
	    }
	    
	    // Cleared after both saved picks are applied, so from now on selectHorzLeft and
	    // selectVertTop also run the preview and its delayed restore.
	    initializing = false;
	    
	    // Toggle all elements on this dialog when nudge is selected
	    toggledViews.add(horzViewLabel);
	    // Filled only now, after the picks above, so hideControls during onCreate finds this list
	    // empty. Order within the list does not matter, since both toggles walk all of it.
	    toggledViews.add(horzPosSeekBar);
		toggledViews.add(horzAutoView);
		toggledViews.add(horzLeftView);
		toggledViews.add(horzCenterView);
		toggledViews.add(horzRightView);
		toggledViews.add(horzAutoTextView);
		toggledViews.add(horzDividerView);
		
		toggledViews.add(verticalView);
		toggledViews.add(vertPosSeekBar);
		toggledViews.add(vertAutoView);
		toggledViews.add(vertTopView);
		toggledViews.add(vertCenterView);
		toggledViews.add(vertRightView);
		toggledViews.add(vertAutoTextView);
		toggledViews.add(vertDividerView);
		
		// Being in this list, the bar hides during drags and picks and comes back with
		// showControls.
		toggledViews.add(nudgeBottomBar);
		
	}
	
	/**
	 * Builds the horizontal and vertical alignment label
	 * @return the horizontal label and the vertical label joined by " - "
	 */
	public final String getAlignmentLabel() {
		// Starts from Left and Top and switches only on "2" (center) or "3" (right, bottom). Any
		// other value, or any type not matched below, leaves Left or Top.
		String horzText = context.getResources().getString(StringIds.lbl_left);
		String vertText = context.getResources().getString(StringIds.lbl_top);
		
		if(watermarkType.equals("text")) {
			if(WatermarkActivity.textWatermark.scaleX.equals("2")) {
				horzText = context.getResources().getString(StringIds.lbl_center);
			} else if(WatermarkActivity.textWatermark.scaleX.equals("3")) {
				horzText = context.getResources().getString(StringIds.lbl_right);
			} 
			
			if(WatermarkActivity.textWatermark.scaleY.equals("2")) {
				vertText = context.getResources().getString(StringIds.lbl_center);
			} else if(WatermarkActivity.textWatermark.scaleY.equals("3")) {
				vertText = context.getResources().getString(StringIds.lbl_bottom);
			} 
		} else if(watermarkType.equals("banner")) {
			if(WatermarkActivity.bannerWatermark.layerOpacity.equals("2")) {
				horzText = context.getResources().getString(StringIds.lbl_center);
			} else if(WatermarkActivity.bannerWatermark.layerOpacity.equals("3")) {
				horzText = context.getResources().getString(StringIds.lbl_right);
			} 
			
			if(WatermarkActivity.bannerWatermark.layerAlpha.equals("2")) {
				vertText = context.getResources().getString(StringIds.lbl_center);
			} else if(WatermarkActivity.bannerWatermark.layerAlpha.equals("3")) {
				vertText = context.getResources().getString(StringIds.lbl_bottom);
			} 
		} else if(watermarkType.equals("graphics") || watermarkType.equals("qrcode")) {
			if(WatermarkActivity.imageWatermark.horizontalPosition.equals("2")) {
				horzText = context.getResources().getString(StringIds.lbl_center);
			} else if(WatermarkActivity.imageWatermark.horizontalPosition.equals("3")) {
				horzText = context.getResources().getString(StringIds.lbl_right);
			} 
			
			if(WatermarkActivity.imageWatermark.verticalPosition.equals("2")) {
				vertText = context.getResources().getString(StringIds.lbl_center);
			} else if(WatermarkActivity.imageWatermark.verticalPosition.equals("3")) {
				vertText = context.getResources().getString(StringIds.lbl_bottom);
			}
		} else {
			if(watermarkType.equals("vectors")) {
				if(WatermarkActivity.vectorWatermark.horizontalPosition.equals("2")) {
					horzText = context.getResources().getString(StringIds.lbl_center);
				} else if(WatermarkActivity.vectorWatermark.horizontalPosition.equals("3")) {
					horzText = context.getResources().getString(StringIds.lbl_right);
				} 
				
				if(WatermarkActivity.vectorWatermark.verticalPosition.equals("2")) {
					vertText = context.getResources().getString(StringIds.lbl_center);
				} else if(WatermarkActivity.vectorWatermark.verticalPosition.equals("3")) {
					vertText = context.getResources().getString(StringIds.lbl_bottom);
				}
			} else if(watermarkType.equals("arctext")) {
				if(WatermarkActivity.arcTextWatermark.opacityValue.equals("2")) {
					horzText = context.getResources().getString(StringIds.lbl_center);
				} else if(WatermarkActivity.arcTextWatermark.opacityValue.equals("3")) {
					horzText = context.getResources().getString(StringIds.lbl_right);
				} 
				
				if(WatermarkActivity.arcTextWatermark.effectValue.equals("2")) {
					vertText = context.getResources().getString(StringIds.lbl_center);
				} else if(WatermarkActivity.arcTextWatermark.effectValue.equals("3")) {
					vertText = context.getResources().getString(StringIds.lbl_bottom);
				}
			}
		}
		
		// Example: for "graphics" with horizontalPosition "3" and verticalPosition "2", this
		// returns the lbl_right text, " - ", then the lbl_center text.
		return horzText + " - " + vertText;
	}
	
	/**
	 * For horizontal positioning only
	 * Moves the watermark to the chosen alignment and updates the seekbar
	 * @param alignmentRef "1" for left, "2" for center, anything else for right
	 */
	public void applyHorzAlignment(String alignmentRef) {
		// Every branch follows the same flow: set the type's pick flag to 1, clear its stored
		// percentage, and store alignmentRef in the type's field. It then computes the wanted
		// middle x and pushes it through horzPosSeekBar, which clamps it between 0 and the
		// container width. It reads the value back, subtracts half the view's width and calls
		// setPosition. A type matching none of the six strings, ignoring case, changes nothing.
		if(watermarkType.equalsIgnoreCase("text")) {
			// this is a reset case
			WatermarkActivity.textWatermark.widthScaleFlag = 1;
			// With the flag set to 1 above, the stored percentage is cleared; storeHorzOffset sets
			// the flag back to 0 and fills the percentage in.
			WatermarkActivity.textWatermark.widthPercent = 0.0;
			
			// A Paint with the view's text size and typeface measures the text itself, so the
			// right alignment can allow for the gap between the view's width and the drawn text.
			Paint paint = new Paint();

			paint.setTextSize(WatermarkActivity.textWatermark.getTextSize());
			paint.setTypeface(WatermarkActivity.textWatermark.getTypeface()); 
	
		    String s = WatermarkActivity.textWatermark.getText().toString();
		    // measureText returns a float; the cast drops the fraction, so 240.7 becomes 240.
		    int textWidth = (int)paint.measureText(s);
			
			// Saved so getAlignmentLabel and the next onCreate read this pick back.
			WatermarkActivity.textWatermark.scaleX = alignmentRef;
			if(alignmentRef.equals("1")) { ///left
				// With view width 300 and a left padding of 39 this is 150 - 39 = 111, so that the
				// glyphs, drawn from the padding, start at the left edge.
				WatermarkActivity.textWatermark.offsetX = WatermarkActivity.textWatermark.getWidth()/2 - WatermarkActivity.textWatermark.getPaddingLeft();
			}
			else if(alignmentRef.equals("2")) { //center
				// Center: the middle x is half the container, 540 in a 1080 px one, leaving
				// offsetX at 540 minus half the view's width.
				WatermarkActivity.textWatermark.offsetX = WatermarkActivity.photoContainer.getWidth()/2;
			}
			else { //right
				// Example: container 1080, view width 300 and text width 240 give 1080 - 150 + 30
				// = 960. After the read-back, offsetX is 960 - 150 = 810, so the view ends at
				// 1110, 30 px (the text gap) past the right edge.
				WatermarkActivity.textWatermark.offsetX = WatermarkActivity.photoContainer.getWidth()-WatermarkActivity.textWatermark.getWidth()/2 + (WatermarkActivity.textWatermark.getWidth()-textWidth)/2;
			}
			// setProgress clamps into 0 to the container width. If the value changed, it calls
			// onProgressChanged, which already sets offsetX and calls setPosition.
			horzPosSeekBar.setProgress(WatermarkActivity.textWatermark.offsetX);
			// Done again here because a pick that leaves the progress unchanged gets no listener
			// call; this line also makes offsetX follow any clamping.
			WatermarkActivity.textWatermark.offsetX = horzPosSeekBar.getProgress() - WatermarkActivity.textWatermark.getWidth() / 2;
			WatermarkActivity.textWatermark.setPosition();
		} else if(watermarkType.equalsIgnoreCase("banner")) {
			// this is a reset case
			WatermarkActivity.bannerWatermark.horizontalAnchor = 1;
			WatermarkActivity.bannerWatermark.horizontalPercent = 0.0;
			
			Paint paint = new Paint();

			paint.setTextSize(WatermarkActivity.bannerWatermark.getTextSize());
			paint.setTypeface(WatermarkActivity.bannerWatermark.getTypeface()); 
	
			String s = WatermarkActivity.bannerWatermark.getText().toString();
		    int textWidth = (int)paint.measureText(s);
			
			// For banner the horizontal pick lands in layerOpacity, the field getAlignmentLabel
			// and onCreate read back.
			WatermarkActivity.bannerWatermark.layerOpacity = alignmentRef;
			if(alignmentRef.equals("1")) { ///left
				// Example: banner width 300 and text width 240 give 150 - 30 = 120. The read-back
				// turns it into marginLeft 120 - 150 = -30, half the text gap past the left edge.
				WatermarkActivity.bannerWatermark.marginLeft = WatermarkActivity.bannerWatermark.getWidth()/2 - (WatermarkActivity.bannerWatermark.getWidth()-textWidth)/2;
			}
			else if(alignmentRef.equals("2")) { //center
				WatermarkActivity.bannerWatermark.marginLeft = WatermarkActivity.photoContainer.getWidth()/2;
			}
			else { //right
				// Same form as the text right case: container 1080, width 300 and text 240 give
				// 960 and a marginLeft of 810.
				WatermarkActivity.bannerWatermark.marginLeft = WatermarkActivity.photoContainer.getWidth()-WatermarkActivity.bannerWatermark.getWidth()/2 + (WatermarkActivity.bannerWatermark.getWidth()-textWidth)/2;
			}
			horzPosSeekBar.setProgress(WatermarkActivity.bannerWatermark.marginLeft);
			// The seek bar's listener turns the middle into the left margin only when the progress
			// moves, so a place picked again (the same middle) is turned into the margin here.
			WatermarkActivity.bannerWatermark.marginLeft = horzPosSeekBar.getProgress() - WatermarkActivity.bannerWatermark.getWidth() / 2;
			// Debug log only.
			Log.d("offset9:", " X:" + WatermarkActivity.bannerWatermark.marginLeft + " Y:" + WatermarkActivity.bannerWatermark.marginTop);
			WatermarkActivity.bannerWatermark.setPosition();
		} else if(watermarkType.equalsIgnoreCase("graphics")) {
			// this is a reset case
			WatermarkActivity.imageWatermark.widthPercent = 0.0;
			WatermarkActivity.imageWatermark.fixedPositionX = 1;
			
			WatermarkActivity.imageWatermark.horizontalPosition = alignmentRef;
			
			// Extra amount used only when the source image is wider than tall; square or taller
			// images keep 0.
			int adjusViewPort = 0;
			
			if(WatermarkActivity.imageWatermark.initialWidth > WatermarkActivity.imageWatermark.initialHeight) {
				double ratio = (double)WatermarkActivity.imageWatermark.initialWidth/(double)WatermarkActivity.imageWatermark.initialHeight;
				// Example: an 800 by 400 source has ratio 2.0, and a view 200 px tall gives
				// (int)(200 / 2.0) / 4 = 25.
				adjusViewPort = (int)((double)WatermarkActivity.imageWatermark.getHeight()/ratio)/4;
			}
			
			if(alignmentRef.equals("1")) { ///left
				// Example: view width 300 and adjustment 25 give a middle of 150 - 50 - 25 = 75,
				// so offsetX becomes 75 - 150 = -75. A negative middle would clamp to 0 in the
				// seek bar, leaving offsetX at minus half the width.
				WatermarkActivity.imageWatermark.offsetX = WatermarkActivity.imageWatermark.getWidth()/2 -50 - adjusViewPort;
			}
			else if(alignmentRef.equals("2")) { //center
				WatermarkActivity.imageWatermark.offsetX = WatermarkActivity.photoContainer.getWidth()/2;
			}
			else { //right
				// Example: container 1080, width 300 and adjustment 25 give 1080 - 150 + 75 = 1005
				// and offsetX 855. The view ends 75 px past the right edge, matching the left
				// case.
				WatermarkActivity.imageWatermark.offsetX = WatermarkActivity.photoContainer.getWidth()-WatermarkActivity.imageWatermark.getWidth()/2+50+adjusViewPort;
			}
			horzPosSeekBar.setProgress(WatermarkActivity.imageWatermark.offsetX);
			WatermarkActivity.imageWatermark.offsetX = horzPosSeekBar.getProgress() - WatermarkActivity.imageWatermark.getWidth() / 2;
			WatermarkActivity.imageWatermark.setPosition();
		} else if(watermarkType.equalsIgnoreCase("vectors")) {
			// this is a reset case
			WatermarkActivity.vectorWatermark.widthPercent = 0.0;
			// Vector path: the same steps as "graphics" but on vectorWatermark, using baseWidth
			// and baseHeight for the aspect check.
			WatermarkActivity.vectorWatermark.fixedPositionX = 1;
			
			WatermarkActivity.vectorWatermark.horizontalPosition = alignmentRef;
			
			int adjusViewPort = 0;
			
			if(WatermarkActivity.vectorWatermark.baseWidth > WatermarkActivity.vectorWatermark.baseHeight) {
				double ratio = (double)WatermarkActivity.vectorWatermark.baseWidth/(double)WatermarkActivity.vectorWatermark.baseHeight;
				adjusViewPort = (int)((double)WatermarkActivity.vectorWatermark.getHeight()/ratio)/4;
			}
			
			if(alignmentRef.equals("1")) { ///left
				WatermarkActivity.vectorWatermark.offsetX = WatermarkActivity.vectorWatermark.getWidth()/2 -50 - adjusViewPort;
			}
			else if(alignmentRef.equals("2")) { //center
				WatermarkActivity.vectorWatermark.offsetX = WatermarkActivity.photoContainer.getWidth()/2;
			}
			else { //right
				WatermarkActivity.vectorWatermark.offsetX = WatermarkActivity.photoContainer.getWidth()-WatermarkActivity.vectorWatermark.getWidth()/2+50+adjusViewPort;
			}
			horzPosSeekBar.setProgress(WatermarkActivity.vectorWatermark.offsetX);
			WatermarkActivity.vectorWatermark.offsetX = horzPosSeekBar.getProgress() - WatermarkActivity.vectorWatermark.getWidth() / 2;
			WatermarkActivity.vectorWatermark.setPosition();
		} else if(watermarkType.equalsIgnoreCase("qrcode")) {
			// this is a reset case
			WatermarkActivity.imageWatermark.widthPercent = 0.0;
			WatermarkActivity.imageWatermark.fixedPositionX = 1;
			
			// Stored in horizontalPosition like "graphics", so getAlignmentLabel reads both the
			// same way.
			WatermarkActivity.imageWatermark.horizontalPosition = alignmentRef;
			
			if(alignmentRef.equals("1")) { ///left
				// QR codes use the view's padding in place of the 50 px plus aspect adjustment used
				// for "graphics", although both edit imageWatermark, so the code meets the edge.
				WatermarkActivity.imageWatermark.offsetX = WatermarkActivity.imageWatermark.getWidth()/2 -WatermarkActivity.imageWatermark.getPaddingLeft();
			}
			else if(alignmentRef.equals("2")) { //center
				WatermarkActivity.imageWatermark.offsetX = WatermarkActivity.photoContainer.getWidth()/2;
			}
			else { //right
				// Example: container 1080, width 300 and right padding 20 give 1080 - 150 + 20 =
				// 950 and offsetX 800, so the view ends 20 px past the right edge.
				WatermarkActivity.imageWatermark.offsetX = WatermarkActivity.photoContainer.getWidth()-WatermarkActivity.imageWatermark.getWidth()/2+WatermarkActivity.imageWatermark.getPaddingRight();
			}
			horzPosSeekBar.setProgress(WatermarkActivity.imageWatermark.offsetX);
			WatermarkActivity.imageWatermark.offsetX = horzPosSeekBar.getProgress() - WatermarkActivity.imageWatermark.getWidth() / 2;
			WatermarkActivity.imageWatermark.setPosition();
	  } else if(watermarkType.equalsIgnoreCase("arctext")) {
			// this is a reset case
			WatermarkActivity.arcTextWatermark.percentX = 0.0;
			// Arc text marks the pick with horizontalMode 1 and stores it in opacityValue.
			WatermarkActivity.arcTextWatermark.horizontalMode = 1;
			
			WatermarkActivity.arcTextWatermark.opacityValue = alignmentRef;
			
			if(alignmentRef.equals("1")) { ///left
				// Example: width 400, maxTextSize 120 and baseSize 20 give 200 - (60 - 20) = 160;
				// read back, positionX is 160 - 200 = -40.
				WatermarkActivity.arcTextWatermark.positionX = WatermarkActivity.arcTextWatermark.getWidth()/2 - (WatermarkActivity.arcTextWatermark.maxTextSize/2 - WatermarkActivity.arcTextWatermark.baseSize);
			}
			else if(alignmentRef.equals("2")) { //center
				WatermarkActivity.arcTextWatermark.positionX = WatermarkActivity.photoContainer.getWidth()/2;
			}
			else { //right
				// With container 1080 and the same numbers: 1080 - 200 + 40 = 920, so positionX
				// becomes 720 and the view ends 40 px past the right edge.
				WatermarkActivity.arcTextWatermark.positionX = WatermarkActivity.photoContainer.getWidth()-WatermarkActivity.arcTextWatermark.getWidth()/2 + (WatermarkActivity.arcTextWatermark.maxTextSize/2 - WatermarkActivity.arcTextWatermark.baseSize);
			}
			horzPosSeekBar.setProgress(WatermarkActivity.arcTextWatermark.positionX);
			WatermarkActivity.arcTextWatermark.positionX = horzPosSeekBar.getProgress() - WatermarkActivity.arcTextWatermark.getWidth() / 2;
			WatermarkActivity.arcTextWatermark.setPosition();
	  }
	}
	
	/**
	 * For vertical positioning only
	 * Moves the watermark to the chosen alignment and updates the seekbar
	 * @param alignmentRef "1" for top, "2" for center, anything else for bottom
	 */
	public void applyVertAlignment(String alignmentRef) {
		// The same flow as applyHorzAlignment on the y axis: flag 1, cleared percentage, pick
		// stored, then a middle y computed. vertPosSeekBar clamps it between 0 and the container
		// height, it is read back, and half the view's height is subtracted.
		if(watermarkType.equalsIgnoreCase("text")) {
			// this is a reset case
			WatermarkActivity.textWatermark.heightPercent = 0.0;
			WatermarkActivity.textWatermark.heightScaleFlag = 1;

			Paint paint = new Paint();
			paint.setTextSize(WatermarkActivity.textWatermark.getTextSize());
			paint.setTypeface(WatermarkActivity.textWatermark.getTypeface()); 
			
			// Paint.ascent is negative and descent positive, so their absolute values add up to
			// the line height; -37.1 and 9.8 give 46.
			int textHeight = (int)(Math.abs(paint.ascent()) + Math.abs(paint.descent()));
	
			
			WatermarkActivity.textWatermark.scaleY = alignmentRef;
			if(alignmentRef.equals("1")) { ///top
				// The two half-heights cancel, leaving textHeight / 2. With textHeight 46 and a
				// view 80 px tall, the middle is 23 and offsetY becomes 23 - 40 = -17.
				WatermarkActivity.textWatermark.offsetY = WatermarkActivity.textWatermark.getHeight()/2 -WatermarkActivity.textWatermark.getHeight()/2 + textHeight/2;
				
			}
			else if(alignmentRef.equals("2")) { //center
				WatermarkActivity.textWatermark.offsetY = WatermarkActivity.photoContainer.getHeight()/2 ;
			}
			else { //bottom
				// The half-heights cancel again: container 1920 and textHeight 46 give 1920 - 23 =
				// 1897. offsetY is then 1897 - 40 = 1857 for an 80 px view.
				WatermarkActivity.textWatermark.offsetY = WatermarkActivity.photoContainer.getHeight()-WatermarkActivity.textWatermark.getHeight()/2 + WatermarkActivity.textWatermark.getHeight()/2 - (textHeight/2);
			}
			// Same clamp, listener call and read-back as on the horizontal bar.
			vertPosSeekBar.setProgress(WatermarkActivity.textWatermark.offsetY);
			WatermarkActivity.textWatermark.offsetY = vertPosSeekBar.getProgress() - WatermarkActivity.textWatermark.getHeight() / 2;
			WatermarkActivity.textWatermark.setPosition();
		} else if(watermarkType.equalsIgnoreCase("banner")) {
			// this is a reset case
			WatermarkActivity.bannerWatermark.verticalAnchor = 1;
			WatermarkActivity.bannerWatermark.verticalPercent = 0.0;
			
			Paint paint = new Paint();
			paint.setTextSize(WatermarkActivity.bannerWatermark.getTextSize());
			paint.setTypeface(WatermarkActivity.bannerWatermark.getTypeface()); 
			
			int maxSize = WatermarkActivity.bannerWatermark.maxSize;
			WatermarkActivity.bannerWatermark.getHeight();
			
			// The text height used when the banner's orientation is not "vertical".
			int textHeight = (int)(Math.abs(paint.ascent()) + Math.abs(paint.descent()));
			
			// For banner the vertical pick lands in layerAlpha.
			WatermarkActivity.bannerWatermark.layerAlpha = alignmentRef;
			if(alignmentRef.equals("1")) { ///top
				// After the terms cancel, the banner's top position is half of textHeight, as for
				// the text type; for a turned (vertical) banner it is half the
				// text's width, so the text starts at the top edge as it ends at the bottom edge below.
				WatermarkActivity.bannerWatermark.marginTop = WatermarkActivity.bannerWatermark.getHeight()/2 - WatermarkActivity.bannerWatermark.getHeight()/2 +(WatermarkActivity.bannerWatermark.orientation.equalsIgnoreCase("vertical") ? (int)paint.measureText(WatermarkActivity.bannerWatermark.getText().toString())/2 : textHeight/2);
				
			}
			else if(alignmentRef.equals("2")) { //center
				// Center: half the container height, 960 in a 1920 px one.
				WatermarkActivity.bannerWatermark.marginTop = WatermarkActivity.photoContainer.getHeight()/2 ;
			}
			else { //bottom
				// This reduces to the container height minus half the text's extent along the photo's
				// height: textHeight, or for a turned (vertical) banner the text's width.
				WatermarkActivity.bannerWatermark.marginTop = WatermarkActivity.photoContainer.getHeight()-WatermarkActivity.bannerWatermark.getHeight()/2 + WatermarkActivity.bannerWatermark.getHeight()/2 - ((WatermarkActivity.bannerWatermark.orientation.equalsIgnoreCase("vertical") ? (int)paint.measureText(WatermarkActivity.bannerWatermark.getText().toString()) : textHeight)/2);
			}
			vertPosSeekBar.setProgress(WatermarkActivity.bannerWatermark.marginTop);
			// As for the horizontal place, the seek bar's listener turns the middle into the top
			// margin only when the progress moves, so a place picked again is turned here.
			WatermarkActivity.bannerWatermark.marginTop = vertPosSeekBar.getProgress() - WatermarkActivity.bannerWatermark.getHeight() / 2;
			// Debug log only.
			Log.d("offset5:", " X:" + WatermarkActivity.bannerWatermark.marginLeft + " Y:" + WatermarkActivity.bannerWatermark.marginTop);
			WatermarkActivity.bannerWatermark.setPosition();
		} else if(watermarkType.equalsIgnoreCase("graphics")) {
			// this is a reset case
			WatermarkActivity.imageWatermark.heightPercent = 0.0;
			WatermarkActivity.imageWatermark.fixedPositionY = 1;
			
			WatermarkActivity.imageWatermark.verticalPosition = alignmentRef;
			
			int adjusViewPort = 0;
			
			// Mirror of the horizontal check: used only for sources taller than wide.
			if(WatermarkActivity.imageWatermark.initialHeight > WatermarkActivity.imageWatermark.initialWidth) {
				double ratio = (double)WatermarkActivity.imageWatermark.initialHeight/(double)WatermarkActivity.imageWatermark.initialWidth;
				// Example: a 300 by 600 source has ratio 2.0, and a view 200 px wide gives
				// (int)(200 / 2.0) / 4 = 25.
				adjusViewPort = (int)((double)WatermarkActivity.imageWatermark.getWidth()/ratio)/4;
			}
			
			if(alignmentRef.equals("1")) { ///top
				// Example: view height 300 and adjustment 25 give 150 - 50 - 25 = 75, so offsetY
				// is 75 - 150 = -75.
				WatermarkActivity.imageWatermark.offsetY = WatermarkActivity.imageWatermark.getHeight()/2 -50 - adjusViewPort;
			}
			else if(alignmentRef.equals("2")) { //center
				WatermarkActivity.imageWatermark.offsetY = WatermarkActivity.photoContainer.getHeight()/2;
			}
			else { //bottom
				// With container 1920, height 300 and adjustment 25 this gives 1920 - 150 + 75 =
				// 1845 and offsetY 1695.
				WatermarkActivity.imageWatermark.offsetY = WatermarkActivity.photoContainer.getHeight()-WatermarkActivity.imageWatermark.getHeight()/2 + 50+adjusViewPort;
			}
			vertPosSeekBar.setProgress(WatermarkActivity.imageWatermark.offsetY);
			WatermarkActivity.imageWatermark.offsetY = vertPosSeekBar.getProgress() - WatermarkActivity.imageWatermark.getHeight() / 2;
			WatermarkActivity.imageWatermark.setPosition();
		} else if(watermarkType.equalsIgnoreCase("vectors")) {
			// this is a reset case
			WatermarkActivity.vectorWatermark.heightPercent = 0.0;
			WatermarkActivity.vectorWatermark.fixedPositionY = 1;
			
			WatermarkActivity.vectorWatermark.verticalPosition = alignmentRef;
			
			int adjusViewPort = 0;
			
			// Vectors use baseHeight and baseWidth for the same taller-than-wide check.
			if(WatermarkActivity.vectorWatermark.baseHeight > WatermarkActivity.vectorWatermark.baseWidth) {
				double ratio = (double)WatermarkActivity.vectorWatermark.baseHeight/(double)WatermarkActivity.vectorWatermark.baseWidth;
				adjusViewPort = (int)((double)WatermarkActivity.vectorWatermark.getWidth()/ratio)/4;
			}
			
			if(alignmentRef.equals("1")) { ///top
				WatermarkActivity.vectorWatermark.offsetY = WatermarkActivity.vectorWatermark.getHeight()/2 -50 - adjusViewPort;
			}
			else if(alignmentRef.equals("2")) { //center
				WatermarkActivity.vectorWatermark.offsetY = WatermarkActivity.photoContainer.getHeight()/2;
			}
			else { //bottom
				WatermarkActivity.vectorWatermark.offsetY = WatermarkActivity.photoContainer.getHeight()-WatermarkActivity.vectorWatermark.getHeight()/2 + 50+adjusViewPort;
			}
			vertPosSeekBar.setProgress(WatermarkActivity.vectorWatermark.offsetY);
			WatermarkActivity.vectorWatermark.offsetY = vertPosSeekBar.getProgress() - WatermarkActivity.vectorWatermark.getHeight() / 2;
			WatermarkActivity.vectorWatermark.setPosition();
		} else if(watermarkType.equalsIgnoreCase("qrcode")) {
			// this is a reset case
			WatermarkActivity.imageWatermark.heightPercent = 0.0;
			WatermarkActivity.imageWatermark.fixedPositionY = 1;
			
			WatermarkActivity.imageWatermark.verticalPosition = alignmentRef;
			
			if(alignmentRef.equals("1")) { ///top
				// The view's padding again replaces the aspect-based padding used for "graphics".
				WatermarkActivity.imageWatermark.offsetY = WatermarkActivity.imageWatermark.getHeight()/2 -WatermarkActivity.imageWatermark.getPaddingTop();
			}
			else if(alignmentRef.equals("2")) { //center
				WatermarkActivity.imageWatermark.offsetY = WatermarkActivity.photoContainer.getHeight()/2;
			}
			else { //bottom
				// Example: container 1920, height 300 and bottom padding 20 give 1920 - 150 + 20 =
				// 1790, so offsetY is 1640 and the view ends 20 px below the bottom edge.
				WatermarkActivity.imageWatermark.offsetY = WatermarkActivity.photoContainer.getHeight()-WatermarkActivity.imageWatermark.getHeight()/2 + WatermarkActivity.imageWatermark.getPaddingBottom();
			}
			vertPosSeekBar.setProgress(WatermarkActivity.imageWatermark.offsetY);
			WatermarkActivity.imageWatermark.offsetY = vertPosSeekBar.getProgress() - WatermarkActivity.imageWatermark.getHeight() / 2;
			WatermarkActivity.imageWatermark.setPosition();
	  } else if(watermarkType.equalsIgnoreCase("arctext")) {
			// this is a reset case
			WatermarkActivity.arcTextWatermark.percentY = 0.0;
			// Arc text marks the vertical pick with verticalMode 1 and stores it in effectValue.
			WatermarkActivity.arcTextWatermark.verticalMode = 1;
			
			WatermarkActivity.arcTextWatermark.effectValue = alignmentRef;
			
			if(alignmentRef.equals("1")) { ///top
				// Same form as the horizontal left case: height 400, maxTextSize 120 and baseSize
				// 20 give 160 and positionY -40.
				WatermarkActivity.arcTextWatermark.positionY = WatermarkActivity.arcTextWatermark.getHeight()/2 - (WatermarkActivity.arcTextWatermark.maxTextSize/2 - WatermarkActivity.arcTextWatermark.baseSize);
			}
			else if(alignmentRef.equals("2")) { //center
				WatermarkActivity.arcTextWatermark.positionY = WatermarkActivity.photoContainer.getHeight()/2;
			}
			else { //bottom
				WatermarkActivity.arcTextWatermark.positionY = WatermarkActivity.photoContainer.getHeight()-WatermarkActivity.arcTextWatermark.getHeight()/2 + (WatermarkActivity.arcTextWatermark.maxTextSize/2 - WatermarkActivity.arcTextWatermark.baseSize);
			}
			vertPosSeekBar.setProgress(WatermarkActivity.arcTextWatermark.positionY);
			WatermarkActivity.arcTextWatermark.positionY = vertPosSeekBar.getProgress() - WatermarkActivity.arcTextWatermark.getHeight() / 2;
			WatermarkActivity.arcTextWatermark.setPosition();
	  }
	}
	
	/**
	 * Shows the feedback bubble
	 * @param seekBar the seekbar the bubble is placed over
	 */
	public final void showFeedbackBubble(SeekBar seekBar) {
		// Shows the bubble and matches its bar's range to the dragged bar before moving it.
		feedbackContainer.setVisibility(View.VISIBLE);
		feedbackSeekBar.setMax(seekBar.getMax());
		
		// Set the right x/y within the frame layout
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(feedbackLayout.getLayoutParams());
		
		// Both locations are screen coordinates, so only their difference carries over to the
		// frame layout.
		int[] viewReference = new int[2];
		// horzViewLabel is the vertical reference for both bars.
		horzViewLabel.getLocationOnScreen(viewReference);
		
		int[] seekBarLocation = new int[2];
		seekBar.getLocationOnScreen(seekBarLocation);
		
		// Example: a bar at screen (40, 1500) and the label at screen y 1200 give a left margin of
		// 40 and a top margin of 1500 - 1200 - 30 = 270.
		params.setMargins(seekBarLocation[0], seekBarLocation[1] - viewReference[1] - 30, 0, 0);
		feedbackLayout.setLayoutParams(params);
	}
	
	/**
	 * Selector for the left position
	 */
	public void selectHorzLeft() {
		// Only this method and selectVertTop check initializing. While it is true they only
		// recolor, without hiding anything or posting the delayed restore.
		if(!initializing) {
			parentLayout.setVisibility(View.INVISIBLE);
			hideControls();
			containerLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		horzLeftView.setTextColor(Color.WHITE);
		// Picked choice: white text on the highlight color; the other two get highlight-colored
		// text on white.
		horzLeftBackground.setColor(resources.getColor(Colors.img_info_tab_color));
		horzCenterView.setTextColor(resources.getColor(Colors.img_info_tab_color));
		horzCenterBackground.setColor(Color.WHITE);
		horzRightView.setTextColor(resources.getColor(Colors.img_info_tab_color));
		horzRightBackground.setColor(Color.WHITE);
		
		// Posts the one-second restore only when the controls were hidden above.
		if(!initializing)
			restoreBackgroundDelayed();
	}
	
	/**
	 * Selector for the center position
	 */
	public void selectHorzCenter() {
		// Hides the controls and previews without checking initializing, so it also does so while
		// onCreate restores a center pick.
		parentLayout.setVisibility(View.INVISIBLE);
		hideControls();
		containerLayout.setBackgroundColor(Color.TRANSPARENT);
		horzLeftView.setTextColor(resources.getColor(Colors.img_info_tab_color));
		horzLeftBackground.setColor(Color.WHITE);
		horzCenterView.setTextColor(Color.WHITE);
		horzCenterBackground.setColor(resources.getColor(Colors.img_info_tab_color));
		horzRightView.setTextColor(resources.getColor(Colors.img_info_tab_color));
		horzRightBackground.setColor(Color.WHITE);
		restoreBackgroundDelayed();
	}
	
	/**
	 * Selector for the right position
	 */
	public void selectHorzRight() {
		// Same hide-and-preview as the center selector, with the right choice highlighted.
		parentLayout.setVisibility(View.INVISIBLE);
		hideControls();
		containerLayout.setBackgroundColor(Color.TRANSPARENT);
		horzLeftView.setTextColor(resources.getColor(Colors.img_info_tab_color));
		horzLeftBackground.setColor(Color.WHITE);
		horzCenterView.setTextColor(resources.getColor(Colors.img_info_tab_color));
		horzCenterBackground.setColor(Color.WHITE);
		horzRightView.setTextColor(Color.WHITE);
		horzRightBackground.setColor(resources.getColor(Colors.img_info_tab_color));
		restoreBackgroundDelayed();
	}
	
	/**
	 * Selector for the top position
	 */
	public void selectVertTop() {
		// Same initializing guard as selectHorzLeft.
		if(!initializing) {
			parentLayout.setVisibility(View.INVISIBLE);
			hideControls();
			containerLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		vertTopView.setTextColor(Color.WHITE);
		vertTopBackground.setColor(resources.getColor(Colors.img_info_tab_color));
		vertCenterView.setTextColor(resources.getColor(Colors.img_info_tab_color));
		vertCenterBackground.setColor(Color.WHITE);
		vertRightView.setTextColor(resources.getColor(Colors.img_info_tab_color));
		vertRightBackground.setColor(Color.WHITE);
		if(!initializing)
			restoreBackgroundDelayed();
	}
	
	/**
	 * Selector for the center position
	 */
	public void selectVertCenter() {
		// Always previews, like the horizontal center selector.
		parentLayout.setVisibility(View.INVISIBLE);
		hideControls();
		containerLayout.setBackgroundColor(Color.TRANSPARENT);
		vertCenterView.setTextColor(Color.WHITE);
		vertCenterBackground.setColor(resources.getColor(Colors.img_info_tab_color));
		vertTopView.setTextColor(resources.getColor(Colors.img_info_tab_color));
		vertTopBackground.setColor(Color.WHITE);
		vertRightView.setTextColor(resources.getColor(Colors.img_info_tab_color));
		vertRightBackground.setColor(Color.WHITE);
		restoreBackgroundDelayed();
	}
	
	/**
	 * Selector for the bottom position
	 */
	public void selectVertBottom() {
		parentLayout.setVisibility(View.INVISIBLE);
		hideControls();
		containerLayout.setBackgroundColor(Color.TRANSPARENT);
		// The bottom choice is the vertRightView field.
		vertRightView.setTextColor(Color.WHITE);
		vertRightBackground.setColor(resources.getColor(Colors.img_info_tab_color));
		vertTopView.setTextColor(resources.getColor(Colors.img_info_tab_color));
		vertTopBackground.setColor(Color.WHITE);
		vertCenterView.setTextColor(resources.getColor(Colors.img_info_tab_color));
		vertCenterBackground.setColor(Color.WHITE);
		restoreBackgroundDelayed();
	}
	
	/**
	 * Waits one second, then shows the controls and restores the white background.
	 */
	public final void restoreBackgroundDelayed() {
		// Wait one second, then show the toggled views
		Handler handler = new Handler();
		// new Handler() binds to the calling thread's looper, the UI thread here, so run executes
		// there. Each call posts its own runnable, so rapid picks queue several restores, each one
		// second after its own pick.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Show controls
				showControls();
				// Does not make parentLayout visible again. It stays INVISIBLE until Done, Cancel,
				// a drag's end, the eye's release or Nudge Done shows it.
				containerLayout.setBackgroundColor(Color.WHITE);
			}
		}, 1000);
	}
	
	/**
	 * Set the proper properties to keep the horizontal offset consistent if the screen changes width
	 */
	public void storeHorzOffset() {
		// This sets the flag to 0 and records the offset as a percentage of the current container
		// width, along with that width. For example, offsetX 270 in a 1080 px container stores
		// 25.0 and 1080. Offsets of 0 or less store 0.0. Every type other than text, banner,
		// graphics, qrcode and vectors goes to the arc text branch.
		if(watermarkType.equals("text")) {
			// this is a noreset case
			WatermarkActivity.textWatermark.widthScaleFlag = 0;
			
			// Store the position as percent
			double percentX = 0.0;
			
			// If the offset is positive
			if(WatermarkActivity.textWatermark.offsetX > 0) {
				percentX = (double)WatermarkActivity.textWatermark.offsetX * 100.0 / (double)WatermarkActivity.photoContainer.getWidth();
				WatermarkActivity.textWatermark.widthPercent = percentX;
				WatermarkActivity.textWatermark.widthPx = WatermarkActivity.photoContainer.getWidth();
			} else {
				WatermarkActivity.textWatermark.widthPx = WatermarkActivity.photoContainer.getWidth();
				WatermarkActivity.textWatermark.widthPercent = 0.0;
			}	
			} else if(watermarkType.equals("banner")) {
				// this is a noreset case
				WatermarkActivity.bannerWatermark.horizontalAnchor = 0;
				
				// Store the position as percent
				double percentX = 0.0;
				
				// If the offset is positive
				if(WatermarkActivity.bannerWatermark.marginLeft > 0) {
					// Banner stores into horizontalPercent and horizontalPixels rather than
					// widthPercent and widthPx.
					percentX = (double)WatermarkActivity.bannerWatermark.marginLeft * 100.0 / (double)WatermarkActivity.photoContainer.getWidth();
					WatermarkActivity.bannerWatermark.horizontalPercent = percentX;
					WatermarkActivity.bannerWatermark.horizontalPixels = WatermarkActivity.photoContainer.getWidth();
				} else {
					WatermarkActivity.bannerWatermark.horizontalPixels = WatermarkActivity.photoContainer.getWidth();
					WatermarkActivity.bannerWatermark.horizontalPercent = 0.0;
				}	
		} else if(watermarkType.equals("graphics") || watermarkType.equals("qrcode")) {
			// this is a noreset case
			WatermarkActivity.imageWatermark.fixedPositionX = 0;
			
			// Store the position as percent
			double percentX = 0.0;
			
			// If the offset is positive
			if(WatermarkActivity.imageWatermark.offsetX > 0) {
				percentX = (double)WatermarkActivity.imageWatermark.offsetX * 100.0 / (double)WatermarkActivity.photoContainer.getWidth();
				WatermarkActivity.imageWatermark.widthPercent = percentX;
				WatermarkActivity.imageWatermark.onScreenPhotoWidth = WatermarkActivity.photoContainer.getWidth();
			} else {
				WatermarkActivity.imageWatermark.widthPercent = 0.0;
				WatermarkActivity.imageWatermark.onScreenPhotoWidth = WatermarkActivity.photoContainer.getWidth();
			}	
		} else {
			if(watermarkType.equals("vectors")) {
				// this is a noreset case
				WatermarkActivity.vectorWatermark.fixedPositionX = 0;
				
				// Store the position as percent
				double percentX = 0.0;
				
				// If the offset is positive
				if(WatermarkActivity.vectorWatermark.offsetX > 0) {
					percentX = (double)WatermarkActivity.vectorWatermark.offsetX * 100.0 / (double)WatermarkActivity.photoContainer.getWidth();
					WatermarkActivity.vectorWatermark.widthPercent = percentX;
					WatermarkActivity.vectorWatermark.onScreenPhotoWidth = WatermarkActivity.photoContainer.getWidth();
				} else {
					WatermarkActivity.vectorWatermark.widthPercent = 0.0;
					WatermarkActivity.vectorWatermark.onScreenPhotoWidth = WatermarkActivity.photoContainer.getWidth();
				}
			} else {
				// this is a noreset case
				WatermarkActivity.arcTextWatermark.horizontalMode = 0;
				
				// Store the position as percent
				double percentX = 0.0;
				
				// If the offset is positive
				if(WatermarkActivity.arcTextWatermark.positionX > 0) {
					// Any type not matched above lands here.
					percentX = (double)WatermarkActivity.arcTextWatermark.positionX * 100.0 / (double)WatermarkActivity.photoContainer.getWidth();
					WatermarkActivity.arcTextWatermark.percentX = percentX;
					WatermarkActivity.arcTextWatermark.lastScreenWidth = WatermarkActivity.photoContainer.getWidth();
				} else {
					WatermarkActivity.arcTextWatermark.percentX = 0.0;
					WatermarkActivity.arcTextWatermark.lastScreenWidth = WatermarkActivity.photoContainer.getWidth();
				}
			}
		}
	}
	
	/**
	 * Set the proper properties to keep the vertical offset consistent if the screen changes height
	 */
	public void storeVertOffset() {
		// Vertical twin of storeHorzOffset: it sets the type's vertical flag to 0 and stores the
		// top offset as a percentage of photoContainer's height, along with that height. Example:
		// offsetY 384 in 1920 stores 20.0; 0 or less stores 0.0.
		if(watermarkType.equals("text")) {
			// this is a noreset case
			WatermarkActivity.textWatermark.heightScaleFlag = 0;
			
			// Store the position as percent
			double percentY = 0.0;
			
			// If the offset is positive
			if(WatermarkActivity.textWatermark.offsetY > 0) {
				percentY = (double)WatermarkActivity.textWatermark.offsetY * 100.0 / (double)WatermarkActivity.photoContainer.getHeight();
				WatermarkActivity.textWatermark.heightPercent = percentY;
				WatermarkActivity.textWatermark.heightPx = WatermarkActivity.photoContainer.getHeight();
			} else {
				WatermarkActivity.textWatermark.heightPercent = 0.0;
				WatermarkActivity.textWatermark.heightPx = WatermarkActivity.photoContainer.getHeight();
			}	
			} else if(watermarkType.equals("banner")) {
				// this is a noreset case
				WatermarkActivity.bannerWatermark.verticalAnchor = 0;
				
				// Store the position as percent
				double percentY = 0.0;
				
				// If the offset is positive
				if(WatermarkActivity.bannerWatermark.marginTop > 0) {
					// Banner stores into verticalPercent and verticalPixels.
					percentY = (double)WatermarkActivity.bannerWatermark.marginTop * 100.0 / (double)WatermarkActivity.photoContainer.getHeight();
					WatermarkActivity.bannerWatermark.verticalPercent = percentY;
					WatermarkActivity.bannerWatermark.verticalPixels = WatermarkActivity.photoContainer.getHeight();
				} else {
					WatermarkActivity.bannerWatermark.verticalPercent = 0.0;
					WatermarkActivity.bannerWatermark.verticalPixels = WatermarkActivity.photoContainer.getHeight();
				}	
		} else if(watermarkType.equals("graphics") || watermarkType.equals("qrcode")) {
			// this is a noreset case
			WatermarkActivity.imageWatermark.fixedPositionY = 0;
			
			// Store the position as percent
			double percentY = 0.0;
			
			// If the offset is positive
			if(WatermarkActivity.imageWatermark.offsetY > 0) {
				percentY = (double)WatermarkActivity.imageWatermark.offsetY * 100.0 / (double)WatermarkActivity.photoContainer.getHeight();
				WatermarkActivity.imageWatermark.heightPercent = percentY;
				WatermarkActivity.imageWatermark.onScreenPhotoHeight = WatermarkActivity.photoContainer.getHeight();
			} else {
				WatermarkActivity.imageWatermark.heightPercent = 0.0;
				WatermarkActivity.imageWatermark.onScreenPhotoHeight = WatermarkActivity.photoContainer.getHeight();
			}	
		} else {
			if(watermarkType.equals("vectors")) {
				// this is a noreset case
				WatermarkActivity.vectorWatermark.fixedPositionY = 0;
				
				// Store the position as percent
				double percentY = 0.0;
				
				// If the offset is positive
				if(WatermarkActivity.vectorWatermark.offsetY > 0) {
					percentY = (double)WatermarkActivity.vectorWatermark.offsetY * 100.0 / (double)WatermarkActivity.photoContainer.getHeight();
					WatermarkActivity.vectorWatermark.heightPercent = percentY;
					WatermarkActivity.vectorWatermark.onScreenPhotoHeight = WatermarkActivity.photoContainer.getHeight();
				} else {
					WatermarkActivity.vectorWatermark.heightPercent = 0.0;
					WatermarkActivity.vectorWatermark.onScreenPhotoHeight = WatermarkActivity.photoContainer.getHeight();
				}
			} else {
				// this is a noreset case
				WatermarkActivity.arcTextWatermark.verticalMode = 0;
				
				// Store the position as percent
				double percentY = 0.0;
				
				// If the offset is positive
				if(WatermarkActivity.arcTextWatermark.positionY > 0) {
					// Arc text keeps the percentage in percentY and the height in
					// lastScreenHeight.
					percentY = (double)WatermarkActivity.arcTextWatermark.positionY * 100.0 / (double)WatermarkActivity.photoContainer.getHeight();
					WatermarkActivity.arcTextWatermark.percentY = percentY;
					WatermarkActivity.arcTextWatermark.lastScreenHeight = WatermarkActivity.photoContainer.getHeight();
				} else {
					WatermarkActivity.arcTextWatermark.percentY = 0.0;
					WatermarkActivity.arcTextWatermark.lastScreenHeight = WatermarkActivity.photoContainer.getHeight();
				}
			}
		}
	}
	
	/**
	 * Hides controls on the interface
	 */
	public final void hideControls() {
		// Uses INVISIBLE, which keeps each view's layout space, so screen locations still resolve
		// while the controls are hidden.
		topBar.setVisibility(View.INVISIBLE);
		
		// Walks the whole list, including nudgeBottomBar.
		for(int x = 0; x < toggledViews.size(); x++) {
			toggledViews.get(x).setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Show controls on the interface
	 */
	public final void showControls() {
		// Any exception while showing is printed and swallowed. A failure then stops the loop
		// early without ending the caller's click handler or the delayed runnable.
		try {
			topBar.setVisibility(View.VISIBLE);
			
			for(int x = 0; x < toggledViews.size(); x++) {
				toggledViews.get(x).setVisibility(View.VISIBLE);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
		
}
