package app.watermark;

import android.util.Log;
import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class MetadataPlist {

    /**
     * Type tag written under WMType; the constructor and reset set it to "metadata", and copyFrom
     * leaves it alone.
     */
    public String wmType;
    public String name;
    /**
     * Set to an empty string but never written by saveToFile.
     */
    public String extra;
    public String graphicsPath;

    public String author;
    public String copyright;
    public String keywords;
    public String comments;

    /**
     * Written under the Version key; the constructor and reset set it to V4.1.
     */
    public String version;

    public String getAuthor() {
        return author;
    }
    public String getName() {
        return name;
    }
    public String getKeywords() {
        return keywords;
    }
    public String getComments() {
        return comments;
    }
    public String getGraphicsPath() {
        return graphicsPath;
    }
    public String getCopyright() {
        return copyright;
    }
    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }
    /**
     * Puts every field back to the constructor's values, including the type tag and the version.
     */
    public void reset() {
        this.wmType = "metadata";
        this.extra = "";
        this.graphicsPath="";
        this.name="";
        this.author = "";
        this.copyright = "";
        this.keywords = "";
        this.comments = "";
        this.version = "V4.1";
    }
    public void setAuthor(String author) {
        this.author = author;
    }

    /*   Copy all settings except WMType, extra & Version */
    public void copyFrom(MetadataPlist metadataPlist) {
        // Only references are copied; because Java strings cannot change, later setter calls on
        // either object leave the other unaffected.
        this.name = metadataPlist.getName();
        this.author = metadataPlist.getAuthor();
        this.graphicsPath = metadataPlist.getGraphicsPath();
        this.keywords = metadataPlist.getKeywords();
        this.copyright = metadataPlist.getCopyright();
        this.comments = metadataPlist.getComments();
    }
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Assigns the same values as reset; a field added to one also needs adding to the other for
     * the two to agree.
     */
    public MetadataPlist() {
        wmType="metadata";
        name="";
        extra = "";
        graphicsPath="";
        author = "";
        copyright = "";
        keywords = "";
        comments = "";
        version = "V4.1";
    }
    public void setGraphicsPath(String graphicsPath) {
        this.graphicsPath = graphicsPath;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    public void setWmType(String wmType) {
        this.wmType = wmType;
    }
    /**
     * Writes a plist with a single dict of eight key and string pairs; extra is not among them.
     * Exceptions are caught and logged, so a caller cannot tell from the return whether the file
     * was written.
     */
    public void saveToFile(String path)
    {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            // Emits an XML declaration with UTF-8 encoding and standalone set to yes.
            serializer.startDocument("UTF-8", Boolean.TRUE);
            serializer.startTag("", "plist");
            serializer.attribute("", "version", "1.0");
            {
                // Inside the dict each key element is followed directly by its string value, the
                // pairing that property-list readers rely on.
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
                        serializer.text("Author");
                    }
                    serializer.endTag("", "key");


                    serializer.startTag("", "string");
                    {
                        serializer.text(author);
                    }
                    serializer.endTag("", "string");


                    serializer.startTag("", "key");
                    {
                        serializer.text("Copyright");
                    }
                    serializer.endTag("", "key");


                    serializer.startTag("", "string");
                    {
                        serializer.text(copyright);
                    }
                    serializer.endTag("", "string");


                    serializer.startTag("", "key");
                    {
                        serializer.text("Keywords");
                    }
                    serializer.endTag("", "key");


                    serializer.startTag("", "string");
                    {
                        serializer.text(keywords);
                    }
                    serializer.endTag("", "string");


                    serializer.startTag("", "key");
                    {
                        serializer.text("Comments");
                    }
                    serializer.endTag("", "key");


                    serializer.startTag("", "string");
                    {
                        serializer.text(comments);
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
            // Flushes buffered output into the StringWriter; reading it before this could give an
            // incomplete document.
            serializer.flush();
            // The file is opened only after the XML is complete, so a serializer exception leaves
            // any existing file untouched.
            FileOutputStream fout = new FileOutputStream(path);
            try {
                // getBytes uses the platform default charset, which on Android is UTF-8, matching
                // the declared encoding.
                fout.write(writer.toString().getBytes());
            } finally {
                // Closes the stream even when write throws; that exception then reaches the
                // IOException handler below.
                fout.close();
            }
        } catch (FileNotFoundException e) {
            // Each handler logs and returns, so a failure ends the method without reaching the
            // caller.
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
}
