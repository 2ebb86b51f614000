/*
 * Static settings: the app package, a download authority derived from it, and the main tabs
 * activity class.
 */
package unnamed;

import com.yixia.girl.ui.FragmentTabsActivity;

public class AppConstants {
    public static String packageName = "com.yixia.star";
    /**
     * Computed once when the class loads, so later changes to packageName do not update it.
     */
    public static String authority = packageName + ".download";
    public static Class managerClass = FragmentTabsActivity.class;
}
