package unnamed;

public interface SwipeableViewHolder {
    /**
     * Called when this item is picked up for dragging.
     */
    void onSwipeStarted();
    /**
     * Called from clearView after the item's alpha has been reset to 1.
     */
    void onSwipeCleared();
}
