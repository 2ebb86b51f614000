/*
 * Switches the activity's view pager to the page whose index is stored as the clicked tab's tag.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.xkx.MusicGroupXKXActivity;

public class MusicGroupTabClickListener implements View.OnClickListener {
    final MusicGroupXKXActivity activity;

    public MusicGroupTabClickListener(MusicGroupXKXActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Object index = v.getTag();
        // Tags that are null or not an Integer are ignored; a tag of 2 selects the third page.
        if (index instanceof Integer) {
            int indexInt = (Integer) index;
            MusicGroupXKXActivity.getViewPager(activity).setCurrentItem(indexInt);
        }
    }
}
