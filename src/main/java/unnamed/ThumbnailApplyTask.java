/*
 * Runs on the UI thread after a ThumbnailTask finishes. It updates the view only if thumbnailKeys
 * still maps that view to the same video path, so a view reused for another video keeps its newer
 * request. A failed item gets the default import image; otherwise a non-empty thumbnail path is
 * shown.
 */
package unnamed;

import com.yixia.star.R;

class ThumbnailApplyTask implements Runnable {

    final ThumbnailTask task;

    ThumbnailApplyTask(ThumbnailTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        String path = ImportThumbnailLoader.thumbnailKeys.get(task.view);

        if (path != null && path.equals(task.path)) {
            if (task.item.thumbnailFailed) {
                task.view.setImageURI(ImageUrlUtils.getResourceUri(R.drawable.import_image_default));
            } else {
                if (StringUtils.isNotEmpty(task.item.thumbnailPath)) {
                    task.view.setImageURI(ImageUrlUtils.getFileUri(task.item.thumbnailPath));
                }
            }
        }
    }

}
