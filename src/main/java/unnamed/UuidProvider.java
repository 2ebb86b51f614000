/*
 * Keeps one UUID for the device, shared by every instance in the process. The first construction
 * loads it from the preferences file if it is there. Otherwise it takes a name-based UUID from the
 * bytes of ANDROID_ID, or a random UUID, and saves it so later runs reuse it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class UuidProvider {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    /**
     * Static and volatile so the double-checked lock below can publish the value to other threads.
     * It is null until the first instance is built.
     */
    private static volatile UUID uuid;

    public UuidProvider(Context context) {
        if (uuid == null) {
            synchronized (UuidProvider.class) {
                // The second check, made under the lock, stops two threads that construct at the
                // same time from both making and storing an ID.
                if (uuid == null) {
                    SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, 0);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id != null) {
                        uuid = UUID.fromString(id);
                    } else {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        try {
                            // A null ID, or the one ID string excluded here, gives a random UUID.
                            // Otherwise the same ANDROID_ID always maps to the same UUID.
                            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } else {
                                uuid = UUID.randomUUID();
                            }
                        } catch (Exception e) {
                            uuid = UUID.randomUUID();
                        }
                        // commit writes synchronously, so the ID is saved before the lock is
                        // released.
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
                    }
                }
            }
        }
    }

    public UUID getUuid() {
        return uuid;
    }
}
