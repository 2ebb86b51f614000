/*
 * Withdraw-button handler that checks the red-envelope fragment's loaded status fields in order
 * and shows the first matching refusal toast, otherwise opening EnchashmentActivity with a capped
 * amount.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.my.EnchashmentActivity;
import com.yixia.girl.ui.my.FragmentRedEnvelopeTab;
import com.yixia.star.R;

public class WithdrawClickListener implements View.OnClickListener {

	final FragmentRedEnvelopeTab fragment;

	public WithdrawClickListener(FragmentRedEnvelopeTab fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);

		if (FragmentRedEnvelopeTab.getIncomeCount(fragment) == 1) {
			ToastHelper.showShortToastInContext(fragment.getActivity(), R.string.freezed);
		} else if (FragmentRedEnvelopeTab.getDisburseCount(fragment) == 0) {
			ToastHelper.showShortToastInContext(fragment.getActivity(), R.string.rootState_ing);
		} else if (FragmentRedEnvelopeTab.getWithdrawCount(fragment) == 1) {
			ToastHelper.showShortToastInContext(fragment.getActivity(), R.string.withDrawrec_already);
		} else if (!(FragmentRedEnvelopeTab.getBalance(fragment) >= 2)) {
			ToastHelper.showShortToastInContext(fragment.getActivity(), R.string.redenvelope_not_enough);
		} else {
			Intent intent = new Intent(fragment.getActivity(), EnchashmentActivity.class);
			// moneyCount is the balance capped at 200: a balance of 350 sends 200, while 57.5
			// sends 57.5.
			intent.putExtra("moneyCount", FragmentRedEnvelopeTab.getBalance(fragment) >= 200 ? 200
					: FragmentRedEnvelopeTab.getBalance(fragment));
			fragment.startActivity(intent);
		}
	}

}
