/*
 * Reports each touch to the tracing hook and consumes the event only when the fragment's
 * isSelected() returns true.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.xkx.RecommendVoiceListFragment2;

public class FragmentTouchListener implements View.OnTouchListener {

	final RecommendVoiceListFragment2 fragment;

	public FragmentTouchListener(RecommendVoiceListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		NBSEventTrace.onTouchEvent(v, event);
		event.getAction();
		return fragment.isSelected();
	}
}
