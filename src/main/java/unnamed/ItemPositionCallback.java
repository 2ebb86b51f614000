/*
 * Declares hooks to get a span for a position, get an offset for a view type, change a span, and
 * lay out a child.
 */
package unnamed;

import android.view.View;

public interface ItemPositionCallback {
    int getSpan(int position, int spanCount);

    int getOffset(int viewType);

    void setSpan(int oldSpan, int newSpan);

    void layoutChild(View child, int itemWidth, int itemHeight, int spacing);
}
