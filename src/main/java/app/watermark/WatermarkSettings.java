/*
 * Holds a watermark's settings as strings with preset defaults and writes them to a file as an XML
 * property list. The getters and setters only read and store fields. saveToFile reads the fields
 * at the moment it is called, so values must be set before the call. It builds the whole document
 * in memory, then writes the bytes to the file in one call. The foreground colour is static, so
 * all instances share it, and a change made through any one of them shows up in every later save.
 */
package app.watermark;

import android.util.Log;
import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Every value is kept as a String, including numbers, colours and flags, and is copied unchanged
 * into the XML text. No parsing or range check happens, so a value such as "0.05f" is written
 * exactly as given.
 */
public class WatermarkSettings {

	/**
	 * This field is static, unlike every other field here. It holds one value for the whole class,
	 * which saveToFile writes under the foregroundColorRGBA key. Colour defaults in this class use
	 * the form "RGBA:" followed by four comma-separated decimal components.
	 */
	public static String foregroundColor = "RGBA:1.000000,0.000000,0.000000,1.000000";
    /**
     * This value is written under the WMType key, not under a key named text. With the default,
     * the first pair is <key>WMType</key><string>text</string>.
     */
    public String text = "text";
    public String arcTextRadius = "0";
    public String textSizeMetrics = "1";
    public String autoRadius = "0";
    public String charSpacing = "0.05f";
    public String flipText = "0";
    public String textEffect = "0";
    /**
     * This colour and innerCircleColor below go into the top-level dict, not into the
     * WatermarkItems entry.
     */
    public String backDropColor = "RGBA:0.000000,1.000000,1.000000,1.000000";
    public String innerCircleColor = "RGBA:1.000000,1.000000,0.000000,0.000000";
    public String horizontalPosition = "1";
    public String verticalPosition = "1";
    public String embeddedHtmlSummary = "";
    /**
     * This field and the four that follow default to empty strings, so an unset value is written
     * as an element with no text.
     */
    public String watermarkId = "";
    /**
     * This value is written as the text of a date element without any format check.
     */
    public String lastModified = "";
    public String itemName = "";
    public String readOnly = "";
    public String shared = "";
    public String software = "iWatermark+";
    public String softwareOs = "Android";
    /**
     * This value is read twice by saveToFile, under both the CGBlendMode key and the mode key,
     * each time in an integer element.
     */
    public String blendMode = "1000";
    public String backgroundColor = "RGBA:1.000000,1.000000,1.000000,0.000000";
    public String borderColor = "RGBA:1.000000,1.000000,1.000000,0.000000";
    public String cornerRadius = "0";
    public String dropshadowDirection = "0";
    public String dropshadow = "5";
    public String dropshadowRadius = "5";
    public String dropshadowColor = "RGBA:0.000000,0.000000,1.000000,0.000000";
    /**
     * The default is written inside an integer element under the effect key.
     */
    public String effect = "1000";
    public String frameThickness = "0.0";
    public String location = "0";
    public String locationUnits = "1";
    public String offsetX = "10";
    public String offsetY = "10";
    public String percentX = "0";
    public String percentY = "0";
    public String fixedPositionX = "1";
    public String fixedPositionY = "1";
    public String onScreenPhotoWidth = "0";
    public String onScreenPhotoHeight = "0";
    public String opacity = "1";
    public String bgOpacity = "1";
    public String outlineColor = "RGBA:1.000000,1.000000,1.000000,0.000000";
    public String outlineThickness = "2.0";
    /**
     * This value is written as the text of an element named false, like readOnly and shared.
     */
    public String repeat = "";
    /**
     * The default is empty, yet it is written inside an integer element, so an unset rotation
     * gives an integer element with no text.
     */
    public String rotation = "";
    public String scale = "75";
    public String scaleType = "1";
    /**
     * This field and nnCoderString are written as-is inside data elements, so nothing here encodes
     * them; callers must supply text already in the form that element needs.
     */
    public String stringData = "";
    public String nnCoderString = "";
    public String rtfString = "";
    public String utf8Text = "";
    public String textFontName = "";
    public String textFontSize = "";
    public String ettext = "";
    public String arcEttext = "";
    /**
     * This value goes under kWmkEmbeddedPreview in the top-level dict, after the WatermarkItems
     * array closes, inside a data element.
     */
    public String embeddedPreview = "";
    public String version = "";
    /**
     * The default is empty, but it is written inside a real element, so an unset value gives a
     * real element with no text.
     */
    public String isTransparent = "";
	
	
	public String getSoftware() {
		return software;
	}

