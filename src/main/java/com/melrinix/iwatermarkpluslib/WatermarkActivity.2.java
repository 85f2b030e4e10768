package com.melrinix.iwatermarkpluslib;
import app.drawable.XmlResourceIds;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import com.melrinix.iwatermarkpluslib.graphicsengine.TextBannerWM;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMArcTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMVectorView;
import watermark.LicenseChecker;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class WatermarkActivity extends Activity {
	
	public static FrameLayout photoContainer;
	public static Context appContext;
	
	
  public boolean autoRefresh = true;
  public static int screenWidth, screenHeight;


	public static WMImageView imageWatermark;
	public static WMVectorView vectorWatermark;
	public static TextBannerWM bannerWatermark;
	public static WMTextView textWatermark;
	public static WMArcTextView arcTextWatermark;

	public boolean justImported = false;

  public static WatermarkActivity instance = null;

	public String currentName;
	public Button actionButton;
	public LicenseChecker licenseChecker;
	public String pendingText = null;

	public static ArrayList<String> bannerTexts;

	/**
	 * Positions one watermark view horizontally. componentName is matched case-insensitively, and
	 * alignment is compared case-sensitively. An unknown component name changes nothing. The
	 * static view for the named component and photoContainer must be set, and the view's stored
	 * alignment string must be non-null. If neither the percentage nor the flag field is nonzero,
	 * only the right-edge clamp is applied.
	 */
	public static void alignElement(String componentName, String alignment){
    	if (componentName.equalsIgnoreCase("text")){
    		if ( textWatermark.widthPercent > 0 ){
   				// The stored percentage is turned into pixels against the current container width.
   				// With a 1000 px container and 20 percent this gives 200. The lines below then
   				// correct it when the width at capture time differs.
   				textWatermark.offsetX = (int)(photoContainer.getWidth() * textWatermark.widthPercent/100);
   				if (textWatermark.scaleX.equals("1") || textWatermark.scaleX.equals("3")){
   					// check if UI view and original capture match
       				if (textWatermark.widthPx != 0 && textWatermark.widthPx != photoContainer.getWidth() ){
       					// A positive difference means the container has shrunk since capture, a
       					// negative one that it has grown. Only the magnitude scaled by the
       					// percentage is used. With a capture width of 800, a container of 1000 and
       					// 20 percent: the difference is -200 and the scaled part is 40.
       					int widthDiff = (textWatermark.widthPx - photoContainer.getWidth());
       					int widthDiffPercentage = (int)(Math.abs(widthDiff) * textWatermark.widthPercent/100);
       					if (textWatermark.scaleX.equals("3")){
       						// For alignment "3" the shift is the unscaled remainder. In the
       						// example above this is 200 - 40 = 160, and on a wider container
       						// offsetX goes from 200 to 360.
       						widthDiff = Math.abs(widthDiff) - widthDiffPercentage;
       						if (photoContainer.getWidth() > textWatermark.widthPx)
       							 textWatermark.offsetX += widthDiff;
       						 else
       							 textWatermark.offsetX -= widthDiff;
       					} else if (textWatermark.scaleX.equals("1")) {
      						// For alignment "1" only the scaled part is applied, against the
      						// growth. In the example above, offsetX goes from 200 to 160.
      						if (photoContainer.getWidth() > textWatermark.widthPx)  
      							textWatermark.offsetX -= widthDiffPercentage;
      						else
      							textWatermark.offsetX += widthDiffPercentage;

       					}
       				}
   				}
   			} else if (textWatermark.widthScaleFlag != 0){
    			Paint tempPaint = new Paint();
    			tempPaint.setTextSize(textWatermark.getTextSize());
    	        tempPaint.setTypeface(textWatermark.getTypeface());
    	        int lineWidth = (int) (tempPaint.measureText(textWatermark.getText().toString()));
        		// The chosen alignment code is stored in this field, and the percentage branch
        		// above reads it back later. Once the offset is computed, the final subtraction of
        		// half the view width places the view as follows. "1" gives -(width -
        		// lineWidth)/2, so the glyphs, not the padded view, touch the left edge. "2"
        		// centres the view. Any other value ends the glyphs at the right edge. With a view
        		// width of 300 and text width of 200, "1" gives -50.
        		textWatermark.scaleX = alignment;
        		if ( alignment.equals("1")){
        			textWatermark.offsetX = textWatermark.getWidth()/2 - (textWatermark.getWidth() - lineWidth)/2 ;
        		} else if (alignment.equals("2")) {
        			textWatermark.offsetX = photoContainer.getWidth()/2;
        		} else {
        			textWatermark.offsetX = photoContainer.getWidth() - textWatermark.getWidth()/2 + (textWatermark.getWidth() - lineWidth)/2;
        		}
        		textWatermark.offsetX -= textWatermark.getWidth()/2;
        	}
    		// An offset within 5 px of the right edge, or past it, would leave the view mostly off
    		// screen. It is reset to 10 instead. With a 1000 px container, 995 becomes 10.
    		if ( textWatermark.offsetX >= photoContainer.getWidth() - 5)
    				textWatermark.offsetX = 10 ;
    		textWatermark.setPosition();
    	} else if (componentName.equalsIgnoreCase("banner")){
    		// Same rules as the text branch, using the banner's fields.
    		if ( bannerWatermark.horizontalPercent > 0 ){
    			bannerWatermark.marginLeft = (int)(photoContainer.getWidth() * bannerWatermark.horizontalPercent/100);
   				if (bannerWatermark.layerOpacity.equals("1") || bannerWatermark.layerOpacity.equals("3")){
   					// check if UI view and original capture match
   					if (bannerWatermark.horizontalPixels != 0 && bannerWatermark.horizontalPixels != photoContainer.getWidth() ){
   						int widthDiff = (bannerWatermark.horizontalPixels - photoContainer.getWidth());
   						int widthDiffPercentage = (int)(Math.abs(widthDiff) * bannerWatermark.horizontalPercent/100);
   						if (bannerWatermark.layerOpacity.equals("3")){
   							widthDiff = Math.abs(widthDiff) - widthDiffPercentage;
   							if (photoContainer.getWidth() > bannerWatermark.horizontalPixels)
   								 bannerWatermark.marginLeft += widthDiff;
   							 else
   								 bannerWatermark.marginLeft -= widthDiff;
   						} else if (bannerWatermark.layerOpacity.equals("1")) {
   							if (photoContainer.getWidth() > bannerWatermark.horizontalPixels)  
   								bannerWatermark.marginLeft -= widthDiffPercentage;
   							else
   								bannerWatermark.marginLeft += widthDiffPercentage;

   						}
   					}
   				}
   			} else if (bannerWatermark.horizontalAnchor != 0){
    			Paint tempPaint = new Paint();
    			tempPaint.setTextSize(bannerWatermark.getTextSize());
    	        tempPaint.setTypeface(bannerWatermark.getTypeface());
    	        int lineWidth = (int) (tempPaint.measureText(bannerWatermark.getText().toString()));
    	        bannerWatermark.layerOpacity = alignment;
        		if ( alignment.equals("1")){
        			bannerWatermark.marginLeft = bannerWatermark.getWidth()/2 - (bannerWatermark.getWidth() - lineWidth)/2 ;
        		} else if (alignment.equals("2")) {
        			bannerWatermark.marginLeft = photoContainer.getWidth()/2;
        		} else {
        			bannerWatermark.marginLeft = photoContainer.getWidth() - bannerWatermark.getWidth()/2 + (bannerWatermark.getWidth() - lineWidth)/2;
        		}
        		bannerWatermark.marginLeft -= bannerWatermark.getWidth()/2;
        	}
    		if ( bannerWatermark.marginLeft >= photoContainer.getWidth() - 5)
    			bannerWatermark.marginLeft = 10 ;
    		bannerWatermark.setPosition();
    	} else if (componentName.equalsIgnoreCase("graphics")){
    		// Same percentage rules as the text branch. Alignment here inserts fixed and
    		// aspect-based insets instead of a measured line width.
    		if ( imageWatermark.widthPercent > 0 ){
				imageWatermark.offsetX = (int)(photoContainer.getWidth() * imageWatermark.widthPercent/100);
 				if (imageWatermark.title.equals("1") || imageWatermark.title.equals("3") ){
 					// check if UI view and original capture match
 					if (imageWatermark.boundWidth != 0 && imageWatermark.boundWidth != photoContainer.getWidth() ){
 						int widthDiff = (imageWatermark.boundWidth - photoContainer.getWidth());
 						int widthDiffPercentage = (int)(Math.abs(widthDiff) * imageWatermark.widthPercent/100);
 						if (imageWatermark.title.equals("3")){
 							widthDiff = Math.abs(widthDiff) - widthDiffPercentage;
 							if (photoContainer.getWidth() > imageWatermark.boundWidth)
 								 imageWatermark.offsetX += widthDiff;
 							 else
 								 imageWatermark.offsetX -= widthDiff;
 						} else if (imageWatermark.title.equals("1")) {
 							if (photoContainer.getWidth() > imageWatermark.boundWidth)  
 								imageWatermark.offsetX -= widthDiffPercentage;
 							else
 								imageWatermark.offsetX += widthDiffPercentage;

 						}
 					}
 				}
 			} else if (imageWatermark.widthStat != 0){
        		imageWatermark.title = alignment;
        		
        		int widthOffset = 0;
            	if (imageWatermark.initialWidth > imageWatermark.initialHeight ){
            		// For landscape sources only, an extra inset of a quarter of height/ratio is
            		// added. A 400x200 source has ratio 2, so at a view height of 100 the inset is
            		// 12. "1" then gives -50 - 12 = -62.
            		double imageRatio = 1.0*imageWatermark.initialWidth/imageWatermark.initialHeight;
            		widthOffset = (int) ((1.0*imageWatermark.getHeight()/imageRatio)/4);
            	}
            	
        		if ( alignment.equals("1")){
        			imageWatermark.offsetX = imageWatermark.getWidth()/2 - 50 - widthOffset;
        		} else if (alignment.equals("2")) {
        			imageWatermark.offsetX = photoContainer.getWidth()/2;
        		} else {
        			imageWatermark.offsetX = photoContainer.getWidth() - imageWatermark.getWidth()/2 + 50 + widthOffset;
        		}
        		imageWatermark.offsetX  -= imageWatermark.getWidth()/2;
        	}
    		if ( imageWatermark.offsetX >= photoContainer.getWidth() - 5)
    			imageWatermark.offsetX = 10 ;
    		
    		imageWatermark.setPosition();    		
    	} else if (componentName.equalsIgnoreCase("vectors")){
    		if ( vectorWatermark.widthPercent > 0 ){
				vectorWatermark.offsetX = (int)(photoContainer.getWidth() * vectorWatermark.widthPercent/100);
 				if (vectorWatermark.rotationMode.equals("1") || vectorWatermark.rotationMode.equals("3") ){
 					// check if UI view and original capture match
 					if (vectorWatermark.widthPx != 0 && vectorWatermark.widthPx != photoContainer.getWidth() ){
 						int widthDiff = (vectorWatermark.widthPx - photoContainer.getWidth());
 						int widthDiffPercentage = (int)(Math.abs(widthDiff) * vectorWatermark.widthPercent/100);
 						if (vectorWatermark.rotationMode.equals("3")){
 							widthDiff = Math.abs(widthDiff) - widthDiffPercentage;
 							if (photoContainer.getWidth() > vectorWatermark.widthPx)
 								vectorWatermark.offsetX += widthDiff;
 							 else
 								vectorWatermark.offsetX -= widthDiff;
 						} else if (vectorWatermark.rotationMode.equals("1")) {
 							if (photoContainer.getWidth() > vectorWatermark.widthPx)  
 								vectorWatermark.offsetX -= widthDiffPercentage;
 							else
 								vectorWatermark.offsetX += widthDiffPercentage;

 						}
 					}
 				}
 			} else if (vectorWatermark.xMode != 0){
        		vectorWatermark.rotationMode = alignment;
        		
        		int widthOffset = 0;
            	if (vectorWatermark.baseWidth > vectorWatermark.baseHeight ){
            		double imageRatio = 1.0*vectorWatermark.baseWidth/vectorWatermark.baseHeight;
            		widthOffset = (int) ((1.0*vectorWatermark.getHeight()/imageRatio)/4);
            	}
            	
        		if ( alignment.equals("1")){
        			vectorWatermark.offsetX = vectorWatermark.getWidth()/2 - 50 - widthOffset;
        		} else if (alignment.equals("2")) {
        			vectorWatermark.offsetX = photoContainer.getWidth()/2;
        		} else {
        			vectorWatermark.offsetX = photoContainer.getWidth() - vectorWatermark.getWidth()/2 + 50 + widthOffset;
        		}
        		vectorWatermark.offsetX  -= vectorWatermark.getWidth()/2;
        	}
    		if ( vectorWatermark.offsetX >= photoContainer.getWidth() - 5)
    			vectorWatermark.offsetX = 10 ;
    		vectorWatermark.setPosition();
    	} else if (componentName.equalsIgnoreCase("qrcode")){
    		if ( imageWatermark.widthPercent > 0 ){
				imageWatermark.offsetX = (int)(photoContainer.getWidth() * imageWatermark.widthPercent/100);
 				if (imageWatermark.title.equals("1") || imageWatermark.title.equals("3") ){
 					// check if UI view and original capture match
 					if (imageWatermark.boundWidth != 0 && imageWatermark.boundWidth != photoContainer.getWidth() ){
 						int widthDiff = (imageWatermark.boundWidth - photoContainer.getWidth());
 						int widthDiffPercentage = (int)(Math.abs(widthDiff) * imageWatermark.widthPercent/100);
 						if (imageWatermark.title.equals("3")){
 							widthDiff = Math.abs(widthDiff) - widthDiffPercentage;
 							if (photoContainer.getWidth() > imageWatermark.boundWidth)
 								imageWatermark.offsetX += widthDiff;
 							 else
 								imageWatermark.offsetX -= widthDiff;
 						} else if (imageWatermark.title.equals("1")) {
 							if (photoContainer.getWidth() > imageWatermark.boundWidth)  
 								imageWatermark.offsetX -= widthDiffPercentage;
 							else
 								imageWatermark.offsetX += widthDiffPercentage;

 						}
 					}
 				}
 			} else if (imageWatermark.widthStat != 0){
        		imageWatermark.title = alignment;
            	
        		// QR codes share imageWatermark but use a fixed 60 px inset with no aspect
        		// correction.
        		if ( alignment.equals("1")){
        			imageWatermark.offsetX = imageWatermark.getWidth()/2 - 60;
        		} else if (alignment.equals("2")) {
        			imageWatermark.offsetX = photoContainer.getWidth()/2;
        		} else {
        			imageWatermark.offsetX = photoContainer.getWidth() - imageWatermark.getWidth()/2 + 60;
        		}
        		imageWatermark.offsetX  -= imageWatermark.getWidth()/2;
        	}
    		if ( imageWatermark.offsetX >= photoContainer.getWidth() - 5)
    			imageWatermark.offsetX = 10 ;
    		imageWatermark.setPosition();
    	} else if (componentName.equalsIgnoreCase("arctext")){
    		if ( arcTextWatermark.percentX > 0 ){
    			arcTextWatermark.positionX = (int)(photoContainer.getWidth() * arcTextWatermark.percentX/100);
   				if (arcTextWatermark.opacityValue.equals("1") || arcTextWatermark.opacityValue.equals("3")){
   					// check if UI view and original capture match
   					if (arcTextWatermark.lastScreenWidth != 0 && arcTextWatermark.lastScreenWidth != photoContainer.getWidth() ){
   						int widthDiff = (arcTextWatermark.lastScreenWidth - photoContainer.getWidth());
   						int widthDiffPercentage = (int)(Math.abs(widthDiff) * arcTextWatermark.percentX/100);
   						if (arcTextWatermark.opacityValue.equals("3")){
   							widthDiff = Math.abs(widthDiff) - widthDiffPercentage;
   							if (photoContainer.getWidth() > arcTextWatermark.lastScreenWidth)
   								 arcTextWatermark.positionX += widthDiff;
   							 else
   								 arcTextWatermark.positionX -= widthDiff;
   						} else if (arcTextWatermark.opacityValue.equals("1")) {
   							if (photoContainer.getWidth() > arcTextWatermark.lastScreenWidth)  
   								arcTextWatermark.positionX -= widthDiffPercentage;
   							else
   								arcTextWatermark.positionX += widthDiffPercentage;

   						}
   					}
   				}
   			} else if (arcTextWatermark.horizontalMode != 0){
        		arcTextWatermark.opacityValue = alignment;
        		if ( alignment.equals("1")){
        			// Arc text is inset by maxTextSize/2 - baseSize instead of a measured line
        			// width.
        			arcTextWatermark.positionX = arcTextWatermark.getWidth()/2 - (arcTextWatermark.maxTextSize/2 - arcTextWatermark.baseSize);
        		} else if (alignment.equals("2")) {
        			arcTextWatermark.positionX = photoContainer.getWidth()/2;
        		} else {
        			arcTextWatermark.positionX = photoContainer.getWidth() - arcTextWatermark.getWidth()/2 + (arcTextWatermark.maxTextSize/2 - arcTextWatermark.baseSize);
        		}
        		arcTextWatermark.positionX  -= arcTextWatermark.getWidth()/2;
        	}
    		if ( arcTextWatermark.positionX >= photoContainer.getWidth() - 5)
    			arcTextWatermark.positionX = 10 ;
    		arcTextWatermark.setPosition();
    	}
      
  	}
	
  // Appends a number to the name while a matching ".iwk4" entry already exists
  public static String makeUniqueName(String name){
    if (bannerTexts == null || bannerTexts.size() == 0)
      return name;
    int foundCount = 0;
    for ( int i = 0; i < bannerTexts.size(); i++){
      // This is a case-insensitive prefix test, and entries shorter than the name never match. An
      // empty name matches every entry.
      if (bannerTexts.get(i).regionMatches(true, 0, name, 0, name.length())){
        foundCount++;
      }
    }
    String retValue = name;
    // If any entry merely starts with the name, a number is appended even when the bare name is
    // unused. If nothing matches, the name is returned unchanged.
    if (foundCount != 0){
      // Every candidate name+i+".iwk4" is itself a prefix match, so at most foundCount of them can
      // already exist. Trying foundCount+1 candidates therefore always finds a free one. The
      // contains check is exact and case-sensitive.
      for ( int i = 1; i <= foundCount+1; i++){
        retValue = name + i;
        if (!bannerTexts.contains(retValue + ".iwk4")){
          break;
        }
      }
    }
    
    return retValue;
  }


	  public static void layoutBanner(final boolean refresh){
        bannerWatermark.setTextSize(TypedValue.COMPLEX_UNIT_SP, bannerWatermark.textSize );
		Spannable s = new SpannableString(bannerWatermark.getText().toString());
		// The highlight span covers the whole text, so every character gets the background colour.
		s.setSpan(new BackgroundColorSpan(bannerWatermark.highlightColor), 0, bannerWatermark.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		bannerWatermark.setText(s);
		
      // "0" removes every effect and restores the plain text colour. "1" applies the engrave
      // resource, and any other value applies emboss.
      if (bannerWatermark.outlineOffset.equals("0")){
          bannerWatermark.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
          bannerWatermark.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
          bannerWatermark.invalidate();
          bannerWatermark.applyAttributes(null);
          bannerWatermark.clearShadows();
          bannerWatermark.clearEffects();
          bannerWatermark.setTextColor(bannerWatermark.textColor);
      } else
      if (bannerWatermark.outlineOffset.equals("1")){
          XmlPullParser parser = appContext.getApplicationContext().getResources().getXml(XmlResourceIds.mt_engrave_banner_attributes);
          try {
                // This moves to the first element so that asAttributeSet exposes its attributes.
                // If it fails, the error is only printed and the parser is used at its current
                // position.
                parser.next();
                parser.nextTag();
          } catch (Exception e) {
                e.printStackTrace();
          }
          AttributeSet attributes = Xml.asAttributeSet(parser);
	      bannerWatermark.applyAttributes(attributes);
          // Engrave puts a white shadow down-right and a black one up-left. Emboss below uses the
          // reverse directions.
          bannerWatermark.addShadow( 0.1f, 2, 2, Color.WHITE );
          bannerWatermark.addShadow(0.1f, - 1.7f, - 1.7f, Color.BLACK );
          // Visible banners take white text at partial alpha (#CC) over the shadows.
          if (bannerWatermark.visible)
            bannerWatermark.setTextColor(Color.parseColor("#CCFFFFFF"));
      } else {
          XmlPullParser parser = appContext.getApplicationContext().getResources().getXml(XmlResourceIds.mt_emboss_banner_attributes);
          try {
                parser.next();
                parser.nextTag();
          } catch (Exception e) {
                e.printStackTrace();
          }
          AttributeSet attributes = Xml.asAttributeSet(parser);
	      bannerWatermark.applyAttributes(attributes);
          bannerWatermark.addShadow( 0.1f, - 1f, - 1f, Color.WHITE );
          bannerWatermark.addShadow( 0.1f,  1.7f,   1.7f, Color.BLACK);
          if (bannerWatermark.visible)
            bannerWatermark.setTextColor(Color.parseColor("#CCFFFFFF"));
      }
  	  String line = null;
  	  Paint tempPaint = new Paint();
	  tempPaint.setTextSize(bannerWatermark.getTextSize());
      tempPaint.setTypeface(bannerWatermark.getTypeface());
  	  int lineTop = 0;
  	  int lineHeight = 0;
  	  int lineWidth = 0;
  	  int maxLineWidth = 0;
      int currentLine = 0;
      String bannerText = bannerWatermark.getText().toString();
      for( String subString : bannerText.split("\\r?\\n"))
      {
          line = subString;
    	  if (maxLineWidth < (int) (tempPaint.measureText(line))){
    		  maxLineWidth = (int) (tempPaint.measureText(line));
    	  }
    	  System.out.println("line " + currentLine + " : " + line);
    	  currentLine++;
      }
      lineHeight = (int) (Math.abs(tempPaint.ascent()) + Math.abs(tempPaint.descent()));
      // The width is the diagonal of the widest line's box. With a width of 300 and height of 40
      // this is about 302.
      lineWidth = (int) (Math.sqrt(Math.pow(maxLineWidth, 2)+Math.pow(lineHeight, 2)));
      int maxLineWidthWith = lineWidth + 15;
      lineTop = 15;
      // Lines are counted from the split. Empty text still yields one line, because splitting an
      // empty string returns one empty element. With 3 lines of height 40 the bottom is 15 + 120 =
      // 135 and heightValue is 180.
      int lineBottom = lineTop + (currentLine) * lineHeight ;
      int extraPadding = 15;
      int heightValue = lineBottom + 15*3; 
      int widthValue = 0;
      int bottomValue = 0;
      
      if (bannerWatermark.marginLeft + maxLineWidthWith > photoContainer.getWidth()){
    	  // This is negative by the overflow amount, which pulls the right margin inward. With a
    	  // 1000 px container, marginLeft 800 and a width of 317, the result is -117.
    	  widthValue = photoContainer.getWidth() - (bannerWatermark.marginLeft + maxLineWidthWith);
      }
      
      if (bannerWatermark.marginTop + heightValue > photoContainer.getHeight() ){
    	  bottomValue = photoContainer.getHeight() - (bannerWatermark.marginTop + heightValue) ;
      }
      
      // Starts from a copy of the container's parameters, then overrides margins, size and
      // gravity.
      FrameLayout.LayoutParams params= new FrameLayout.LayoutParams(photoContainer.getLayoutParams());
      params.setMargins(bannerWatermark.marginLeft, bannerWatermark.marginTop, 0 + widthValue, extraPadding + bottomValue);
      
      // Width follows the banner's own orientation: screenWidth when horizontal, screenHeight
      // otherwise.
      if (bannerWatermark.orientation.equalsIgnoreCase("horizontal")){
          	params.width = screenWidth ;
      } else {
          	params.width = screenHeight ;
      }
      params.height = bannerWatermark.maxSize;
      params.gravity = Gravity.CENTER;
      bannerWatermark.setLayoutParams(params);
      bannerWatermark.setPadding(15, 15, 15, 15);
      bannerWatermark.invalidate();
      
      if (refresh)
    	  instance.recreateActivity();

  	}
  	
  	public boolean hasLocation;

	public static boolean setModified(WatermarkActivity mtphotoActivity,
			boolean flag) {
		// Sets hasLocation and returns the same flag, so the call can be used inline.
		mtphotoActivity.hasLocation = flag;
      	return flag;
	}

	public static boolean setReady(WatermarkActivity mtphotoActivity,
			boolean flag) {
		// Sets autoRefresh and returns the same flag.
		mtphotoActivity.autoRefresh = flag;
      return flag;
	}

}
