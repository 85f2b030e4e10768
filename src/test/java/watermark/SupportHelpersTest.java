/*
 * Robolectric tests for the support helpers. QR bitmaps are decoded back with ZXing.
 * `LsbSteganography` hides an `AesCrypto` ciphertext inside JPEG and PNG bytes and recovers it.
 * The settings parsers read files written by the `ResizeSettings`, `StegoSettings` and
 * `MetadataPlist` models. The steganography test rewrites its byte arrays in place, so later
 * assertions compare against lengths and copies taken before embedding.
 */
package watermark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.watermark.MetadataPlist;
import app.watermark.ResizeSettings;
import app.watermark.StegoSettings;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric draw, compress and read real pixels; the QR decode and
 * image round trips depend on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SupportHelpersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void qrBitmapScansBackToItsText() throws Exception {
        // The text mixes a non-ASCII symbol with URL punctuation, so the check covers character
        // encoding, not just plain ASCII.
        String text = "© Jane Doe 2026 https://example.com/p?id=7";
        Bitmap qr = new QrBitmapFactory().generateQrBitmap(text, Color.RED, Color.WHITE, 400, 400);
        assertEquals(400, qr.getWidth());
        assertEquals(400, qr.getHeight());
        int[] pixels = new int[400 * 400];
        qr.getPixels(pixels, 0, 400, 0, 0, 400, 400);
        // ZXing reads luminance from the ARGB pixels, so red modules on white must still binarise
        // as dark.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(400, 400, pixels)))).getText();
        assertEquals(text, read);
        // For empty text the centre pixel is the background colour.
        assertEquals(Color.BLUE, new QrBitmapFactory().generateQrBitmap("", Color.BLACK, Color.BLUE, 400, 400).getPixel(200, 200));
    }

    @Test
    public void stegomarkSurvivesInTheJpegAndDecrypts() throws Exception {
        // Striped rows plus a black circle give the JPEG varied content instead of one flat
        // colour.
        Bitmap photo = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        for (int y = 0; y < 360; y += 6) {
            paint.setColor(Color.rgb(y % 256, (y * 3) % 256, 180));
            canvas.drawRect(0, y, 480, y + 6, paint);
        }
        paint.setColor(Color.BLACK);
        canvas.drawCircle(240, 180, 90, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        byte[] file = out.toByteArray();
        // The length is kept to show that embedding rewrites bytes inside the same array without
        // growing it.
        int length = file.length;

        LsbSteganography steganography = new LsbSteganography();
        // A freshly compressed JPEG carries no message, so extraction gives null.
        assertNull(steganography.extractMessage(file));
        AesCrypto crypto = new AesCrypto();
        String cipher = crypto.encrypt("pw", "Shot by Jane, 2026");
        // `embedMessage` works on the array it is given; `file` itself now holds the hidden text.
        steganography.embedMessage(file, cipher);

        assertEquals(length, file.length);
        Bitmap back = BitmapFactory.decodeByteArray(file, 0, file.length);
        assertNotNull(back);
        assertEquals(480, back.getWidth());
        // A new instance extracts the message, so it lives in the bytes, not in the object that
        // embedded it.
        String found = new LsbSteganography().extractMessage(file);
        assertEquals(cipher, found);
        assertEquals("Shot by Jane, 2026", crypto.decrypt("pw", found));

        out.reset();
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] png = out.toByteArray();
        length = png.length;
        assertNull(steganography.extractMessage(png));
        steganography.embedMessage(png, cipher);
        assertEquals(length, png.length);
        Bitmap pngBack = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertNotNull(pngBack);
        // The alpha at the circle's centre must be unchanged after embedding into the PNG.
        assertEquals(Color.alpha(photo.getPixel(240, 180)), Color.alpha(pngBack.getPixel(240, 180)));
        assertEquals(cipher, new LsbSteganography().extractMessage(png));

        // Bytes that are not JPEG or PNG are left untouched, and extraction from them gives null.
        byte[] gif = "GIF89a not a photo".getBytes("US-ASCII");
        byte[] before = gif.clone();
        steganography.embedMessage(gif, cipher);
        assertArrayEquals(before, gif);
        assertNull(steganography.extractMessage(gif));
    }

    @Test
    public void settingsParsersReadWhatTheModelsSave() throws Exception {
        File resizeFile = new File(folder.getRoot(), "resize.iwk4");
        ResizeSettings resize = new ResizeSettings();
        // The ampersand and angle brackets check that the name survives XML escaping on save and
        // read.
        resize.setName("Square & <small>");
        resize.setZoom("150");
        resize.setHorizontalMirror("1");
        resize.setBgColor(Color.argb(255, 51, 102, 153));
        resize.saveToFile(resizeFile.getAbsolutePath());
        WatermarkSettingsParser resizeParser = new WatermarkSettingsParser(null, resizeFile.getAbsolutePath());
        resizeParser.parseFile();
        ResizeSettings resizeBack = resizeParser.getSettings();
        assertEquals("Square & <small>", resizeBack.getName());
        assertEquals("150", resizeBack.getZoom());
        // A width that was never set reads back as an empty string, not null.
        assertEquals("", resizeBack.getWidth());
        assertEquals("1", resizeBack.getHorizontalMirror());
        assertEquals(Color.argb(255, 51, 102, 153), resizeBack.getBgColor());

        File stegoFile = new File(folder.getRoot(), "stego.iwk4");
        StegoSettings stego = new StegoSettings();
        stego.setName("Hidden");
        stego.setText("secret");
        stego.setPassword("pw");
        stego.saveToFile(stegoFile.getAbsolutePath());
        StegoSettingsParser stegoParser = new StegoSettingsParser(null, stegoFile.getAbsolutePath());
        stegoParser.parseFile();
        assertEquals("Hidden", stegoParser.getSettings().getName());
        assertEquals("secret", stegoParser.getSettings().getText());
        assertEquals("pw", stegoParser.getSettings().getPassword());

        File metaFile = new File(folder.getRoot(), "meta.iwk4");
        MetadataPlist meta = new MetadataPlist();
        meta.setName("Meta");
        meta.setAuthor("Jane Doe");
        meta.setCopyright("(c) 2026");
        meta.setKeywords("cats, dogs");
        meta.saveToFile(metaFile.getAbsolutePath());
        WatermarkMetadataParser metaParser = new WatermarkMetadataParser(null, metaFile.getAbsolutePath());
        metaParser.parseFile();
        MetadataPlist metaBack = metaParser.getMetadata();
        assertEquals("Meta", metaBack.getName());
        assertEquals("Jane Doe", metaBack.getAuthor());
        assertEquals("(c) 2026", metaBack.getCopyright());
        assertEquals("cats, dogs", metaBack.getKeywords());
        // Unset comments likewise read back as an empty string.
        assertEquals("", metaBack.getComments());
    }
}
