/*
 * Click handler for the recommended-topic tags built in TopicHeader: it reads the clicked view's
 * tag as a String and opens TopicActivity with it under the "stpName" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.TopicActivity;

class TopicTagClickListener3 implements View.OnClickListener {
    final TopicHeader header;

    TopicTagClickListener3(TopicHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        String topicId = (String) view.getTag();

        Intent intent = new Intent(header.activity, TopicActivity.class);
        intent.putExtra("stpName", topicId);
        header.activity.startActivity(intent);
    }
}