	/**
	 * The value is stored without validation and later written inside an integer element.
	 */
	public void setRotation(String rotation) {
		this.rotation = rotation;
	}

	public String getUtf8Text() {
		return utf8Text;
	}

	/**
	 * The value is later written inside a real element. The default is "75".
	 */
	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getTextEffect() {
		return textEffect;
	}

	public void setScaleType(String scaleType) {
		this.scaleType = scaleType;
	}

	public String getTextFontName() {
		return textFontName;
	}

	public void setShared(String shared) {
		this.shared = shared;
	}

	public String getTextFontSize() {
		return textFontSize;
	}

	/**
	 * The value is written under the Software key of the top-level dict. The field starts with a
	 * preset name.
	 */
	public void setSoftware(String software) {
		this.software = software;
	}

	public String getTextSizeMetrics() {
		return textSizeMetrics;
	}

	public void setSoftwareOs(String softwareOs) {
		this.softwareOs = softwareOs;
	}

	public String getVerticalPosition() {
		return verticalPosition;
	}

	public void setStringData(String stringData) {
		this.stringData = stringData;
	}

	public void setArcEttext(String arcEttext) {
		this.arcEttext = arcEttext;
	}
	
	/* Accepts a value and keeps nothing. */
	public void ignoreValue(String component){
		
	}
	
	/* Accepts a value and keeps nothing. */
	public void ignoreOption(String component){
		
	}
	
	/* Accepts a value and keeps nothing. */
	public void ignoreSetting(String component){
		
	}

	public void setNnCoderString(String nnCoderString) {
		this.nnCoderString = nnCoderString;
	}

	public void setArcTextRadius(String arcTextRadius) {
		this.arcTextRadius = arcTextRadius;
	}

	public void setRtfString(String rtfString) {
		this.rtfString = rtfString;
	}

	public void setAutoRadius(String autoRadius) {
		this.autoRadius = autoRadius;
	}

	public void setUtf8Text(String utf8Text) {
		this.utf8Text = utf8Text;
	}

	public void setBackDropColor(String backDropColor) {
		this.backDropColor = backDropColor;
	}

	public void setTextEffect(String textEffect) {
		this.textEffect = textEffect;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setTextFontName(String textFontName) {
		this.textFontName = textFontName;
	}

	public void setTextFontSize(String textFontSize) {
		this.textFontSize = textFontSize;
	}

	public void setBgOpacity(String bgOpacity) {
		this.bgOpacity = bgOpacity;
	}

	public void setTextSizeMetrics(String textSizeMetrics) {
		this.textSizeMetrics = textSizeMetrics;
	}

	public void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}

	/**
	 * The value is written under the version key, the last pair in the top-level dict.
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	public void setBlendMode(String blendMode) {
		this.blendMode = blendMode;
	}

	public void setVerticalPosition(String verticalPosition) {
		this.verticalPosition = verticalPosition;
	}

	public void setCharSpacing(String charSpacing) {
		this.charSpacing = charSpacing;
	}

	/**
	 * The value becomes the WMType entry when saved.
	 */
	public void setText(String text) {
		this.text = text;
	}

