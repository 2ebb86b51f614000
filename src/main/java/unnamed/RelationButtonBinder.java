/*
 * Binds a follow button to a relation code and runs the follow flow when it is clicked, for a
 * plain user or for a live anchor. The bind methods style the TextView from the code and attach a
 * click listener; the click handlers confirm before unfollowing, refuse new follows at 2000 or
 * more existing follows, and pass on to followUserWithLimit or followLiveWithLimit. Those let
 * unfollows through, show a login prompt when UserStore holds 10 or more users, and otherwise
 * start UserFollowTask or LiveFollowTask. While logged out, the styling and click methods replace
 * the code with 1 or 0 depending on whether UserStore knows the id.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.star.R;

import java.util.List;

public class RelationButtonBinder {

	/**
	 * Returns early when context, user or follow is null, else styles with the full style set and
	 * wires a UserFollowClickListener holding this same User, so the relation written by
	 * UserFollowTask is what the next click reads.
	 */
	public static void bindUserRelation(Context context, final ResultCallback listener, TextView follow, final User user) {
		if (context == null || user == null || follow == null)
			return;
		applyRelationStyle(context, follow, user.relation, user.suid);
		if (follow != null)
			follow.setOnClickListener(new UserFollowClickListener(context, listener, user));
	}

	/**
	 * liveInfo must not be null, since its relation is read before any check; a null context or
	 * follow is tolerated. The compact style is used, so an anchor with code 1, 3 or 4 ends with
	 * its button hidden.
	 */
	public static void bindLiveRelation(Context context, final ResultCallback listener, TextView follow, final LiveInfo liveInfo, String userId) {
		applyCompactRelationStyle(context, follow, liveInfo.relation, userId);
		if (follow != null)
			follow.setOnClickListener(new LiveFollowClickListener(context, listener, liveInfo));
	}

	/**
	 * Full style used for user buttons; the login override runs before the null check, so
	 * UserStore is consulted even when nothing gets styled. Codes 0, 2, 5 and 7 get the follow
	 * text in black with the none icon; 1 and 6 the followed text in white with no icon; 3 the
	 * mutual text with the each icon; 4 hides the button; any other code leaves it visible with
	 * its previous look.
	 */
	public static void applyRelationStyle(Context context, TextView btnFollow, int relation, String userId) {
		if (!VideoApplication.isLoggedIn()) {
			// Example: logged out with the id stored in UserStore, a passed 0 becomes 1 and the
			// followed look is shown; an id not in the store ends as 0.
			relation = UserStore.exists(userId) ? 1 : 0;
		}
		if (btnFollow == null || context == null)
			return;
		// Visibility is restored first, so a button hidden earlier by code 4 shows again when
		// rebound with another code.
		btnFollow.setVisibility(View.VISIBLE);
		switch (relation) {
		case 0: // 还没有关注
		case 2:
		case 5:
		case 7: //推荐用户
			btnFollow.setTextColor(VideoApplication.getAppContext().getResources().getColor(R.color.black));
			btnFollow.setText(R.string.relation_follow);
			btnFollow.setBackgroundResource(R.drawable.relation_none_shape);
			btnFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.relation_none, 0, 0, 0);
			// 10dp left and right, 4dp top and bottom, converted to pixels for this context; the
			// three visible styles set identical padding and centre the text.
			btnFollow.setPadding(DensityUtils.dip2px(context, 10.0F), DensityUtils.dip2px(context, 4.0F), DensityUtils.dip2px(context, 10.0F), DensityUtils.dip2px(context, 4.0F));
			btnFollow.setGravity(Gravity.CENTER);
			break;
		case 1: // 关注了
		case 6:
			btnFollow.setText(R.string.relation_have_followed);
            btnFollow.setTextColor(VideoApplication.getAppContext().getResources().getColor(R.color.white));
			btnFollow.setBackgroundResource(R.drawable.relation_followed_shape);
			btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			btnFollow.setPadding(DensityUtils.dip2px(context, 10.0F), DensityUtils.dip2px(context, 4.0F), DensityUtils.dip2px(context, 10.0F), DensityUtils.dip2px(context, 4.0F));
			btnFollow.setGravity(Gravity.CENTER);
			break;
		case 3: // 相互关注
			btnFollow.setText(R.string.relation_followed);
			btnFollow.setBackgroundResource(R.drawable.relation_followed_shape);
            btnFollow.setTextColor(VideoApplication.getAppContext().getResources().getColor(R.color.white));
			btnFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.relation_each, 0, 0, 0);
			btnFollow.setPadding(DensityUtils.dip2px(context, 10.0F), DensityUtils.dip2px(context, 4.0F), DensityUtils.dip2px(context, 10.0F), DensityUtils.dip2px(context, 4.0F));
			btnFollow.setGravity(Gravity.CENTER);
			break;
		case 4:
			btnFollow.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
    /**
     * Compact style used for live buttons, with the null check placed before the login override.
     * Only 0 and 2 get the follow look; 1, 3 and 4 clear the icon and hide the button, falling
     * through into the empty default; 5, 6, 7 and other codes keep it visible with whatever look
     * it already had.
     */
    public static void applyCompactRelationStyle(Context context,
            TextView btnFollow, int relation, String userId) {
        if (context == null || btnFollow == null)
            return;
        if (!VideoApplication.isLoggedIn()) {
            relation = UserStore.exists(userId) ? 1 : 0;
        }
        btnFollow.setVisibility(View.VISIBLE);
        switch (relation) {
        case 0: // 还没有关注
        case 2:
            btnFollow.setBackgroundResource(R.drawable.relation_none_shape);
            btnFollow.setTextColor(context.getResources().getColor(R.color.black));
            btnFollow.setText(R.string.relation_follow);
            btnFollow.setPadding(DensityUtils.dip2px(context, 10.0F),
                    DensityUtils.dip2px(context, 4.0F), DensityUtils.dip2px(context, 10.0F),
                    DensityUtils.dip2px(context, 4.0F));
            btnFollow.setGravity(Gravity.CENTER);
            btnFollow.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.relation_none, 0, 0, 0);
            break;
        case 1: // 关注了
        case 3: // 相互关注
        case 4:
            btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            btnFollow.setVisibility(View.GONE);
        default:
            break;
        }
    }

	/**
	 * Decides what a click on a user follow button does; the follow count is read first. While
	 * logged out, user.relation itself is overwritten from UserStore, so the caller's User object
	 * keeps the resulting 1 or 0.
	 */
	public static void onUserFollowClicked(Context context, ResultCallback listener, User user) {
		long usercountattention = VideoApplication.getUserInfo().followCount;
		if (!VideoApplication.isLoggedIn()) {
			user.relation = UserStore.exists(user.suid) ? 1 : 0;
		}
		// Codes 1 and 3 open the unfollow confirmation, whose confirm button sends code 1; with a
		// null context nothing is shown or sent.
		if (user.relation == 1 || user.relation == 3) {
			// 已经关注用户，点击取消关注
			if (context != null) {
				new AlertDialogBuilder.Builder(context)
						.setTitle(R.string.hint)
						.setMessage(R.string.relation_follow_cancel_confirm)
						.setNegativeButton(R.string.dialog_cancel, new UserFollowCancelListener())
						.setPositiveButton(R.string.dialog_confirm, new UserFollowConfirmListener(listener, user, context))
						.create().show();
			}
		} else {
			// 还未关注
			if (user.relation == 2) {
                // Each follow branch refuses at 2000 or more existing follows: with followCount
                // 2000 the fail dialog appears, with 1999 the request goes ahead carrying this
                // branch's code.
                if (usercountattention >= 2000) {
                    new AlertDialogBuilder.Builder(context)
                            .setTitle(R.string.attention_fail_title)
                            .setMessage(R.string.attention_fail_text)
                            .setPositiveButton(R.string.dialog_confirm, new UserFollowLimit2Listener()).create()
                            .show();
                } else {
                    followUserWithLimit(listener, 2, user.suid, context, user);
                }
			} else if (user.relation == 3) {
                if (usercountattention >= 2000) {
                    new AlertDialogBuilder.Builder(context)
                            .setTitle(R.string.attention_fail_title)
                            .setMessage(R.string.attention_fail_text)
                            .setPositiveButton(R.string.dialog_confirm, new UserFollowLimit3Listener()).create()
                            .show();
                } else {
                    followUserWithLimit(listener, 3, user.suid, context, user);
                }
            } else if (user.relation == 5) {
				if (usercountattention >= 2000) {
					new AlertDialogBuilder.Builder(context)
                            .setTitle(R.string.attention_fail_title)
                            .setMessage(R.string.attention_fail_text)
                            .setPositiveButton(R.string.dialog_confirm, new UserFollowLimit5Listener()).create()
                            .show();
                } else {
                    followUserWithLimit(listener, 5, user.suid, context, user);
                }
			} else {
                // Every code other than 1, 2, 3 and 5 lands here and is sent as 0, so code 7 goes
                // through the plain follow call rather than the one with the recommend source.
                if (usercountattention >= 2000) {
                    new AlertDialogBuilder.Builder(context)
                            .setTitle(R.string.attention_fail_title)
                            .setMessage(R.string.attention_fail_text)
                            .setPositiveButton(R.string.dialog_confirm, new UserFollowFailDefaultListener()).create()
                            .show();
                } else {
                    followUserWithLimit(listener, 0, user.suid, context, user);
                }
			}
		}
	}

	/**
	 * Live counterpart of onUserFollowClicked that first returns silently when no network is
	 * connected. The logged-out override writes only the local variable, leaving liveInfo.relation
	 * as it was; the unfollow test uses the local value, while the follow branches below test
	 * liveInfo.relation.
	 */
	public static void onLiveFollowClicked(Context context, ResultCallback listener, LiveInfo liveInfo) {
		if (!NetworkUtils.isAnyNetworkConnected(context)) {
			return;
		}
		int relation = liveInfo.relation;
		long usercountattention = VideoApplication.getUserInfo().followCount;
		if (!VideoApplication.isLoggedIn()) {
			relation = UserStore.exists(liveInfo.anchorId) ? 1 : 0;
		}
		if (relation == 1 || relation == 3) {
			// 已经关注用户，点击取消关注
			if (context != null) {
					new AlertDialogBuilder.Builder(context)
							.setTitle(R.string.hint)
							.setMessage(R.string.relation_follow_cancel_confirm)
							.setNegativeButton(R.string.dialog_cancel, new LiveFollowCancelListener())
							.setPositiveButton(R.string.dialog_confirm, new LiveFollowConfirmListener(listener, liveInfo, context))
							.create().show();
			}
		} else {
			// 还未关注
			if (liveInfo.relation == 2) {
                // 2000 or more existing follows shows the fail dialog instead of sending the
                // follow, as on the user side.
                if (usercountattention >= 2000) {
                    new AlertDialogBuilder.Builder(context)
                            .setTitle(R.string.attention_fail_title)
                            .setMessage(R.string.attention_fail_text)
                            .setPositiveButton(R.string.dialog_confirm, new LiveFollowLimit2Listener())
                            .create().show();
                } else {
                    followLiveWithLimit(listener, 2, liveInfo.anchorId, context, liveInfo);
                }
			} else if (liveInfo.relation == 3) {
                if (usercountattention >= 2000) {
                    new AlertDialogBuilder.Builder(context)
                            .setTitle(R.string.attention_fail_title)
                            .setMessage(R.string.attention_fail_text)
                            .setPositiveButton(R.string.dialog_confirm, new LiveFollowLimit3Listener())
                            .create().show();
                } else {
                    followLiveWithLimit(listener, 3, liveInfo.anchorId, context, liveInfo);
                }
            } else {
                // Code 5 has no branch of its own here; it, 0 and any other code not caught above
                // are sent as 0.
                if (usercountattention >= 2000) {
                    new AlertDialogBuilder.Builder(context)
                            .setTitle(R.string.attention_fail_title)
                            .setMessage(R.string.attention_fail_text)
                            .setPositiveButton(R.string.dialog_confirm, new LiveFollowFailDefaultListener()).create()
                            .show();
                } else {
                    followLiveWithLimit(listener, 0, liveInfo.anchorId, context, liveInfo);
                }
			}
		}
	}

	/**
	 * Gate before a live follow request; with a null context it returns and does nothing. Unfollow
	 * codes 1 and 3 bypass the stored-user limit and start the task at once.
	 */
	public static void followLiveWithLimit(ResultCallback handler, int relation, String userId, Context context, LiveInfo liveInfo) {
		if (context == null) {
			return;
		}
		if (relation == 1 || relation == 3) {
			executeLiveFollow(handler, relation, userId, context, liveInfo);
			return;
		}
		
		// 本地关注数达到上限时提示登录
		List<User> list = UserStore.loadAll();
		// Example: 10 stored users show the login prompt and no request is sent; 9 users, an empty
		// list or a null list let the follow proceed.
		if (list != null && list.size() >= 10) {
			new AlertDialogBuilder.Builder(context)
					.setTitle(R.string.hint)
					.setMessage(R.string.relation_follow_nologin_tips)
					.setNegativeButton(R.string.dialog_cancel, new FollowLoginCancelListener())
					.setPositiveButton(R.string.follow_login_text, new FollowLoginListener(context)).create().show();
			return;
		}
		executeLiveFollow(handler, relation, userId, context, liveInfo);
	}

	/**
	 * Builds a new User from the anchor fields of liveInfo, marked relation 1, and hands it to the
	 * request; the task writes the server's relation back to liveInfo, not to this User.
	 */
	private static void executeLiveFollow(ResultCallback handler, int relation, String userId, Context context, LiveInfo liveInfo) {
		User user = new User();
		user.icon = liveInfo.anchorAvatar;
		user.nick = liveInfo.anchorNickname;
		user.suid = liveInfo.anchorId;
		user.desc = liveInfo.anchorSignature;
		user.gender = liveInfo.anchorGender;
		user.relation = 1;
		final LiveFollowTask followTask = new LiveFollowTask(relation, userId, user, liveInfo, handler);
		followTask.execute();
	}
	
    /**
     * User-side twin of followLiveWithLimit with the same null-context return, unfollow bypass and
     * 10-user limit, but using the user-side login listeners; the Logger calls only trace
     * progress.
     */
    public static void followUserWithLimit(ResultCallback handler, int relation,
            String userId, Context context, User user) {
        Logger.d("LiveInfoDialogrelationUser");
        if (context == null) {
            return;
        }
        Logger.d("LiveInfoDialogrelationUser 111");
        if (relation == 1 || relation == 3) {
            executeUserFollow(handler, relation, userId, context, user);
            return;
        }

        // 本地关注数达到上限时提示登录
        List<User> list = UserStore.loadAll();
        if (list != null && list.size() >= 10) {
            new AlertDialogBuilder.Builder(context)
                    .setTitle(R.string.hint)
                    .setMessage(R.string.relation_follow_nologin_tips)
                    .setNegativeButton(R.string.dialog_cancel,
                            new UserFollowLoginCancelListener())
                    .setPositiveButton(R.string.follow_login_text,
                            new UserFollowLoginListener(context)).create()
                    .show();
            return;
        }
        executeUserFollow(handler, relation, userId, context, user);

    }

	/**
	 * Unlike the live path, the caller's own User goes to UserFollowTask, which sets its relation
	 * on success.
	 */
	private static void executeUserFollow(ResultCallback handler, int relation, String userId, Context context, User user) {
		final UserFollowTask followTask = new UserFollowTask(relation, userId, user, handler);
		followTask.execute();
	}

}
