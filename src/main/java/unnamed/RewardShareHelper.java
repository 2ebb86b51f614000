/*
 * Builds share texts for a reward and sends them to the share target picked from a bottom menu
 * dialog. create checks its arguments and precomputes the link, images, trimmed description and
 * author mention. show opens the menu and wires in RewardShareClickListener, which calls back into
 * the share methods. Every share path except copyUrl first requires a network connection, and each
 * records a share statistic with its target label.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.Gravity;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.friend.ShareSinaDialog;
import com.yixia.girl.ui.sns.LoginWeiboActivity;
import com.yixia.star.R;

public class RewardShareHelper {
	
	private Context context;
	private DraftSource reward;
	private ContextHolder shareHelper;
	private boolean isSelf;
	private String shareUrl;
	private String iconUrl;
	private String picUrl;
	private String rewardText;
	private String atName;
	/**
	 * Package-visible so RewardShareClickListener can dismiss it; created on the first show and
	 * reused afterwards.
	 */
	ShareMenuDialog dialog;
	
	private RewardShareHelper() {

	}
	
	public static RewardShareHelper create(Context context, DraftSource reward) {
		RewardShareHelper helper = new RewardShareHelper();
		
		helper.context = context;
		helper.reward = reward;
		
		// The exception message names the first null found, checking in the order context, reward,
		// reward user.
		if (context==null || reward==null || reward.user==null) {
			String message = (context==null) ?	"context is null" : 
								((reward==null) ?	"reward is null" :
													((reward.user==null) ? "reward user is null" : ""));
			throw new IllegalArgumentException(message);	
		}
		
		// initialize dereferences reward and its fields, so it must run only after the null checks
		// above.
		helper.initialize();
		
		return helper;
	}
	
	private void initialize() {
		shareHelper = new ContextHolder(context);
		// True only when the reward author's id is non-empty and equals the signed-in user's id;
		// this selects the first-person share wording.
		isSelf = (reward != null && reward.user != null && StringUtils.isNotEmpty(reward.user.suid) && 
				reward.user.suid.equals(VideoApplication.getSuid()));
		shareUrl = "http://m.clipshare.example/v2_index/reward_info?srwid=" + reward.id;
		iconUrl = "http://cdn.clipshare.example/share_reward_ico.png";
		picUrl = "http://cdn1.clipshare.example/static20131031/clipshare20140729/wap/v6wap/static/img/" +
				"share_reward_img_weibo.png";
		// Descriptions over 40 characters are cut to 37 plus "...", so a 50-character text becomes
		// exactly 40. A null, empty or "null" description gives "".
		rewardText = (StringUtils.isNotEmpty(reward.description)) ? 
				(reward.description.length() > 40 ? (reward.description.substring(0, 37) + "...") : reward.description) : "";
		atName = (reward.user != null && StringUtils.isNotEmpty(reward.user.nick)) ? "@" + reward.user.nick : "";
	}
	
	/**
	 * Despite the name, this checks only connectivity. With no connected network it shows the
	 * network-error toast and blocks the share.
	 */
	private boolean checkLogin() {
		if (!NetworkUtils.isAnyNetworkConnected(context)) {
			ToastHelper.showNetworkError();
			return false;
		}

		return true;
	}
	
	public void shareToWeibo() {
        if (checkLogin()) {
            // An account that is not bound is sent to the login screen instead of sharing, and the
            // extra marks that the screen was opened from a share item.
            if (VideoApplication.getUserInfo().isWeiboBound == false) {
                Intent intent = new Intent(context, LoginWeiboActivity.class);
                intent.putExtra("isFromShareItem", true);
                context.startActivity(intent);
            } else {
            	String s = "";
            	 if (isSelf) {
            		 s = context.getString(R.string.share_my_reward_toweibo, reward.title, rewardText);
            	 } else {
            		 s = context.getString(R.string.share_other_reward_toweibo, atName, reward.title, rewardText);
            	 }
            	 
            	 Intent intent = new Intent (context, ShareSinaDialog.class);
            	 intent.putExtra("title", s);
            	 intent.putExtra("pic", picUrl);
            	 intent.putExtra("issharePic", true);
            	 // The share link goes only into the closing text. The body adds the author
            	 // mention only when the reward belongs to someone else.
            	 intent.putExtra("share_end_title", context.getString(R.string.share_reward_toweibo_end, shareUrl));
            	 context.startActivity(intent);
            	 
            	 AdverStatsHelper.sendPlanShare(context, "weibo");
            }
        }
	}
	
	public void shareToWeixin() {
		if (checkLogin()) {
			VideoApplication.loggedOutFlag = false;
			String weixinTitle;
			if (isSelf) {
       		 weixinTitle = context.getString(R.string.share_reward_common_title);
       	 	} else {
       	 		weixinTitle = context.getString(R.string.share_reward_common_title);
       	 	}
			weixinTitle = context.getString(R.string.share_reward_common_desc, atName, reward.description);
			AdverStatsHelper.sendPlanShare(context, "weixin");
		}
	}

	public void shareToWeixinFriends() {
		if (checkLogin()) {
			VideoApplication.loggedOutFlag = false;
			String weixinFriendTitle;
			weixinFriendTitle = context.getString(R.string.share_reward_toWxFriends, atName, reward.description);
			AdverStatsHelper.sendPlanShare(context, "weixin_friends");
		}
	}
	
	public void shareToQq() {
		if (checkLogin()) {
			String qqTitle = context.getString(R.string.share_reward_common_title);
			String qqDesc=context.getString(R.string.share_reward_common_desc, atName, reward.description);
			AdverStatsHelper.sendPlanShare(context, "qq");
		}
	}
	
	public void shareToQqZone() {
		if (checkLogin()) {
			String qqZoneTitle = context.getString(R.string.share_reward_common_title);
			String qqZoneDesc=context.getString(R.string.share_reward_common_desc, atName, reward.description);
			AdverStatsHelper.sendPlanShare(context, "qq_zone");
		}
	}
	
	public void shareToMomo() {
		if (checkLogin()) {
			String momoTitle = context.getString(R.string.share_reward_common_title);
			String momoDesc=context.getString(R.string.share_reward_common_desc, atName, reward.description);
			AdverStatsHelper.sendPlanShare(context, "momo");
		}
	}
	
	public void shareToMomoFeed() {
		if (checkLogin()) {
			String momoFeedTitle = context.getString(R.string.share_reward_common_title);
			String momoFeedContent = context.getString(R.string.share_reward_common_desc, atName, reward.description);
			AdverStatsHelper.sendPlanShare(context, "momo_feed");
		}
	}
	
    /**
     * Copies the share link without the network check, confirms with a toast and records the copy
     * statistic.
     */
    public void copyUrl() {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(shareUrl);
        ToastHelper.showShortToast(R.string.common_copy_success);
        AdverStatsHelper.sendPlanShare(context, "copy_url");
    }
	
	/**
	 * Nothing is shown without a network connection, and any exception while building or showing
	 * the dialog is swallowed.
	 */
	public void show(DialogInterface.OnDismissListener listener) {
		try {
			if (checkLogin()) {
				if (dialog == null) {
					dialog = new ShareMenuDialog(context, false);
				}   
				dialog.showAt(Gravity.BOTTOM, false);
				// A listener is set only when one is passed, so a listener from an earlier show
				// stays attached when null is given. A new click listener replaces the old one on
				// every show.
				if (listener != null)
					dialog.setOnDismissListener(listener);
				dialog.setClickListener(new RewardShareClickListener(this));
		}
		
		} catch (Exception e) {
		
		}
	}
	

}
