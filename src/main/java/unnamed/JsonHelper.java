package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yixia.upload.service.UploaderService;

/**
 * 上传服务的客户端：接收上传进度广播，通知服务删除上传任务
 */
public class JsonHelper {

	/** 接收上传广播（com.yixia.vcamera.upload.broadcast）的界面 */
	public interface UploadBroadcastListener {
		void onUploadBroadcast(Intent intent);
	}

	public BroadcastReceiver createReceiver(final UploadBroadcastListener listener) {
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (listener != null) {
					listener.onUploadBroadcast(intent);
				}
			}
		};
	}

	/** 让上传服务删除这个视频的上传任务 */
	public void remove(Context context, String videoPath) {
		Intent intent = new Intent(context, UploaderService.class);
		intent.putExtra("dotype", 1);
		intent.putExtra("videoPath", videoPath);
		context.startService(intent);
	}
}
