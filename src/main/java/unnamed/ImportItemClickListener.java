/*
 * Handles a tap on an import-video row: the VideoItem stored as the view's tag is the chosen
 * video, the thumbnail loader is reset, and the fragment's chooseVideo receives the item.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.ImportVideoSelectionActivity;

public class ImportItemClickListener implements View.OnClickListener {
    final ImportVideoSelectionActivity.FragmentImportVideo video;

    public ImportItemClickListener(ImportVideoSelectionActivity.FragmentImportVideo fragmentImportVideo) {
        this.video = fragmentImportVideo;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        ImportVideoSelectionActivity.VideoItem videoItem = (ImportVideoSelectionActivity.VideoItem) view.getTag();
        // Views without a VideoItem tag are ignored; the reset runs before chooseVideo so the
        // loader is cleared before the selection proceeds.
        if (videoItem != null) {
            ImportVideoSelectionActivity.FragmentImportVideo.getThumbnailLoader(this.video).reset();
            ImportVideoSelectionActivity.FragmentImportVideo.chooseVideo(this.video, videoItem);
        }
    }
}
