/*
 * Fills a MetadataPlist from a property list. The constructor records the path and parseFile walks
 * the pairs PlistPairs returns, handing each known key's text to its setter. getMetadata then
 * yields the same object. Calling it before parseFile gives the unfilled starting values.
 */
package watermark;

// Reads a metadata watermark file, as MetadataPlist.saveToFile writes it, back into a MetadataPlist.

import android.content.Context;

import app.watermark.MetadataPlist;

import java.util.Map;

public class WatermarkMetadataParser {
    public String filePath;
    public MetadataPlist metadata = new MetadataPlist();

    /**
     * Only the path is stored; the context is ignored.
     */
    public WatermarkMetadataParser(Context context, String filePath) {
        this.filePath = filePath;
    }

    /**
     * Keys missing from the file keep MetadataPlist's starting values.
     */
    public void parseFile() {
        // Matching ignores case, so "author" and "Author" both reach setAuthor. Values go across
        // as raw text, "" for an empty element. A key given twice is set once, with the later
        // text, because the map keeps one entry per key.
        for (Map.Entry<String, String> pair : PlistPairs.read(filePath).entrySet()) {
            String key = pair.getKey();
            String value = pair.getValue();
            if (key.equalsIgnoreCase("WMType")) {
                metadata.setWmType(value);
            } else if (key.equalsIgnoreCase("Name")) {
                metadata.setName(value);
            } else if (key.equalsIgnoreCase("GraphicsPath")) {
                metadata.setGraphicsPath(value);
            } else if (key.equalsIgnoreCase("Author")) {
                metadata.setAuthor(value);
            } else if (key.equalsIgnoreCase("Copyright")) {
                metadata.setCopyright(value);
            } else if (key.equalsIgnoreCase("Keywords")) {
                metadata.setKeywords(value);
            } else if (key.equalsIgnoreCase("Comments")) {
                metadata.setComments(value);
            } else if (key.equalsIgnoreCase("Version")) {
                metadata.setVersion(value);
            }
        }
    }

    public MetadataPlist getMetadata() {
        return metadata;
    }
}
