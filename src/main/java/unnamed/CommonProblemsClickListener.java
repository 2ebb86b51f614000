/*
 * Click handler that builds a RewardRulesDialog for the common-problems URL read from resources,
 * stores it on the red-envelope fragment, then sets content type 10 on the dialog it just stored.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.my.FragmentRedEnvelopeTab;
import com.yixia.star.R;

public class CommonProblemsClickListener implements View.OnClickListener {

	final FragmentRedEnvelopeTab fragment;

	public CommonProblemsClickListener(FragmentRedEnvelopeTab fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);

		String url = fragment.getResources().getString(R.string.common_problems_url);
		FragmentRedEnvelopeTab.setEnchashRequest(fragment, new RewardRulesDialog(fragment.getActivity(), url));
		FragmentRedEnvelopeTab.getEnchashRequest(fragment).setContentType(10);
	}

}
