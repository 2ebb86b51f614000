/*
 * Adds each progress increment of a whole-file upload to the uploader's shared uploadedBytes
 * counter.
 */
package unnamed;

class FileUploadProgressListener implements HttpRequest2.ProgressListener {
    final SinaS3Uploader uploader;

    FileUploadProgressListener(SinaS3Uploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onProgress(int increment) {
        uploader.uploadedBytes += increment;
    }
}
