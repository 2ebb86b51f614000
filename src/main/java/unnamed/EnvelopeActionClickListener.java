/*
 * Click handler that records each click with the NBS event tracer and then calls
 * performEnvelopeAction on the fragment it was built with.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.my.FragmentRedEnveolpe;

public class EnvelopeActionClickListener implements View.OnClickListener {

	final FragmentRedEnveolpe fragment;

	public EnvelopeActionClickListener(FragmentRedEnveolpe fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);

		fragment.performEnvelopeAction();
	}

}
