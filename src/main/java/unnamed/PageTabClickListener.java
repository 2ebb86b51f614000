/*
 * Tab click handler that moves the music preview pager to the page number stored in the clicked
 * view's tag.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.VideoPreviewMusicActivity2;

public class PageTabClickListener implements View.OnClickListener {
    final VideoPreviewMusicActivity2 activity;

    public PageTabClickListener(VideoPreviewMusicActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Object tag = v.getTag();
        // Views whose tag is missing or not an Integer are ignored, so only tagged tabs switch
        // pages.
        if(tag instanceof Integer) {
            int which = (Integer)tag;
            VideoPreviewMusicActivity2.getViewPager(activity).setCurrentItem(which);
        }
    }
}
