/*
 * Keeps Java-serialized objects as files in the "objcache" disk cache directory, naming each file
 * from its key through FileUtils.keyToFileName. save writes an object, remove deletes its file,
 * and the load methods read it back. load applies a one-hour age limit through isExpired, while
 * loadAnyAge skips the age check. Every I/O or deserialization failure is printed and swallowed,
 * so callers see only null or a missing write.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

public class ObjectCache {

    public static Object load(Context context, String key) {
        return loadCached(context, key, true, 1);
    }

    public static Object loadAnyAge(Context context, String key) {
        return loadCached(context, key, false, 0);
    }

    public static Object loadCached(Context context, String key, boolean limitAge, int expiration) {
        Object obj = null;
        File cache = new File(FileUtils.getDiskCacheDir(context, "objcache"), FileUtils
            .keyToFileName(key));
        // If there is no file for the key, null is returned.
        if (cache.exists()) {
            if (limitAge && isExpired(cache, expiration)) {
                remove(context, key);
            }
                ObjectInputStream input = null;
                FileInputStream in = null;
                try {
                    in = new FileInputStream(cache);
                    input = new ObjectInputStream(in);
                    obj = input.readObject();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (input != null)
                            input.close();
                        if (in != null)
                            in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
        }
        return obj;
    }

    public static void save(Context context, Object obj, String key) {
        OutputStream os2 = null;
        ObjectOutputStream out = null;
        // A null object writes nothing and leaves any existing file for the key untouched.
        if (obj != null) {
            File cache =
                new File(FileUtils.getDiskCacheDir(context, "objcache"),
                    FileUtils.keyToFileName(key));
            if(!cache.getParentFile().exists()){
                cache.getParentFile().mkdirs();
            }
            // An old file is deleted and created again, so the new object fully replaces the old
            // contents.
            if (cache.exists()) {
                cache.delete();
            }
            FileOutputStream os = null;
            try {
                cache.createNewFile();
                os = new FileOutputStream(cache);
                os2 = new BufferedOutputStream(os, 1024);
                out = new ObjectOutputStream(os2);
                out.writeObject(obj);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closing the object stream flushes the 1024-byte buffer; if the write failed,
                    // the file may be left empty or partial.
                    if (out != null)
                        out.close();
                    if (os2 != null)
                        os2.close();
                    if (os != null)
                        os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * expiration is in hours, and -1 is treated as 1. For a file modified 90 minutes ago, diff is
     * 5,400,000 ms and 5400 s is more than 3600, so it is expired. At exactly 3600 s it is not,
     * because the test is strict.
     */
    private static boolean isExpired(File cache, int expiration) {
        Date cacheDate = new Date(cache.lastModified());
        long now = Calendar.getInstance().getTimeInMillis();
        long diff = now - cacheDate.getTime();
        if (-1 == expiration) {
            expiration = 1;
        }
        if (diff / 1000 > expiration * 60 * 60) {
            return true;
        }
        return false;
    }

    public static void remove(Context context, String key) {
        File cache =
            new File(FileUtils.getDiskCacheDir(context,
                "objcache"), unnamed.FileUtils.keyToFileName(key));
        // Removing a key that has no file does nothing.
        if (cache.exists()) {
            cache.delete();
        }
    }
}
