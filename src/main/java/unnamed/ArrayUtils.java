/*
 * Converts a list into an array typed by the given element class; a null list yields an empty
 * array.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.List;

public class ArrayUtils {

    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(Class<T> clazz, List<T> list) {
        T[] array = (T[]) Array.newInstance(clazz, list == null ? 0 : list.size());
        return list == null ? array : list.toArray(array);
    }
}
