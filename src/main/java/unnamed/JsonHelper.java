/*
 * Two upload helpers. One builds a receiver that passes every broadcast it gets to a listener. The
 * other, remove(...), starts UploaderService with dotype 1 and the given video path.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yixia.upload.service.UploaderService;

public class JsonHelper {

	public interface UploadBroadcastListener {
		void onUploadBroadcast(Intent intent);
	}

	public BroadcastReceiver createReceiver(final UploadBroadcastListener listener) {
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A null listener is allowed, and the broadcast is then dropped.
				if (listener != null) {
					listener.onUploadBroadcast(intent);
				}
			}
		};
	}

	public void remove(Context context, String videoPath) {
		Intent intent = new Intent(context, UploaderService.class);
		intent.putExtra("dotype", 1);
		intent.putExtra("videoPath", videoPath);
		context.startService(intent);
	}
}
