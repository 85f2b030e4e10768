package drive.internal;

import android.os.IInterface;

// Stands for the Drive service's callback binder handed along with a result.
public interface BinderCallback extends IInterface {
}
