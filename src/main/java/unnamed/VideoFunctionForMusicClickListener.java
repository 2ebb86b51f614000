/*
 * Dismisses the music function dialog on any click of the view it is attached to, after logging
 * the click.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.home.VideoFunctionForMusicDFragment;

public class VideoFunctionForMusicClickListener implements View.OnClickListener {
	
	final VideoFunctionForMusicDFragment fragment;

	public VideoFunctionForMusicClickListener(VideoFunctionForMusicDFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v );
		fragment.dismiss();
	}

}
