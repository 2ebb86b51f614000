/*
 * Routes taps in the share menu to the matching RewardShareHelper action by view id. The dialog is
 * dismissed before the switch runs, so every tap closes the menu, and ids not listed do nothing
 * further.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.star.R;

class RewardShareClickListener implements View.OnClickListener {

		final RewardShareHelper shareHelper;
		
		RewardShareClickListener(RewardShareHelper shareHelper) {
			this.shareHelper = shareHelper;
		}
		
		@Override
		public void onClick(View view) {
			// Reports the click to the tracing library before handling it.
			NBSEventTrace.onClickEvent(view);
			shareHelper.dialog.dismiss();
			switch (view.getId()) {
				case R.id.cancel_button:
					shareHelper.dialog.dismiss();
					break;
				case R.id.sina_weibo:
					shareHelper.shareToWeibo();
					break;
				case R.id.weixin:
					shareHelper.shareToWeixin();
					break;
				case R.id.weixin_friends:
					shareHelper.shareToWeixinFriends();
					break;
				case R.id.qq:
					shareHelper.shareToQq();
					break;
				case R.id.qq_zone:
					shareHelper.shareToQqZone();
					break;
				case R.id.momo_friend:
					shareHelper.shareToMomo();
					break;
				case R.id.momo_feed:
					shareHelper.shareToMomoFeed();
					break;
				case R.id.copy_url:
					shareHelper.copyUrl();
					break;
			}
		}
	}
