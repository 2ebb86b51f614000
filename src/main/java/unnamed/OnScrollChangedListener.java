/*
 * Callback that receives a view's new and previous scroll offsets.
 */
package unnamed;

import android.view.View;

public interface OnScrollChangedListener {
    public void onScrollChanged(View view, int x, int y, int oldx, int oldy);
}
