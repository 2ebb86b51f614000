/*
 * Places the hot-like tip image against a position reported by the list, then shows the tips image
 * (visibility 0 is VISIBLE) and wires the hot image's clicks to the activity's tab double-click
 * listener.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.find.FragmentRebang;
import com.yixia.star.R;

public class HotLikeTipPlacer implements FragmentRebang.ScrollPositionListener {
    final FragmentTabsActivity activity;

    public HotLikeTipPlacer(FragmentTabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutMeasured(int[] sdf, int[] xy) {
        ImageView imageView = (ImageView) this.activity.findViewById(R.id.know_hotlike);
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth((Context) this.activity);
        // With 95 dp converted to pixels as d, topMargin is xy[1] - d; for example y 800 and d 285
        // give 515.
        layoutParam.topMargin = xy[1] - DensityUtils.dp2px(this.activity, 95.0f);
        // Right margin runs from the screen's right edge to the anchor's horizontal centre, xy[0]
        // + sdf[0] / 2, minus 42 dp.
        layoutParam.rightMargin = screenWidth - xy[0] - sdf[0] / 2 - DensityUtils.dp2px(this.activity, 42.0f);
        imageView.setLayoutParams(layoutParam);
        FragmentTabsActivity.getHotTipsImage(this.activity).setVisibility(0);
        ((ImageView) this.activity.findViewById(R.id.know_hotimg)).setOnClickListener(FragmentTabsActivity.getTabDoubleClickListener(this.activity));
    }
}
