/*
 * Holds every setting of one watermark as text and serializes it into an XML property list file.
 * State lives in public String fields, set directly or through the setters, and writePlist reads
 * them all, builds the whole document in memory with Android's XmlSerializer, then writes it to
 * the target path in one call. The document is a top-level dict of key and value pairs, a
 * WatermarkItems array holding one nested dict of layout and drawing keys, then the embedded file,
 * preview and version keys. Values are written exactly as stored: nothing is parsed or validated,
 * so a value's element type comes only from the tag chosen in writePlist.
 */
package app.watermark;

import android.util.Log;
import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/** @noinspection ALL*/
public class WatermarkPlist {
    // Class for creating a <filename.plist> associated with a watermark
    public String wmType = "graphics";
    /**
     * Written under QRcodeText and QRcodeValue as string elements; while empty they produce empty
     * string elements rather than dropping the keys.
     */
    public String qrText = "";
    public String qrValue = "";
    public String tintColor = "";
    /**
     * Contrast and brushSize default to "-1" and go inside real elements, so the stored text has
     * to read as a real number for the output to hold a usable real; nothing here checks that.
     */
    public String contrast = "-1";
    public String brushSize = "-1";
    /**
     * These five values look numeric but are written inside string elements, not integer or real,
     * so the file carries "1" and "0" as text.
     */
    public String textSizeMetrics = "1";
    public String mirrorHorizontal = "0";
    public String mirrorVertical = "0";
    public String horizontalPosition = "1";
    public String verticalPosition = "1";
    /**
     * Written as a string element; the serializer escapes characters such as < and & on output, so
     * HTML markup stored here ends up as escaped text inside the element.
     */
    public String embeddedHtmlSummary = "";
    /**
     * Written under the top-level ID key; empty until setItemId is called.
     */
    public String itemId = "";
    /**
     * Goes inside a date element under LastModified. It defaults to empty, so the file carries an
     * empty date element unless a value is set first.
     */
    public String lastModified = "";
    public String name = "";
    /**
     * readOnly and shared supply only the text content of fixed false elements; the element name
     * does not change with their value.
     */
    public String readOnly = "";
    public String shared = "";
    /**
     * Written under Software and SoftwareOS as string elements in the top-level dict.
     */
    public String software = "iWatermark+";
    public String softwareOs = "Android";
    /**
     * Written twice, under CGBlendMode and under mode, both as integer elements. For example
     * setBlendMode("5") makes both keys carry 5.
     */
    public String blendMode = "1000";
    /**
     * Colors are kept as an "RGBA:" prefix followed by four comma-separated values with six
     * decimals and written as plain string elements; no conversion happens here.
     */
    public String backgroundColor = "RGBA:1.000000,1.000000,1.000000,0.000000";
    public String borderColor = "RGBA:1.000000,1.000000,1.000000,0.000000";
    public String cornerRadius = "0";
    /**
     * The three drop-shadow numbers and the corner radius go into real elements inside the nested
     * WatermarkItems dict.
     */
    public String dropshadowDirection = "0";
    public String dropshadow = "5";
    public String dropshadowRadius = "5";
    public String dropshadowColor = "RGBA:0.000000,0.000000,1.000000,0.000000";
    /**
     * Written as an integer element under the effect key in the nested dict.
     */
    public String effect = "1000";
    public String frameThickness = "0.0";
    /**
     * Empty by default, so graphicsHeight and graphicsWidth produce empty integer elements until
     * set; graphicsPath between them is written as a string element.
     */
    public String graphicsHeight = "";
    public String graphicsPath = "";
    public String graphicsWidth = "";
    /**
     * location and locationUnits are both written as integer elements.
     */
    public String location = "0";
    public String locationUnits = "1";
    /**
     * Offsets default to 10 and are written as real elements, so "10" comes out as
     * <real>10</real>.
     */
    public String offsetX = "10";
    public String offsetY = "10";
    /**
     * percentX, percentY and the two fixed-position flags below are all written as real elements;
     * the flags default to 1.
     */
    public String percentX = "0";
    public String percentY = "0";
    public String isFixedPositionX = "1";
    public String isFixedPositionY = "1";
    /**
     * The on-screen photo size defaults to 0 and goes out as real elements.
     */
    public String onScreenPhotoWidth = "0";
    public String onScreenPhotoHeight = "0";
    /**
     * Written as a real element under opacity; the default "1" gives <real>1</real>.
     */
    public String opacity = "1";
    public String outlineColor = "RGBA:1.000000,1.000000,1.000000,0.000000";
    public String outlineThickness = "2.0";
    /**
     * Like readOnly and shared, this is text inside a fixed false element; empty by default.
     */
    public String repeat = "";
    /**
     * Empty by default, giving an empty integer element under the rotation key.
     */
    public String rotation = "";
    /**
     * Default scale 75 is written as real; scaleType defaults to 1 and goes out as integer.
     */
    public String scale = "75";
    public String scaleType = "1";
    /**
     * The embedded file name and its contents form a two-entry array under the imbedded key: a
     * string element for the name first, then a data element for the contents.
     */
    public String imbeddedFileName = "";
    public String imbeddedData = "";
    /**
     * Written unchanged inside a data element under kWmkEmbeddedPreview; no encoding is applied
     * here.
     */
    public String embeddedPreview = "";
    /**
     * Written as the last key of the top-level dict.
     */
    public String version = "V4.1";


