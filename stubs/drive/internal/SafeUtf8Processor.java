package drive.internal;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

// Stands for protobuf's safe UTF-8 processor, over the JDK's UTF-8 charset: a byte range is in
// state 0 when it decodes whole, else malformed (-1).
public class SafeUtf8Processor extends Utf8Processor {
    @Override
    public int encodeUtf8(CharSequence charSequence, byte[] bytes, int offset, int length) {
        int n = Utf8.encodedLength(charSequence);
        if (n > length) {
            throw new ArrayIndexOutOfBoundsException("Failed writing " + charSequence + " at index " + (offset + length));
        }
        System.arraycopy(charSequence.toString().getBytes(StandardCharsets.UTF_8), 0, bytes, offset, n);
        return offset + n;
    }

    /**
     * Ignores the incoming state; a range ending mid-character gives -1 (malformed), where
     * protobuf returns an incomplete state to resume from.
     */
    @Override
    public int partialState(int state, byte[] bytes, int index, int limit) {
        try {
            StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes, index, limit - index));
            return 0;
        } catch (CharacterCodingException e) {
            return -1;
        }
    }
}
