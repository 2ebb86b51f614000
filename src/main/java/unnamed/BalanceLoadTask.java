/*
 * Background task that fetches the user's balance from the myBalance.json endpoint and writes the
 * parsed figures into a red-envelope fragment. onPreExecute hides the fragment's empty view,
 * doInBackground runs the GET with the supplied parameters, and onPostExecute fills the money
 * text, stored balance, bound phone and three status counters before setting the next button's
 * selected state. An empty response, a non-OK status or a JSON error leaves the empty view visible
 * again.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.my.FragmentRedEnvelopeTab;
import com.yixia.star.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceLoadTask extends BaseAsyncTask<Void, Void, String> {

	final FragmentRedEnvelopeTab fragment;

	final HashMap requestParams;

	public BalanceLoadTask(FragmentRedEnvelopeTab fragment, HashMap requestParams) {
		super();
		this.fragment = fragment;
		this.requestParams = requestParams;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		FragmentRedEnvelopeTab.getEmptyView(fragment).setVisibility(View.GONE);
	}

	@Override
	protected String doInBackground(Void... params) {
		return BaseApi.get(BaseApi.getBaseUrl() + "myBalance.json", requestParams);
	}

	@Override
	protected void onPostExecute(String result) {
		// The response can arrive after the fragment is detached or its activity is finishing;
		// touching its views or activity at that point would fail, so the result is dropped.
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || !fragment.isAdded()) {
			return;
		}

		if (result == null || result.equals("")) {
			FragmentRedEnvelopeTab.getEmptyView(fragment).setVisibility(View.VISIBLE);
			return;
		}
		if (ResponseParser.isStatusOk(result)) {
			try {
				FragmentRedEnvelopeTab.setDisplayName(fragment, ResponseParser.getMessage(result));
				JSONObject data = NBSJSONObjectInstrumentation.init(result).optJSONObject("result");
				FragmentRedEnvelopeTab.setBalance(fragment, Double.valueOf(data.optDouble("balance", 0)));
				FragmentRedEnvelopeTab.getMoneyCountView(fragment).setText(
						Double.toString(FragmentRedEnvelopeTab.getBalance(fragment)));

				FragmentRedEnvelopeTab.setSelectedIndex(fragment, data.optInt("isBindMobile"));

				// An isBindMobile value of 1 stores the returned bindMobile both on the in-memory
				// user and in preferences; any other value clears the phone in both places, so the
				// two stay in step.
				if (FragmentRedEnvelopeTab.getSelectedIndex(fragment) == 1) {
					VideoApplication.getUserInfo().phone = data.optString("bindMobile");
					SessionHelper.putStringPref(fragment.getActivity(), User.FieldKey.USERINFO.toString(),
							User.FieldKey.MOBILE_PHONE_YIXIA.toString(), VideoApplication.getUserInfo().phone);
				} else {
					VideoApplication.getUserInfo().phone = "";
					SessionHelper.putStringPref(fragment.getActivity(), User.FieldKey.USERINFO.toString(),
							User.FieldKey.MOBILE_PHONE_YIXIA.toString(), VideoApplication.getUserInfo().phone);
				}
				FragmentRedEnvelopeTab.setIncomeCount(fragment, data.optInt("freezed"));
				FragmentRedEnvelopeTab.setDisburseCount(fragment, data.optInt("rootState"));
				FragmentRedEnvelopeTab.setWithdrawCount(fragment, data.optInt("withDrawRec"));
				// Selected is false only when all of these hold: balance at least 2, freezed 0,
				// rootState 1 and withDrawRec 0. Example: balance 5 with 0, 1, 0 gives false;
				// balance 1.5 with the same flags gives true.
				FragmentRedEnvelopeTab.getNextButton(fragment).setSelected(
						(!(FragmentRedEnvelopeTab.getBalance(fragment) >= 2)
								|| FragmentRedEnvelopeTab.getIncomeCount(fragment) != 0
								|| FragmentRedEnvelopeTab.getDisburseCount(fragment) != 1
								|| FragmentRedEnvelopeTab.getWithdrawCount(fragment) != 0) ? true : false);
			} catch (JSONException e) {
				e.printStackTrace();
				FragmentRedEnvelopeTab.getEmptyView(fragment).setVisibility(View.VISIBLE);
			}
		} else {
			// A non-OK status resets both the shown and the stored balance to zero before the
			// error toast, so later withdraw checks see 0.
			FragmentRedEnvelopeTab.getMoneyCountView(fragment).setText("0.00");
			FragmentRedEnvelopeTab.setBalance(fragment, Double.valueOf(0));
			try {
				String messages = fragment.getActivity().getString(R.string.get_mybalance_error);
				if (messages != null && !messages.equals("")) {
					ToastHelper.showShortToastTextInContext(fragment.getActivity(), messages);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			FragmentRedEnvelopeTab.getEmptyView(fragment).setVisibility(View.VISIBLE);
		}
	}

}
