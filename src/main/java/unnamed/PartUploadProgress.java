/*
 * Adds each part upload delta to the uploader's uploadedBytes counter.
 */
package unnamed;

class PartUploadProgress implements HttpRequest2.ProgressListener {
	
	final SinaS3Uploader2 client;
	
	PartUploadProgress(SinaS3Uploader2 client){
		this.client = client;
	}
	
	@Override
	public void onProgress(int delta) {
		client.uploadedBytes += delta;
	}
}
