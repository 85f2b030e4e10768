package drive.internal;

import android.os.IBinder;

// Stands for the Drive callback binder's stub: wraps a received binder as a BinderCallback.
public final class BinderCallbackStub {
    public static BinderCallback asInterface(final IBinder binder) {
        return binder == null ? null : () -> binder;
    }
}
