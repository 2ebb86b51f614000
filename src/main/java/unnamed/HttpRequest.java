/*
 * Holds only the ProgressCallback interface, which reports a received count against a total.
 */
package unnamed;

public class HttpRequest {

	public interface ProgressCallback {
		void onProgress(long received, long total);
	}
}
