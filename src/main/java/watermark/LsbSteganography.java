package watermark;

// Hides a text in a photo's least significant bits and reads it back (the stegomark), rewriting
// the file's bytes in place at the same length. In a JPEG the bits are those of the quantized DCT
// coefficients: the lowest magnitude bit of each AC coefficient of size 2 or more is flipped in
// the entropy-coded data, which keeps every code as it was. In a PNG they are the lowest bits of
// the colour samples; the pixels are compressed again, tighter, into the same room.

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class LsbSteganography {
    private static final int MAGIC = 0x53544731;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Writes message into the JPEG or PNG held in image, in place. Nothing changes when image is
     * neither a baseline JPEG nor an 8-bit non-interlaced PNG, or has too few usable bits for the
     * message (or, for a PNG, its pixels do not compress back into the room they had).
     */
    public void embedMessage(byte[] image, String message) {
        if (image == null || message == null) {
            return;
        }
        byte[] text = message.getBytes(UTF8);
        final byte[] payload = new byte[8 + text.length];
        putInt(payload, 0, MAGIC);
        putInt(payload, 4, text.length);
        System.arraycopy(text, 0, payload, 8, text.length);
        final int bits = payload.length * 8;

        final int[] count = {0};
        walk(image, new Slot() {
            public boolean use(byte[] data, int index, int mask) {
                return ++count[0] < bits;
            }
        });
        if (count[0] < bits) {
            return;
        }
        final int[] written = {0};
        Slot writer = new Slot() {
            public boolean use(byte[] data, int index, int mask) {
                int n = written[0]++;
                if (((payload[n >> 3] >> (7 - (n & 7))) & 1) != 0) {
                    data[index] |= mask;
                } else {
                    data[index] &= ~mask;
                }
                return written[0] < bits;
            }
        };
        Png png = Png.parse(image);
        if (png == null) {
            walk(image, writer);
            return;
        }
        // tries tighter settings first until the recompressed pixels fit the old IDAT room
        int[][] settings = {{9, Deflater.DEFAULT_STRATEGY}, {9, Deflater.FILTERED}, {8, Deflater.DEFAULT_STRATEGY},
                {7, Deflater.DEFAULT_STRATEGY}, {6, Deflater.DEFAULT_STRATEGY}, {6, Deflater.FILTERED}};
        for (int[] setting : settings) {
            written[0] = 0;
            try {
                if (png.rewrite(image, writer, setting[0], setting[1])) {
                    return;
                }
            } catch (IOException | RuntimeException e) {
                return;
            }
        }
    }

    /**
     * The text embedMessage hid in image, or null when there is none.
     */
    public String extractMessage(byte[] image) {
        if (image == null) {
            return null;
        }
        final byte[] header = new byte[8];
        final byte[][] text = {null};
        final int[] read = {0};
        walk(image, new Slot() {
            public boolean use(byte[] data, int index, int mask) {
                int n = read[0]++;
                int bit = (data[index] & mask) != 0 ? 1 : 0;
                if (n < 64) {
                    header[n >> 3] |= bit << (7 - (n & 7));
                    if (n == 31 && getInt(header, 0) != MAGIC) {
                        return false;
                    }
                    if (n == 63) {
                        int length = getInt(header, 4);
                        if (length < 0 || length > (1 << 24)) {
                            return false;
                        }
                        text[0] = new byte[length];
                        return length > 0;
                    }
                    return true;
                }
                int m = n - 64;
                text[0][m >> 3] |= bit << (7 - (m & 7));
                return m + 1 < text[0].length * 8;
            }
        });
        if (text[0] == null || read[0] != 64 + text[0].length * 8) {
            return null;
        }
        return new String(text[0], UTF8);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }

    private static int getInt(byte[] b, int at) {
        return ((b[at] & 0xFF) << 24) | ((b[at + 1] & 0xFF) << 16) | ((b[at + 2] & 0xFF) << 8) | (b[at + 3] & 0xFF);
    }

    /**
     * Receives the usable bits in file order; returns false to stop the walk.
     */
    private interface Slot {
        boolean use(byte[] data, int index, int mask);
    }

    private static class Stop extends RuntimeException {
    }

    /**
     * Hands each usable bit of a PNG's rows (see Png.rows), or of a JPEG, to slot. For a JPEG it
     * parses the markers and Huffman-coded scans and offers, per byte of scan data, at most the
     * first coefficient LSB in it, and only when setting that bit cannot make the byte 0xFF (which
     * would need a stuffed byte). The choice depends only on bits that embedding never changes, so
     * reading finds the same bits in the same order.
     */
    private static void walk(byte[] d, Slot slot) {
        try {
            Png png = Png.parse(d);
            if (png != null) {
                png.rows(slot, null);
                return;
            }
            if (d.length < 4 || (d[0] & 0xFF) != 0xFF || (d[1] & 0xFF) != 0xD8) {
                return;
            }
            Huffman[] dc = new Huffman[4];
            Huffman[] ac = new Huffman[4];
            int[] ids = new int[0], hs = new int[0], vs = new int[0];
            int width = 0, height = 0, hmax = 1, vmax = 1, restart = 0;
            int p = 2;
            while (p + 4 <= d.length) {
                if ((d[p] & 0xFF) != 0xFF) {
                    p++;
                    continue;
                }
                int m = d[p + 1] & 0xFF;
                if (m == 0xFF) {
                    p++;
                    continue;
                }
                if (m == 0xD8 || m == 0x01 || (m >= 0xD0 && m <= 0xD7)) {
                    p += 2;
                    continue;
                }
                if (m == 0xD9) {
                    return;
                }
                int seg = p + 4;
                int end = p + 2 + (((d[p + 2] & 0xFF) << 8) | (d[p + 3] & 0xFF));
                if (m == 0xC4) {
                    int q = seg;
                    while (q < end) {
                        int tc = (d[q] & 0xFF) >> 4, th = d[q] & 0x03;
                        int[] counts = new int[17];
                        int total = 0;
                        for (int l = 1; l <= 16; l++) {
                            counts[l] = d[q + l] & 0xFF;
                            total += counts[l];
                        }
                        int[] values = new int[total];
                        for (int i = 0; i < total; i++) {
                            values[i] = d[q + 17 + i] & 0xFF;
                        }
                        (tc == 0 ? dc : ac)[th] = new Huffman(counts, values);
                        q += 17 + total;
                    }
                } else if (m == 0xC0 || m == 0xC1) {
                    height = ((d[seg + 1] & 0xFF) << 8) | (d[seg + 2] & 0xFF);
                    width = ((d[seg + 3] & 0xFF) << 8) | (d[seg + 4] & 0xFF);
                    int n = d[seg + 5] & 0xFF;
                    ids = new int[n];
                    hs = new int[n];
                    vs = new int[n];
                    for (int i = 0; i < n; i++) {
                        ids[i] = d[seg + 6 + 3 * i] & 0xFF;
                        hs[i] = (d[seg + 7 + 3 * i] & 0xFF) >> 4;
                        vs[i] = d[seg + 7 + 3 * i] & 0x0F;
                        hmax = Math.max(hmax, hs[i]);
                        vmax = Math.max(vmax, vs[i]);
                    }
                } else if ((m >= 0xC2 && m <= 0xCF) && m != 0xC4 && m != 0xC8 && m != 0xCC) {
                    // progressive, lossless or arithmetic-coded: not handled
                    return;
                } else if (m == 0xDD) {
                    restart = ((d[seg] & 0xFF) << 8) | (d[seg + 1] & 0xFF);
                } else if (m == 0xDA) {
                    if (width == 0) {
                        return;
                    }
                    int ns = d[seg] & 0xFF;
                    int[] comps = new int[ns];
                    Huffman[] dcs = new Huffman[ns];
                    Huffman[] acs = new Huffman[ns];
                    for (int j = 0; j < ns; j++) {
                        int cs = d[seg + 1 + 2 * j] & 0xFF;
                        for (int i = 0; i < ids.length; i++) {
                            if (ids[i] == cs) {
                                comps[j] = i;
                            }
                        }
                        dcs[j] = dc[(d[seg + 2 + 2 * j] & 0xFF) >> 4];
                        acs[j] = ac[d[seg + 2 + 2 * j] & 0x03];
                    }
                    Bits bits = new Bits(d, end, slot);
                    int mcus;
                    int[] blocks = new int[ns];
                    if (ns == 1) {
                        int c = comps[0];
                        int cw = (width * hs[c] + hmax - 1) / hmax;
                        int ch = (height * vs[c] + vmax - 1) / vmax;
                        mcus = ((cw + 7) / 8) * ((ch + 7) / 8);
                        blocks[0] = 1;
                    } else {
                        mcus = ((width + 8 * hmax - 1) / (8 * hmax)) * ((height + 8 * vmax - 1) / (8 * vmax));
                        for (int j = 0; j < ns; j++) {
                            blocks[j] = hs[comps[j]] * vs[comps[j]];
                        }
                    }
                    for (int mcu = 0; mcu < mcus; mcu++) {
                        if (restart > 0 && mcu > 0 && mcu % restart == 0) {
                            bits.restart();
                        }
                        for (int j = 0; j < ns; j++) {
                            for (int b = 0; b < blocks[j]; b++) {
                                bits.block(dcs[j], acs[j]);
                            }
                        }
                    }
                    p = bits.pos;
                    while (p + 1 < d.length && !((d[p] & 0xFF) == 0xFF && (d[p + 1] & 0xFF) != 0
                            && ((d[p + 1] & 0xFF) < 0xD0 || (d[p + 1] & 0xFF) > 0xD7))) {
                        p++;
                    }
                    continue;
                }
                p = end;
            }
        } catch (Stop stop) {
            // the slot has all it needs
        } catch (IOException | RuntimeException e) {
            // a truncated or malformed file ends the walk
        }
    }

    /**
     * An 8-bit, non-interlaced PNG without palette: its geometry and the place of its IDAT
     * chunks. Each colour sample byte (not alpha) of the unfiltered rows carries one bit.
     */
    private static class Png {
        int width, channels;
        int height;
        boolean alpha;
        int idatStart = -1, idatEnd = -1;
        byte[] compressed;

        static Png parse(byte[] d) {
            if (d.length < 8 || (d[0] & 0xFF) != 0x89 || d[1] != 'P' || d[2] != 'N' || d[3] != 'G') {
                return null;
            }
            Png png = new Png();
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            int p = 8;
            while (p + 12 <= d.length) {
                int length = getInt(d, p);
                String type = new String(d, p + 4, 4, Charset.forName("US-ASCII"));
                if (length < 0 || p + 12 + length > d.length) {
                    return null;
                }
                if (type.equals("IHDR")) {
                    png.width = getInt(d, p + 8);
                    png.height = getInt(d, p + 12);
                    int colorType = d[p + 17];
                    if (d[p + 16] != 8 || d[p + 20] != 0) {
                        return null;
                    }
                    png.channels = colorType == 0 ? 1 : colorType == 2 ? 3 : colorType == 4 ? 2 : colorType == 6 ? 4 : 0;
                    if (png.channels == 0) {
                        return null;
                    }
                    png.alpha = colorType == 4 || colorType == 6;
                } else if (type.equals("IDAT")) {
                    if (png.idatStart < 0) {
                        png.idatStart = p;
                    } else if (png.idatEnd != p) {
                        return null;
                    }
                    idat.write(d, p + 8, length);
                    png.idatEnd = p + 12 + length;
                } else if (type.equals("IEND")) {
                    break;
                }
                p += 12 + length;
            }
            if (png.width <= 0 || png.height <= 0 || png.idatStart < 0) {
                return null;
            }
            png.compressed = idat.toByteArray();
            return png;
        }

        /**
         * Unfilters each row and offers its colour bytes to slot (which may change them) until
         * slot is done; with out set, writes every row filtered again, by its own filter type,
         * against the changed rows.
         */
        void rows(Slot slot, OutputStream out) throws IOException {
            try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(compressed))) {
            int stride = width * channels;
            byte[] prevOriginal = new byte[stride], prevChanged = new byte[stride];
            byte[] row = new byte[stride], changed = new byte[stride], filtered = new byte[stride];
            boolean offering = true;
            for (int y = 0; y < height; y++) {
                int filter = in.read();
                int got = 0;
                while (got < stride) {
                    int n = in.read(row, got, stride - got);
                    if (n < 0 || filter < 0) {
                        throw new IOException("truncated image data");
                    }
                    got += n;
                }
                unfilter(filter, row, prevOriginal);
                System.arraycopy(row, 0, changed, 0, stride);
                for (int i = 0; i < stride && offering; i++) {
                    if (!(alpha && i % channels == channels - 1)) {
                        offering = slot.use(changed, i, 1);
                    }
                }
                if (out == null) {
                    if (!offering) {
                        return;
                    }
                } else {
                    for (int i = 0; i < stride; i++) {
                        int a = i >= channels ? changed[i - channels] & 0xFF : 0;
                        int c = i >= channels ? prevChanged[i - channels] & 0xFF : 0;
                        filtered[i] = (byte) (changed[i] - predict(filter, a, prevChanged[i] & 0xFF, c));
                    }
                    out.write(filter);
                    out.write(filtered);
                }
                byte[] t = prevOriginal;
                prevOriginal = row;
                row = t;
                t = prevChanged;
                prevChanged = changed;
                changed = t;
            }
            }
        }

        void unfilter(int filter, byte[] row, byte[] prev) {
            for (int i = 0; i < row.length; i++) {
                int a = i >= channels ? row[i - channels] & 0xFF : 0;
                int c = i >= channels ? prev[i - channels] & 0xFF : 0;
                row[i] = (byte) (row[i] + predict(filter, a, prev[i] & 0xFF, c));
            }
        }

        static int predict(int filter, int a, int b, int c) {
            switch (filter) {
                case 1:
                    return a;
                case 2:
                    return b;
                case 3:
                    return (a + b) >> 1;
                case 4:
                    int p = a + b - c, pa = Math.abs(p - a), pb = Math.abs(p - b), pc = Math.abs(p - c);
                    return pa <= pb && pa <= pc ? a : pb <= pc ? b : c;
                default:
                    return 0;
            }
        }

        /**
         * Writes the changed pixels, compressed at the given level, over the old IDAT chunks as
         * one IDAT plus, when room is left, an ignorable padding chunk. False, with image
         * untouched, when they do not fit exactly.
         */
        boolean rewrite(byte[] image, Slot slot, int level, int strategy) throws IOException {
            Deflater deflater = new Deflater(level);
            deflater.setStrategy(strategy);
            ByteArrayOutputStream pixels = new ByteArrayOutputStream(compressed.length);
            DeflaterOutputStream out = new DeflaterOutputStream(pixels, deflater, 65536);
            try {
                rows(slot, out);
                out.finish();
            } finally {
                deflater.end();
            }
            byte[] data = pixels.toByteArray();
            int spare = idatEnd - idatStart - 12 - data.length;
            if (spare != 0 && spare < 12) {
                return false;
            }
            int p = writeChunk(image, idatStart, "IDAT", data, data.length);
            if (spare > 0) {
                writeChunk(image, p, "wmPd", new byte[spare - 12], spare - 12);
            }
            return true;
        }

        static int writeChunk(byte[] image, int at, String type, byte[] data, int length) {
            putInt(image, at, length);
            byte[] name = type.getBytes(Charset.forName("US-ASCII"));
            System.arraycopy(name, 0, image, at + 4, 4);
            System.arraycopy(data, 0, image, at + 8, length);
            CRC32 crc = new CRC32();
            crc.update(image, at + 4, 4 + length);
            putInt(image, at + 8 + length, (int) crc.getValue());
            return at + 12 + length;
        }
    }

    /** A Huffman table in the canonical form of JPEG's DHT segment. */
    private static class Huffman {
        final int[] maxCode = new int[18];
        final int[] valPtr = new int[17];
        final int[] minCode = new int[17];
        final int[] values;

        Huffman(int[] counts, int[] values) {
            this.values = values;
            int code = 0, k = 0;
            for (int l = 1; l <= 16; l++) {
                if (counts[l] == 0) {
                    maxCode[l] = -1;
                } else {
                    valPtr[l] = k;
                    minCode[l] = code;
                    code += counts[l];
                    k += counts[l];
                    maxCode[l] = code - 1;
                }
                code <<= 1;
            }
            maxCode[17] = Integer.MAX_VALUE;
        }
    }

    /** Reads the entropy-coded bits of one scan, skipping stuffed zero bytes. */
    private static class Bits {
        final byte[] d;
        final Slot slot;
        int pos;
        int current, left, index, lastUsed = -1;

        Bits(byte[] d, int pos, Slot slot) {
            this.d = d;
            this.pos = pos;
            this.slot = slot;
        }

        int bit() {
            if (left == 0) {
                int b = d[pos] & 0xFF;
                if (b == 0xFF) {
                    if ((d[pos + 1] & 0xFF) != 0) {
                        // a marker: the scan's data has ended, pad with ones
                        index = -1;
                        current = 0xFF;
                        left = 8;
                    } else {
                        index = pos;
                        current = b;
                        left = 8;
                        pos += 2;
                    }
                } else {
                    index = pos;
                    current = b;
                    left = 8;
                    pos++;
                }
            }
            left--;
            return (current >> left) & 1;
        }

        int bits(int n) {
            int v = 0;
            for (int i = 0; i < n; i++) {
                v = (v << 1) | bit();
            }
            return v;
        }

        int decode(Huffman h) {
            int code = bit();
            int l = 1;
            while (h.maxCode[l] == -1 || code > h.maxCode[l]) {
                code = (code << 1) | bit();
                l++;
                if (l > 16) {
                    throw new IllegalStateException("bad Huffman code");
                }
            }
            return h.values[h.valPtr[l] + code - h.minCode[l]];
        }

        void block(Huffman dc, Huffman ac) {
            bits(decode(dc));
            for (int k = 1; k < 64; ) {
                int rs = decode(ac);
                int r = rs >> 4, s = rs & 15;
                if (s == 0) {
                    if (r != 15) {
                        break;
                    }
                    k += 16;
                    continue;
                }
                k += r;
                if (s >= 2) {
                    bits(s - 1);
                    offer();
                } else {
                    bits(s);
                }
                k++;
            }
        }

        /** Reads the coefficient's last bit and offers it to the slot when usable. */
        void offer() {
            bit();
            int mask = 1 << left;
            if (index < 0 || index == lastUsed || ((d[index] & 0xFF) | mask) == 0xFF) {
                return;
            }
            lastUsed = index;
            if (!slot.use(d, index, mask)) {
                throw new Stop();
            }
        }

        void restart() {
            left = 0;
            if ((d[pos] & 0xFF) == 0xFF && (d[pos + 1] & 0xFF) >= 0xD0 && (d[pos + 1] & 0xFF) <= 0xD7) {
                pos += 2;
            }
        }
    }
}
