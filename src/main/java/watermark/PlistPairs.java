package watermark;

// Reads the key/value pairs of a watermark property list (<dict><key>K</key><string>V</string>…),
// the form the models' saveToFile methods write, for the settings parsers.

import android.util.Xml;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

class PlistPairs {

    /**
     * Each key with the text of the element that follows it ("" for an empty element, "true" or
     * "false" for <true/> and <false/>). A missing or malformed file gives the pairs read so far.
     */
    static Map<String, String> read(String path) {
        Map<String, String> pairs = new LinkedHashMap<>();
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            String key = null;
            StringBuilder text = new StringBuilder();
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    text.setLength(0);
                } else if (event == XmlPullParser.TEXT) {
                    text.append(parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    String tag = parser.getName();
                    if (tag.equals("key")) {
                        key = text.toString();
                    } else if (key != null) {
                        String value = text.toString();
                        if (tag.equals("true") || tag.equals("false")) {
                            value = tag;
                        }
                        pairs.put(key, value);
                        key = null;
                    }
                    text.setLength(0);
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return pairs;
    }
}
