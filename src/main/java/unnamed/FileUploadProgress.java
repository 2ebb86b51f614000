/*
 * Adds each whole-file upload delta to the uploader's uploadedBytes counter.
 */
package unnamed;

class FileUploadProgress implements HttpRequest2.ProgressListener {
	
	final SinaS3Uploader2 client;
	
	FileUploadProgress(SinaS3Uploader2 client){
		this.client = client;
	}
	
	@Override
	public void onProgress(int delta) {
		client.uploadedBytes += delta;
	}
}
