package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.FindActivity;
import com.yixia.girl.ui.home.FragmentFeed;

public class FeedSearchClickListener implements View.OnClickListener {
    final FragmentFeed feed;

    public FeedSearchClickListener(FragmentFeed feed) {
        this.feed = feed;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Opens the find screen with the feed's current search keyword passed as the "KeyWords"
        // extra.
        feed.startActivity(new Intent(feed.getActivity(), FindActivity.class)
                .putExtra("KeyWords", FragmentFeed.getSearchKeyword(feed)));
    }
}
