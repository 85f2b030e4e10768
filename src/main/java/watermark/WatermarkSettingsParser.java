/*
 * Builds a ResizeSettings from a resize-photo property list. The constructor keeps the path and
 * parseFile sends each recognised key's text from PlistPairs to a setter. getSettings hands back
 * the result. Every field but the background colour is passed on as the raw string, so any number
 * or flag conversion happens in ResizeSettings.
 */
package watermark;

// Reads a resize-photo file, as ResizeSettings.saveToFile writes it, back into a ResizeSettings.

import android.content.Context;

import app.watermark.ResizeSettings;

import java.util.Map;

public class WatermarkSettingsParser {
    public String filePath;
    public ResizeSettings settings = new ResizeSettings();

    /**
     * The context is neither used nor kept.
     */
    public WatermarkSettingsParser(Context context, String filePath) {
        this.filePath = filePath;
    }

    /**
     * Keys missing from the file keep ResizeSettings' starting values. BgColorRGBA
     * ("RGBA:r,g,b,a") becomes the packed colour.
     */
    public void parseFile() {
        // Keys compare ignoring case, and unrecognised keys are passed over. A missing or
        // malformed file yields only the pairs read before the failure, possibly none.
        for (Map.Entry<String, String> pair : PlistPairs.read(filePath).entrySet()) {
            String key = pair.getKey();
            String value = pair.getValue();
            if (key.equalsIgnoreCase("WMType")) {
                settings.setType(value);
            } else if (key.equalsIgnoreCase("Name")) {
                settings.setName(value);
            } else if (key.equalsIgnoreCase("GraphicsPath")) {
                settings.setGraphicsPath(value);
            } else if (key.equalsIgnoreCase("IsSquare")) {
                // A <true/> or <false/> element arrives here as the text "true" or "false", as
                // PlistPairs maps them.
                settings.setIsSquare(value);
            } else if (key.equalsIgnoreCase("Zoom")) {
                settings.setZoom(value);
            } else if (key.equalsIgnoreCase("Width")) {
                settings.setWidth(value);
            } else if (key.equalsIgnoreCase("Height")) {
                settings.setHeight(value);
            } else if (key.equalsIgnoreCase("HOffset")) {
                settings.setHOffset(value);
            } else if (key.equalsIgnoreCase("VOffset")) {
                settings.setVOffset(value);
            } else if (key.equalsIgnoreCase("VerticalMirror")) {
                settings.setVerticalMirror(value);
            } else if (key.equalsIgnoreCase("HorizontalMirror")) {
                settings.setHorizontalMirror(value);
            } else if (key.equalsIgnoreCase("BgColorRGBA")) {
                // If the conversion throws, the stack trace is printed and the loop carries on
                // with later keys, so the colour keeps its earlier value.
                try {
                    settings.setBgColor(ColorConverter.parseArgbColor(value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (key.equalsIgnoreCase("Version")) {
                settings.setVersion(value);
            }
        }
    }

    public ResizeSettings getSettings() {
        return settings;
    }
}
