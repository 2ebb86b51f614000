/*
 * Click handler that hides the view it is attached to and empties the friend-picking fragment's
 * search field, which it reaches through the fragment's static accessor.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.AtActivity;

public class ClearSearchClickListener implements View.OnClickListener {
    final AtActivity.FragmentChooseFriends friends;

    public ClearSearchClickListener(AtActivity.FragmentChooseFriends friends) {
        this.friends = friends;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);

        // The clicked view hides itself, so the clear control goes away once the field is empty.
        view.setVisibility(View.GONE);
        AtActivity.FragmentChooseFriends.getSearchEditText(friends).setText("");
    }
}
