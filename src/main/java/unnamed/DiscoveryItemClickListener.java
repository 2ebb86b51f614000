/*
 * Click handler for one grid icon: it records the click with NBSEventTrace, then passes its bound
 * item to the adapter's itemClickListener.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class DiscoveryItemClickListener implements View.OnClickListener {
    final DiscoveryGridAdapter adapter;
    final StatusResult.Item item;

    DiscoveryItemClickListener(DiscoveryGridAdapter adapter, StatusResult.Item item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        adapter.itemClickListener.onItemClick(this.item);
    }
}
