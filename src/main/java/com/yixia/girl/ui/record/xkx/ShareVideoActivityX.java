/*
 * Shows the post-recording share screen for a video whose id, duration, paths and channel arrive
 * as intent extras. onCreate stores those extras and routes the title buttons and the share and
 * edit buttons to onClick, which dispatches on the view id. Weibo sharing sends the user to login
 * when no Weibo account is bound; otherwise it builds a quoted title from the channel and opens
 * the share dialog. The two weixin buttons must pass canShare, and then they reset the
 * application's loggedOutFlag.
 */
package com.yixia.girl.ui.record.xkx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.girl.ui.friend.ShareSinaDialog;
import com.yixia.girl.ui.sns.LoginWeiboActivity;
import com.yixia.star.R;

import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.PoChannel;
import unnamed.StringUtils;
import unnamed.ToastHelper;

/**
 * 分享视频界面
 **/
public class ShareVideoActivityX extends BaseActivity implements View.OnClickListener {

	/**
	 * Starts empty and is replaced by the "scid" extra; canShare checks it before any weixin
	 * share.
	 */
	private String scid = ""; // 视频ID
	private String videoPath;

	private String captureName;

	private int duration;
	private String outputPath;
	private PoChannel channel;

	private static final int REQUEST_CODE_LOGIN = 301;
	private static final int REQUEST_CODE_ACTIVITY_FRIEND_LIST = 302;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_video_x);
		scid = getIntent().getStringExtra("scid");
		duration = getIntent().getIntExtra("duration", 0);
		captureName = getIntent().getStringExtra("capture");
		outputPath = getIntent().getStringExtra("output");
		videoPath = getIntent().getStringExtra("mVideoPath");
		// The channel supplies the title, topic, id and play URL for the Weibo share.
		channel = (PoChannel) getIntent().getSerializableExtra("channel");
		Logger.debug("scid:" + scid +",capture:" + captureName +",mVideoPath:"+videoPath);

		titleRightTextView.setText(R.string.bottom_feed);
		titleRightTextView.setOnClickListener(this);
		titleLeft.setOnClickListener(this);

		findViewById(R.id.share_weibo).setOnClickListener(this);
		findViewById(R.id.share_weixin).setOnClickListener(this);
		findViewById(R.id.share_weixinfriend).setOnClickListener(this);

		findViewById(R.id.theme_meihua).setOnClickListener(this);
		findViewById(R.id.add_music).setOnClickListener(this);
		findViewById(R.id.add_tiezhi).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.titleLeft:
			//back
			finishActivity(false);
			break;
		case R.id.titleRightTextView:
			//bottom-nav -> feed
			openActivity(FragmentTabsActivity.class);
			// Finishing with true sets RESULT_OK, so the caller can tell the user went on to the
			// feed; the back button finishes with false and leaves the default result.
			finishActivity(true);
			break;
			case R.id.share_weibo:
				// An unbound user is sent to the Weibo login screen, and nothing is shared on this
				// tap.
				if (!VideoApplication.getUserInfo().isWeiboBound) {
					startActivity(new Intent(this, LoginWeiboActivity.class).putExtra("isFromShareItem", true));
					return ;
				}
				String title = "";
				// With title A and topic T: title only gives "A " in quotes with a trailing space,
				// topic only gives "T" in quotes, both give "AT" inside one pair of quotes, and
				// neither leaves the title empty.
				if (StringUtils.isNotEmpty(channel.title) && StringUtils.isEmpty(channel.topicInfo)) {
					if (StringUtils.isNotEmpty(channel.title)) {
						title = "\"" + channel.title + " \"";
					}
				} else if (StringUtils.isEmpty(channel.title) && StringUtils.isNotEmpty(channel.topicInfo)) {
					if (StringUtils.isNotEmpty(channel.topicInfo)) {
						title = (StringUtils.isNotEmpty(channel.topicInfo) ? "\"" + channel.topicInfo + "\"" : "");
					}
				} else if (StringUtils.isNotEmpty(channel.title) && StringUtils.isNotEmpty(channel.topicInfo)) {
					if (StringUtils.isNotEmpty(channel.title)) {
						title = (StringUtils.isNotEmpty(channel.title) ? "\"" + channel.title : "");
					}
					if (StringUtils.isNotEmpty(channel.topicInfo)) {
						title += (StringUtils.isNotEmpty(channel.topicInfo) ? channel.topicInfo + "\"" : "");
					}
				}
				// The share dialog receives the formatted title, the channel id, the play URL as
				// the picture, and a closing line built from a show-page address for the channel
				// id.
				String url = "http://www.video-share.example/show/" + channel.channelId + ".htm";
				Intent intent = new Intent(this, ShareSinaDialog.class);
				intent.putExtra(
						"title",
						getString(R.string.share_weibo_dialog, StringUtils
								.isNotEmpty(title) ? title : ""));
				intent.putExtra("scid", channel.channelId);
				intent.putExtra("pic", channel.getPlayUrl());
				intent.putExtra("share_end_title",
						getString(R.string.share_weibo_dialog_end, url));
				startActivity(intent);
				break;
			case R.id.share_weixinfriend:
				if (canShare(v)) {
					VideoApplication.loggedOutFlag = false;
					if (channel != null) {
					}
				}
				break;
			case R.id.share_weixin:
				if (canShare(v)) {
					VideoApplication.loggedOutFlag = false;
					if (channel != null) {
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Sets RESULT_OK only when asked to, then finishes.
	 */
	public void finishActivity(boolean b) {
		if (b) {
			setResult(Activity.RESULT_OK);
		}
		super.finish();
	}

	/** 分享前验证 */
	private boolean canShare(View view) {
		// Sharing is refused without a video id; the toast appears only when there is also no
		// network connection.
		if (!StringUtils.isNotEmpty(scid)) {
			if (!NetworkUtils.isAnyNetworkConnected(this)) {
				ToastHelper.showShortToast(R.string.maybe_know_load_failed);
			}
			return false;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Every request code, including the login and friend-list ones, ends in exactly one call
		// to the superclass handler.
		switch (requestCode) {
		case REQUEST_CODE_LOGIN:
			switch (resultCode) {
				default:
					super.onActivityResult(requestCode, resultCode, data);
					return;
			}
			case REQUEST_CODE_ACTIVITY_FRIEND_LIST:
				switch (resultCode) {
					default:
						super.onActivityResult(requestCode, resultCode, data);
						return;
				}
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
