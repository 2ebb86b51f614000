/*
 * Orders imported-video items newest first by comparing their dateModified values, so sorting a
 * list with it puts the most recently modified video at the front. The raw compare casts both
 * arguments to VideoItem, so any other element type throws ClassCastException.
 */
package unnamed;

import com.yixia.girl.ui.record.ImportVideoSelectionActivity;

import java.util.Comparator;

public class DescendingTimeComparator implements Comparator {
    final ImportVideoSelectionActivity.FragmentImportVideo video;

    public DescendingTimeComparator(ImportVideoSelectionActivity.FragmentImportVideo fragmentImportVideo) {
        this.video = fragmentImportVideo;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareItems((ImportVideoSelectionActivity.VideoItem) obj, (ImportVideoSelectionActivity.VideoItem) obj2);
    }

    /**
     * Equal times give 0; with a at 100 and b at 200, b is larger, so this returns 1 and a sorts
     * after b.
     */
    public int compareItems(ImportVideoSelectionActivity.VideoItem videoItem, ImportVideoSelectionActivity.VideoItem videoItem2) {
        if (videoItem.dateModified == videoItem2.dateModified) {
            return 0;
        }
        if (videoItem2.dateModified > videoItem.dateModified) {
            return 1;
        }
        return -1;
    }
}
