package com.melrinix.iwatermarkpluslib;


import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import watermark.AppConfig;
import app.watermark.ResizeSettings;
import app.watermark.StegoSettings;
import app.drawable.Colors;
import app.drawable.LayoutRes;
import app.drawable.ViewIds;
import app.drawable.XmlResourceIds;
import com.melrinix.iwatermarkpluslib.graphicsengine.TextBannerWM;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMTextView;
import com.melrinix.iwatermarkpluslib.utils.Helper;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Shared static state for the watermark being edited. The static layout methods assume
 * photoContainer and the matching watermark view are already set.
 */
public class WatermarkActivity extends Activity {
	public static WatermarkActivity instance = null;

	public static Context appContext;

	public static FrameLayout photoContainer = null;


	public static StegoSettings currentShape = null;

	public static ResizeSettings watermarkSettings = null;

	/**
	 * Replaces the shared currentShape with a new instance each time it is called.
	 */
	public static StegoSettings createShape() {
		currentShape = new StegoSettings();
		return currentShape;
	}

	public static ResizeSettings createSizeHelper() {
		watermarkSettings = new ResizeSettings();
		return watermarkSettings;
	}

	public static int screenWidth;
	public static int screenHeight;

	public static WMTextView textWatermark = null;
	public static TextBannerWM bannerWatermark = null;

	public static int posX = 0;
	public static int posY = 0;

