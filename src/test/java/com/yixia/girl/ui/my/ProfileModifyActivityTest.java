/*
 * Edits 1002's profile from the Me tab's header and checks where each change lands. A successful
 * save finishes the page and is expected to update the backend record, the in-memory user from
 * VideoApplication.getUserInfo and the nick stored in prefs under USERINFO. A nick already used by
 * another user is expected to leave all of these unchanged and keep the page open.
 */
package com.yixia.girl.ui.my;

import static com.yixia.girl.ui.Screens.openFromMe;
import static com.yixia.girl.ui.Screens.pickAvatar;
import static com.yixia.girl.ui.Screens.tap;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.SessionHelper;
import unnamed.User;

/** J22: edit nick, signature, gender and the avatar from the Me tab's header; a nick taken by another user is refused. */
@RunWith(RobolectricTestRunner.class)
public class ProfileModifyActivityTest extends WithBackend {

    /** Signed in as 1002, the Me tab's header tapped. */
    private static Activity profilePage() {
        return openFromMe(R.id.user_info_layout);
    }

    @Test
    public void editingTheProfileAndAvatarSavesThemOnTheServerAndInThePrefs() {
        Activity page = profilePage();
        ((EditText) page.findViewById(R.id.tv_username)).setText("阿花爱做饭");
        ((EditText) page.findViewById(R.id.edt_sign)).setText("周末去爬山");
        // The boy option is stored as gender 1 on the backend.
        tap(page.findViewById(R.id.boy_checktv));
        pickAvatar(page);
        tap(page.findViewById(R.id.titleRightTextView));

        // The page finishing is the sign that the save succeeded; the toast and fields are read
        // only after it.
        assertTrue(waitFor(page::isFinishing));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> user = backend.users.get("1002");
        assertEquals("阿花爱做饭", user.get("nick"));
        assertEquals("周末去爬山", user.get("desc"));
        assertEquals(1, user.get("gender"));
        // The uploaded avatar's URL carries the user id, and the in-memory user must hold the same
        // URL as the backend.
        assertTrue(String.valueOf(user.get("icon")).contains("/pic/icon_1002_"));
        assertEquals(user.get("icon"), VideoApplication.getUserInfo().icon);
        assertEquals("阿花爱做饭", SessionHelper.getStringPref(page, User.FieldKey.USERINFO.toString(), User.FieldKey.NICK_YIXIA.toString()));
    }

    @Test
    public void aNickTakenByAnotherUserIsRefusedWithTheServersMessage() {
        Activity page = profilePage();
        ((EditText) page.findViewById(R.id.tv_username)).setText("小明同学");
        tap(page.findViewById(R.id.titleRightTextView));

        assertTrue(waitFor(() -> "昵称已被使用".equals(ShadowToast.getTextOfLatestToast())));
        // On refusal the page stays open and neither the backend nor the in-memory nick changes.
        assertFalse(page.isFinishing());
        assertEquals("美食家阿花", backend.users.get("1002").get("nick"));
        assertEquals("美食家阿花", VideoApplication.getUserInfo().nick);
    }
}
