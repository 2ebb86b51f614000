package unnamed;

import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.ShareVideoActivity;

import java.util.List;

public class TopicTagClickListener implements View.OnClickListener {
    final ShareVideoActivity activity;

    public TopicTagClickListener(ShareVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The tag text is matched as a substring. If several topics match, the last one is kept
        // and removed.
        String info = ((TextView) v).getText().toString();
        for (String topic : (List<String>) ShareVideoActivity.getTopicItems(activity)) {
            if (topic.indexOf(info) != -1) {
                ShareVideoActivity.setCachedObject(activity, topic);
            }
        }

        // Removal errors are logged and not rethrown.
        try {
            ShareVideoActivity.getTopicItems(activity).remove(ShareVideoActivity.getCachedObject(activity));
        } catch (Exception e) {
            Logger.error(e);
        }

        // The topic view refreshes only when a match was found.
        if(null != ShareVideoActivity.getCachedObject(activity)) {
            ShareVideoActivity.refreshTopicView(activity);
        }

        // Cleared so that the next click does not see this match.
        ShareVideoActivity.setCachedObject(activity, null);
        // Every occurrence of the text is also cut from the theme topic.
        if (StringUtils.isNotEmpty(ShareVideoActivity.getThemeTopic(activity))) {
            if (ShareVideoActivity.getThemeTopic(activity).contains(info)) {
                ShareVideoActivity.setThemeTopic(activity, ShareVideoActivity.getThemeTopic(activity).replace(info, ""));
            }
        }
    }
}
