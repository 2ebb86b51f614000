/*
 * Forwards icon clicks from CategoryAdapter to its outer listener after passing them to the event
 * tracer. When no listener is set, the click is only traced.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CategoryClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;

    CategoryClickListener(CategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onClick(v);
        }
    }
}
