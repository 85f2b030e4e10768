package drive.internal;

import feature.ApiFeature;

public final class DriveClientV8 extends ApiFeature {
    public DriveClientV8(String str, int i) {
        // The int argument is ignored; the superclass always gets 8000000.
        super(str, 8000000);
    }
}
