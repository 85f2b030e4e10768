/*
 * UTF-8 helpers: encodedLength counts a string's encoded bytes directly, while validation and
 * encoding go to one shared Utf8Processor chosen at class load. The partialState helpers turn the
 * bytes of an unfinished sequence into a single int.
 */
package drive.internal;

import com.google.android.gms.internal.drive.p_2;

public final class Utf8 {
    /**
     * UnsafeUtf8Processor is used only when both p_2 checks pass and the platform is not Android;
     * otherwise SafeUtf8Processor.
     */
    public static final Utf8Processor PROCESSOR = (p_2.r() && p_2.s()) && !Platform.isAndroid() ? new UnsafeUtf8Processor() : new SafeUtf8Processor();

    public static int encodedLength(CharSequence charSequence) {
        int i;
        int length = charSequence.length();
        int i2 = 0;
        while (i2 < length && charSequence.charAt(i2) < 128) {
            i2++;
        }
        // The count starts at one byte per char; for "aé€" it starts at 3, é adds 1 and € adds 2,
        // giving 6.
        int i3 = length;
        while (true) {
            if (i2 >= length) {
                break;
            }
            char charAt = charSequence.charAt(i2);
            if (charAt < 2048) {
                // (127 - c) >>> 31 is 1 for c from 128 to 2047 and 0 for ASCII, adding the second
                // byte without a branch.
                i3 += (127 - charAt) >>> 31;
                i2++;
            } else {
                // From the first char at or above 0x800 this inner loop scans to the end, after
                // which the outer loop exits. Such chars add 2, a valid surrogate pair adds 2 for
                // the high half and skips the low one, and a lone surrogate, which codePointAt
                // returns unchanged below 65536, throws.
                int length2 = charSequence.length();
                int i4 = 0;
                while (i2 < length2) {
                    char charAt2 = charSequence.charAt(i2);
                    if (charAt2 < 2048) {
                        i4 += (127 - charAt2) >>> 31;
                        i = i2;
                    } else {
                        i4 += 2;
                        i = i2;
                        if ('\ud800' <= charAt2 && charAt2 <= '\udfff') {
                            if (Character.codePointAt(charSequence, i2) < 65536) {
                                throw new UnpairedSurrogateException(i2, length2);
                            }
                            i = i2 + 1;
                        }
                    }
                    i2 = i + 1;
                }
                i3 += i4;
            }
        }
        // A total below length can only come from int overflow; adding 2^32 in the message shows
        // the real count.
        if (i3 < length) {
            StringBuilder sb = new StringBuilder(54);
            sb.append("UTF-8 length does not fit in int: ");
            sb.append(i3 + 4294967296L);
            throw new IllegalArgumentException(sb.toString());
        }
        return i3;
    }

    public static boolean isValidUtf8(byte[] bytes) {
        return PROCESSOR.isValidRange(bytes, 0, bytes.length);
    }

    public static boolean isValidRange(byte[] bytes, int i, int i2) {
        return PROCESSOR.isValidRange(bytes, i, i2);
    }

    public static int encode(CharSequence charSequence, byte[] bytes, int i, int i2) {
        return PROCESSOR.encodeUtf8(charSequence, bytes, i, i2);
    }

    public static int partialState1Entry(int i) {
        return partialState1(i);
    }

    public static int partialState2Entry(int i, int i2) {
        return partialState2(i, i2);
    }

    public static int partialState3Entry(int i, int i2, int i3) {
        return partialState3(i, i2, i3);
    }

    public static int partialStateBytesEntry(byte[] bytes, int i, int i2) {
        return partialStateBytes(bytes, i, i2);
    }

    /** Packs the leading bytes of an incomplete sequence into an int, or returns -1 when they are malformed. */
    public static int partialState1(int i) {
        return (i > -12 ? 1 : 0) != 0 ? -1 : i;
    }

    public static int partialState2(int i, int i2) {
        return ((i > -12 ? 1 : 0) | (i2 > -65 ? 1 : 0)) != 0 ? -1 : i ^ (i2 << 8);
    }

    public static int partialState3(int i, int i2, int i3) {
        return ((i > -12 ? 1 : 0) | (i2 > -65 ? 1 : 0) | (i3 > -65 ? 1 : 0)) != 0 ? -1 : (i ^ (i2 << 8)) ^ (i3 << 16);
    }

    public static int partialStateBytes(byte[] bytes, int i, int i2) {
        int partialState1;
        // The lead byte is the one just before index i, so i must be at least 1; the i2 - i
        // trailing bytes, 0 to 2, pick the helper, and any other count is an AssertionError. E.g.
        // i = 5, i2 = 6 uses bytes[4] and bytes[5].
        int i3 = bytes[i - 1];
        switch (i2 - i) {
            case 0:
                partialState1 = partialState1(i3);
                break;
            case 1:
                partialState1 = partialState2(i3, bytes[i]);
                break;
            case 2:
                partialState1 = partialState3(i3, bytes[i], bytes[i + 1]);
                break;
            default:
                throw new AssertionError();
        }
        return partialState1;
    }
}
