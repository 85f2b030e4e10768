/*
 * Holds the stroke settings as public fields that the constructor sets once, with getters that
 * return them unchanged. Nothing checks the values: width, alpha and both colours are stored as
 * given, and the fields stay writable after construction.
 */
package app.style;

// How TickAnimator draws its strokes: width, the two colours and the shadow below them.
public class TickStyle {
    public float strokeWidth;
    public int primaryColor;
    public int secondaryColor;
    public float shadowAlpha;
    public boolean shadowDisabled;

    public TickStyle(float strokeWidth, int primaryColor, int secondaryColor, float shadowAlpha, boolean shadowDisabled) {
        this.strokeWidth = strokeWidth;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.shadowAlpha = shadowAlpha;
        this.shadowDisabled = shadowDisabled;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public float getShadowAlpha() {
        return shadowAlpha;
    }

    public boolean isShadowDisabled() {
        return shadowDisabled;
    }
}
