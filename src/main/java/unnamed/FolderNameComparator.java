/*
 * Sorts video-folder items by title with String.compareTo, which compares character codes, so case
 * matters and uppercase titles sort before lowercase ones. The raw compare casts both arguments to
 * VideoFolderItem.
 */
package unnamed;

import com.yixia.girl.ui.record.ImportVideoFolderActivity;

import java.util.Comparator;

public class FolderNameComparator implements Comparator {
    final ImportVideoFolderActivity.FragmentVideoFolder folder;

    public FolderNameComparator(ImportVideoFolderActivity.FragmentVideoFolder fragmentVideoFolder) {
        this.folder = fragmentVideoFolder;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareByName((ImportVideoFolderActivity.VideoFolderItem) obj, (ImportVideoFolderActivity.VideoFolderItem) obj2);
    }

    public int compareByName(ImportVideoFolderActivity.VideoFolderItem videoFolderItem, ImportVideoFolderActivity.VideoFolderItem videoFolderItem2) {
        // A null title on the first item throws; "Camera" sorts before "camera".
        return videoFolderItem.title.compareTo(videoFolderItem2.title);
    }
}
