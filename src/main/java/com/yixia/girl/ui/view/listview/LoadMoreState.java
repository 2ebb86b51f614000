/*
 * Holds the load-more flags and footer view used by the list views; loadingMore also acts as a
 * lock against new page requests, so every method keeps it true while loading has ended or is
 * disabled.
 */
package com.yixia.girl.ui.view.listview;

import android.content.Context;

public class LoadMoreState {

    public final LoadMoreFooter footer;
    public boolean loadingMore;
    public boolean lastItemVisible;
    public boolean loadEnd;
    public boolean enabled = true;

    public LoadMoreState(Context context) {
        footer = new LoadMoreFooter(context);
    }

    public void setLoadEnd(boolean end) {
        loadEnd = end;
        lastItemVisible = false;
        // For example, end false with enabled false still leaves loadingMore true.
        loadingMore = end || !enabled;
        if (end) {
            footer.showEnd();
        } else {
            footer.hide();
        }
    }

    public void complete() {
        if (!loadEnd) {
            loadingMore = !enabled;
            footer.hide();
        }
        lastItemVisible = false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        loadingMore = !enabled || loadEnd;
        if (!enabled) {
            footer.hide();
        }
    }
}
