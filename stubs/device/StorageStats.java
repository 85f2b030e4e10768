package device;

import android.app.usage.StorageStatsManager;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's storage figures, for the device stand-in: StorageStatsManager answers the size and
 * free room of the storage volume a UUID names (UUID_DEFAULT the primary one, which has no file
 * system UUID) from the file system of the folder that volume is.
 */
@Implements(StorageStatsManager.class)
public class StorageStats {

    @Implementation
    protected long getTotalBytes(UUID uuid) throws IOException {
        return volume(uuid).getTotalSpace();
    }

    @Implementation
    protected long getFreeBytes(UUID uuid) throws IOException {
        return volume(uuid).getUsableSpace();
    }

    private static File volume(UUID uuid) throws IOException {
        StorageManager sm = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        for (StorageVolume v : sm.getStorageVolumes()) {
            String id = v.getUuid();
            if (id == null ? uuid.equals(StorageManager.UUID_DEFAULT) : uuid.toString().equals(id)) return v.getDirectory();
        }
        throw new IOException("No storage volume with UUID " + uuid);
    }
}
