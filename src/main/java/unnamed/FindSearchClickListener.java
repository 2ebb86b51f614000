/*
 * On click, reports the event and starts SearchActivity through the find fragment, with the
 * fragment's current keywords attached as the "KeyWords" extra. getActivity() supplies the
 * context, so the fragment must be attached.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.FindActivity;
import com.yixia.girl.ui.friend.SearchActivity;

public class FindSearchClickListener implements View.OnClickListener {
    final FindActivity.FragmentFind find;

    public FindSearchClickListener(FindActivity.FragmentFind find) {
        this.find = find;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        find.startActivity(new Intent(find.getActivity(), SearchActivity.class).putExtra("KeyWords", FindActivity.FragmentFind.getKeyWords(find)));
    }
}
