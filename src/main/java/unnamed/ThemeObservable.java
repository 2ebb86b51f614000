/*
 * Activity observable that keeps a reference to a theme group layout and adds no behavior of its
 * own.
 */
package unnamed;

import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.girl.ui.record.view.ThemeGroupLayout;

public class ThemeObservable extends BaseActivity.ActivityObservable {

    final ThemeGroupLayout layout;

    public ThemeObservable(ThemeGroupLayout layout) {
        this.layout = layout;
    }
}
