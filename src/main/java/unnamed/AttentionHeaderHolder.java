/*
 * Builds and fills the header row of the attention list for one user. The constructor inflates the
 * layout and looks up its child views once. bindView later fills them from a User, and hides the
 * header unless the user's relation is 5. The add-friend button goes to the caller's click
 * listener, while the avatar and the user area go to this class's onClick.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.star.R;

/**
 * Header view of the message attention list showing a single user.
 */
public class AttentionHeaderHolder implements View.OnClickListener {
	private Context context;
	public View headerView;
	private User user;
	private SimpleDraweeView iconView;
	private ImageView sinaVIcon;
	public TextView nicknameView;
	public TextView statusView;
	private ResultCallback listener;
	public TextView summaryView;
	private View.OnClickListener clickListener;

	public AttentionHeaderHolder(Context context, View view,
			ResultCallback listener, View.OnClickListener clickListener) {
		this.listener = listener;
		this.context = context;
		this.clickListener = clickListener;
		initViews(view);
	}

	public void initViews(View view) {
		// The layout is inflated with a null parent, so headerView is detached until the caller
		// adds it to the list.
		headerView = LayoutInflater.from(context).inflate(
				R.layout.fragment_message_attention_header, null);
		iconView = ((SimpleDraweeView) headerView.findViewById(R.id.icon));
		View addButton = headerView.findViewById(R.id.add_friend);
		addButton.setOnClickListener(clickListener);
		View userLayout = headerView.findViewById(R.id.user_layout);
		userLayout.setOnClickListener(this);
		statusView = ((TextView) headerView.findViewById(R.id.status));
		iconView.setOnClickListener(this);
		nicknameView = ((TextView) headerView.findViewById(R.id.tv_nickname));
		sinaVIcon = ((ImageView) headerView.findViewById(R.id.icon_sina_v));
		summaryView = ((TextView) headerView.findViewById(R.id.tv_summary));
	}

	public void bindView(User user, View view) {
		// Only visibility is applied to the passed view; text and images still go to the child
		// views found in initViews.
		this.headerView = view;
		// A null user, or any relation other than 5, hides the header and leaves the previously
		// stored user in place.
		if (user != null && user.relation == 5) {
			view.setVisibility(View.VISIBLE);
			this.user = user;
			if (StringUtils.isNotEmpty(user.icon))
				iconView.setImageURI(Uri.parse(user.icon));
			nicknameView.setVisibility(View.VISIBLE);
			nicknameView.setText(user.nick);
			// A gender of 1 puts the boy drawable to the right of the nickname; any other value
			// shows the girl drawable.
			nicknameView
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							0,
							user.gender == 1 ? R.drawable.boy
									: R.drawable.girl, 0);
			RelationButtonBinder.bindUserRelation(context, listener, statusView, user);
			FeedViewBinder.setBigVerifiedIcon(sinaVIcon, user.orgV,
					user.verified);
			// The hasWeibo flag picks one of two summary strings.
			if (user.hasWeibo)
				summaryView.setText(R.string.lable_friends_weibo);
			else
				summaryView.setText(R.string.lable_friends_contact);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	@Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		// Avatar clicks also reach this method but match no case, so only the user-area id opens a
		// profile.
		switch (v.getId()) {
		case R.id.user_layout:
			// This needs a bound user with a non-empty suid. With no network, a toast is shown
			// instead of starting MyPage with the suid and nick extras.
			if (user != null && StringUtils.isNotEmpty(user.suid)) {
				if (!NetworkUtils.isAnyNetworkConnected(context)) {
					CustomToast.showNetworkError();
				} else {
					Intent intent = new Intent(context, MyPage.class);
					intent.putExtra("suid", user.suid);
					intent.putExtra("nick", user.nick);
					context.startActivity(intent);
				}
			}
			break;
		}

	}
}
