/*
 * Click handler that records each click with the NBS event tracer and then calls the red-envelope
 * fragment's static refreshTabs helper with the fragment it holds.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.my.FragmentRedEnvelopeTab;

public class RedEnvelopeActionClickListener implements View.OnClickListener {

	final FragmentRedEnvelopeTab fragment;

	public RedEnvelopeActionClickListener(FragmentRedEnvelopeTab fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);

		FragmentRedEnvelopeTab.refreshTabs(fragment);
	}

}
