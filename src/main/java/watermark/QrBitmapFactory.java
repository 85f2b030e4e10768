package watermark;

// Draws the QR code of a text as a bitmap in the watermark's two colours (ZXing encodes it).

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class QrBitmapFactory {

    /**
     * Returns a new ARGB bitmap of width x height with the QR code of text, dark modules in
     * foreground and the rest in background. Empty or unencodable text gives the background only.
     */
    public Bitmap generateQrBitmap(String text, int foreground, int background, int width, int height) {
        BitMatrix matrix = null;
        if (text != null && !text.isEmpty()) {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            try {
                matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            } catch (WriterException | IllegalArgumentException e) {
                matrix = null;
            }
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // a code too big for the size asked for is scaled down to fit
                boolean dark = matrix != null
                        && matrix.get(x * matrix.getWidth() / width, y * matrix.getHeight() / height);
                pixels[offset + x] = dark ? foreground : background;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
