/*
 * Holds the settings for a resize step and writes them to a file as an XML property list. The
 * settings are a square flag, zoom, width, height, horizontal and vertical offsets, two mirror
 * flags and a background color, along with a type tag, name, graphics path, extra field and
 * version. All values but the color are kept as strings; the color is a packed int. The
 * constructor and reset set the same defaults, except that reset leaves name as it is, and
 * copyFrom takes everything but type, extra and version from another instance. saveToFile builds
 * the XML in memory, writes it once complete, and only logs failures.
 */
package app.watermark;

import android.graphics.Color;
import android.util.Log;
import android.util.Xml;

import watermark.ColorConverter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class ResizeSettings {

    /**
     * Written under WMType; both the constructor and reset set it to "resizePhoto", and copyFrom
     * does not touch it.
     */
    public String type;
    public String name;
    /**
     * Initialized but neither copied nor written to the file.
     */
    public String extra;
    public String graphicsPath;

    /**
     * A boolean kept as text; the default is the string "true", not a Java boolean.
     */
    public String isSquare;
    /**
     * Defaults to "100"; it is stored and written as given, with no parsing here.
     */
    public String zoom;

    /**
     * Empty by default; like height, the string is written unchanged even when empty.
     */
    public String width;
    public String height;
    /**
     * The offsets default to "0"; nothing here parses or checks them.
     */
    public String hOffset;
    public String vOffset;

    /**
     * The mirror flags default to "0" and are written as given.
     */
    public String verticalMirror;
    public String horizontalMirror;

    /**
     * Packed ARGB color int; Color.rgb(0, 0, 0) gives opaque black with alpha 255.
     */
    public int bgColor;

    public String version;


    /**
     * Restores the defaults the constructor sets but leaves name unchanged, so a reset object
     * keeps its name.
     */
    public void reset() {
        this.type = "resizePhoto";
        this.extra = "";
        this.graphicsPath="";
        this.isSquare = "true";
        this.zoom = "100";
        this.width = "";
        this.height = "";
        this.hOffset = "0";
        this.vOffset = "0";
        this.verticalMirror = "0";
        this.horizontalMirror = "0";
        bgColor = Color.rgb(0, 0, 0);
        this.version = "V4.1";
    }


    /**
     * Copies every field except type, extra and version; the string references are shared, which
     * has no side effects because strings cannot change.
     */
    public void copyFrom(ResizeSettings aSettings) {
        this.name = aSettings.getName();
        this.graphicsPath = aSettings.getGraphicsPath();
        this.isSquare = aSettings.getIsSquare();
        this.zoom = aSettings.getZoom();
        this.width = aSettings.getWidth();
        this.height = aSettings.getHeight();
        this.hOffset = aSettings.getHOffset();
        this.vOffset = aSettings.getVOffset();
        this.verticalMirror = aSettings.getVerticalMirror();
        this.horizontalMirror = aSettings.getHorizontalMirror();
        this.bgColor = aSettings.getBgColor();

        // Logs the copied geometry values; name, path, square flag and color are not included in
        // the message.
        Log.d("iWatermark+", "zoom="+zoom+" width="+width+" height="+height+" hOffset="+hOffset+" vOffset="+vOffset+" verticalMirror="+verticalMirror+" horizontalMirror="+horizontalMirror);
    }


    /**
     * Same defaults as reset, plus an empty name.
     */
    public ResizeSettings() {
        this.type="resizePhoto";
        this.name="";
        this.extra = "";
        this.graphicsPath="";
        this.isSquare = "true";
        this.zoom = "100";
        this.width = "";
        this.height = "";
        this.hOffset = "0";
        this.vOffset = "0";
        this.verticalMirror = "0";
        this.horizontalMirror = "0";
        this.bgColor = Color.rgb(0, 0, 0);
        this.version = "V4.1";
    }


    /**
     * Writes a plist dict of thirteen key and string pairs, from WMType to Version; extra is left
     * out. Errors are caught and logged, so the caller gets no signal of failure.
     */
    public void saveToFile(String path)
    {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.TRUE);
            serializer.startTag("", "plist");
            serializer.attribute("", "version", "1.0");
            {
                serializer.startTag("", "dict");
                {
                    // Each key element is followed at once by its string value; this pairing is
                    // what lets a plist reader match values to keys.
                    serializer.startTag("", "key");
                    {
                        serializer.text("WMType");
                    }
                    serializer.endTag("", "key");

                    serializer.startTag("", "string");
                    {
                        serializer.text(this.type);
                    }
                    serializer.endTag("", "string");


                    serializer.startTag("", "key");
                    {
                        serializer.text("Name");
                    }
                    serializer.endTag("", "key");


                    serializer.startTag("", "string");
                    {
                        serializer.text(this.name);
                    }
                    serializer.endTag("", "string");


                    serializer.startTag("", "key");
                    {
                        serializer.text("GraphicsPath");
                    }
                    serializer.endTag("", "key");


                    serializer.startTag("", "string");
                    {
                        serializer.text(this.graphicsPath);
                    }
                    serializer.endTag("", "string");


                    serializer.startTag("", "key");
                    {
                        serializer.text("IsSquare");
                    }
                    serializer.endTag("", "key");


                    serializer.startTag("", "string");
                    {
                        serializer.text(this.isSquare);
                    }
                    serializer.endTag("", "string");


                    serializer.startTag("", "key");
                    {
                        serializer.text("Zoom");
                    }
                    serializer.endTag("", "key");

                    serializer.startTag("", "string");
                    {
                        serializer.text(this.zoom);
                    }
                    serializer.endTag("", "string");


                    serializer.startTag("", "key");
                    {
                        serializer.text("Width");
                    }
                    serializer.endTag("", "key");

                    serializer.startTag("", "string");
                    {
                        serializer.text(this.width);
                    }
                    serializer.endTag("", "string");


                    serializer.startTag("", "key");
                    {
                        serializer.text("Height");
                    }
                    serializer.endTag("", "key");

                    serializer.startTag("", "string");
                    {
                        serializer.text(this.height);
                    }
                    serializer.endTag("", "string");


                    serializer.startTag("", "key");
                    {
                        serializer.text("HOffset");
                    }
                    serializer.endTag("", "key");

                    serializer.startTag("", "string");
                    {
                        serializer.text(this.hOffset);
                    }
                    serializer.endTag("", "string");


                    serializer.startTag("", "key");
                    {
                        serializer.text("VOffset");
                    }
                    serializer.endTag("", "key");

                    serializer.startTag("", "string");
                    {
                        serializer.text(this.vOffset);
                    }
                    serializer.endTag("", "string");

                    serializer.startTag("", "key");
                    {
                        serializer.text("VerticalMirror");
                    }
                    serializer.endTag("", "key");

                    serializer.startTag("", "string");
                    {
                        serializer.text(this.verticalMirror);
                    }
                    serializer.endTag("", "string");

                    serializer.startTag("", "key");
                    {
                        serializer.text("HorizontalMirror");
                    }
                    serializer.endTag("", "key");

                    serializer.startTag("", "string");
                    {
                        serializer.text(this.horizontalMirror);
                    }
                    serializer.endTag("", "string");

                    serializer.startTag("", "key");
                    {
                        serializer.text("BgColorRGBA");
                    }
                    serializer.endTag("", "key");

                    serializer.startTag("", "string");
                    {
                        // The color is the only non-string field, so ColorConverter turns it into
                        // text before it is written.
                        serializer.text(ColorConverter.colorToRgbaString(bgColor));
                    }
                    serializer.endTag("", "string");

                    serializer.startTag("", "key");
                    {
                        serializer.text("Version");
                    }
                    serializer.endTag("", "key");

                    serializer.startTag("", "string");
                    {
                        serializer.text(this.version);
                    }
                    serializer.endTag("", "string");



                }
                serializer.endTag("", "dict");
            }
            serializer.endTag("", "plist");
            serializer.endDocument();
            // Pushes buffered serializer output into the StringWriter before its contents are
            // read.
            serializer.flush();
            // Opened only after the XML is fully built, so a serializer failure leaves an existing
            // file as it was.
            FileOutputStream fout = new FileOutputStream(path);
            try {
                // Uses the default charset, which on Android is UTF-8, in line with the
                // declaration.
                fout.write(writer.toString().getBytes());
            } finally {
                // Runs even if write throws, closing the stream before the exception reaches the
                // handlers below.
                fout.close();
            }
        } catch (FileNotFoundException e) {
            // Handlers log and return; nothing is rethrown.
            e.printStackTrace();
            Log.d("iWatermark+", "FileNotFoundException=" + e.getMessage());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.d("iWatermark+", "IllegalArgumentException=" + e.getMessage());
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.d("iWatermark+", "IllegalStateException=" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("iWatermark+", "IOException=" + e.getMessage());
        }
    }

    public void setName(String name) {
        this.name = name;
    }
    public int getBgColor() {
        return bgColor;
    }
    public String getName() {
        return name;
    }
    public String getGraphicsPath() {
        return graphicsPath;
    }
    public String getZoom() {
        return zoom;
    }
    public String getWidth() {
        return width;
    }
    public String getHOffset() {
        return hOffset;
    }
    public String getVOffset() {
        return vOffset;
    }
    public String getIsSquare() {
        // Returns the flag as text, so callers compare strings such as "true" rather than test a
        // boolean.
        return isSquare;
    }
    public String getHeight() {
        return height;
    }
    public String getVerticalMirror() {
        return verticalMirror;
    }
    public String getHorizontalMirror() {
        return horizontalMirror;
    }

    public void setVOffset(String vOffset) {
        this.vOffset = vOffset;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVerticalMirror(String verticalMirror) {
        this.verticalMirror = verticalMirror;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom;
    }

    public void setGraphicsPath(String graphicsPath) {
        this.graphicsPath = graphicsPath;
    }

    public void setHOffset(String hOffset) {
        this.hOffset = hOffset;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHorizontalMirror(String horizontalMirror) {
        this.horizontalMirror = horizontalMirror;
    }

    public void setIsSquare(String isSquare) {
        this.isSquare = isSquare;
    }

    /**
     * Expects a packed ARGB int such as those built by android.graphics.Color.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }


}
