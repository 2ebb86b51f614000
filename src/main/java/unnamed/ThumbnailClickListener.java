/*
 * Click handler for one thumbnail in ImportVideoAdapter: it reports the item to the adapter's
 * listener, records its position as selected, unhighlights every tracked background and highlights
 * this holder's.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ThumbnailClickListener implements View.OnClickListener {
    final ImportVideoAdapter adapter;
    final ShareInfo item;
    final int position;
    final ImportVideoAdapter.ItemHolder holder;

    ThumbnailClickListener(ImportVideoAdapter adapter, ShareInfo item, int index, ImportVideoAdapter.ItemHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = index;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The adapter's listener must be set, or the click throws NullPointerException.
        this.adapter.listener.onItemSelected(this.item);
        this.adapter.selectedIndex = this.position;
        // Clearing must come before setSelected(true), or the new highlight would be cleared with
        // the rest.
        this.adapter.clearSelection();
        this.holder.background.setSelected(true);
    }
}
