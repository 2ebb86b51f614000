/*
 * Builds a message-notification settings screen entirely in code: a back label, a centered title,
 * and four checkboxes. Each checkbox is initialized from a boolean preference under the USERINFO
 * group and then given its own change listener. The static setters write three of those same keys
 * (fans, comment and good) from outside the screen, turning an int flag into a boolean. A checkbox
 * reads its preference only when the screen is built, so such writes show up the next time the
 * activity is created.
 */
package com.yixia.girl.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.BaseActivity;

import unnamed.CommentNotifyCheckedListener;
import unnamed.DensityUtils;
import unnamed.FansNotifyCheckedListener;
import unnamed.ForwardNotifyCheckedListener;
import unnamed.GoodNotifyCheckedListener;
import unnamed.MessageSettingBackClickListener;
import unnamed.SessionHelper;
import unnamed.User;

public class MessageSettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 15 dp converted to pixels, shared as the padding of the back label and every checkbox.
        int pad = DensityUtils.dipToPx(this, 15);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(new MessageSettingBackClickListener(this));
        root.addView(back);
        TextView title = new TextView(this);
        title.setText("消息提醒");
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // addSwitch returns the box so the listener can be chained on. The listener is attached
        // only after setChecked has run, so the initial value loaded from preferences does not
        // fire it.
        addSwitch(root, "评论提醒", "notification_comment", pad).setOnCheckedChangeListener(new CommentNotifyCheckedListener(this));
        addSwitch(root, "新粉丝提醒", "notification_fans", pad).setOnCheckedChangeListener(new FansNotifyCheckedListener(this));
        addSwitch(root, "赞提醒", "notification_good", pad).setOnCheckedChangeListener(new GoodNotifyCheckedListener(this));
        addSwitch(root, "转发提醒", "notification_forward", pad).setOnCheckedChangeListener(new ForwardNotifyCheckedListener(this));
        setContentView(root);
    }

    /**
     * Adds a full-width checkbox to root, sets its checked state from the stored flag for key, and
     * returns it for the caller to wire up.
     */
    private CheckBox addSwitch(LinearLayout root, String text, String key, int pad) {
        CheckBox box = new CheckBox(this);
        box.setText(text);
        box.setPadding(pad, pad, pad, pad);
        box.setChecked(SessionHelper.getBooleanPrefDefaultTrue(this, User.FieldKey.USERINFO.toString(), key));
        root.addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return box;
    }

    /**
     * Only set == 1 stores true; 0 and every other value, such as 2 or -1, store false.
     */
    private static void setRemind(Context context, String key, int set) {
        SessionHelper.putBooleanPref(context, User.FieldKey.USERINFO.toString(), key, set == 1);
    }

    public static void setFansRemind(VideoApplication app, int set) {
        setRemind(app, "notification_fans", set);
    }

    public static void setCommentRemind(VideoApplication app, int set) {
        setRemind(app, "notification_comment", set);
    }

    public static void setLikeRemind(VideoApplication app, int set) {
        setRemind(app, "notification_good", set);
    }
}
