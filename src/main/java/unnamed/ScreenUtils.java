/*
 * Static device helpers: screen size and density from display metrics, a video-fit calculation,
 * device id and system property lookups, storage and API-level checks, and soft keyboard control.
 * Overloads that take a Context read that context's resources, while the no-argument ones read the
 * system resources. Several methods are plain aliases of others.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Reads the metrics of the system resources rather than a context's, so it works without any
     * context.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float getScreenDensity(Context context) {
        return getDensity(context);
    }

    /**
     * Divides pixels by physical dots per inch on each axis to give inches. For example, 1080 px
     * at 480 dpi is 2.25 inches wide.
     */
    public static Double[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double width = dm.widthPixels / (double) dm.xdpi;
        double height = dm.heightPixels / (double) dm.ydpi;
        return new Double[] { Double.valueOf(width), Double.valueOf(height) };
    }

    /**
     * Half the screen width, so a screen 1080 pixels wide gives 540.
     */
    public static int getFooterSize(Context context) {
        return getScreenWidth(context) / 2;
    }

    /**
     * Preview height equals the screen width, which gives a square preview area.
     */
    public static int getPreviewHeight(Context context) {
        return getScreenWidth(context);
    }

    /**
     * Scales the video to fit inside the screen while keeping its aspect ratio, comparing cross
     * products instead of dividing. For a 1920x1080 video on a 1080x1920 screen, 1920*1920 exceeds
     * 1080*1080, so width stays 1080 and height becomes 1080*1080/1920 = 607 with integer
     * division. A zero or negative video dimension returns the screen size unchanged.
     */
    public static int[] fitVideoSize(int videoWidth, int videoHeight, int screenWidth, int screenHeight) {
        int[] size = new int[] { screenWidth, screenHeight };
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * screenHeight > screenWidth * videoHeight) {
                size[1] = screenWidth * videoHeight / videoWidth;
            } else {
                size[0] = screenHeight * videoWidth / videoHeight;
            }
        }
        return size;
    }

    /**
     * Tries the telephony device id first. It falls back to the secure Android id when that id is
     * null or empty, or when the lookup throws.
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = getScreenId(context);
        }
        return deviceId;
    }

    public static String getScreenId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Reads a system property by reflection on the hidden SystemProperties class; any failure
     * returns null.
     */
    public static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Usable means mounted and writable, so a read-only mount gives false.
     */
    public static boolean isExternalStorageUsable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().canWrite();
    }

    /**
     * API level 16 is Jelly Bean; isJellyBeanOrLater only calls this method.
     */
    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= 16;
    }

    public static boolean isJellyBeanOrLater() {
        return hasJellyBean();
    }

    /**
     * API level 11 is Honeycomb; supportsNotificationBuilder reuses this check.
     */
    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= 11;
    }

    public static boolean supportsNotificationBuilder() {
        return isHoneycombOrLater();
    }

    /**
     * True from API level 10 onward.
     */
    public static boolean hasMediaMetadataSupport() {
        return Build.VERSION.SDK_INT >= 10;
    }

    /**
     * Focuses the field before asking for the keyboard. A null field or a missing input service
     * does nothing.
     */
    public static void showSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Uses the view's window token with flags 0 to close the keyboard. A null view or a missing
     * input service does nothing.
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard for the focused view, falling back to the decor view when nothing has
     * focus so a window token is still available. A null activity does nothing.
     */
    public static void hideSoftInput(Activity activity) {
        if (activity != null) {
            View focus = activity.getCurrentFocus();
            if (focus == null) {
                focus = activity.getWindow().getDecorView();
            }
            hideSoftInput(activity, focus);
        }
    }

    public static void hideSoftInputFrom(Activity activity, View view) {
        if (activity != null) {
            hideSoftInput(activity, view);
        }
    }

    /**
     * Restoring the screen here only hides the soft keyboard.
     */
    public static void restoreScreen(Activity activity) {
        hideSoftInput(activity);
    }
}
