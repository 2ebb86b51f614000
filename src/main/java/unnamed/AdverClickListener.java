/*
 * Handles a tap on the ad screen. It always opens the tab activity first. Depending on the
 * activity's show type, it may then open one more screen, passing extraValue as that screen's
 * argument. After any branch it reports the launch and the tap, sets RESULT_OK and finishes the ad
 * activity, so every tap ends the ad screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.find.InternalBrowserActivity;
import com.yixia.girl.ui.find.TopicActivity;
import com.yixia.girl.ui.home.VideoDetailActivity1;
import com.yixia.girl.ui.login.AdverActivity;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.star.R;

public class AdverClickListener implements View.OnClickListener {
	
	final AdverActivity activity;
	/**
	 * Argument for the chosen target: a topic id, a user id, a video id or a URL, depending on the
	 * show type.
	 */
	final String extraValue;

	public AdverClickListener(AdverActivity activity, String extraValue) {
		this.activity = activity;
		this.extraValue = extraValue;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v );
		activity.openActivity(FragmentTabsActivity.class);
		// Show types are compared ignoring case, so STPID and stpid both open the topic screen; an
		// empty or unknown type opens only the tab activity.
		if (StringUtils.isNotEmpty(activity.getShowType(activity))) {
			Intent intent = new Intent();
			if (activity.getShowType(activity).equalsIgnoreCase("category")) {
				activity.finish();
			} else if (activity.getShowType(activity).equalsIgnoreCase("stpid")) {
				intent.setClass(v.getContext(),
						TopicActivity.class);
				intent.putExtra("stpId", extraValue);
				activity.startActivity(intent);

			} else if (activity.getShowType(activity).equalsIgnoreCase("suid")) {
				intent.setClass(v.getContext(), MyPage.class);
				intent.putExtra("suid", extraValue);
				activity.startActivity(intent);
			} else if (activity.getShowType(activity).equalsIgnoreCase("scid")) {
				intent.setClass(v.getContext(),
						VideoDetailActivity1.class);
				intent.putExtra("scid", extraValue);
				activity.startActivity(intent);
			} else if (activity.getShowType(activity).equalsIgnoreCase("in_url")) {
				intent.setClass(v.getContext(),
						InternalBrowserActivity.class);
				intent.putExtra("url", extraValue);
				activity.startActivity(intent);
			} else if (activity.getShowType(activity).equalsIgnoreCase("out_url")) {
				Intent intent1 = null;
				if (extraValue.startsWith("http://")) {
					intent1 = new Intent("android.intent.action.VIEW",
							Uri.parse(extraValue));
				} else {
					intent1 = new Intent("android.intent.action.VIEW",
							Uri.parse(activity.getString(R.string.miaopai_web_url)));
				}
				activity.startActivity(intent1);
			}
		}

		activity.invokeLaunchTypeOne(activity);
		AdverStatsHelper.sendScreenAdTap(activity);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
