/*
 * Opens SearchActivity from the friend index fragment. When the fragment has a current search
 * keyword, it is passed as the KeyWords extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentFriendIndex;
import com.yixia.girl.ui.friend.SearchActivity;

public class SearchClickListener implements View.OnClickListener {
    final FragmentFriendIndex fragment;

    public SearchClickListener(FragmentFriendIndex fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // A detached fragment has no activity to build the intent from, so the click does nothing.
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), SearchActivity.class);
        String keyword = FragmentFriendIndex.getSearchKeyword(fragment);
        // A null or empty keyword is left out, so the intent carries no KeyWords extra.
        if (StringUtils.isNotEmpty(keyword)) {
            intent.putExtra("KeyWords", keyword);
        }
        fragment.startActivity(intent);
    }
}
