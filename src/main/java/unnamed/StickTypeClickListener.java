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
        PreviewEditViewLayout.setCurrentSort(this.layout, (PasterSortInfo)view.getTag());
        this.layout.selectedSortId = view.getId();
        if(!PreviewEditViewLayout.currentSortOf(this.layout).name.equals("MaskFilter")) {
            PreviewEditViewLayout.currentSortOf(this.layout).readState = 1;
            PreviewEditViewLayout.saveSortState(this.layout, PreviewEditViewLayout.currentSortOf(this.layout));
            if(PreviewEditViewLayout.newMarksOf(this.layout).containsKey(PreviewEditViewLayout.currentSortOf(this.layout).id)) {
                Button newMark = (Button)PreviewEditViewLayout.newMarksOf(this.layout).get(PreviewEditViewLayout.currentSortOf(this.layout).id);
                newMark.setVisibility(View.GONE);
            }
        }

        if(this.layout.pasterContainer != null) {
            this.layout.pasterContainer.removeAllViews();
        }

        this.layout.resetSortTabs();
        view.setSelected(true);
        ((TextView)view.findViewById(R.id.stickType_name)).setTextColor(this.layout.getResources().getColor(R.color.title_txt_color));
        ArrayList list = null;
        if(PreviewEditViewLayout.currentSortOf(this.layout).name.equals("MaskFilter")) {
            list = PreviewEditViewLayout.maskListOf(this.layout);
        } else {
            list = PrefsHelper.getStickList(PreviewEditViewLayout.currentSortOf(this.layout).name);
        }

        if(!PreviewEditViewLayout.currentSortOf(this.layout).name.equals("MaskFilter") && PreviewEditViewLayout.currentSortOf(this.layout).newCount > 0) {
            PreviewEditViewLayout.markSortViewed(this.layout, PreviewEditViewLayout.currentSortOf(this.layout));
        }

        if(list != null) {
            for(int index = 0; index < list.size(); ++index) {
                FrameLayout item = PreviewEditViewLayout.createPasterItem(this.layout, (PasterInfo)list.get(index));
                this.layout.pasterContainer.addView(item);
            }

            PreviewEditViewLayout.pasterScrollViewOf(this.layout).smoothScrollTo(0, 0);
        }

        AnalyticsEvents.sendEventWithParam(PreviewEditViewLayout.contextOf(this.layout), "PasterPanel_EachSortHits", "name", PreviewEditViewLayout.currentSortOf(this.layout).name);
    }
}