	public void setCornerRadius(String cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	/* Writes the settings to the given file as a property list. */
	public void saveToFile(String fileName) {
		// The stream is declared outside the try block so the finally block can still reach it and
		// close it.
		FileOutputStream fis = null;
		try {
			// This creates or truncates the file before any XML is built. If a later step throws,
			// the file is left at zero length.
			fis = new FileOutputStream(fileName);
			XmlSerializer serializer = Xml.newSerializer();
			// The whole document collects here and reaches the file only after serialization
			// finishes.
			StringWriter writer = new StringWriter();
		
			serializer.setOutput(writer);
			// This emits the XML declaration with UTF-8 named as the encoding and standalone set
			// to yes.
			serializer.startDocument("UTF-8", true);
			
			serializer.startTag("", "plist");
			serializer.attribute("", "version", "1.0");
			
			// Each entry of this dict is a key element followed at once by exactly one value
			// element. Moving or dropping one half of a pair shifts every later key onto the wrong
			// value.
			serializer.startTag("", "dict");
			serializer.startTag("", "key");
			serializer.text("WMType");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(text);
			serializer.endTag("", "string");
			serializer.startTag("", "key");
			serializer.text("ArcTextRadius");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(arcTextRadius);
			serializer.endTag("", "string");
			serializer.startTag("", "key");
			serializer.text("TextSizeMetrics");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(textSizeMetrics);
			serializer.endTag("", "string");
			serializer.startTag("", "key");
			serializer.text("AutoRadius");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(autoRadius);
			serializer.endTag("", "string");
			serializer.startTag("", "key");
			serializer.text("CharSpacing");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(charSpacing);
			serializer.endTag("", "string");
			serializer.startTag("", "key");
			serializer.text("FlipText");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(flipText);
			serializer.endTag("", "string");
			
			serializer.startTag("", "key");
			serializer.text("TextEffect");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(textEffect);
			serializer.endTag("", "string");
			serializer.startTag("", "key");
			serializer.text("BackDropColorRGBA");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(backDropColor);
			serializer.endTag("", "string");
			serializer.startTag("", "key");
			serializer.text("InnerCircleColorRGBA");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(innerCircleColor);
			serializer.endTag("", "string");
			serializer.startTag("", "key");
			serializer.text("HorizontalPosition");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(horizontalPosition);
			serializer.endTag("", "string");
			serializer.startTag("", "key");
			serializer.text("VerticalPosition");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(verticalPosition);
			serializer.endTag("", "string");
			serializer.startTag("", "key");
			serializer.text("EmbeddedHTMLSummary");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(embeddedHtmlSummary);
			serializer.endTag("", "string");
			serializer.startTag("", "key");
			serializer.text("Enabled");
			serializer.endTag("", "key");
			// The Enabled value is an empty element named true, not taken from any field.
			serializer.startTag("", "true");
			serializer.text("");
			serializer.endTag("", "true");
			serializer.startTag("", "key");
			serializer.text("ID");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(watermarkId);
			serializer.endTag("", "string");
			serializer.startTag("", "key");
			serializer.text("LastModified");
			serializer.endTag("", "key");
			// lastModified is copied into the date element exactly as stored. With the empty
			// default, the element has no text.
			serializer.startTag("", "date");
			serializer.text(lastModified);
			serializer.endTag("", "date");
			serializer.startTag("", "key");
			serializer.text("Name");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(itemName);
			serializer.endTag("", "string");
			serializer.startTag("", "key");
			serializer.text("ReadOnly");
			serializer.endTag("", "key");
			// The element is always named false, and the readOnly string becomes its text. The
			// same pattern is used for Shared and for repeat.
			serializer.startTag("", "false");
			serializer.text(readOnly);
			serializer.endTag("", "false");
			serializer.startTag("", "key");
			serializer.text("Shared");
			serializer.endTag("", "key");
			serializer.startTag("", "false");
			serializer.text(shared);
			serializer.endTag("", "false");
			serializer.startTag("", "key");
			serializer.text("Software");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(software);
			serializer.endTag("", "string");
			serializer.startTag("", "key");
			serializer.text("SoftwareOS");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(softwareOs);
			serializer.endTag("", "string");
			
			// The key must come right before the array it names. The array then holds one nested
			// dict built from the item-level fields.
			serializer.startTag("", "key");
			serializer.text("WatermarkItems");
			serializer.endTag("", "key");
			
			serializer.startTag("", "array");
			
			// Inside this nested dict the same key-then-value pairing holds, and the order of the
			// pairs follows the order of these calls.
			serializer.startTag("", "dict");
			
			serializer.startTag("", "key");
			serializer.text("CGBlendMode");
			serializer.endTag("", "key");
			// The text is not checked to be an integer. With defaults this writes
			// <integer>1000</integer>.
			serializer.startTag("", "integer");
			serializer.text(blendMode);
			serializer.endTag("", "integer");
			
			serializer.startTag("", "key");
			serializer.text("backgroundColorRGBA");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(backgroundColor);
			serializer.endTag("", "string");
			
			serializer.startTag("", "key");
			serializer.text("borderColorRGBA");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(borderColor);
			serializer.endTag("", "string");
			
			serializer.startTag("", "key");
			serializer.text("cornerRadius");
			serializer.endTag("", "key");
			// Fields placed in real elements are copied unchanged. With the default, cornerRadius
			// gives <real>0</real>.
			serializer.startTag("", "real");
			serializer.text(cornerRadius);
			serializer.endTag("", "real");
			
			serializer.startTag("", "key");
			serializer.text("dropshadowDirection");
			serializer.endTag("", "key");
			serializer.startTag("", "real");
			serializer.text(dropshadowDirection);
			serializer.endTag("", "real");
			
			serializer.startTag("", "key");
			serializer.text("dropshadow");
			serializer.endTag("", "key");
			serializer.startTag("", "real");
			serializer.text(dropshadow);
			serializer.endTag("", "real");
			
			serializer.startTag("", "key");
			serializer.text("dropshadowRadius");
			serializer.endTag("", "key");
			serializer.startTag("", "real");
			serializer.text(dropshadowRadius);
			serializer.endTag("", "real");
			
			serializer.startTag("", "key");
			serializer.text("dropshadowColorRGBA");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(dropshadowColor);
			serializer.endTag("", "string");
			
			serializer.startTag("", "key");
			serializer.text("effect");
			serializer.endTag("", "key");
			serializer.startTag("", "integer");
			serializer.text(effect);
			serializer.endTag("", "integer");
			
			serializer.startTag("", "key");
			serializer.text("foregroundColorRGBA");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			// This reads the shared static colour, so the last value set through any instance is
			// the one saved.
			serializer.text(foregroundColor);
			serializer.endTag("", "string");
			
			serializer.startTag("", "key");
			serializer.text("frameThickness");
			serializer.endTag("", "key");
			serializer.startTag("", "real");
			serializer.text(frameThickness);
			serializer.endTag("", "real");
			
			serializer.startTag("", "key");
			serializer.text("location");
			serializer.endTag("", "key");
			serializer.startTag("", "integer");
			serializer.text(location);
			serializer.endTag("", "integer");
			
			serializer.startTag("", "key");
			serializer.text("mode");
			serializer.endTag("", "key");
			serializer.startTag("", "integer");
			// blendMode is written a second time here under the mode key. Both entries always
			// match.
			serializer.text(blendMode);
			serializer.endTag("", "integer");
			
			serializer.startTag("", "key");
			serializer.text("locationUnits");
			serializer.endTag("", "key");
			serializer.startTag("", "integer");
			serializer.text(locationUnits);
			serializer.endTag("", "integer");
			
			serializer.startTag("", "key");
			serializer.text("offsetX");
			serializer.endTag("", "key");
			serializer.startTag("", "real");
			serializer.text(offsetX);
			serializer.endTag("", "real");
			
			serializer.startTag("", "key");
			serializer.text("isTransparent");
			serializer.endTag("", "key");
			// The isTransparent value is written as a real. With the empty default, the element
			// carries no text.
			serializer.startTag("", "real");
			serializer.text(isTransparent);
			serializer.endTag("", "real");
			
			serializer.startTag("", "key");
			serializer.text("offsetY");
			serializer.endTag("", "key");
			serializer.startTag("", "real");
			serializer.text(offsetY);
			serializer.endTag("", "real");
			
			serializer.startTag("", "key");
			serializer.text("percentX");
			serializer.endTag("", "key");
			serializer.startTag("", "real");
			serializer.text(percentX);
			serializer.endTag("", "real");
			
			serializer.startTag("", "key");
			serializer.text("percentY");
			serializer.endTag("", "key");
			serializer.startTag("", "real");
			serializer.text(percentY);
			serializer.endTag("", "real");
			
			serializer.startTag("", "key");
			serializer.text("isFixedPositionX");
			serializer.endTag("", "key");
			serializer.startTag("", "real");
			serializer.text(fixedPositionX);
			serializer.endTag("", "real");
			
			serializer.startTag("", "key");
			serializer.text("isFixedPositionY");
			serializer.endTag("", "key");
			serializer.startTag("", "real");
			serializer.text(fixedPositionY);
			serializer.endTag("", "real");
			
			serializer.startTag("", "key");
			serializer.text("onScreenPhotoWidth");
			serializer.endTag("", "key");
			serializer.startTag("", "real");
			serializer.text(onScreenPhotoWidth);
			serializer.endTag("", "real");
			
			serializer.startTag("", "key");
			serializer.text("onScreenPhotoHeight");
			serializer.endTag("", "key");
			serializer.startTag("", "real");
			serializer.text(onScreenPhotoHeight);
			serializer.endTag("", "real");
			
			serializer.startTag("", "key");
			serializer.text("opacity");
			serializer.endTag("", "key");
			serializer.startTag("", "real");
			serializer.text(opacity);
			serializer.endTag("", "real");
			
			serializer.startTag("", "key");
			serializer.text("bgopacity");
			serializer.endTag("", "key");
			serializer.startTag("", "real");
			serializer.text(bgOpacity);
			serializer.endTag("", "real");
			
			serializer.startTag("", "key");
			serializer.text("outlineColorRGBA");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(outlineColor);
			serializer.endTag("", "string");
			
			serializer.startTag("", "key");
			serializer.text("outlineThickness");
			serializer.endTag("", "key");
			serializer.startTag("", "real");
			serializer.text(outlineThickness);
			serializer.endTag("", "real");
			
			serializer.startTag("", "key");
			serializer.text("repeat");
			serializer.endTag("", "key");
			serializer.startTag("", "false");
			serializer.text(repeat);
			serializer.endTag("", "false");
			
			serializer.startTag("", "key");
			serializer.text("rotation");
			serializer.endTag("", "key");
			serializer.startTag("", "integer");
			serializer.text(rotation);
			serializer.endTag("", "integer");
			
			serializer.startTag("", "key");
			serializer.text("scale");
			serializer.endTag("", "key");
			serializer.startTag("", "real");
			serializer.text(scale);
			serializer.endTag("", "real");
			
			serializer.startTag("", "key");
			serializer.text("scaleType");
			serializer.endTag("", "key");
			serializer.startTag("", "integer");
			serializer.text(scaleType);
			serializer.endTag("", "integer");
			
			serializer.startTag("", "key");
			serializer.text("string");
			serializer.endTag("", "key");
			// The raw stringData field fills this data element under the key named string.
			serializer.startTag("", "data");
			serializer.text(stringData);
			serializer.endTag("", "data");
			
			serializer.startTag("", "key");
			serializer.text("string_NNCoder");
			serializer.endTag("", "key");
			serializer.startTag("", "data");
			serializer.text(nnCoderString);
			serializer.endTag("", "data");
			
			serializer.startTag("", "key");
			serializer.text("string_RTF");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(rtfString);
			serializer.endTag("", "string");
			
			serializer.startTag("", "key");
			serializer.text("string_UTF8TEXT");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(utf8Text);
			serializer.endTag("", "string");
			
			serializer.startTag("", "key");
			serializer.text("ettext");
			serializer.endTag("", "key");
			serializer.startTag("", "real");
			serializer.text(ettext);
			serializer.endTag("", "real");
			// The ettext value is sent to the debug log, tagged "ettext data is ".
			Log.d("ettext data is ", ettext);
			
			serializer.startTag("", "key");
			serializer.text("arcEttext");
			serializer.endTag("", "key");
			serializer.startTag("", "real");
			serializer.text(arcEttext);
			serializer.endTag("", "real");
			// arcEttext is logged under the same tag as ettext, so the two log lines can only be
			// told apart by their order.
			Log.d("ettext data is ", arcEttext);
			
			serializer.startTag("", "key");
			serializer.text("textFontName");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(textFontName);
			serializer.endTag("", "string");
			
			serializer.startTag("", "key");
			serializer.text("textFontSize");
			serializer.endTag("", "key");
			serializer.startTag("", "real");
			serializer.text(textFontSize);
			serializer.endTag("", "real");
			
			// Tags must close in the reverse order of opening: the item dict first, then the
			// array.
			serializer.endTag("", "dict");
			
			// After the array closes, the pairs that follow belong to the top-level dict again.
			serializer.endTag("", "array");
			serializer.startTag("", "key");
			serializer.text("kWmkEmbeddedPreview");
			serializer.endTag("", "key");
			serializer.startTag("", "data");
			serializer.text(embeddedPreview);
			serializer.endTag("", "data");
			
			serializer.startTag("", "key");
			serializer.text("version");
			serializer.endTag("", "key");
			serializer.startTag("", "string");
			serializer.text(version);
			serializer.endTag("", "string");
			// This closes the top-level dict, then the plist root, in reverse order of opening.
			serializer.endTag("", "dict");
			serializer.endTag("", "plist");
			
			
			// This ends the document, then flushes the serializer so all text is in the
			// StringWriter before it is read.
			serializer.endDocument();
			serializer.flush();
			// The buffered text is turned into bytes with the platform default charset and written
			// in a single call.
			fis.write(writer.toString().getBytes());
			// The finally block runs close again. A second close on a FileOutputStream has no
			// effect.
			fis.close();
			
		} 
		catch (FileNotFoundException e) {
			// Each caught failure is only logged, and the method returns normally. The caller
			// cannot tell whether the file was written. Exception types not caught here still
			// propagate after the finally block runs.
			Log.d( "iWatermark+", "FileNotFoundException=" + e.getMessage() );
		} catch (IllegalArgumentException e) {
			Log.d( "iWatermark+", "IllegalArgumentException=" + e.getMessage() );
		} catch (IllegalStateException e) {
			Log.d( "iWatermark+", "IllegalStateException=" + e.getMessage() );
		} catch (IOException e) {
			Log.d( "iWatermark+", "IOException=" + e.getMessage() );
		} finally {
			// The stream is still null when the constructor threw, so there is nothing to close.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					Log.d( "iWatermark+", "IOException=" + e.getMessage() );
				}
			}
		}
	}


	public void setDropshadow(String dropshadow) {
		this.dropshadow = dropshadow;
	}

	public void setDropshadowColor(String dropshadowColor) {
		this.dropshadowColor = dropshadowColor;
	}

	public void setDropshadowDirection(String dropshadowDirection) {
		this.dropshadowDirection = dropshadowDirection;
	}

	public void setDropshadowRadius(String dropshadowRadius) {
		this.dropshadowRadius = dropshadowRadius;
	}

	public void setEffect(String effect) {
		this.effect = effect;
		
	}

	public void setEmbeddedHtmlSummary(String embeddedHtmlSummary) {
		this.embeddedHtmlSummary = embeddedHtmlSummary;
	}

	public void setEttext(String ettext) {
		this.ettext = ettext;
	}

	public String getArcEttext() {
		return arcEttext;
	}

	public void setFlipText(String flipText) {
		this.flipText = flipText;
	}

	public String getArcTextRadius() {
		return arcTextRadius;
	}

	public void setFrameThickness(String frameThickness) {
		this.frameThickness = frameThickness;
	}

	public String getAutoRadius() {
		return autoRadius;
	}

	public String getBackDropColor() {
		return backDropColor;
	}

	public void setHorizontalPosition(String horizontalPosition) {
		this.horizontalPosition = horizontalPosition;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * The value is written under the ID key.
	 */
	public void setWatermarkId(String watermarkId) {
		this.watermarkId = watermarkId;
	}

	public String getBgOpacity() {
		return bgOpacity;
	}

	public void setInnerCircleColor(String innerCircleColor) {
		this.innerCircleColor = innerCircleColor;
	}

	public String getCharSpacing() {
		return charSpacing;
	}

	public void setFixedPositionX(String fixedPositionX) {
		this.fixedPositionX = fixedPositionX;
		
	}

	public String getDropshadowColor() {
		return dropshadowColor;
	}

	public void setFixedPositionY(String fixedPositionY) {
		this.fixedPositionY = fixedPositionY;
	}

	public String getEttext() {
		return ettext;
	}

	/**
	 * The value is written inside a real element under the isTransparent key.
	 */
	public void setIsTransparent(String isTransparent) {
		this.isTransparent = isTransparent;
		
	}

	public String getFlipText() {
		return flipText;
	}

	/**
	 * The value is written as-is into a data element outside the WatermarkItems array.
	 */
	public void setEmbeddedPreview(String embeddedPreview) {
		this.embeddedPreview = embeddedPreview;
		
	}

	/**
	 * This returns the static value shared by all instances, not a per-instance field.
	 */
	public String getForegroundColor() {
		return foregroundColor;
	}

	/**
	 * The value is stored as-is and later written as the text of a date element.
	 */
	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
		
	}

	public String getHorizontalPosition() {
		return horizontalPosition;
	}

	public void setLocation(String location) {
		this.location = location;
		
	}

	public String getWatermarkId() {
		return watermarkId;
	}

	public void setLocationUnits(String locationUnits) {
		this.locationUnits = locationUnits;
		
	}

	public String getInnerCircleColor() {
		return innerCircleColor;
	}

	public String getFixedPositionX() {
		return fixedPositionX;
	}

	/**
	 * The value is written under the Name key of the top-level dict.
	 */
	public void setItemName(String itemName) {
		this.itemName = itemName;	
	}

	public String getFixedPositionY() {
		return fixedPositionY;
	}

	public void setOffsetX(String offsetX) {
		this.offsetX = offsetX;
		
	}

	public String getIsTransparent() {
		return isTransparent;
	}

	public void setOffsetY(String offsetY) {
		this.offsetY = offsetY;
		
	}

	public String getItemName() {
		return itemName;
	}

	public void setOnScreenPhotoHeight(String onScreenPhotoHeight) {
		this.onScreenPhotoHeight = onScreenPhotoHeight;		
	}

	public String getOffsetX() {
		return offsetX;
	}

	public void setOnScreenPhotoWidth(String onScreenPhotoWidth) {
		this.onScreenPhotoWidth = onScreenPhotoWidth;	
	}

	public String getOffsetY() {
		return offsetY;
	}

	public void setOpacity(String opacity) {
		this.opacity = opacity;		
	}

	public String getOnScreenPhotoHeight() {
		return onScreenPhotoHeight;
	}

	public void setOutlineColor(String outlineColor) {
		this.outlineColor = outlineColor;		
	}

	public String getOnScreenPhotoWidth() {
		return onScreenPhotoWidth;
	}

	public void setOutlineThickness(String outlineThickness) {
		this.outlineThickness = outlineThickness;	
	}

	public String getOpacity() {
		return opacity;
	}

	public void setPercentX(String percentX) {
		this.percentX = percentX;	
	}

	public String getPercentX() {
		return percentX;
	}

	public void setPercentY(String percentY) {
		this.percentY = percentY;		
	}

	public String getPercentY() {
		return percentY;
	}

	/**
	 * The value becomes the text inside the false element under ReadOnly.
	 */
	public void setReadOnly(String readOnly) {
		this.readOnly = readOnly;
	}

	public String getRotation() {
		return rotation;
	}

	/**
	 * The value becomes the text inside the false element under the repeat key of the item dict.
	 */
	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	/**
	 * This is static, so it changes the colour for every instance and for every later save,
	 * whichever instance makes it.
	 */
	public static void setForegroundColor(String foregroundColor) {
		WatermarkSettings.foregroundColor = foregroundColor;
	}

	// Has no effect; the Enabled key is always written as true
	public void setEnabled(String enabled) {}

	// Has no effect; the mode key is written from the blend mode
	public void setMode(String mode) {}
}
