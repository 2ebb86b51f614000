/*
 * Checks the friend-finding screens for a signed-in user whose backend address book holds two
 * contacts. The add_friend button in the home feed fragment opens an index of recommended people.
 * From that index, the contacts entry and the Weibo entry each start a further screen. The last
 * check only requires that the Weibo page's bind prompt starts LoginWeiboActivity.
 */
package com.yixia.girl.ui.friend;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.next;
import static com.yixia.girl.ui.Screens.texts;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.sns.LoginWeiboActivity;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J18: find friends (the home tab's add-friend button) shows recommended people; its contacts page shows the contacts
 * already on the app and those to invite; its Weibo friends page opens and leads to the Weibo login.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest extends WithBackend {

    @Test
    public void findFriendsShowsContactsAndOpensTheWeiboFriends() {
        List<String[]> book = new ArrayList<String[]>();
        book.add(new String[] {"阿乐", "13800000004"});
        book.add(new String[] {"老王", "13900000009"});
        // Contacts are keyed by user id. The contacts page must show one entry as 秒拍：街头音乐人 and the
        // other, 老王, by the name given here.
        backend.contacts.put("1002", book);
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        Screens.tap(tabs.findViewById(R.id.bottom_feed));
        // The pause lets the feed tab's fragment attach before it is looked up by the tag tab_
        // followed by the button id.
        Screens.pause(300);
        Screens.tap(tabs.getSupportFragmentManager().findFragmentByTag("tab_" + R.id.bottom_feed).getView().findViewById(R.id.add_friend));
        Activity index = next(tabs);
        View people = index.getWindow().getDecorView();
        assertTrue(texts(people).toString(), waitFor(() -> find(people, "小明同学") != null));

        Screens.tap(index.findViewById(R.id.tv_contact));
        View contacts = next(index).getWindow().getDecorView();
        // On failure the message also lists the backend's requests, showing whether the contacts
        // call reached it.
        assertTrue(texts(contacts) + " " + backend.requests(), waitFor(() -> find(contacts, "秒拍：街头音乐人") != null && find(contacts, "老王") != null));

        Screens.tap(index.findViewById(R.id.tv_sina));
        Activity weibo = next(index);
        assertTrue(texts(weibo.getWindow().getDecorView()).toString(), find(weibo.getWindow().getDecorView(), "微博好友") != null);
        // The third child of unbind_tip is the control tapped; Robolectric only records the
        // started intent, which is then compared by class name.
        Screens.tap(((ViewGroup) weibo.findViewById(R.id.unbind_tip)).getChildAt(2));
        assertEquals(LoginWeiboActivity.class.getName(), shadowOf(weibo).getNextStartedActivity().getComponent().getClassName());
    }
}
