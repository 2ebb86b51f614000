/*
 * Adds each increment of a part upload to uploadedBytes, the counter ProgressHandler reads every
 * second.
 */
package unnamed;

class PartUploadProgressListener implements HttpRequest2.ProgressListener {
    final SinaS3Uploader uploader;

    PartUploadProgressListener(SinaS3Uploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onProgress(int increment) {
        uploader.uploadedBytes += increment;
    }
}
