/*
 * Handles a tap on a sticker category tab, whose tag holds its PasterSortInfo. It makes that
 * category current, marks ordinary categories as read and hides their new badge, and highlights
 * the tapped tab. It then refills the sticker container from the category's list and sends a stats
 * event with the category title. The category titled MaskFilter skips read tracking and shows the
 * layout's merged list instead of the list stored for its title.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.view.PreviewEditViewLayout;
import com.yixia.star.R;

import java.util.ArrayList;

public class StickTypeClickListener implements View.OnClickListener {
    final PreviewEditViewLayout layout;
    private long lastClickTime;

    public StickTypeClickListener(PreviewEditViewLayout layout) {
        this.layout = layout;
        this.lastClickTime = 0L;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The tab's tag must be a PasterSortInfo, otherwise the cast throws.
        PreviewEditViewLayout.setCurrentTheme(this.layout, (PasterSortInfo)view.getTag());
        this.layout.selectedSortId = view.getId();
        if(!PreviewEditViewLayout.getCurrentTheme(this.layout).title.equals("MaskFilter")) {
            PreviewEditViewLayout.getCurrentTheme(this.layout).readState = 1;
            PreviewEditViewLayout.saveSortState(this.layout, PreviewEditViewLayout.getCurrentTheme(this.layout));
            // New badges are keyed by category id; a category without a badge is left alone.
            if(PreviewEditViewLayout.newMarksOf(this.layout).containsKey(PreviewEditViewLayout.getCurrentTheme(this.layout).id)) {
                Button newMark = (Button)PreviewEditViewLayout.newMarksOf(this.layout).get(PreviewEditViewLayout.getCurrentTheme(this.layout).id);
                newMark.setVisibility(View.GONE);
            }
        }

        if(this.layout.sticks != null) {
            this.layout.sticks.removeAllViews();
        }

        this.layout.resetSelection();
        view.setSelected(true);
        ((TextView)view.findViewById(R.id.stickType_name)).setTextColor(this.layout.getResources().getColor(R.color.title_txt_color));
        ArrayList list = null;
        if(PreviewEditViewLayout.getCurrentTheme(this.layout).title.equals("MaskFilter")) {
            list = PreviewEditViewLayout.mergeStickListsOf(this.layout);
        } else {
            list = PrefsHelper.getStickList(PreviewEditViewLayout.getCurrentTheme(this.layout).title);
        }

        // Only categories that have new items are passed to markSortViewed.
        if(!PreviewEditViewLayout.getCurrentTheme(this.layout).title.equals("MaskFilter") && PreviewEditViewLayout.getCurrentTheme(this.layout).newCount > 0) {
            PreviewEditViewLayout.markSortViewed(this.layout, PreviewEditViewLayout.getCurrentTheme(this.layout));
        }

        // A null list leaves the container empty and skips the scroll. Otherwise one view per item
        // is added in list order, and the scroll returns to the start.
        if(list != null) {
            for(int index = 0; index < list.size(); ++index) {
                FrameLayout item = PreviewEditViewLayout.createStickViewFor(this.layout, (PasterInfo)list.get(index));
                this.layout.sticks.addView(item);
            }

            PreviewEditViewLayout.getStickScroll(this.layout).smoothScrollTo(0, 0);
        }

        AdverStatsHelper.sendEventWithParam(PreviewEditViewLayout.getLayoutContext(this.layout), "PasterPanel_EachSortHits", "name", PreviewEditViewLayout.getCurrentTheme(this.layout).title);
    }
}
