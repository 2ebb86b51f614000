/*
 * Runs a single click that RebangSwipeListener posts 250 ms later, unless a second click has made
 * the card visible in the meantime.
 */
package unnamed;

import android.view.View;

import com.yixia.girl.ui.find.FragmentRebang;

class RebangDelayedClickTask implements Runnable{
	
	final RebangSwipeListener outer;
	
	final VideoController.ClickListener item;
	
	final View view;
	
	RebangDelayedClickTask(RebangSwipeListener outer ,VideoController.ClickListener it,View view){
		this.outer = outer;
		this.item = it;
		this.view = view;
	}

	@Override
	public void run() {
		if(!FragmentRebang.isCardVisible(outer.fragment)){
			// The current item and position are read when the task runs, not when the click
			// happened.
			item.onSingleClick(outer.fragment.currentItem, outer.fragment.currentPosition, outer.fragment.getItem(outer.fragment.currentPosition), view);
		}
	}
}
