package unnamed;

import android.widget.BaseAdapter;

/**
 * Adapter whose items can be swapped and whose data can be refreshed
 */
public abstract class BaseListAdapter extends BaseAdapter {

    /**
     * Exchanges the items at the two given positions.
     */
    public abstract void swapItems(int positionOne, int positionTwo);

    /**
     * Reloads the data the adapter shows.
     */
    public abstract void refreshData();

}
