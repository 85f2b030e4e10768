/*
 * Converts Android packed ARGB ints to and from text forms of colors, opacities and angles, and
 * reads one value from an XML file. colorToRgbaString writes "RGBA:r,g,b,a" with channels as
 * fractions of 255 in the default locale. parseArgbColor reads that form back whether the decimals
 * use dots or commas.
 */
package watermark;

import android.graphics.Color;

import java.io.File;
import java.io.FileInputStream;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ColorConverter {

	public static int parseArgbColor(String sR) {
		int result = 0;
		
		int red = 200;
		int green = 0;
		int blue = 0;
		int alpha = 255;
		String redStr, greenStr, blueStr, alphaStr;
		
		// Only the text between the first and second ':' is read. These tokenizer calls sit
		// outside the try blocks, so a string with no value part or fewer than four channels
		// throws.
		StringTokenizer tk = new StringTokenizer(sR, ":");
		// skip the part before ':'
		tk.nextToken();
		sR = tk.nextToken();
		
		// more than three commas: each value uses a comma as decimal separator
		if (StringUtils.countMatches(sR, ",")>3) {
			// A comma locale writes "RGBA:1,000000,0,500000,..." with seven commas, and the tokens
			// pair up into "1.000000", "0.500000" and so on.
			tk = new StringTokenizer(sR, ",");
			redStr = tk.nextToken() + "." + tk.nextToken();
			greenStr = tk.nextToken() + "." + tk.nextToken();
			blueStr = tk.nextToken() + "." + tk.nextToken();
			alphaStr = tk.nextToken() + "." + tk.nextToken(); 
		} else {
			tk = new StringTokenizer(sR, ",");
			redStr = tk.nextToken();
			greenStr = tk.nextToken();
			blueStr = tk.nextToken();
			alphaStr = tk.nextToken();
		}
		
		// The small margin keeps a channel whose six-decimal fraction lands just below it.
		try {
		   // Each channel parses on its own; an unparsable one keeps its default (red 200, green
		   // 0, blue 0, alpha 255). Example: "0.5" gives 127.5 plus the margin, truncated to 127.
		   red = (int)(Float.parseFloat(redStr)*255 + 0.001f);
		} catch (Exception e) {}
		
		try {
		   green = (int)(Float.parseFloat(greenStr)*255 + 0.001f);
		} catch (Exception e) {}
		
		try {
		   blue = (int)(Float.parseFloat(blueStr)*255 + 0.001f);
		} catch (Exception e) {}
		
		try {
			alpha = (int)(Float.parseFloat(alphaStr)*255 + 0.001f);
		} catch (Exception e) {}
		
		result = Color.argb(alpha, red, green, blue);
		
		return result;
	}
	
	public static int parseAlpha(String sR) {
		int alpha = 255;
		
		try {
			// Commas become dots, so "0,50" reads as 0.5 and yields 127 after truncation; null or
			// unparsable text keeps 255.
			if (sR.contains(",")) sR = sR.replace(",", ".");
			alpha = (int)(Float.parseFloat(sR)*255);
		} catch (Exception e) {}
		
		return alpha;
	}
	
	public static String readXmlValue(String fname, String attName){
		String result="", curVal="-1", compTag=null;
		FileInputStream fis = null;
		boolean outsideTag=true;
		
		try{
			
		File configFile = new File(fname);
		fis = new FileInputStream(configFile);
		
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xpp = factory.newPullParser();
		xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		xpp.setInput(fis, null);
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG: {
				outsideTag=false;
				break;
			}
			case XmlPullParser.END_TAG: {
				
				// Element texts are compared in document order: when an element's text equals
				// attName, the text of the next element to close becomes result. Example:
				// <key>opacity</key><real>0.5</real> gives "0.5" for "opacity". A later match
				// overwrites an earlier one.
				if (!curVal.equalsIgnoreCase("-1")) {
						if (!curVal.equalsIgnoreCase(compTag)) {
							
							if (curVal.equalsIgnoreCase(attName)) {
								result = compTag;
							}
						}
						
						if (curVal.equalsIgnoreCase(compTag)){
							curVal="";
						} else 
							curVal = compTag;
						
				 } else curVal = compTag;
				outsideTag=true;
				break;
			}
			case XmlPullParser.TEXT: {
				// Text is kept only after a start tag, so whitespace between a closing tag and the
				// next opening tag does not replace compTag.
				if (!outsideTag) compTag = xpp.getText();
				break;
			}
			}
			eventType = xpp.next();
		}
		
		
		fis.close();
		} catch (Exception e){
			try { if (fis != null) fis.close(); } catch (Exception ignored) {}
		}
	
		return result;
		
	}

	public static String invertAngle(int fv) {
		
		int result = 0;

		// -30 gives "30", 30 gives "330", 0 gives "0".
		if (fv<0) {
			result = fv * -1;
		} else 
			if (fv>0) {
				result = 360 - fv;
			}

		return result + "";
	}

	public static String colorToRgbaString(int color) {
	    int red = Color.red(color);
	    int green = Color.green(color);
	    int blue = Color.blue(color);
	    int alpha = Color.alpha(color);
	    return "RGBA:" +
	            String.format("%.6f", red / 255f) + "," +
	            String.format("%.6f", green / 255f) + "," +
	            String.format("%.6f", blue / 255f) + "," +
	            String.format("%.6f", alpha / 255f);
	}
	
	public static String formatOpacity(int opacity) {
	    return String.format("%.2f", opacity / 255f);
	}	

	public static int normalizeAngle(int angle) {
		// 90 gives -90, 270 gives 90, and a negative input changes sign, so -30 gives 30.
		if (angle==0) return 0;
		
		if (angle<180) {
			return angle*-1;
		} else {
			return 360 - angle;
		}
	}
}
