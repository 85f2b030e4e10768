package com.google.android.gms.internal.measurement;

import java.io.IOException;

// Stands for protobuf's InvalidProtocolBufferException in the measurement client.
public class zzij extends IOException {
    public zzij(String message) {
        super(message);
    }

    public static zzij a() {
        return new zzij("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
    }

    public static zzij b() {
        return new zzij("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
    }

    public static zzij d() {
        return new zzij("Protocol message tag had invalid wire type.");
    }
}
