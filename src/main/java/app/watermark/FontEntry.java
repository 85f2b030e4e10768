package app.watermark;

/**
 * Plain data holder. The fields are public and mutable, so the getters add no protection. Every
 * value, null included, is stored exactly as passed to the constructor.
 */
public class FontEntry {
    // This class represents a font entry. It stores the font names and the bold flag.
    public String familyName;
    public String fileName;
    public String displayName;
    public boolean bold;

    // Constructor to initialize the font entry with the given parameters
    public FontEntry(String familyName, String fileName, String displayName, boolean bold) {
        this.familyName = familyName;
        this.fileName = fileName;
        this.displayName = displayName;
        this.bold = bold;
    }

    // Getter for family name
    public String getFamilyName() {
        return this.familyName;
    }

    // Getter for display name
    public String getDisplayName() {
        return this.displayName;
    }

    // Getter for file name
    public String getFileName() {
        return this.fileName;
    }

    // Getter for bold flag
    public boolean isBold() {
        return this.bold;
    }
}
