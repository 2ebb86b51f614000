package unnamed;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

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
    public boolean a() {
        return true;
    }

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public int a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    	
    	final int dragFlags;
    	int swipeFlags = 0;
    	
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
        	// up | down | left | right
        	dragFlags = 15;
        } else {
            // up | down
            dragFlags = 3;
            // start | end
            swipeFlags = 48;
        }

        return b(dragFlags, swipeFlags);
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        boolean result = true;
        
        if ( viewHolder.g() != target.g()){
        	result = false;
        } else if (viewHolder.e() != 0 && viewHolder.e() != 1 &&
        		target.e() != 0 && target.e() != 1) {
            // items at positions 0 and 1 take no part in moves
            actionListener.onItemMoved(viewHolder.e(), target.e());
        }
 
        return result;
    }
    
   
    @Override
    public void a(RecyclerView.ViewHolder viewHolder, int swipeDir) {

        actionListener.onItemDismissed(viewHolder.e());
    }

    @Override
    public void a(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
            int actionState, boolean isCurrentlyActive) {
    	// 1: swipe
    	if (actionState == 1) {
            // Get alpha for outgoing view holder
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            
            //Move the view holder right or left
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.a(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 2: drag
        if (actionState == 2
                && viewHolder instanceof SwipeableViewHolder) {
            ((SwipeableViewHolder) viewHolder).onSwipeStarted();
        }

        super.b(viewHolder, actionState);
    }

    @Override
    public void c(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.c(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1);
        if (viewHolder instanceof SwipeableViewHolder) {
            ((SwipeableViewHolder) viewHolder).onSwipeCleared();
            if(actionListener != null){
                actionListener.onItemClear();
            }
        }

    }
}
