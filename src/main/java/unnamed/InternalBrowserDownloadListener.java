/*
 * Hands downloads started in the in-app browser to another app through an ACTION_VIEW intent on
 * the URL. The other arguments are unused.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.yixia.girl.ui.find.InternalBrowserActivity;

public class InternalBrowserDownloadListener implements DownloadListener{
	
	final InternalBrowserActivity activity;
	
	public InternalBrowserDownloadListener(InternalBrowserActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype,
			long contentLength) {
		// Skips the launch while the activity is finishing. startActivity throws
		// ActivityNotFoundException when no app handles the URI.
		if (!activity.isFinishing()) {
			final Uri uri = Uri.parse(url);
			final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		}
	}

}
