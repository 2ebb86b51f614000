/*
 * Process-wide logging flag, off by default; it is volatile so that a write is seen by every
 * thread.
 */
package unnamed;

public class LogSwitch {
    private static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
}
