/*
 * Holds process-wide static state: two PoiInfo values, an int status and a StateCallback set
 * through setCallback.
 */
package unnamed;

import android.app.Activity;

public class PlaybackState {
    private static PoiInfo primary, secondary;
    public static int status = 0;
    private static StateCallback callback;


    public static PoiInfo getPrimary() { return primary;}

    public static PoiInfo getSecondary() { return secondary;}

    public static void setCallback(Activity activity, StateCallback callback) {
        PlaybackState.callback = callback;
    }

    public interface StateCallback {
    }
}
