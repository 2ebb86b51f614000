/*
 * One-shot layout listener that reports a video item's measured size and screen position to the
 * fragment's scroll listener, then removes itself.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.yixia.girl.ui.find.FragmentRebang;

public class RebangLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	
	final FragmentRebang fragment;
	
	final VideoItemHolder holder; 
	
	public RebangLayoutListener(FragmentRebang fragment ,VideoItemHolder holder){
		this.fragment = fragment;
		this.holder = holder;
	}

	@Override
	public void onGlobalLayout() {
		int width = holder.mediaView.getMeasuredWidth();
		int height = holder.mediaView.getMeasuredHeight();
		int[] loc = new int[2];
		// loc is filled with the view's x and y on screen. The size and position go out as {width,
		// height} and {x, y}.
		holder.mediaView.getLocationOnScreen(loc);
		// With no scroll listener, the values are dropped.
		if (fragment.scrollListener != null) {
			fragment.scrollListener.onLayoutMeasured(new int[] { width, height }, loc);
		}
		// removeOnGlobalLayoutListener is only available from API 16 on
		if (ScreenUtils.hasJellyBean()) {
			holder.mediaView.getViewTreeObserver().removeOnGlobalLayoutListener(
					this);
		} else {
			holder.mediaView.getViewTreeObserver().removeGlobalOnLayoutListener(
					this);
		}

	}
}
