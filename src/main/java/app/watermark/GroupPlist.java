package app.watermark;

import android.util.Log;
import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

// This class is responsible for creating a group plist file
// which will be associated with the new group
/** @noinspection ALL*/
public class GroupPlist {
    // Class for creating a <filename.plist> associated with a group

    // These are the initial values for the group
    public String groupType = "group";
    public String groupName = "";
    public String groupMembers = "";

    // Constructor to set the group name and members
    public GroupPlist(String newGroupName, String newGroupMembers) {
        // Both values are stored as given, null included. groupMembers is one string written as a
        // single string element, so any list format inside it is up to the caller.
        groupName = newGroupName;
        groupMembers = newGroupMembers ;
    }

    // Method to write the group plist file
    // This method takes the target file name as an argument
    // and writes the group plist file to this file

    public void writePlist(String targetFileName) {
        // Any failure below is only logged at debug level; the method returns normally either way.
        try (FileOutputStream fout = new FileOutputStream(targetFileName)) {

            // Create a new XMLSerializer to write the plist file
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);

            // Start the document and set the encoding
            xmlSerializer.startDocument("UTF-8",true);
            xmlSerializer.startTag("","plist");
            xmlSerializer.attribute("","version","1.0");

            // Start a new dictionary and add the WMType key and value
            xmlSerializer.startTag("","dict");

            xmlSerializer.startTag("","key");
            xmlSerializer.text("WMType");
            xmlSerializer.endTag("","key");

            xmlSerializer.startTag("","string");
            // Uses the same WMType key as the watermark plist, where the default is graphics; here
            // it defaults to group.
            xmlSerializer.text(groupType);
            xmlSerializer.endTag("","string");

            // Add the WMName key and value
            xmlSerializer.startTag("","key");
            // The name key here is WMName, not the Name key used in the watermark plist.
            xmlSerializer.text("WMName");
            xmlSerializer.endTag("","key");

            xmlSerializer.startTag("","string");
            xmlSerializer.text(groupName);
            xmlSerializer.endTag("","string");

            xmlSerializer.startTag("","key");
            xmlSerializer.text("GroupMembers");
            xmlSerializer.endTag("","key");

            xmlSerializer.startTag("","string");
            xmlSerializer.text(groupMembers);
            xmlSerializer.endTag("","string");

            // The dict and plist tags are never closed explicitly. endDocument closes all open
            // tags, so removing this call leaves the document unterminated.
            xmlSerializer.endDocument();
            xmlSerializer.flush();

            String dataWrite = writer.toString();
            // getBytes() uses the platform default charset, UTF-8 on Android, which matches the
            // declared encoding.
            fout.write(dataWrite.getBytes());
            fout.close();

        } catch (FileNotFoundException e) {
            Log.d("iWatermark+", "FileNotFoundException="+e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.d("iWatermark+", "IllegalArgumentException="+e.getMessage());
        } catch (IllegalStateException e) {
            Log.d("iWatermark+", "IllegalStateException="+e.getMessage());
        } catch (IOException e) {
            Log.d("iWatermark+", "IOException="+e.getMessage());
        }
    }
}
