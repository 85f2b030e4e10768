/*
 * Robolectric unit tests for the watermark helpers: colour-text parsing in `ColorConverter`, angle
 * normalising and inverting, an `AesCrypto` round trip, and a `WatermarkSettings` file read back
 * through `WatermarkXmlReader`. Each test builds its own input, so none depends on another's
 * state.
 */
package watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.graphics.Color;

import app.watermark.WatermarkSettings;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void colourTextParsesWithPointOrCommaDecimals() {
        // Components are fractions scaled to 0–255 and truncated, so 0.5 gives 127 (not 128). The
        // fourth component is alpha.
        assertEquals(Color.argb(255, 255, 127, 0), ColorConverter.parseArgbColor("RGBA:1,0.5,0,1"));
        // With comma decimals the eight tokens pair up as 0,0 / 0,5 / 1,0 / 0,5, that is 0, 0.5, 1
        // and 0.5, giving red 0, green 127, blue 255 and alpha 127.
        assertEquals(Color.argb(127, 0, 127, 255), ColorConverter.parseArgbColor("RGBA:0,0,0,5,1,0,0,5"));
        int colour = Color.argb(255, 51, 102, 204);
        // `colorToRgbaString` must produce text that `parseArgbColor` turns back into the same
        // ARGB int.
        assertEquals(colour, ColorConverter.parseArgbColor(ColorConverter.colorToRgbaString(colour)));
        assertEquals(127, ColorConverter.parseAlpha("0,5"));
        // A missing alpha reads as fully opaque.
        assertEquals(255, ColorConverter.parseAlpha(null));
    }

    @Test
    public void anglesNormaliseAndInvert() {
        // Per these assertions, 90 normalises to -90 and 270 to 90. `invertAngle` then maps them
        // back to their original degrees as strings.
        assertEquals(-90, ColorConverter.normalizeAngle(90));
        assertEquals(90, ColorConverter.normalizeAngle(270));
        assertEquals("270", ColorConverter.invertAngle(ColorConverter.normalizeAngle(270)));
        assertEquals("90", ColorConverter.invertAngle(ColorConverter.normalizeAngle(90)));
        assertEquals("0", ColorConverter.invertAngle(0));
    }

    @Test
    public void aesRoundTripsAndRefusesTheWrongPassword() throws Exception {
        AesCrypto crypto = new AesCrypto();
        String secret = crypto.encrypt("pass", "(c) Jane Doe 2026");
        assertNotEquals("(c) Jane Doe 2026", secret);
        assertEquals("(c) Jane Doe 2026", crypto.decrypt("pass", secret));
        // A wrong password either decrypts to different text or throws `BadPaddingException`; both
        // pass, and any other exception fails the test.
        try {
            assertNotEquals("(c) Jane Doe 2026", crypto.decrypt("other", secret));
        } catch (javax.crypto.BadPaddingException expected) {
            // a wrong key mostly fails the padding check
        }
    }

    @Test
    public void savedWatermarkSettingsReadBack() throws Exception {
        WatermarkSettings settings = new WatermarkSettings();
        settings.setItemName("Studio");
        settings.setText("arctext");
        settings.setArcTextRadius("42");
        settings.setTextEffect("engrave");
        File file = new File(folder.getRoot(), "Studio.iwk4");
        settings.saveToFile(file.getPath());

        // The reader is given null as its first argument; it needs only the file path to parse.
        WatermarkXmlReader reader = new WatermarkXmlReader(null, file.getPath());
        reader.parseFile();
        WatermarkSettings read = reader.getSettings();
        assertEquals("Studio", read.getItemName());
        assertEquals("42", read.getArcTextRadius());
        assertEquals("engrave", read.getTextEffect());
        // The value passed to `setText` is saved under the `WMType` key, which `readXmlValue`
        // reads straight from the file.
        assertEquals("arctext", ColorConverter.readXmlValue(file.getPath(), "WMType"));
    }
}
