/*
 * Holds a message's default instance, an encoded info string and its companion objects, and
 * decodes integer flags from the start of the info string once, in the constructor; getSyntax
 * tests bit 0 and isMessageSetWireFormat tests bit 1.
 */
package drive.internal;

public final class RawMessageInfo implements MessageInfo {
    public final ProtoMessage defaultInstance;
    public final int flags;
    public final String info;
    public final Object[] objects;

    public RawMessageInfo(ProtoMessage defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
        // The flags are encoded in the leading chars, 13 bits per char while the char is at or above 0xD800.
        int charAt = info.charAt(0);
        // A first char below 0xD800 is the whole value, e.g. 3 gives flags 3 with bits 0 and 1
        // both set.
        if (charAt < 55296) {
            this.flags = charAt;
            return;
        }
        // For example a first char of 0xE005 gives 5 here; a following 0x0002 ends the run and
        // makes flags 5 | (2 << 13) = 16389.
        int i = charAt & 8191;
        int i2 = 1;
        int i3 = 13;
        while (true) {
            int i4 = i2 + 1;
            char charAt2 = info.charAt(i2);
            if (charAt2 < 55296) {
                this.flags = i | (charAt2 << i3);
                return;
            }
            i |= (charAt2 & 8191) << i3;
            i3 += 13;
            i2 = i4;
        }
    }

    @Override
    public final int getSyntax() {
        return (this.flags & 1) == 1 ? com.google.android.gms.internal.drive.j_2.d_2.i : com.google.android.gms.internal.drive.j_2.d_2.j;
    }

    @Override
    public final boolean isMessageSetWireFormat() {
        return (this.flags & 2) == 2;
    }

    @Override
    public final ProtoMessage getSchema() {
        return this.defaultInstance;
    }

    public final String getInfo() {
        return this.info;
    }

    public final Object[] getObjects() {
        return this.objects;
    }
}
