/*
 * Reads one Java-serialized object from a file path and casts it to the requested class.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

public class ObjectFileUtils {

    /**
     * Any failure, such as a missing file, a bad stream or a class mismatch in cast, is logged and
     * returns null. The stream is closed in finally, and errors from close are ignored.
     */
    public static <T> T readObject(Class<T> clazz, String path) {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(path));
            return clazz.cast(in.readObject());
        } catch (Exception e) {
            Logger.logError(e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