	/**
	 * Lays out textWatermark at the static posX/posY. textWatermark and photoContainer must be
	 * non-null.
	 */
	public static void layoutPlainText() {

		// The size is reset first so that getTextSize below measures at the default font size.
		textWatermark.setTextSize(TypedValue.COMPLEX_UNIT_SP, textWatermark.defaultFontSize);

		String text = textWatermark.getText().toString();
		Spannable span = new SpannableString(text);
		span.setSpan(new BackgroundColorSpan(textWatermark.backgroundColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textWatermark.setText(span);

		Paint paint = new Paint();
		paint.setTextSize(textWatermark.getTextSize());
		paint.setTypeface(textWatermark.getTypeface());
		int textWidth = 0;
		int textHeight;
		// Splits on either \n or \r\n. Empty text gives one empty line.
		String sLine[] = text.split("\\r?\\n");
		int i = 0;
		for (String line : sLine) {
			// Keeps the widest line measured, plus 5 px. For lines of 120 and 90 px, textWidth is
			// 125.
			textWidth = (textWidth < (int) paint.measureText(line)) ? (int) (paint.measureText(line) + 5) : textWidth;
			System.out.println("line " + i++ + " : " + line);
		}
		// This is the height of a single line, whatever the line count.
		textHeight = (int) (Math.abs(paint.ascent()) + Math.abs(paint.descent()));

		Log.d("iWatermark+",
				"textline in setTextSize  sWidth =" + textWidth);
		Log.d("iWatermark+",
				"textline in setTextSize  sHeight =" + textHeight);





		// Diagonal of the text box, so the view has room when rotated
		int psc = (int) Math.sqrt(Math.pow(textWidth, 2) + Math.pow(textHeight, 2));
		// The default font size in pixels, used as the extra width, height, margin and padding.
		int npsc = (int) Helper.toPixels(textWatermark.defaultFontSize);

		int rmWidth = psc + npsc;
		int rmHeight = textHeight + npsc;
		int rmTop, rmBottom, rmLeft, rmRight;

		rmTop = rmHeight / 2;
		rmLeft = textHeight / 2;
		int paddingBottom = npsc / 2;

		// This is negative by the overflow amount, and otherwise 0. With a container 1000 wide,
		// posX 900 and rmWidth 300, it is -200.
		rmRight = (posX + rmWidth > photoContainer.getWidth())?photoContainer.getWidth() - (posX+rmWidth):0;
		rmBottom = (posY + rmHeight > photoContainer.getHeight())?photoContainer.getHeight() - (posY+rmHeight):0;

		// Copies the container's params, then overrides the margins, gravity and size.
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(photoContainer.getLayoutParams());

		layout.setMargins(posX,posY,rmRight + npsc,rmBottom);
		// TOP|LEFT makes the left and top margins act as the offset from the container's corner.
		layout.gravity = Gravity.TOP | Gravity.LEFT;
		layout.width = rmWidth;
		// Multi-line text gets a square box as tall as it is wide.
		layout.height = (sLine.length <= 1) ? rmHeight:rmWidth;

		textWatermark.setLayoutParams(layout);
		textWatermark.setPadding(npsc,0, npsc, paddingBottom);

	}


	public static void layoutBanner() {

		bannerWatermark.setTextSize(TypedValue.COMPLEX_UNIT_SP, bannerWatermark.textSize);

		String text = bannerWatermark.getText().toString();
		Spannable span = new SpannableString(text);
		span.setSpan(new BackgroundColorSpan(bannerWatermark.highlightColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		bannerWatermark.setText(span);



		Paint paint = new Paint();
		paint.setTextSize(bannerWatermark.getTextSize());
		paint.setTypeface(bannerWatermark.getTypeface());
		int sWidth = (int) paint.measureText(text);
		int sHeight = (int) (Math.abs(paint.ascent()) + Math.abs(paint.descent()));

		// The diagonal of the text, as in the plain text layout.
		int psc = (int) Math.sqrt(Math.pow(sWidth, 2) + Math.pow(sHeight, 2));
		int npsc = 20;

		int rmWidth = psc + npsc;
		// With sHeight 30, the height is 80. The top padding below is then 40 - 15 = 25, which
		// centres the text.
		int rmHeight = sHeight * 2 + npsc;

		int rmTop = rmHeight/2 - sHeight/2;
		int rmLeft = npsc;
		int rmBottom = npsc;
		int rmRight = npsc;


		int rmOverMarginX = (posX + rmWidth > photoContainer.getWidth())?photoContainer.getWidth() - (posX+rmWidth):0;
		int rmOverMarginY = (posY + rmHeight > photoContainer.getHeight())?photoContainer.getHeight() - (posY+rmHeight):0;

		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(photoContainer.getLayoutParams());
		layout.setMargins(posX,posY,rmOverMarginX,rmOverMarginY);
		// Any orientation other than "horizontal" uses the screen height as the width.
		if(bannerWatermark.orientation.equalsIgnoreCase("horizontal")) {
			layout.width = screenWidth;
		} else {
			layout.width = screenHeight;
		}

		// The banner height comes from maxSize, not from rmHeight.
		layout.height = bannerWatermark.maxSize;



		bannerWatermark.setLayoutParams(layout);
		bannerWatermark.setPadding(rmLeft, rmTop, rmRight, rmBottom);

		bannerWatermark.invalidate();
	}

	public SaveItemAdapter exportMessageAdapter;




	public static void refreshViews(WatermarkActivity instance) {
		instance.resetPreview();
	}

	public static SaveItemAdapter getExportMessageAdapter(WatermarkActivity activity) {
		return activity.exportMessageAdapter;
	}

	public static DialogInterface.OnClickListener getDialogClickListener(WatermarkActivity activity) {
		return activity.dialogClickListener;
	}

	public static void refreshTextWatermark(boolean needRecreate) {

		textWatermark.setTextSize(TypedValue.COMPLEX_UNIT_SP, textWatermark.defaultFontSize);

		String text = textWatermark.getText().toString();
		Spannable span = new SpannableString(text);
		span.setSpan(new BackgroundColorSpan(textWatermark.backgroundColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textWatermark.setText(span);


		// "0": plain text with shadows, "1": engraved, otherwise embossed
		if(textWatermark.scaleYText.equals("0"))
		{
			textWatermark.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			textWatermark.applyAttributes(null);
			textWatermark.clearShadows();
			textWatermark.clearEffects();
			// Shadows at (+3,+2) and (-3,-2) put the border colour on both sides of the glyphs.
			textWatermark.addShadow(1, 3, 2, textWatermark.borderColor);
			textWatermark.addShadow(1, -3, -2, textWatermark.borderColor);
			textWatermark.invalidate();
			textWatermark.setTextColor(textWatermark.textColor);


		} else if(textWatermark.scaleYText.equals("1")) {
			// next() leaves START_DOCUMENT and nextTag() lands on the root element, so
			// asAttributeSet reads that element's attributes. On an exception, parsing continues
			// from wherever the parser stopped.
			XmlPullParser parser = appContext.getApplicationContext().getResources().getXml(XmlResourceIds.mt_engrave_attributes);
			try {
				parser.next();
				parser.nextTag();
			} catch (Exception ex ) {
				ex.printStackTrace();
			}
			AttributeSet attrs = Xml.asAttributeSet(parser);

			textWatermark.applyAttributes(attrs);
			textWatermark.addEffect(1, 3, 2, Color.WHITE);
			// The fill is made transparent only while visible is true.
			if(textWatermark.visible)
				textWatermark.setTextColor(appContext.getApplicationContext().getResources().getColor(Colors.transparent_color));

		} else {
			XmlPullParser parser = appContext.getApplicationContext().getResources().getXml(XmlResourceIds.mt_emboss_attributes);
			try {
				parser.next();
				parser.nextTag();
			} catch (Exception ex ) {
				ex.printStackTrace();
			}
			AttributeSet attrs = Xml.asAttributeSet(parser);

			textWatermark.applyAttributes(attrs);
			textWatermark.addEffect(1, -3, -2, appContext.getApplicationContext().getResources().getColor(Colors.gray));
			if(textWatermark.visible)
				textWatermark.setTextColor(appContext.getApplicationContext().getResources().getColor(Colors.transparent_color));

		}

		int textWidth = 0;
		int textHeight;
		String sLine[] = text.split("\\r?\\n");
		int i = 0;
		for (String line : sLine) {

			Paint paint = new Paint();
			paint.setTextSize(textWatermark.getTextSize());
			paint.setTypeface(textWatermark.getTypeface());

			textWidth = (textWidth < (int) paint.measureText(line)) ? (int) (paint.measureText(line) + 5) : textWidth;
			System.out.println("line " + i++ + " : " + line);

		}
		Paint paint = new Paint();
		paint.setTextSize(textWatermark.getTextSize());
		paint.setTypeface(textWatermark.getTypeface());
		textHeight = (int) (Math.abs(paint.ascent()) + Math.abs(paint.descent()));



		// Diagonal of the text box, so the view has room when rotated
		int psc = (int) Math.sqrt(Math.pow(textWidth, 2) + Math.pow(textHeight, 2));
		int npsc = (int) Helper.toPixels(textWatermark.defaultFontSize);

		int rmWidth = psc + npsc;
		int rmHeight = textHeight + npsc;

		int rmTop, rmBottom, rmLeft, rmRight;

		rmTop = rmHeight / 2;
		rmLeft = textHeight / 2;
		int paddingBottom = npsc / 2;

		// Uses the view's own posX/posY, not the static ones that layoutPlainText uses.
		rmRight = (textWatermark.posX + rmWidth > photoContainer.getWidth())?photoContainer.getWidth() - (textWatermark.posX+rmWidth):0;
		rmBottom = (textWatermark.posY + rmHeight > photoContainer.getHeight())?photoContainer.getHeight() - (textWatermark.posY+rmHeight):0;

		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(photoContainer.getLayoutParams());

		layout.setMargins(textWatermark.posX,textWatermark.posY,rmRight + npsc, rmBottom);
		layout.gravity = Gravity.TOP | Gravity.LEFT;
		layout.width = rmWidth;
		layout.height = (sLine.length <= 1) ? rmHeight:rmWidth;

		textWatermark.setLayoutParams(layout);
		textWatermark.setPadding(npsc,0, npsc, paddingBottom);
		// Rotation is applied again after the new layout params are set.
		if(textWatermark.rotation != 0)
			textWatermark.setRotateAnglePosition(AppConfig.noRadius);
		// The static instance must be non-null when needRecreate is true.
		if(needRecreate)
			instance.recreateActivity();



	}


	public class SaveItemAdapter extends ArrayAdapter<String> {

		public ArrayList<String> items;

		public SaveItemAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused. Otherwise a new row is inflated with no parent.
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(LayoutRes.save_item, null);
			}
			String o = items.get(position);
			if (o != null) {
				TextView tt = (TextView) v.findViewById(ViewIds.save_item_title);
				tt.setText(o);
			}
			return v;
		}
	}
}
