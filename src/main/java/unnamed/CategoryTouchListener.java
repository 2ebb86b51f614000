/*
 * Tells a tap from a drag on a movable category icon by the time between press and release.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CategoryTouchListener implements View.OnTouchListener {
    long upTime, downTime;
    final CategoryAdapter adapter;
    final CategoryAdapter.CategoryViewHolder holder;
    CategoryTouchListener(CategoryAdapter adapter,
                          CategoryAdapter.CategoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        int switchValue = MotionEventHelper.getActionMasked(event);
        switch (switchValue) {
        case MotionEvent.ACTION_DOWN:
            downTime = System.currentTimeMillis();
            break;
        case MotionEvent.ACTION_UP:
            upTime = System.currentTimeMillis();
            // 长按超过200ms开始拖动，否则视为点击
            if(upTime - downTime > 200) {
                adapter.moveListener.onStartDrag(holder);
            }else{
                holder.itemView.performClick();
                holder.onSwipeCleared();
            }
            break;
        default:
            break;
        }
        // Returning false leaves the event to the view's own handling as well.
        return false;
    }
}
