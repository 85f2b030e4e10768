package drive.internal;

import android.content.IntentSender;
import android.os.IInterface;

import com.google.android.gms.internal.drive.zzgm;

// Stands for the Drive service's binder interface: the open-file picker request.
public interface DriveService extends IInterface {
    IntentSender createIntentSender(zzgm request);
}
