/*
 * Fills a WatermarkSettings from an XML file laid out as pairs of a key element followed by a
 * value element. parseFile opens filePath, prepares a pull parser and hands it to parseSettings.
 * parseSettings walks the events while keeping two strings: data, the latest value text or
 * true/false element name, and attr, the pending key. When a value element closes, data goes to
 * the setter whose key equals attr, ignoring case. Exceptions are printed and stop parsing, so
 * getSettings, called after parseFile, returns whatever was set before the failure.
 */
package watermark;

import android.content.Context;

import app.watermark.WatermarkSettings;

import java.io.File;
import java.io.FileInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WatermarkXmlReader {
    public String filePath = null;
    public WatermarkSettings settings;
public XmlPullParserFactory xmlFactory;

    /**
     * context is not kept. A fresh WatermarkSettings is made here, so a second parseFile call
     * writes its values onto the same object.
     */
    public WatermarkXmlReader(Context context, String filePath){
        settings =new WatermarkSettings();
        this.filePath=filePath;
    }

    /**
     * filePath must be set; a null path makes new File throw NullPointerException, which is caught
     * below like any parse error.
     */
    public void parseFile(){
        try {
        File input=new File(filePath);
        FileInputStream fis1 =new FileInputStream(input);

        xmlFactory = XmlPullParserFactory.newInstance();
        XmlPullParser xpp = xmlFactory.newPullParser();
        // With namespace processing off, getName returns the raw tag name, so a prefixed tag would
        // not match key, true or false.
        xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

            // A null encoding lets the parser take the encoding from the XML declaration or byte
            // order mark.
            xpp.setInput(fis1, null);

         parseSettings(xpp);

        fis1.close();
    } catch (Exception exception) {
        exception.printStackTrace();
    }

    }

    public WatermarkSettings getSettings(){
        return settings;
    }



    public void parseSettings(XmlPullParser xpp){
        try {
  // shouldBreak is true after an end tag and false after a start tag. Text between elements, such
  // as indentation after a closing tag, is therefore ignored, while text inside an element becomes
  // data.
  boolean shouldBreak=true;
        // attr starts as the marker "-1", so the first end tag takes data as the key outright,
        // whatever element it closes.
        String attr="-1";
        String data = null;
        // The parser starts on START_DOCUMENT, which no branch handles, so the first pass only
        // advances.
        int eventType1= xpp.getEventType();
        while (eventType1 != XmlPullParser.END_DOCUMENT) {
            if (eventType1 == XmlPullParser.START_TAG) {
shouldBreak=false;
// Each start tag resets data. An element named true or false, in any case, keeps its own name as
// its value; any other element starts empty until its text arrives.
data = (xpp.getName().equalsIgnoreCase("true") || xpp.getName().equalsIgnoreCase("false")) ? xpp.getName() : "";
            } else if (eventType1 == XmlPullParser.TEXT) {

                if(!shouldBreak) {
                    data = xpp.getText();


                }

            } else if (eventType1 == XmlPullParser.END_TAG) {
                // Key/value pairs: the text of a closing tag is the key, the next one its value
                xpp.getName();
                // Worked trace for <key>Name</key><string>Foo</string><key>Enabled</key><true/>.
                // The first key's end tag meets attr "-1" and sets attr to Name. The string's end
                // tag finds attr Name and data Foo, calls setItemName("Foo") and clears attr. The
                // next key's end tag dispatches on "", which matches nothing, and sets attr to
                // Enabled. The end of true calls setEnabled("true").
                if(!attr.equalsIgnoreCase("-1")) {
                    // An empty element such as <true/> has no text, so data is set from its name
                    // when it opens. A value equal to attr sets nothing, and attr becomes "" so the
                    // next key starts a fresh pair.
                    if (!attr.equalsIgnoreCase(data)) {
                        // WMType goes to setText. Each test compares the whole key ignoring case,
                        // so dropshadow and dropshadowDirection stay apart whatever their order. A
                        // key followed directly by another key takes the second key's text as its
                        // value.
                        if (attr.equalsIgnoreCase("WMType")) {
                            settings.setText(data);
                        } else if (attr.equalsIgnoreCase("ArcTextRadius")) {
                            settings.setArcTextRadius(data);
                        } else if (attr.equalsIgnoreCase("TextSizeMetrics")) {
                            settings.setTextSizeMetrics(data);
                        } else if (attr.equalsIgnoreCase("arcEttext")) {
                            settings.setArcEttext(data);
                        } else if (attr.equalsIgnoreCase("AutoRadius")) {
                            settings.setAutoRadius(data);
                        } else if (attr.equalsIgnoreCase("CharSpacing")) {
                            settings.setCharSpacing(data);
                        } else if (attr.equalsIgnoreCase("FlipText")) {
                            settings.setFlipText(data);
                        } else if (attr.equalsIgnoreCase("TextEffect")) {
                            settings.setTextEffect(data);
                        } else if (attr.equalsIgnoreCase("BackDropColorRGBA")) {
                            settings.setBackDropColor(data);
                        } else if (attr.equalsIgnoreCase("InnerCircleColorRGBA")) {
                            settings.setInnerCircleColor(data);
                        } else if (attr.equalsIgnoreCase("HorizontalPosition")) {
                            settings.setHorizontalPosition(data);
                        } else if (attr.equalsIgnoreCase("VerticalPosition")) {
                            settings.setVerticalPosition(data);
                        } else if (attr.equalsIgnoreCase("EmbeddedHTMLSummary")) {
                            settings.setEmbeddedHtmlSummary(data);
                        } else if (attr.equalsIgnoreCase("Enabled")) {
                            settings.setEnabled(data);
                        } else if (attr.equalsIgnoreCase("ID")) {
                            settings.setWatermarkId(data);
                        } else if (attr.equalsIgnoreCase("LastModified")) {
                            settings.setLastModified(data);
                        } else if (attr.equalsIgnoreCase("Name")) {
                            settings.setItemName(data);
                        } else if (attr.equalsIgnoreCase("ReadOnly")) {
                            settings.setReadOnly(data);
                        } else if (attr.equalsIgnoreCase("Shared")) {
                            settings.setShared(data);
                        } else if (attr.equalsIgnoreCase("Software")) {
                            settings.setSoftware(data);
                        } else if (attr.equalsIgnoreCase("SoftwareOS")) {
                            settings.setSoftwareOs(data);
                        } else if (attr.equalsIgnoreCase("CGBlendMode")) {
                            settings.setBlendMode(data);
                        } else if (attr.equalsIgnoreCase("backgroundColorRGBA")) {
                            settings.setBackgroundColor(data);
                        } else if (attr.equalsIgnoreCase("cornerRadius")) {
                            settings.setCornerRadius(data);
                        } else if (attr.equalsIgnoreCase("dropshadowColorRGBA")) {
                            settings.setDropshadowColor(data);
                        } else if (attr.equalsIgnoreCase("dropshadowDirection")) {
                            settings.setDropshadowDirection(data);
                        } else if (attr.equalsIgnoreCase("dropshadow")) {
                            settings.setDropshadow(data);
                        } else if (attr.equalsIgnoreCase("ettext")) {
                            settings.setEttext(data);
                        } else if (attr.equalsIgnoreCase("dropshadowRadius")) {
                            settings.setDropshadowRadius(data);
                        } else if (attr.equalsIgnoreCase("effect")) {
                            settings.setEffect(data);
                        } else if (attr.equalsIgnoreCase("foregroundColorRGBA")) {
                            // This key goes to a static setter, which receives no reference to
                            // settings, so the value is not tied to this reader's instance.
                            WatermarkSettings.setForegroundColor(data);
                        } else if (attr.equalsIgnoreCase("frameThickness")) {
                            settings.setFrameThickness(data);
                        } else if (attr.equalsIgnoreCase("location")) {
                            settings.setLocation(data);
                        } else if (attr.equalsIgnoreCase("mode")) {
                            settings.setMode(data);
                        } else if (attr.equalsIgnoreCase("locationUnits")) {
                            settings.setLocationUnits(data);
                        } else if (attr.equalsIgnoreCase("offsetX")) {
                            settings.setOffsetX(data);
                        } else if (attr.equalsIgnoreCase("offsetY")) {
                            settings.setOffsetY(data);
                        } else if (attr.equalsIgnoreCase("percentX")) {
                            settings.setPercentX(data);
                        } else if (attr.equalsIgnoreCase("percentY")) {
                            settings.setPercentY(data);
                        } else if (attr.equalsIgnoreCase("isFixedPositionX")) {
                            settings.setFixedPositionX(data);
                        } else if (attr.equalsIgnoreCase("isFixedPositionY")) {
                            settings.setFixedPositionY(data);
                        } else if (attr.equalsIgnoreCase("onScreenPhotoWidth")) {
                            settings.setOnScreenPhotoWidth(data);
                        } else if (attr.equalsIgnoreCase("onScreenPhotoHeight")) {
                            settings.setOnScreenPhotoHeight(data);
                        } else if (attr.equalsIgnoreCase("opacity")) {
                            settings.setOpacity(data);
                        } else if (attr.equalsIgnoreCase("outlineColorRGBA")) {
                            settings.setOutlineColor(data);
                        } else if (attr.equalsIgnoreCase("outlineThickness")) {
                            settings.setOutlineThickness(data);
                        } else if (attr.equalsIgnoreCase("repeat")) {
                            settings.setRepeat(data);
                        } else if (attr.equalsIgnoreCase("rotation")) {
                            settings.setRotation(data);
                        } else if (attr.equalsIgnoreCase("scale")) {
                            settings.setScale(data);
                        } else if (attr.equalsIgnoreCase("scaleType")) {
                            settings.setScaleType(data);
                        } else if (attr.equalsIgnoreCase("string")) {
                            settings.setStringData(data);
                        } else if (attr.equalsIgnoreCase("string_NNCoder")) {
                            settings.setNnCoderString(data);
                        } else if (attr.equalsIgnoreCase("string_RTF")) {
                            settings.setRtfString(data);
                        } else if (attr.equalsIgnoreCase("string_UTF8TEXT")) {
                            settings.setUtf8Text(data);
                        } else if (attr.equalsIgnoreCase("textFontName")) {
                            settings.setTextFontName(data);
                        } else if (attr.equalsIgnoreCase("textFontSize")) {
                            settings.setTextFontSize(data);
                        } else if (attr.equalsIgnoreCase("kWmkEmbeddedPreview")) {
                            settings.setEmbeddedPreview(data);
                        } else if (attr.equalsIgnoreCase("version")) {
                            settings.setVersion(data);
                        } else if (attr.equalsIgnoreCase("borderColorRGBA")) {
                            settings.setBorderColor(data);
                        } else if (attr.equalsIgnoreCase("bgopacity")) {
                            settings.setBgOpacity(data);
                        } else if (attr.equalsIgnoreCase("isTransparent")) {
                            settings.setIsTransparent(data);
                        }
                    }

                    // Only a key element's text becomes the next attr. Any other element, or two
                    // equal texts in a row, clear attr to "".
                    if (!"key".equalsIgnoreCase(xpp.getName()) || attr.equalsIgnoreCase(data)) {
                        attr = "";
                    } else {
                        // At a key's end tag, attr is normally "" from the value just closed, so
                        // the dispatch above matched nothing and this line starts the new pair.
                        attr = data;
                    }
                }
                else
                    {
                        // Reached only while attr is still "-1", at the document's first end tag.
                        // No check on the element is made here, so a non-key element closing first
                        // would supply the key.
                        attr=data;
                    }

                shouldBreak=true;
            }

            eventType1= xpp.next();
        }
    } catch (Exception exception) {
        // Any failure, whether malformed XML or an exception from a setter, ends the walk, and
        // settings keeps the values already set.
        exception.printStackTrace();
    }
    }


}
