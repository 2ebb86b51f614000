/*
 * Click handler that records each click with the NBS event tracer and then calls the red-envelope
 * fragment's static reloadSummary helper with the fragment it holds.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.my.FragmentRedEnvelopeTab;

public class RedEnvelopeRefreshClickListener implements View.OnClickListener {

	final FragmentRedEnvelopeTab fragment;

	public RedEnvelopeRefreshClickListener(FragmentRedEnvelopeTab fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);

		FragmentRedEnvelopeTab.reloadSummary(fragment);
	}

}
