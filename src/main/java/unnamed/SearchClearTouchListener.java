/*
 * Makes the right edge of the search field act as a clear button. A touch that ends within 38
 * density-scaled pixels of the view's right side empties a non-empty search text and is consumed.
 */
package unnamed;

import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.fragment.FragmentFilterSearch;

public class SearchClearTouchListener implements View.OnTouchListener {
    final FragmentFilterSearch search;

    public SearchClearTouchListener(FragmentFilterSearch search) {
        this.search = search;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                final int x = (int) event.getX();
                final int offside = 38;
                // Example: density 2.0 and width 600 give a threshold of 600 - 76 = 524, so a
                // release at x 550 clears the text. Any other touch returns false and keeps normal
                // handling.
                if (x > v.getWidth() - ScreenUtils.getDensity(v.getContext()) * offside && !TextUtils.isEmpty(search.searchEditText.getText())) {
                    search.searchEditText.setText("");
                    int inType = search.searchEditText.getInputType(); // backup the input type
                    search.searchEditText.setInputType(InputType.TYPE_NULL); // disable soft input
                    search.searchEditText.onTouchEvent(event); // call native handler
                    search.searchEditText.setInputType(inType);
                    return true; // consume touch even
                }
            default:
                break;
        }
        return false;
    }
}
