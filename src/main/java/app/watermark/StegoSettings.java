/*
 * Holds a text, a password, a name and a graphics path, plus a type tag, an extra field and a
 * version, and writes them to a file as an XML property list. All fields are strings and start
 * empty except the type, "stegomark", and the version, "V4.1"; reset restores exactly those
 * values. copyFrom takes the four user fields from another instance. saveToFile opens the target
 * file first, then builds and writes the XML, and reports problems only in the log.
 */
package app.watermark;

import android.util.Log;
import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class StegoSettings {

    /**
     * Written under WMType; copyFrom never changes it.
     */
    public String wmType;
    public String name;
    /**
     * Kept in memory only; saveToFile does not write it.
     */
    public String extra;
    public String graphicsPath;

    public String text;
    /**
     * Written to the file under the Password key as the string it holds.
     */
    public String password;
    public String version;

    public String getGraphicsPath() {
        return graphicsPath;
    }
    public String getName() {
        return name;
    }
    public String getPassword() {
        return password;
    }
    public String getText() {
        return text;
    }
    /**
     * Returns every field, name included, to the constructor's values.
     */
    public void reset() {
        this.wmType = "stegomark";
        this.extra = "";
        this.graphicsPath="";
        this.name="";
        this.text = "";
        this.password = "";
        this.version = "V4.1";
    }

    /*   Copy all settings except WMType, extra & Version */
    public void copyFrom(StegoSettings aSettings) {
        // Four fields are copied by reference; since strings are immutable, later setter calls on
        // one object do not affect the other.
        this.name = aSettings.getName();
        this.text = aSettings.getText();
        this.graphicsPath = aSettings.getGraphicsPath();
        this.password = aSettings.getPassword();
    }

    public StegoSettings() {
        wmType="stegomark";
        name="";
        extra = "";
        graphicsPath="";
        text = "";
        password = "";
        version = "V4.1";
    }
    public void setGraphicsPath(String graphicsPath) {
        this.graphicsPath = graphicsPath;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public void setText(String text) {
        this.text = text;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    public void setWmType(String wmType) {
        this.wmType = wmType;
    }
    /**
     * Writes a plist dict of six key and string pairs: WMType, Name, GraphicsPath, Text, Password
     * and Version.
     */
    public void saveToFile(String path)
    {
        FileOutputStream fout = null;
        try {
            // Opening the stream first creates or empties the file, so if serialization throws
            // afterward the file is left empty.
            fout = new FileOutputStream(path);
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.TRUE);
            serializer.startTag("", "plist");
            serializer.attribute("", "version", "1.0");
            {
                serializer.startTag("", "dict");
                {
                    serializer.startTag("", "key");
                    {
                        serializer.text("WMType");
                    }
                    serializer.endTag("", "key");

                    serializer.startTag("", "string");
                    {
                        serializer.text(wmType);
                    }
                    serializer.endTag("", "string");


                    serializer.startTag("", "key");
                    {
                        serializer.text("Name");
                    }
                    serializer.endTag("", "key");


                    serializer.startTag("", "string");
                    {
                        serializer.text(name);
                    }
                    serializer.endTag("", "string");


                    serializer.startTag("", "key");
                    {
                        serializer.text("GraphicsPath");
                    }
                    serializer.endTag("", "key");


                    serializer.startTag("", "string");
                    {
                        serializer.text(graphicsPath);
                    }
                    serializer.endTag("", "string");


                    serializer.startTag("", "key");
                    {
                        serializer.text("Text");
                    }
                    serializer.endTag("", "key");


                    serializer.startTag("", "string");
                    {
                        serializer.text(text);
                    }
                    serializer.endTag("", "string");


                    serializer.startTag("", "key");
                    {
                        serializer.text("Password");
                    }
                    serializer.endTag("", "key");


                    serializer.startTag("", "string");
                    {
                        serializer.text(password);
                    }
                    serializer.endTag("", "string");



                    serializer.startTag("", "key");
                    {
                        serializer.text("Version");
                    }
                    serializer.endTag("", "key");

                    serializer.startTag("", "string");
                    {
                        serializer.text(version);
                    }
                    serializer.endTag("", "string");

                }
                serializer.endTag("", "dict");
            }
            serializer.endTag("", "plist");
            serializer.endDocument();
            // Moves buffered output into the StringWriter before it is turned into bytes.
            serializer.flush();
            // getBytes uses the default charset, UTF-8 on Android, which agrees with the declared
            // encoding.
            fout.write(writer.toString().getBytes());
            // After this close the finally block closes again; closing a FileOutputStream that is
            // already closed has no effect.
            fout.close();
        } catch (FileNotFoundException e) {
            // Handlers only log, so the method returns normally whether or not the file was
            // written.
            e.printStackTrace();
            Log.d("iWatermark+", "FileNotFoundException="+e.getMessage());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.d("iWatermark+", "IllegalArgumentException="+e.getMessage());
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.d("iWatermark+", "IllegalStateException="+e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("iWatermark+", "IOException="+e.getMessage());
        } finally {
            // Null only when the FileOutputStream constructor itself failed; otherwise the stream
            // is closed here on every path.
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    // A failed close is logged rather than thrown, so the method declares no
                    // checked exceptions.
                    Log.d("iWatermark+", "IOException="+e.getMessage());
                }
            }
        }
    }
}
