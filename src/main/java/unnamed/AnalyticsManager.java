/*
 * Lazily created single shared instance that configures the Umeng MobclickAgent analytics once,
 * with the normal scenario type and activity duration tracking.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsManager {
    private static AnalyticsManager instance;
    private boolean inited;

    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Later calls return at once, so only the first context passed takes effect.
        if (inited) {
            return;
        }
        inited = true;
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(true);
    }
}
