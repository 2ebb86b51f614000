/*
 * Shows a scrollable menu of six message categories, each row with a badge for its unread count
 * read from the application's userState. Badges are recomputed on view creation and on every
 * resume. A MessageIndexReceiver is registered in onViewCreated and unregistered in onDestroyView.
 * Clicking a row clears that category's count and refreshes the badges. It then opens
 * MessageActivity for the activity row, or MessageIndexActivity with type and title extras for the
 * rest.
 */
package com.yixia.girl.ui.message;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.fragment.FragmentBase;
import com.yixia.star.R;

import unnamed.DensityUtils;
import unnamed.MessageIndexReceiver;
import unnamed.PublishInfo;

public class FragmentMessageIndex extends FragmentBase implements View.OnClickListener {
    /**
     * TYPES and TITLES are parallel arrays indexed by the row tag, and remindOf maps the same
     * indices 0 to 4, so their orders must stay aligned.
     */
    private static final String[] TYPES = new String[] { "comment", "atme", "like", "follow", "msg", "activity" };
    private static final String[] TITLES = new String[] { "评论", "@我的", "赞", "粉丝", "系统消息", "活动" };
    private TextView[] badges;
    private MessageIndexReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getActivity());
        title.setId(R.id.titleText);
        title.setGravity(Gravity.CENTER);
        int pad = DensityUtils.dipToPx(getActivity(), 15);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);
        badges = new TextView[TYPES.length];
        for (int i = 0; i < TYPES.length; i++) {
            LinearLayout row = new LinearLayout(getActivity());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(pad, pad, pad, pad);
            // The tag holds the row index that onClick uses to pick the type, title and remind
            // entry.
            row.setTag(i);
            row.setOnClickListener(this);
            TextView label = new TextView(getActivity());
            label.setText(TITLES[i]);
            row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView badge = new TextView(getActivity());
            badge.setVisibility(View.GONE);
            row.addView(badge);
            badges[i] = badge;
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView page = new ScrollView(getActivity());
        page.addView(root);
        return page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (titleTextView != null) {
            titleTextView.setText(R.string.message_title);
        }
        receiver = new MessageIndexReceiver(this);
        // This registration is matched by the unregistration in onDestroyView, so each view
        // lifetime holds one registration.
        getActivity().registerReceiver(receiver, new IntentFilter(getString(R.string.notification_yixia_fragment_tabs_activity)));
        refreshBadges();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the badges on resume so counts changed while away show up.
        refreshBadges();
    }

    @Override
    public void onDestroyView() {
        if (receiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
            // Clearing the field stops a second onDestroyView from unregistering again, which
            // would throw IllegalArgumentException.
            receiver = null;
        }
        super.onDestroyView();
    }

    /**
     * Returns the remind entry for a row index; index 5 and any other index give null, so the
     * activity row never shows a badge.
     */
    private PublishInfo.RemindInfo remindOf(PublishInfo state, int index) {
        switch (index) {
        case 0:
            return state.comment;
        case 1:
            return state.atMe;
        case 2:
            return state.like;
        case 3:
            return state.fans;
        case 4:
            return state.sysMsg;
        default:
            return null;
        }
    }

    public void refreshBadges() {
        if (badges == null) {
            return;
        }
        PublishInfo state = VideoApplication.getInstance().userState;
        for (int i = 0; i < badges.length; i++) {
            PublishInfo.RemindInfo remind = state != null ? remindOf(state, i) : null;
            int count = remind != null ? remind.count : 0;
            // Caps the shown number: 150 shows 99+ and 7 shows 7, while a count of 0 or less hides
            // the badge.
            badges[i].setText(count > 99 ? "99+" : String.valueOf(count));
            badges[i].setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        int index = (Integer) v.getTag();
        PublishInfo state = VideoApplication.getInstance().userState;
        PublishInfo.RemindInfo remind = state != null ? remindOf(state, index) : null;
        if (remind != null) {
            // Clears the count in the shared state before navigating, so the badge disappears
            // right away.
            remind.count = 0;
        }
        refreshBadges();
        Intent intent;
        if ("activity".equals(TYPES[index])) {
            intent = new Intent(getActivity(), MessageActivity.class);
        } else {
            intent = new Intent(getActivity(), MessageIndexActivity.class);
            intent.putExtra("type", TYPES[index]);
            intent.putExtra("title", TITLES[index]);
        }
        startActivity(intent);
    }
}
