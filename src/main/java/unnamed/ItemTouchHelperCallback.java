/*
 * Configures RecyclerView drag and swipe. A long press starts a drag. Grids drag in all four
 * directions without swipe; other layouts drag vertically and swipe sideways. Moves between items
 * of the same view type go to the listener unless either end is at position 0 or 1. Swipes report
 * a dismissal, and swiped rows fade with distance until clearView restores them.
 */
package unnamed;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Listener given to the helper for dispatch touch action changes
     * (movements/swipes/clear)
     */
    private final ItemTouchActionListener actionListener;

    public ItemTouchHelperCallback(ItemTouchActionListener listener) {
        actionListener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    	
    	final int dragFlags;
    	int swipeFlags = 0;
    	
        // Worked flag values: 15 is 1+2+4+8 and 3 is 1+2 of the direction flags, while 48 is
        // 16+32. For grids, swipeFlags stays 0.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
        	// up | down | left | right
        	dragFlags = 15;
        } else {
            // up | down
            dragFlags = 3;
            // start | end
            swipeFlags = 48;
        }

        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        boolean result = true;
        
        // Mismatched view types return false, so the helper does not swap them. Moves that touch
        // position 0 or 1 still return true but reach no listener.
        if ( viewHolder.getItemViewType() != target.getItemViewType()){
        	result = false;
        } else if (viewHolder.getAdapterPosition() != 0 && viewHolder.getAdapterPosition() != 1 &&
        		target.getAdapterPosition() != 0 && target.getAdapterPosition() != 1) {
            // items at positions 0 and 1 take no part in moves
            actionListener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
 
        return result;
    }
    
   
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

        // The swipe direction is ignored; a start swipe and an end swipe dismiss the same way.
        actionListener.onItemDismissed(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
            int actionState, boolean isCurrentlyActive) {
    	// 1: swipe
    	if (actionState == 1) {
            // Get alpha for outgoing view holder
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            // Alpha falls linearly with distance: a width of 400 and dX of -100 give 1 - 100/400 =
            // 0.75, and a full width gives 0.
            viewHolder.itemView.setAlpha(alpha);
            
            //Move the view holder right or left
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 2: drag
        if (actionState == 2
                && viewHolder instanceof SwipeableViewHolder) {
            ((SwipeableViewHolder) viewHolder).onSwipeStarted();
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Alpha is reset because onChildDraw may have faded the view during a swipe; otherwise the
        // row would keep the last faded value.
        viewHolder.itemView.setAlpha(1);
        if (viewHolder instanceof SwipeableViewHolder) {
            ((SwipeableViewHolder) viewHolder).onSwipeCleared();
            if(actionListener != null){
                // onItemClear is sent only for holders that implement SwipeableViewHolder.
                actionListener.onItemClear();
            }
        }

    }
}
