/*
 * Reads or writes a declared field, or calls a declared method, on exactly the given class after
 * making it accessible. Any exception is logged as a warning and swallowed, so a null result can
 * mean either failure or a real null value.
 */
package unnamed;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {
    private static final String TAG = ReflectUtil.class.getName();

    /**
     * Pass null as the target for a static field; fields inherited from superclasses are not found
     * through this class.
     */
    public static Object getField(Class<?> clazz, String name, Object target) {
        Object value = null;

        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            value = field.get(target);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }

        return value;
    }

    public static void setField(Class<?> clazz, String name, Object target, Object value) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }

    }

    /**
     * Void methods also return null.
     */
    public static Object invokeMethod(Class<?> clazz, String name, Class<?>[] parameterTypes, Object target, Object... args) {
        Object result = null;

        try {
            Method method = clazz.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            result = method.invoke(target, args);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }

        return result;
    }
}
