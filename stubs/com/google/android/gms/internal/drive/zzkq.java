package com.google.android.gms.internal.drive;

import java.io.IOException;

// Stands for protobuf's InvalidProtocolBufferException in the Drive client.
public class zzkq extends IOException {
    public zzkq() {
        super("CodedInputStream encountered an embedded string or message which claimed to have negative size or to be past the end of the input.");
    }
}
