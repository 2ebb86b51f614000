/*
 * Lets an adapter react to a moved item range and start a drag for a given row.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public interface ItemMoveAdapter {
    void onItemRangeMoved(int fromPosition, int toPosition);
    
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
