/*
 * Click handler for FragmentRebang's swipe cards. Tagged child views route to user, detail or
 * follow actions, and any other click is timed to tell a single click from a double click.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.yixia.girl.ui.find.FragmentRebang;
import com.yixia.girl.ui.widget.flingswipe.SwipeFlingAdapterView;
import com.yixia.star.R;

public class RebangSwipeListener implements SwipeFlingAdapterView.OnItemClickListener{
	
	final FragmentRebang fragment;
	
	public RebangSwipeListener(FragmentRebang rebang){
		this.fragment = rebang;
	}

	@Override
	public void onItemClicked(View view, int position, Object dataObject) {
		// Only views tagged with an Integer row index take this path. Unmatched ids fall through
		// to the click timing below.
		if (view != null && view.getTag() != null && view.getTag() instanceof Integer) {
			int index = (Integer) view.getTag();
			PoChannel item = fragment.getItem(index);
			if (item != null) {
				switch (view.getId()) {
				case R.id.icon:
					FragmentRebang.dispatchUserClick(fragment, item);
					return;
				case R.id.nickname:
				case R.id.video_top_layout:
				case R.id.comment_layout:
				case R.id.video_content:
					fragment.openVideoDetail(item, false);
					return;
				case R.id.relation:
					// The follow button reads its own item from the R.id.data tag, not the row
					// item.
					final PoChannel taoItem = (PoChannel) view.getTag(R.id.data);
					if (taoItem == null) {
						return;
					}
					RelationButtonBinder.onLiveFollowClicked(fragment.getActivity(), new RebangRelationCallback(this, view), new LiveInfo(taoItem));
					return;
				}
			}
		}
		if(fragment.currentItem != null){
			VideoController.ClickListener listener = (VideoController.ClickListener) fragment.currentItem.mediaView.getTag(R.id.video_onclick_listener);
			if(listener != null){
				long now = System.currentTimeMillis();
				// Example: a click at 1000 ms posts a single click for 1250 ms. A second click at
				// 1200 ms is within 250 ms, so it marks the card visible and fires the double
				// click, and the posted task then skips.
				if (now - FragmentRebang.getLastClickTime(fragment) <= 250L) {
					//双击
					FragmentRebang.setCardVisible(fragment, true);
					listener.onDoubleClick(fragment.currentItem, fragment.getItem(fragment.currentPosition));
				} else {
					FragmentRebang.setCardVisible(fragment, false);
					//单击
					new Handler().postDelayed(new RebangDelayedClickTask(this, listener, view), 250L);
				}
				FragmentRebang.setLastClickTime(fragment, now);
			}
		}
	}

}
