package unnamed;

public interface ItemTouchActionListener {

    /*
     * called when an item is moved
     */
    boolean onItemMoved(int fromPosition, int toPosition);

    /*
     *  called when an item was dismissed
     */
    void onItemDismissed(int position);
    
    /**
     * Called from clearView only when the holder is a SwipeableViewHolder.
     */
    void onItemClear();

}
