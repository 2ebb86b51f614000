package com.yixia.girl.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.sns.LoginWeiboActivity;
import com.yixia.star.R;
import com.yixia.upload.provider.UploaderProvider;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.CachedUser;
import unnamed.OrmDao;

/** The publish page reached from a photo import: J28 caption, @ and place, J12 share toggles (the share SDKs are absent). */
@RunWith(RobolectricTestRunner.class)
public class ShareVideoActivityTest extends WithBackend {

    private ShareVideoActivity publish;

    @Before
    public void open() throws Exception {
        // Each test starts on a fresh publish page of a 64 px photo, signed in as 1002.
        publish = Gallery.publishPhoto("a.jpg", 64);
    }

    /** Opens the page a view of the publish page starts for a result, lets act work on it, and hands its result back. */
    private Activity forResult(int viewId, java.util.function.Consumer<Activity> act) {
        Screens.tap(publish.findViewById(viewId));
        // Peeked before the page is opened: its intent is needed to hand the result back after
        // act.
        ShadowActivity.IntentForResult request = shadowOf(publish).peekNextStartedActivityForResult();
        Activity page = Screens.next(publish);
        act.accept(page);
        // Robolectric doesn't route a finished page's result back to its caller, so it is handed
        // over here.
        shadowOf(publish).receiveResult(request.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        return page;
    }

    // J28: a caption is cut to 110 as it is typed (a Chinese character counts 1, others 1/2).
    @Test
    public void captionIsCutToTheLimit() {
        StringBuilder caption = new StringBuilder();
        for (int i = 0; i < 110; i++) {
            // 110 Chinese characters fill the limit exactly.
            caption.append('长');
        }
        EditText edit = (EditText) publish.findViewById(R.id.edit_text);
        // The two Latin letters would add 1 beyond 110, so both are cut.
        edit.setText(caption + "ab");
        assertEquals(caption.toString(), edit.getText().toString());
        // The counter shows what is left of the limit: 0.
        assertEquals("0", ((TextView) publish.findViewById(R.id.left_text_tip)).getText().toString());
    }

    // J12: without QQ installed the QQ toggle says so; the Weibo toggle asks to bind Weibo first.
    @Test
    public void shareTogglesStopAtTheMissingSdks() {
        Screens.tap(publish.findViewById(R.id.share_qq_zone_text));
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        Screens.tap(publish.findViewById(R.id.share_weibo_text));
        assertEquals(LoginWeiboActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weixinFriendToggleTurnsOnAndOff() {
        View weixin = publish.findViewById(R.id.share_weixin_friend_text);
        Screens.tap(weixin);
        assertTrue(weixin.isSelected());
        // Turning Weixin on leaves the QQ zone toggle off.
        assertFalse(publish.findViewById(R.id.share_qq_zone_text).isSelected());
        Screens.tap(weixin);
        assertFalse(weixin.isSelected());
    }

    // J28: a name chosen on the @ page goes into the caption and, once however often chosen, into the @ history.
    @Test
    public void anAtNameIsKeptInTheHistoryOnce() {
        // The same name is chosen twice; the history must still hold one entry.
        for (int i = 0; i < 2; i++) {
            forResult(R.id.at_people_button, at -> {
                // The @ page's content is the fragment tagged single_pane.
                View page = ((FragmentActivity) at).getSupportFragmentManager().findFragmentByTag("single_pane").getView();
                ((EditText) page.findViewById(android.R.id.edit)).setText("小明同学");
                // The list is the first child of the container with id android.R.id.list.
                ListView list = (ListView) ((ViewGroup) page.findViewById(android.R.id.list)).getChildAt(0);
                // The matches come from the backend; 小明同学 gives exactly one.
                Screens.waitFor(() -> list.getAdapter().getCount() == 1);
                // A null view is enough, as the click is by position.
                list.performItemClick(null, 0, 0);
                Screens.tap(page.findViewById(R.id.titleRight));
            });
        }
        assertTrue(((EditText) publish.findViewById(R.id.edit_text)).getText().toString().contains("@小明同学"));
        // The history is kept as CachedUser rows in the local store.
        List<CachedUser> kept = new OrmDao<CachedUser>().queryAll(CachedUser.class);
        assertEquals(1, kept.size());
        assertEquals("小明同学", kept.get(0).nick);
    }

    // J28: the place list is the backend's places within 1 km of where the device is, and the chosen one shows.
    @Test
    public void placesAroundTheDeviceAreOffered() {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.936);
        here.setLongitude(116.454);
        // Only the network provider gets a last known fix.
        shadowOf((LocationManager) publish.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        forResult(R.id.location_text, places -> {
            ListView list = (ListView) places.findViewById(R.id.address_list);
            // Exactly two places lie around 39.936, 116.454, so the wait is for more than one row.
            Screens.waitFor(() -> list.getAdapter().getCount() > 1);
            assertEquals(2, list.getAdapter().getCount());
            // Row 1 is chosen, and its text 朝阳区三里屯路 shows on the publish page.
            list.performItemClick(null, 1, 1);
        });
        assertEquals("朝阳区三里屯路", ((TextView) publish.findViewById(R.id.location_text)).getText().toString());
    }

    @Test
    public void aUserOfGroup108PublishesAPrivateVideo() {
        // The backend puts the user in group 108, which this test ties to a private video.
        backend.userGroup = 108;
        pollMessages();
        Screens.tap(publish.findViewById(R.id.emoticon_button));
        // The third emoticon puts [哈哈] in the caption, which becomes the title.
        Screens.tap(((GridView) publish.findViewById(R.id.emoticon_grid_view)).getChildAt(2).findViewById(R.id.emticon_image));
        Screens.tap(publish.findViewById(R.id.share_video));
        assertTrue(Screens.waitFor(publish::isFinishing));
        Cursor queued = publish.getContentResolver().query(UploaderProvider.contentUri, new String[] { "col_upload_target_status", "title" },
                null, null, null);
        assertTrue(queued.moveToFirst());
        // -1 in col_upload_target_status is what the upload of a group 108 user is queued with.
        assertEquals(-1, queued.getInt(0));
        assertEquals("[哈哈]", queued.getString(1));
        queued.close();
    }
}
