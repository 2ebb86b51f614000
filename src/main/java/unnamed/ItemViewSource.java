package unnamed;

import android.view.View;

/**
 * Abstract source that looks up an item's views by id and reports whether it has content.
 */
public abstract class ItemViewSource {
    public abstract View findView(int viewId);

    public abstract boolean hasContent();
}
