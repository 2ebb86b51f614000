/*
 * Click handler that first reports the tapped view to the NBS event tracer and then tells the held
 * VideoFunctionDialogFragment to hide its function panel.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.home.VideoFunctionDialogFragment;

public class FunctionDialogClickListener implements View.OnClickListener {

	final VideoFunctionDialogFragment fragment;

	public FunctionDialogClickListener(VideoFunctionDialogFragment videoFunctionDialogFragment) {
		fragment = videoFunctionDialogFragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		fragment.hideFunctions();
	}
}
