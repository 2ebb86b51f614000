/*
 * Binds a user's profile onto a header layout and routes taps on it. The constructor looks up the
 * header views and registers this object as their click listener; setTabClickListener must run
 * before bindUser or setVideoCount, because both write into the three tab text views it looks up.
 * bindUser fills avatar, nickname, gender icon, verification text, gold count, description and tab
 * counts, or hides most views for a null user, and onClick opens a web page, the profile editor or
 * an image viewer depending on the tapped view.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.find.InternalBrowserActivity;
import com.yixia.girl.ui.my.ProfileModifyActivity;
import com.yixia.girl.ui.my.SimpleWebView;
import com.yixia.star.R;

public class ProfileHeaderView implements View.OnClickListener {

	private View rootView;

	private Context context;

	private View userInfoLayout;
	private View goldLayout;
	private SimpleDraweeView headerIcon;
	private TextView darenView;
	private TextView nicknameView;
	private ImageView verifiedIcon;
	private TextView descView;
	private TextView areaView;
	private TextView goldCountView;
	private ImageView editIconView;

	/**
	 * Created on the first avatar tap and reused for later taps.
	 */
	private ImageViewerDialog imageViewer;
	/**
	 * Last non-null user passed to bindUser; onClick reads it, so talent-badge and avatar taps do
	 * nothing before a user is bound.
	 */
	private User user;

	private View tabGroup;
	private View.OnClickListener tabClickListener;
	/**
	 * Filled by setTabClickListener; each tab text's tag is its index 0 to 2, which the tab
	 * listener can read back.
	 */
	private int[] tabIds;
	private TextView[] tabTexts;

	public ProfileHeaderView(Context context, View rootView) {
		this.context = context;
		bindViews(rootView);
	}

	private void bindViews(View rootView) {
		this.rootView = rootView;

		userInfoLayout = this.rootView.findViewById(R.id.user_info_layout);
		goldLayout = this.rootView.findViewById(R.id.gold_layout);
		headerIcon = (SimpleDraweeView) this.rootView.findViewById(R.id.icon_header);
		nicknameView = (TextView) this.rootView.findViewById(R.id.nickname);
		darenView = (TextView) this.rootView.findViewById(R.id.daren);
		verifiedIcon = (ImageView) this.rootView.findViewById(R.id.v);
		descView = (TextView) this.rootView.findViewById(R.id.desc);
		areaView = (TextView) this.rootView.findViewById(R.id.area);
		goldCountView = (TextView) this.rootView.findViewById(R.id.gold_count);
		editIconView = (ImageView) this.rootView.findViewById(R.id.edit_icon);

		// The gold layout gets this listener later, in bindUser, and only when a user is bound.
		headerIcon.setOnClickListener(this);
		editIconView.setOnClickListener(this);
		userInfoLayout.setOnClickListener(this);
		darenView.setOnClickListener(this);

	}

	/**
	 * Looks up the three tab text views and tags each with its index; the views are found and
	 * tagged even when the listener is null, in which case no listener is attached.
	 */
	public void setTabClickListener(View.OnClickListener tabClickListener, boolean isMyPage) {

		this.tabClickListener = tabClickListener;
		// 选项卡
		tabGroup = (ViewGroup) rootView.findViewById(R.id.my_tab_group);
		// 选项卡文字控件
		tabIds = new int[] { R.id.radio_button0, R.id.radio_button1, R.id.radio_button2 };
		tabTexts = new TextView[tabIds.length];
		for (int i = 0; i < tabIds.length; i++) {
			tabTexts[i] = (TextView) rootView.findViewById(tabIds[i]);
			tabTexts[i].setTag(i);
			if (this.tabClickListener != null) {
				tabTexts[i].setOnClickListener(this.tabClickListener);
			}
		}
	}

	public View getRootView() {
		return rootView;
	}

	public void bindUser(User user) {
		if (user != null) {
			this.user = user;
			if (user != null && StringUtils.isNotEmpty(user.icon)) {
				headerIcon.setImageURI(Uri.parse(user.icon));
			} else {
				headerIcon.setImageResource(R.drawable.head_72);
			}
			nicknameView.setVisibility(View.VISIBLE);
			nicknameView.setText(user.nick);
			// Gender 1 shows the boy icon to the right of the name; any other value, including 0,
			// shows the girl icon.
			nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					user.gender == 1 ? R.drawable.boy : R.drawable.girl, 0);
			AvatarLoader.setBigVerifiedIcon(verifiedIcon, user.orgV, user.verified);
			if (StringUtils.isNotEmpty(user.verifyReason)) {
				areaView.setVisibility(View.VISIBLE);
				areaView.setText(user.verifyReason);
			} else {
				areaView.setVisibility(View.GONE);
			}
			// When gold is off only the layout is hidden; goldCountView keeps whatever visibility
			// it had.
			if (user.goldOpen) {
				goldLayout.setVisibility(View.VISIBLE);
				goldCountView.setVisibility(View.VISIBLE);
				goldCountView.setText(SessionHelper.formatCount(user.gold));
			} else {
				goldLayout.setVisibility(View.GONE);
			}
			// Copies the stored VMOVEOPEN preference into the global runningFlag each time a user
			// is bound.
			if (SessionHelper.getBooleanPref(context, User.FieldKey.USERINFO.toString(),
					User.FieldKey.VMOVEOPEN.toString())) {
				VideoApplication.runningFlag = true;
			} else {
				VideoApplication.runningFlag = false;
			}
			goldLayout.setOnClickListener(this);
			// An empty or missing description becomes an empty string, which setDescription
			// replaces with the no-sign text.
			setDescription((user != null && StringUtils.isNotEmpty(user.desc)) ? user.desc.trim() : "");

			AvatarLoader.bindExpertBadge(context, user, darenView, true);

			// Each tab count is formatted into its string resource, then highlightCountText styles
			// the part before the trailing label text.
			tabTexts[0].setText(context.getString(R.string.videos, SessionHelper.formatCount((int) user.mediaTotal)));
			highlightCountText(tabTexts[0].getText().toString(), tabTexts[0],
					context.getString(R.string.videos_noformat_text));

			tabTexts[1].setText(context.getString(R.string.forward, SessionHelper.formatCount(user.forwardCount)));
			highlightCountText(tabTexts[1].getText().toString(), tabTexts[1],
					context.getString(R.string.forward_noformat_text));

			tabTexts[2].setText(context.getString(R.string.my_topic, SessionHelper.formatCount(user.topicCount)));
			highlightCountText(tabTexts[2].getText().toString(), tabTexts[2],
					context.getString(R.string.my_topic_noformat_text));
		} else {
			headerIcon.setImageResource(R.drawable.head_72);
			editIconView.setVisibility(View.GONE);
			goldCountView.setVisibility(View.GONE);
			descView.setVisibility(View.GONE);
			nicknameView.setVisibility(View.GONE);
			darenView.setVisibility(View.GONE);

			tabTexts[0].setText(context.getString(R.string.videos, 0));
			highlightCountText(tabTexts[0].getText().toString(), tabTexts[0],
					context.getString(R.string.videos_noformat_text));

			tabTexts[1].setText(context.getString(R.string.like, 0));
			highlightCountText(tabTexts[1].getText().toString(), tabTexts[1],
					context.getString(R.string.forward_noformat_text));

			tabTexts[2].setText(context.getString(R.string.my_topic, 0));
			highlightCountText(tabTexts[2].getText().toString(), tabTexts[2], context.getString(R.string.my_topic_noformat_text));
		}
	}

	/**
	 * desc must not be null, since trim is called on it; blank input shows the no-sign string and
	 * keeps the view visible.
	 */
	public void setDescription(String desc) {
		if (StringUtils.isNotEmpty(desc.trim())) {
			descView.setVisibility(View.VISIBLE);
			descView.setText(desc);
		} else {
			descView.setText(R.string.no_sign);
			descView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Bolds and colors the characters before the trailing label. Example: text "12 Videos" (9
	 * chars) with label " Videos" (7 chars) gives start 2, so "12" is styled. A label longer than
	 * the text gives a negative start, clamped to 0, so nothing is styled.
	 */
	private void highlightCountText(String text, TextView textView, String unformatText) {
		SpannableString ss = new SpannableString(text);
		// 加粗
		int start = text.length() - unformatText.length();
		ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, start < 0 ? 0 : start,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_default)), 0, start < 0 ? 0
				: start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ss);
	}

	/**
	 * Updates only the first tab's count, using the same format and highlight as bindUser.
	 */
	public void setVideoCount(int count) {
		tabTexts[0].setText(context.getString(R.string.videos, SessionHelper.formatCount(count)));
		highlightCountText(tabTexts[0].getText().toString(), tabTexts[0],
				context.getString(R.string.videos_noformat_text));
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);

		switch (v.getId()) {
		case R.id.daren:
			// The talent page opens only for a bound user whose talentV is 0 or below; its URL is
			// built with the current user's token.
			if (user != null && user.talentV <= 0) {
				Intent intent = new Intent(context, SimpleWebView.class);
				intent.putExtra("url", context.getString(R.string.certificate_miaopai_talent_url,
						VideoApplication.getUserInfo().token));
				intent.putExtra("title", context.getString(R.string.certificate_miaopai_talent));
				intent.putExtra("hasBottomBar", true);
				intent.putExtra("titleLeft", R.string.my_page);
				context.startActivity(intent);
			}
			break;
		case R.id.gold_layout:
			Intent goldIntent = new Intent(context, InternalBrowserActivity.class);
			// The gold page URL ends with the current token, and needRefresh is passed as true.
			goldIntent.putExtra("url", "https://m.videoapp.example/integrate/index/" + VideoApplication.getToken());
			goldIntent.putExtra("needRefresh", true);
			context.startActivity(goldIntent);
			break;
		case R.id.edit_icon:
		case R.id.user_info_layout:
			context.startActivity(new Intent(context, ProfileModifyActivity.class));
			break;
		case R.id.icon_header:
			if (user != null && StringUtils.isNotEmpty(user.icon)) {
				if (imageViewer == null) {
					imageViewer = new ImageViewerDialog(context);
				}
				// The viewer gets oldIcon when it is non-empty, else icon, followed by icon again
				// as the last argument.
				imageViewer.show("", 16, StringUtils.isNotEmpty(user.oldIcon) ? user.oldIcon : user.icon, user.icon);
			}
			break;
		default:
			break;
		}
	}

}