    // Default constructor
    public WatermarkPlist() { }

    // Method to get the text size metrics
    public String getTextSizeMetrics() { return textSizeMetrics; }

    // Method to set the software for the watermark
    @SuppressWarnings("unused")
    public void setSoftware(String software) { this.software = software; }

    // Method to get the tint color
    @SuppressWarnings("unused")
    public String getTintColor() { return tintColor; }

    // Method to set the software OS
    @SuppressWarnings("unused")
    public void setSoftwareOs(String softwareOs) { this.softwareOs = softwareOs; }

    // Method to get the vertical position
    @SuppressWarnings("unused")
    public String getVerticalPosition() { return verticalPosition; }

    // Method to set the text size metrics
    @SuppressWarnings("unused")
    public void setTextSizeMetrics(String textSizeMetrics) { this.textSizeMetrics = textSizeMetrics; }

    // Method to get the watermark type
    @SuppressWarnings("unused")
    public String getWmType() { return wmType; }

    // Method to set the tint color
    @SuppressWarnings("unused")
    public void setTintColor(String tintColor) { this.tintColor = tintColor; }

    // Method to set the background color
    @SuppressWarnings("unused")
    public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }

    // Method to set the version of the plist file
    @SuppressWarnings("unused")
    public void setVersion(String version) { this.version = version; }

    // Method to set the border color
    @SuppressWarnings("unused")
    public void setBorderColor(String borderColor) { this.borderColor = borderColor; }

    // Method to set the vertical position
    @SuppressWarnings("unused")
    public void setVerticalPosition(String verticalPosition) { this.verticalPosition = verticalPosition; }

    // Method to set the brush size
    @SuppressWarnings("unused")
    public void setBrushSize(String brushSize) { this.brushSize = brushSize;}

    // Method to set the watermark type
    @SuppressWarnings("unused")
    public void setWmType(String wmType) { this.wmType = wmType; }

    // Method to set the blending mode
    @SuppressWarnings("unused")
    public void setBlendMode(String blendMode) { this.blendMode = blendMode;}

    // Method to write the plist file
    public void writePlist(String targetFileName) {
        // Now open the file for writing.
        // Create a new file output stream
        try (FileOutputStream fout = new FileOutputStream(targetFileName)) {

            // Create a new XML serializer
            XmlSerializer xmlSerializer = Xml.newSerializer();

            // Create a new string writer
            StringWriter writer = new StringWriter();

            // Set the output for the serializer
            xmlSerializer.setOutput(writer);

            // Start the document with the appropriate encoding
            xmlSerializer.startDocument("UTF-8", true);

            // Start the root tag of the plist
            xmlSerializer.startTag("", "plist");
            // Attributes must be added right after startTag and before any child tag or text,
            // otherwise the serializer throws IllegalStateException, which the catch below only
            // logs.
            xmlSerializer.attribute("", "version", "1.0");
            // Opens the top-level dict. Each entry below is a key element immediately followed by
            // its value element; a dict is read by that pairing, so any new entry must keep key
            // then value.
            xmlSerializer.startTag("", "dict");

            // Add the various keys and values to the XML
            xmlSerializer.startTag("", "key");
            // With default values this first pair comes out as
            // <key>WMType</key><string>graphics</string>.
            xmlSerializer.text("WMType");
            xmlSerializer.endTag("", "key");

            // Write the wmType element to the plist document
            xmlSerializer.startTag("", "string");
            xmlSerializer.text(wmType);
            xmlSerializer.endTag("", "string");

            // Write the qrText element to the plist document
            xmlSerializer.startTag("", "key");
            xmlSerializer.text("QRcodeText");
            xmlSerializer.endTag("", "key");

            // Write the qrText element to the plist document
            xmlSerializer.startTag("", "string");
            xmlSerializer.text(qrText);
            xmlSerializer.endTag("", "string");

            // Write the qrValue element to the plist document
            xmlSerializer.startTag("", "key");
            xmlSerializer.text("QRcodeValue");
            xmlSerializer.endTag("", "key");

            // Write the qrValue element to the plist document
            xmlSerializer.startTag("", "string");
            xmlSerializer.text(qrValue);
            xmlSerializer.endTag("", "string");

            // Write the tintColor element to the plist document
            xmlSerializer.startTag("", "key");
            xmlSerializer.text("TintColorRGBA");
            xmlSerializer.endTag("", "key");

            // Write the tintColor element to the plist document
            xmlSerializer.startTag("", "string");
            // tintColor is empty by default, so this writes an empty string element under
            // TintColorRGBA.
            xmlSerializer.text(tintColor);
            xmlSerializer.endTag("", "string");

            // Write the contrast element to the plist document
            xmlSerializer.startTag("", "key");
            xmlSerializer.text("Contrast");
            xmlSerializer.endTag("", "key");

            // Write the contrast element to the plist document
            xmlSerializer.startTag("", "real");
            // With the default the output is <key>Contrast</key><real>-1</real>.
            xmlSerializer.text(contrast);
            xmlSerializer.endTag("", "real");

            // Write the brushSize element to the plist document
            xmlSerializer.startTag("", "key");
            xmlSerializer.text("BrushSizeValue");
            xmlSerializer.endTag("", "key");

            // Write the brushSize element to the plist document
            xmlSerializer.startTag("", "real");
            xmlSerializer.text(brushSize);
            xmlSerializer.endTag("", "real");

            // Write the textSizeMetrics element to the plist document
            xmlSerializer.startTag("", "key");
            xmlSerializer.text("TextSizeMetrics");
            xmlSerializer.endTag("", "key");

            // Write the textSizeMetrics element to the plist document
            xmlSerializer.startTag("", "string");
            xmlSerializer.text(textSizeMetrics);
            xmlSerializer.endTag("", "string");

            // Write the mirrorHorizontal element to the plist document
            xmlSerializer.startTag("", "key");
            xmlSerializer.text("MirrorHorizontal");
            xmlSerializer.endTag("", "key");

            // Write the mirrorHorizontal element to the plist document
            xmlSerializer.startTag("", "string");
            xmlSerializer.text(mirrorHorizontal);
            xmlSerializer.endTag("", "string");

            // Write the mirrorVertical element to the plist document
            xmlSerializer.startTag("", "key");
            xmlSerializer.text("MirrorVertical");
            xmlSerializer.endTag("", "key");

            // Write the mirrorVertical element to the plist document
            xmlSerializer.startTag("", "string");
            xmlSerializer.text(mirrorVertical);
            xmlSerializer.endTag("", "string");

            // Write the horizontalPosition element to the plist document
            xmlSerializer.startTag("", "key");
            xmlSerializer.text("HorizontalPosition");
            xmlSerializer.endTag("", "key");

            // Write the horizontalPosition element to the plist document
            xmlSerializer.startTag("", "string");
            xmlSerializer.text(horizontalPosition);
            xmlSerializer.endTag("", "string");

            // Write the verticalPosition element to the plist document
            xmlSerializer.startTag("", "key");
            xmlSerializer.text("VerticalPosition");
            xmlSerializer.endTag("", "key");

            // Write the verticalPosition element to the plist document
            xmlSerializer.startTag("", "string");
            xmlSerializer.text(verticalPosition);
            xmlSerializer.endTag("", "string");

            // Write the embeddedHTMLSummary element to the plist document
            xmlSerializer.startTag("", "key");
            xmlSerializer.text("EmbeddedHTMLSummary");
            xmlSerializer.endTag("", "key");

            // Write the embeddedHTMLSummary element to the plist document
            xmlSerializer.startTag("", "string");
            xmlSerializer.text(embeddedHtmlSummary);
            xmlSerializer.endTag("", "string");

            // Write the enabled element to the plist document
            xmlSerializer.startTag("", "key");
            xmlSerializer.text("Enabled");
            xmlSerializer.endTag("", "key");

            // Write the enabled element to the plist document
            xmlSerializer.startTag("", "true");
            // No field feeds this element; the empty text call is fixed, whatever state the object
            // holds.
            xmlSerializer.text("");
            xmlSerializer.endTag("", "true");

            // Write the itemId element to the plist document
            xmlSerializer.startTag("", "key");
            xmlSerializer.text("ID");
            xmlSerializer.endTag("", "key");

            // Write the itemId to the plist document
            xmlSerializer.startTag("", "string");
            // An unset itemId yields an empty string element under ID rather than omitting the
            // key.
            xmlSerializer.text(itemId);
            xmlSerializer.endTag("", "string");

            // Write the lastModified element to the plist document
            xmlSerializer.startTag("", "key");
            xmlSerializer.text("LastModified");
            xmlSerializer.endTag("", "key");

            // Write the lastModified element to the plist document
            xmlSerializer.startTag("", "date");
            // An empty lastModified still writes the date element, with no text inside.
            xmlSerializer.text(lastModified);
            xmlSerializer.endTag("", "date");

            // Write the name element to the plist document
            xmlSerializer.startTag("", "key");
            xmlSerializer.text("Name");
            xmlSerializer.endTag("", "key");

            // Write the name element to the plist document
            xmlSerializer.startTag("", "string");
            // Written under the top-level Name key, separate from any name inside the nested dict.
            xmlSerializer.text(name);
            xmlSerializer.endTag("", "string");

            // Write the readOnly element to the plist document
            xmlSerializer.startTag("", "key");
            xmlSerializer.text("ReadOnly");
            xmlSerializer.endTag("", "key");

            // Write the readonly element to the plist document
            xmlSerializer.startTag("", "false");
            xmlSerializer.text(readOnly);
            xmlSerializer.endTag("", "false");

            // Write the shared key to the plist document
            xmlSerializer.startTag("", "key");
            xmlSerializer.text("Shared");
            xmlSerializer.endTag("", "key");

            // Write the value for the shared key to the plist document
            xmlSerializer.startTag("", "false");
            xmlSerializer.text(shared);
            xmlSerializer.endTag("", "false");

            // Write the software element to the plist document
            xmlSerializer.startTag("", "key");
            xmlSerializer.text("Software");
            xmlSerializer.endTag("", "key");

            // Write the software element to the plist document
            xmlSerializer.startTag("", "string");
            xmlSerializer.text(software);
            xmlSerializer.endTag("", "string");

            // Write the softwareOS element to the plist document
            xmlSerializer.startTag("", "key");
            xmlSerializer.text("SoftwareOS");
            xmlSerializer.endTag("", "key");

            // Write the softwareOS element to the plist document
            xmlSerializer.startTag("", "string");
            xmlSerializer.text(softwareOs);
            xmlSerializer.endTag("", "string");

            // Write the watermarkItems element to the plist document
            xmlSerializer.startTag("", "key");
            xmlSerializer.text("WatermarkItems");
            xmlSerializer.endTag("", "key");

            // Write the watermarkItems dictionary to the plist document
            xmlSerializer.startTag("", "array");
            // WatermarkItems is an array holding exactly one dict; every key written until the
            // matching endTag calls belongs to that nested dict, not the top-level one.
            xmlSerializer.startTag("", "dict");

            // Write the blendMode element to the plist document
            xmlSerializer.startTag("", "key");
            xmlSerializer.text("CGBlendMode");
            xmlSerializer.endTag("", "key");

            // Write the blendMode element to the plist document
            xmlSerializer.startTag("", "integer");
            // This is the first of the two places blendMode is written; the second is under the
            // mode key further down.
            xmlSerializer.text(blendMode);
            xmlSerializer.endTag("", "integer");

            // Write the backgroundColor element to the plist document
            xmlSerializer.startTag("", "key");
            xmlSerializer.text("backgroundColorRGBA");
            xmlSerializer.endTag("", "key");

            // Write the backgroundColor element to the plist document
            xmlSerializer.startTag("", "string");
            xmlSerializer.text(backgroundColor);
            xmlSerializer.endTag("", "string");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("borderColorRGBA");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "string");
            xmlSerializer.text(borderColor);
            xmlSerializer.endTag("", "string");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("cornerRadius");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "real");
            xmlSerializer.text(cornerRadius);
            xmlSerializer.endTag("", "real");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("dropshadowDirection");
            xmlSerializer.endTag("", "key");

            // Direction, offset and radius of the shadow are all reals; with defaults they read 0,
            // 5 and 5.
            xmlSerializer.startTag("", "real");
            xmlSerializer.text(dropshadowDirection);
            xmlSerializer.endTag("", "real");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("dropshadow");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "real");
            xmlSerializer.text(dropshadow);
            xmlSerializer.endTag("", "real");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("dropshadowRadius");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "real");
            xmlSerializer.text(dropshadowRadius);
            xmlSerializer.endTag("", "real");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("dropshadowColorRGBA");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "string");
            xmlSerializer.text(dropshadowColor);
            xmlSerializer.endTag("", "string");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("effect");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "integer");
            xmlSerializer.text(effect);
            xmlSerializer.endTag("", "integer");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("frameThickness");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "real");
            xmlSerializer.text(frameThickness);
            xmlSerializer.endTag("", "real");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("graphicsHeight");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "integer");
            xmlSerializer.text(graphicsHeight);
            xmlSerializer.endTag("", "integer");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("graphicsPath");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "string");
            xmlSerializer.text(graphicsPath);
            xmlSerializer.endTag("", "string");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("graphicsWidth");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "integer");
            xmlSerializer.text(graphicsWidth);
            xmlSerializer.endTag("", "integer");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("location");
            xmlSerializer.endTag("", "key");

            // location is written as an integer element; with the default the output is
            // <integer>0</integer>.
            xmlSerializer.startTag("", "integer");
            xmlSerializer.text(location);
            xmlSerializer.endTag("", "integer");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("mode");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "integer");
            xmlSerializer.text(blendMode);
            xmlSerializer.endTag("", "integer");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("locationUnits");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "integer");
            xmlSerializer.text(locationUnits);
            xmlSerializer.endTag("", "integer");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("offsetX");
            xmlSerializer.endTag("", "key");

            // Offsets stay as given text, so "10" and "10.0" are written differently even though
            // both read as the same real.
            xmlSerializer.startTag("", "real");
            xmlSerializer.text(offsetX);
            xmlSerializer.endTag("", "real");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("offsetY");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "real");
            xmlSerializer.text(offsetY);
            xmlSerializer.endTag("", "real");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("percentX");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "real");
            xmlSerializer.text(percentX);
            xmlSerializer.endTag("", "real");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("percentY");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "real");
            xmlSerializer.text(percentY);
            xmlSerializer.endTag("", "real");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("isFixedPositionX");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "real");
            xmlSerializer.text(isFixedPositionX);
            xmlSerializer.endTag("", "real");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("isFixedPositionY");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "real");
            xmlSerializer.text(isFixedPositionY);
            xmlSerializer.endTag("", "real");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("onScreenPhotoWidth");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "real");
            xmlSerializer.text(onScreenPhotoWidth);
            xmlSerializer.endTag("", "real");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("onScreenPhotoHeight");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "real");
            xmlSerializer.text(onScreenPhotoHeight);
            xmlSerializer.endTag("", "real");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("opacity");
            xmlSerializer.endTag("", "key");

            // opacity sits in the nested dict, not the top-level one.
            xmlSerializer.startTag("", "real");
            xmlSerializer.text(opacity);
            xmlSerializer.endTag("", "real");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("outlineColorRGBA");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "string");
            xmlSerializer.text(outlineColor);
            xmlSerializer.endTag("", "string");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("outlineThickness");
            xmlSerializer.endTag("", "key");

            // outlineThickness defaults to "2.0" and is written unchanged as a real element.
            xmlSerializer.startTag("", "real");
            xmlSerializer.text(outlineThickness);
            xmlSerializer.endTag("", "real");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("repeat");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "false");
            xmlSerializer.text(repeat);
            xmlSerializer.endTag("", "false");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("rotation");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "integer");
            xmlSerializer.text(rotation);
            xmlSerializer.endTag("", "integer");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("scale");
            xmlSerializer.endTag("", "key");

            // scale goes out as a real element under the scale key inside the nested dict.
            xmlSerializer.startTag("", "real");
            xmlSerializer.text(scale);
            xmlSerializer.endTag("", "real");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("scaleType");
            xmlSerializer.endTag("", "key");

            // scaleType is the last entry of the nested dict before it closes.
            xmlSerializer.startTag("", "integer");
            xmlSerializer.text(scaleType);
            xmlSerializer.endTag("", "integer");
            // Close tags
            xmlSerializer.endTag("", "dict");
            // Tags must end in the reverse of the order they opened; the nested dict closes before
            // its array, and an endTag whose name does not match the open tag makes the serializer
            // throw IllegalArgumentException.
            xmlSerializer.endTag("", "array");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("imbedded");
            xmlSerializer.endTag("", "key");

            // The imbedded value is an array, not a dict, so name and data are identified only by
            // position; swapping these two writes would swap their meaning.
            xmlSerializer.startTag("", "array");
            xmlSerializer.startTag("", "string");
            xmlSerializer.text(imbeddedFileName);
            xmlSerializer.endTag("", "string");
            xmlSerializer.startTag("", "data");
            // imbeddedData is inserted as the data element's text unchanged.
            xmlSerializer.text(imbeddedData);
            xmlSerializer.endTag("", "data");
            xmlSerializer.endTag("", "array");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("kWmkEmbeddedPreview");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "data");
            xmlSerializer.text(embeddedPreview);
            xmlSerializer.endTag("", "data");

            xmlSerializer.startTag("", "key");
            xmlSerializer.text("version");
            xmlSerializer.endTag("", "key");

            xmlSerializer.startTag("", "string");
            // version defaults to "V4.1" and is written as a string element.
            xmlSerializer.text(version);
            xmlSerializer.endTag("", "string");

            // These close the top-level dict and the root plist, so no tag is left open when
            // endDocument runs.
            xmlSerializer.endTag("", "dict");
            xmlSerializer.endTag("", "plist");

            // endDocument finishes the document and flush pushes buffered output into the
            // StringWriter; the toString call below must come after both or the string may be
            // incomplete.
            xmlSerializer.endDocument();
            xmlSerializer.flush();

            // The document is built entirely in memory before any byte reaches the file, but the
            // FileOutputStream constructor has already created or truncated the target, so an
            // exception during serialization leaves an empty file there.
            String dataWrite = writer.toString();
            // String.getBytes uses the platform default charset, which on Android is UTF-8,
            // matching the encoding declared in startDocument.
            fout.write(dataWrite.getBytes());
            fout.close();
        } catch (FileNotFoundException e) {
            // Every failure is logged at debug level and swallowed; the method returns normally
            // either way, so callers cannot tell a written file from a failed one.
            // FileNotFoundException comes from opening the target, for example when its directory
            // does not exist.
            Log.d("iWatermark+", "FileNotFoundException=" + e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.d("iWatermark+", "IllegalArgumentException=" + e.getMessage());
        } catch (IllegalStateException e) {
            Log.d("iWatermark+", "IllegalStateException=" + e.getMessage());
        } catch (IOException e) {
            Log.d("iWatermark+", "IOException=" + e.getMessage());
        }
    }

    // Setters for various properties
    public void setContrast(String contrast) {
        // Setters store the string unchanged; no number or color format is checked, so the caller
        // decides what text lands in each real, integer or string element.
        this.contrast = contrast;
    }

    public void setCornerRadius(String cornerRadius) {
        this.cornerRadius = cornerRadius;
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

    /**
     * The radius is written as a real in the nested dict next to the other drop-shadow values.
     */
    public void setDropshadowRadius(String dropshadowRadius) {
        this.dropshadowRadius = dropshadowRadius;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public void setEmbeddedHtmlSummary(String embeddedHtmlSummary) {
        this.embeddedHtmlSummary = embeddedHtmlSummary;
    }

    public void setFrameThickness(String frameThickness) {
        this.frameThickness = frameThickness;
    }

    public void setGraphicsHeight(String graphicsHeight) {
        this.graphicsHeight = graphicsHeight;
    }

    public void setGraphicsPath(String graphicsPath) {
        this.graphicsPath = graphicsPath;
    }

    /**
     * Width and height are separate integer elements; setting only one leaves the other empty in
     * the output.
     */
    public void setGraphicsWidth(String graphicsWidth) {
        this.graphicsWidth = graphicsWidth;
    }

    public void setHorizontalPosition(String horizontalPosition) {
        this.horizontalPosition = horizontalPosition;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Pair with setImbeddedFileName: both go into the same two-entry imbedded array, with the name
     * written before the data.
     */
    public void setImbeddedData(String imbeddedData) {
        this.imbeddedData = imbeddedData;
    }

    public void setImbeddedFileName(String imbeddedFileName) {
        this.imbeddedFileName = imbeddedFileName;
    }

    /**
     * Any text is accepted; it lands inside a real element under isFixedPositionX.
     */
    public void setIsFixedPositionX(String isFixedPositionX) {
        this.isFixedPositionX = isFixedPositionX;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setIsFixedPositionY(String isFixedPositionY) {
        this.isFixedPositionY = isFixedPositionY;
    }

    public String getBorderColor() {
        return borderColor;
    }

    /**
     * The text given here is written unchanged as the preview data element.
     */
    public void setEmbeddedPreview(String embeddedPreview) {
        this.embeddedPreview = embeddedPreview;
    }

    public String getBrushSize() {
        return brushSize;
    }

    /**
     * The value goes into the LastModified date element exactly as given; nothing formats it.
     */
    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getContrast() {
        return contrast;
    }

    /**
     * location and locationUnits are written as separate integer elements in the nested dict.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    public String getDropshadowColor() {
        return dropshadowColor;
    }

    public void setLocationUnits(String locationUnits) {
        this.locationUnits = locationUnits;
    }

    public String getFrameThickness() {
        return frameThickness;
    }

    /**
     * Written inside a string element under MirrorHorizontal, not as a boolean element.
     */
    public void setMirrorHorizontal(String mirrorHorizontal) {
        this.mirrorHorizontal = mirrorHorizontal;
    }

    public String getGraphicsPath() {
        return graphicsPath;
    }

    public void setMirrorVertical(String mirrorVertical) {
        this.mirrorVertical = mirrorVertical;
    }

    public String getHorizontalPosition() {
        return horizontalPosition;
    }

    public String getItemId() {
        return itemId;
    }

    /**
     * Written under the top-level Name key as a string element.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getIsFixedPositionX() {
        return isFixedPositionX;
    }

    /**
     * Written as a real element under offsetX in the nested dict.
     */
    public void setOffsetX(String offsetX) {
        this.offsetX = offsetX;
    }

    public String getIsFixedPositionY() {
        return isFixedPositionY;
    }

    public void setOffsetY(String offsetY) {
        this.offsetY = offsetY;
    }

    public String getMirrorHorizontal() {
        return mirrorHorizontal;
    }

    /**
     * Written as a real element under onScreenPhotoHeight; the default is "0".
     */
    public void setOnScreenPhotoHeight(String onScreenPhotoHeight) {
        this.onScreenPhotoHeight = onScreenPhotoHeight;
    }

    public String getMirrorVertical() {
        return mirrorVertical;
    }

    public void setOnScreenPhotoWidth(String onScreenPhotoWidth) {
        this.onScreenPhotoWidth = onScreenPhotoWidth;
    }

    public String getName() {
        return name;
    }

    public void setOpacity(String opacity) {
        this.opacity = opacity;
    }

    public String getOffsetX() {
        return offsetX;
    }

    public void setOutlineColor(String outlineColor) {
        this.outlineColor = outlineColor;
    }

    public String getOffsetY() {
        return offsetY;
    }

    public void setOutlineThickness(String outlineThickness) {
        this.outlineThickness = outlineThickness;
    }

    public String getOnScreenPhotoHeight() {
        return onScreenPhotoHeight;
    }

    /**
     * Written as a real element under percentX; the default is "0".
     */
    public void setPercentX(String percentX) {
        this.percentX = percentX;
    }

    public String getOnScreenPhotoWidth() {
        return onScreenPhotoWidth;
    }

    public void setPercentY(String percentY) {
        this.percentY = percentY;
    }

    public String getOpacity() {
        return opacity;
    }

    /**
     * Written under the top-level QRcodeText key as a string element.
     */
    public void setQrText(String qrText) {
        this.qrText = qrText;
    }

    public String getPercentX() {
        return percentX;
    }

    /**
     * Written under the top-level QRcodeValue key as a string element.
     */
    public void setQrValue(String qrValue) {
        this.qrValue = qrValue;
    }

    public String getPercentY() {
        return percentY;
    }

    /**
     * A non-empty value becomes text inside the false element: "1" gives <false>1</false>, not a
     * true element.
     */
    public void setReadOnly(String readOnly) {
        this.readOnly = readOnly;
    }

    public String getQrText() {
        return qrText;
    }

    /**
     * Same handling as readOnly: the text goes inside the false element under repeat.
     */
    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getQrValue() {
        return qrValue;
    }

    /**
     * rotation goes into an integer element unchanged, so "45.5" would be written as-is inside
     * integer.
     */
    public void setRotation(String rotation) {
        this.rotation = rotation;
    }

    public String getRotation() {
        return rotation;
    }

    /**
     * Stored as text and written as real: "50" gives <key>scale</key><real>50</real> in the nested
     * dict.
     */
    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getScale() {
        return scale;
    }

    /**
     * Written as an integer element under scaleType, the last entry of the nested dict.
     */
    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }

    public String getSoftware() {
        return software;
    }

    /**
     * Same handling as readOnly: the text goes inside the false element under Shared.
     */
    public void setShared(String shared) {
        this.shared = shared;
    }

    // Has no effect; the Enabled key is always written as true
    public void setEnabled(String enabled) {}

    // Has no effect; the mode key is written from the blend mode
    public void setMode(String mode) {}
}
