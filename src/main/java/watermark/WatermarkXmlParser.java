/*
 * Reads a plist-style XML file of alternating key and value elements and copies the values it
 * recognises into a WatermarkPlist through its setters. After construction with a file path,
 * parse() opens the file, sets up a pull parser without namespace processing and hands it to
 * parseTags. parseTags walks the events once and pairs the text of each key element with the value
 * element that follows it. getData() returns the same WatermarkPlist that parsing fills in place,
 * so it should be read after parse(). Values after an "imbedded" marker go to the embedded file
 * name and data setters instead of the keyed ones.
 */
package watermark;

import android.content.Context;
import android.util.Log;

import app.watermark.WatermarkPlist;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WatermarkXmlParser {

    /**
     * Created anew on each parse().
     */
    public XmlPullParserFactory factory;

    public String filePath = null;
    /**
     * Set when a text after a start tag equals "imbedded" in any case, and cleared when a data
     * element ends; while it is set, string and data values go to the embedded setters.
     */
    public boolean isImbedded = false;

    public WatermarkXmlParser(Context ctx, String filePath){
        this.filePath = filePath;
    }

    /**
     * Created once with the parser and filled in place, so parsing the same instance again writes
     * over only the fields the new file supplies.
     */
    public WatermarkPlist data = new WatermarkPlist();

    /**
     * A missing file fails at FileInputStream before any parsing; the trace is printed and data
     * stays as it was.
     */
    public void parse() {
        try {
            File xmlFile = new File(filePath);
            InputStream iStream = null;
            iStream = new FileInputStream(xmlFile);

            factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser take it from the XML declaration or use its default.
            parser.setInput(iStream, null);

            parseTags(parser);

            iStream.close();

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public WatermarkPlist getData() {
        return data;
    }

    /**
     * parentTag holds the text of the latest key element, and text holds the first text after the
     * latest start tag. When an element ends, parentTag is the key and text is its value. "-1"
     * marks that no element has ended yet.
     */
    public void parseTags(XmlPullParser parser) {
        // Worked trace for <key>Name</key><string>Logo</string>: the key's end tag makes "Name"
        // the pending key, the string's start tag clears text, its TEXT sets "Logo", and its end
        // tag calls setName("Logo") and clears the pending key to "". The next key end tag then
        // sets a new pending key.
        int event;
        String text=null;
        String parentTag = "-1";

        // True after an end tag, so whitespace between elements does not overwrite text; a start
        // tag sets it to false so that the element's own text is taken.
        boolean parentTagRead = true;
        try{
            event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT){
                // getName() is null for TEXT events, which is why name is used only in the tag
                // cases.
                String name=parser.getName();
                switch (event){
                    case XmlPullParser.START_TAG:
                        // Clearing text here keeps an element with no TEXT event, such as
                        // <string/>, from ending with the previous element's value, so it ends
                        // with "" instead. Container tags such as <dict> are cleared too, and
                        // whitespace right after them is replaced at the next start tag.
                        text = (name.equalsIgnoreCase("true") || name.equalsIgnoreCase("false")) ? name : "";
                        parentTagRead = false;
                        break;
                    case XmlPullParser.TEXT:
                        // Text is taken as it is, whitespace included, so a key written as " Name
                        // " would not match "Name".
                        if (!parentTagRead){
                            text = parser.getText();
                            if (text.equalsIgnoreCase("imbedded")){
                                isImbedded = true;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        parentTagRead = true;
                        String currentTag = name;

                        // Only the first end tag of the document reaches the else branch, and it
                        // sets the pending key from its text whatever element it closes.
                        if (!parentTag.equalsIgnoreCase("-1")){
                            // An empty element such as <true/> has no TEXT event, so its text is
                            // set from its name at the start tag. A value equal to the pending key
                            // skips the assignment.
                            if (!parentTag.equalsIgnoreCase(text)){
                                // The embedded checks come before every key lookup, so while the
                                // flag is set any string value goes to the embedded file name
                                // whatever its key. The flag is raised during the TEXT event, so
                                // the string whose text is "imbedded" takes this branch itself,
                                // and each later string overwrites the name until a data element
                                // ends.
                                if (isImbedded && currentTag.equalsIgnoreCase("string")){
                                    data.setImbeddedFileName(text);
                                } else if (isImbedded && currentTag.equalsIgnoreCase("data")){
                                    // Clearing the flag here sends later string values back to the
                                    // keyed setters.
                                    data.setImbeddedData(text);
                                    isImbedded = false;
                                } else if (parentTag.equalsIgnoreCase("WMType")){
                                    data.setWmType(text);
                                } else if (parentTag.equalsIgnoreCase("QRcodeText")){
                                    data.setQrText(text);
                                } else if (parentTag.equalsIgnoreCase("QRcodeValue")){
                                    data.setQrValue(text);
                                } else if (parentTag.equalsIgnoreCase("TintColorRGBA")){
                                    data.setTintColor(text);
                                } else if (parentTag.equalsIgnoreCase("Contrast")){
                                    data.setContrast(text);
                                } else if (parentTag.equalsIgnoreCase("BrushSizeValue")){
                                    data.setBrushSize(text);
                                } else if (parentTag.equalsIgnoreCase("TextSizeMetrics")){
                                    data.setTextSizeMetrics(text);
                                } else if (parentTag.equalsIgnoreCase("MirrorHorizontal")){
                                    data.setMirrorHorizontal(text);
                                } else if (parentTag.equalsIgnoreCase("MirrorVertical")){
                                    data.setMirrorVertical(text);
                                } else if (parentTag.equalsIgnoreCase("HorizontalPosition")){
                                    data.setHorizontalPosition(text);
                                } else if (parentTag.equalsIgnoreCase("VerticalPosition")){
                                    data.setVerticalPosition(text);
                                } else if (parentTag.equalsIgnoreCase("EmbeddedHTMLSummary")){
                                    data.setEmbeddedHtmlSummary(text);
                                } else if (parentTag.equalsIgnoreCase("Enabled")){
                                    data.setEnabled(text);
                                } else if (parentTag.equalsIgnoreCase("ID")){
                                    data.setItemId(text);
                                } else if (parentTag.equalsIgnoreCase("LastModified")){
                                    data.setLastModified(text);
                                } else if (parentTag.equalsIgnoreCase("Name")){
                                    data.setName(text);
                                } else if (parentTag.equalsIgnoreCase("ReadOnly")){
                                    data.setReadOnly(text);
                                } else if (parentTag.equalsIgnoreCase("Shared")){
                                    data.setShared(text);
                                } else if (parentTag.equalsIgnoreCase("Software")){
                                    data.setSoftware(text);
                                } else if (parentTag.equalsIgnoreCase("SoftwareOS")){
                                    data.setSoftwareOs(text);
                                } else if (parentTag.equalsIgnoreCase("CGBlendMode")){
                                    data.setBlendMode(text);
                                } else if (parentTag.equalsIgnoreCase("backgroundColorRGBA")){
                                    data.setBackgroundColor(text);
                                } else if (parentTag.equalsIgnoreCase("borderColorRGBA")){
                                    data.setBorderColor(text);
                                } else if (parentTag.equalsIgnoreCase("cornerRadius")){
                                    data.setCornerRadius(text);
                                } else if (parentTag.equalsIgnoreCase("dropshadowColorRGBA")){
                                    data.setDropshadowColor(text);
                                } else if (parentTag.equalsIgnoreCase("dropshadowDirection")){
                                    data.setDropshadowDirection(text);
                                } else if (parentTag.equalsIgnoreCase("dropshadow")){
                                    data.setDropshadow(text);
                                } else if (parentTag.equalsIgnoreCase("dropshadowRadius")){
                                    data.setDropshadowRadius(text);
                                } else if (parentTag.equalsIgnoreCase("effect")){
                                    data.setEffect(text);
                                } else if (parentTag.equalsIgnoreCase("frameThickness")){
                                    data.setFrameThickness(text);
                                } else if (parentTag.equalsIgnoreCase("graphicsHeight")){
                                    data.setGraphicsHeight(text);
                                } else if (parentTag.equalsIgnoreCase("graphicsPath")){
                                    Log.d("iWatermark+", "read graphicsPath=" + text);
                                    data.setGraphicsPath(text);
                                } else if (parentTag.equalsIgnoreCase("graphicsWidth")){
                                    data.setGraphicsWidth(text);
                                } else if (parentTag.equalsIgnoreCase("location")){
                                    data.setLocation(text);
                                } else if (parentTag.equalsIgnoreCase("mode")){
                                    data.setMode(text);
                                } else if (parentTag.equalsIgnoreCase("locationUnits")){
                                    data.setLocationUnits(text);
                                } else if (parentTag.equalsIgnoreCase("offsetX")){
                                    data.setOffsetX(text);
                                } else if (parentTag.equalsIgnoreCase("offsetY")){
                                    data.setOffsetY(text);
                                } else if (parentTag.equalsIgnoreCase("opacity")){
                                    data.setOpacity(text);
                                } else if (parentTag.equalsIgnoreCase("percentX")){
                                    data.setPercentX(text);
                                } else if (parentTag.equalsIgnoreCase("percentY")){
                                    data.setPercentY(text);
                                } else if (parentTag.equalsIgnoreCase("isFixedPositionX")){
                                    data.setIsFixedPositionX(text);
                                } else if (parentTag.equalsIgnoreCase("isFixedPositionY")){
                                    data.setIsFixedPositionY(text);
                                } else if (parentTag.equalsIgnoreCase("onScreenPhotoWidth")){
                                    data.setOnScreenPhotoWidth(text);
                                } else if (parentTag.equalsIgnoreCase("onScreenPhotoHeight")){
                                    data.setOnScreenPhotoHeight(text);
                                } else if (parentTag.equalsIgnoreCase("outlineColorRGBA")){
                                    data.setOutlineColor(text);
                                } else if (parentTag.equalsIgnoreCase("outlineThickness")){
                                    data.setOutlineThickness(text);
                                } else if (parentTag.equalsIgnoreCase("repeat")){
                                    data.setRepeat(text);
                                } else if (parentTag.equalsIgnoreCase("rotation")){
                                    data.setRotation(text);
                                } else if (parentTag.equalsIgnoreCase("scale")){
                                    data.setScale(text);
                                } else if (parentTag.equalsIgnoreCase("scaleType")){
                                    data.setScaleType(text);
                                } else if (parentTag.equalsIgnoreCase("kWmkEmbeddedPreview")){
                                    // Each setter receives the raw string, with "true" or "false"
                                    // for boolean elements.
                                    data.setEmbeddedPreview(text);
                                } else if (parentTag.equalsIgnoreCase("version")){
                                    data.setVersion(text);
                                }
                            }

                            // Only a key element's text becomes the next pending key. Any other
                            // element, or two equal texts in a row, clear the pending key to "".
                            if (!currentTag.equalsIgnoreCase("key") || parentTag.equalsIgnoreCase(text)){
                                parentTag = "";
                            } else {
                                parentTag = text;
                            }
                        } else {
                            parentTag = text;
                        }
                        break;
                    default:
                        break;
                }
                // The event read before the loop is handled in the first pass, and START_DOCUMENT
                // falls to the default case.
                event=parser.next();
            }
        } catch (Exception e){
            // Any parse error ends the walk, and values set before it stay in data.
            e.printStackTrace();
        }
    }
}
