package drive.internal;

import feature.ApiFeature;

public final class DriveClientV4 extends ApiFeature {
    public DriveClientV4(String str, int i) {
        // The int argument is ignored; the superclass always gets 4100000.
        super(str, 4100000);
    }
}
