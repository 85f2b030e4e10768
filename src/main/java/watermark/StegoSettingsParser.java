/*
 * Turns a stegomark property list into a StegoSettings. The constructor keeps only the path.
 * parseFile gets the file's pairs from PlistPairs and passes each recognised key's text to the
 * matching setter. getSettings returns the filled object, so parseFile has to run first for the
 * file's values to show.
 */
package watermark;

// Reads a stegomark file, as StegoSettings.saveToFile writes it, back into a StegoSettings.

import android.content.Context;

import app.watermark.StegoSettings;

import java.util.Map;

public class StegoSettingsParser {
    public String filePath;
    public StegoSettings settings = new StegoSettings();

    /**
     * The context is not used or kept.
     */
    public StegoSettingsParser(Context context, String filePath) {
        this.filePath = filePath;
    }

    /**
     * Keys missing from the file keep StegoSettings' starting values.
     */
    public void parseFile() {
        // Keys match ignoring case and unknown keys are skipped. A missing or unreadable file
        // gives few or no pairs, leaving the settings as constructed. A repeated key has one map
        // entry holding its last value.
        for (Map.Entry<String, String> pair : PlistPairs.read(filePath).entrySet()) {
            String key = pair.getKey();
            String value = pair.getValue();
            if (key.equalsIgnoreCase("WMType")) {
                settings.setWmType(value);
            } else if (key.equalsIgnoreCase("Name")) {
                settings.setName(value);
            } else if (key.equalsIgnoreCase("GraphicsPath")) {
                settings.setGraphicsPath(value);
            } else if (key.equalsIgnoreCase("Text")) {
                settings.setText(value);
            } else if (key.equalsIgnoreCase("Password")) {
                settings.setPassword(value);
            } else if (key.equalsIgnoreCase("Version")) {
                settings.setVersion(value);
            }
        }
    }

    public StegoSettings getSettings() {
        return settings;
    }
}
