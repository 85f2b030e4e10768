/*
 * Holds the text of a text watermark together with its font family, outline, shadow and font
 * colors, and the underline and strikethrough flags, all read and written through plain getters
 * and setters. The constructor sets every string field to empty and both flags to false, so a
 * fresh instance returns no null from any getter. Nothing here draws or renders the text.
 */
package app.watermark;

public class TextStyle {
    // Carries the text and style settings for a text watermark.
    public enum FontStyle { fiBold, fiItalic, fiBoldItalic, fiNone };

    /**
     * The color and font family fields are free-form strings; nothing in this class parses, checks
     * or normalizes them, so their format is whatever the caller stores.
     */
    public String outlineColor;
    public String fontFamily;
    public String shadowColor;
    public boolean underline;
    public boolean strikethrough;
    public String fontColor;
    public String text;

    // Default constructor
    public TextStyle() {
        FontStyle fontStyle = FontStyle.fiNone;
        // Empty strings rather than null are the starting values, so callers can compare or
        // concatenate them without a null check until a setter stores something else.
        this.text = "";
        this.fontFamily = "";
        this.fontColor = "";
        this.outlineColor = "";
        this.shadowColor = "";
        this.underline = false;
        this.strikethrough = false;
    }

    // Getters and setters for the text style properties
    public String getOutlineColor() {
        return this.outlineColor;
    }

    public String getFontFamily() {
        return this.fontFamily;
    }

    public String getShadowColor() {
        return this.shadowColor;
    }

    public boolean isUnderline() {
        return this.underline;
    }

    public boolean isStrikethrough() {
        return this.strikethrough;
    }

    public String getFontColor() {
        return this.fontColor;
    }

    public String getText() {
        return this.text;
    }

    public void setOutlineColor(String outlineColor) {
        this.outlineColor = outlineColor;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setStrikethrough(boolean strikethrough) {
        this.strikethrough = strikethrough;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setText(String text) {
        this.text = text;
    }
}
