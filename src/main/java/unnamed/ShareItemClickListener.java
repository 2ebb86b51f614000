/*
 * Emoticon grid item handler: the clicked position i is turned into emoticon text by the
 * activity's at-helper and inserted through the same helper.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.yixia.girl.ui.record.ShareVideoActivity;

public class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ShareVideoActivity activity;

    public ShareItemClickListener(ShareVideoActivity shareVideoActivity) {
        this.activity = shareVideoActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Nothing happens while the activity has no at-helper.
        if (ShareVideoActivity.getAtHelper(this.activity) != null) {
            ShareVideoActivity.getAtHelper(this.activity).insertEmoticon(ShareVideoActivity.getAtHelper(this.activity).getEmoticonText(i));
        }
    }
}
