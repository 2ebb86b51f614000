/*
 * Makes the right edge of the sticky list's search field act as a clear button. When a touch ends
 * past the width minus 38 density-scaled pixels and the text is not empty, the text is emptied,
 * the release is handled without raising the keyboard, and the touch is consumed.
 */
package unnamed;

import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.fragment.FragmentStickyListFilterSearch;

public class StickySearchClearTouchListener implements View.OnTouchListener {
    final FragmentStickyListFilterSearch fragment;

    public StickySearchClearTouchListener(FragmentStickyListFilterSearch fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                final int x = (int) event.getX();
                final int offside = 38;
                // Example: density 3.0 and width 1080 give a threshold of 1080 - 114 = 966, so x
                // 1000 clears and x 900 does not; empty text never clears.
                if (x > v.getWidth() - ScreenUtils.getDensity(v.getContext()) * offside
                        && !TextUtils.isEmpty(fragment.searchEditText.getText())) {
                    fragment.searchEditText.setText("");
                    int inType = fragment.searchEditText.getInputType(); // backup the
                    // input type
                    fragment.searchEditText.setInputType(InputType.TYPE_NULL); // disable
                    // soft
                    // input
                    fragment.searchEditText.onTouchEvent(event); // call native handler
                    // Restoring the saved type lets typing work again; without this, the field
                    // would keep TYPE_NULL and show no soft input.
                    fragment.searchEditText.setInputType(inType);
                    return true; // consume touch even
                }
            default:
                break;
        }
        return false;
    }
}
