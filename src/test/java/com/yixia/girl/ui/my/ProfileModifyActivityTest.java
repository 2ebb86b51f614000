package com.yixia.girl.ui.my;

import static com.yixia.girl.ui.login.LoginPasswordActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;
import com.yixia.star.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PrefUtils;
import unnamed.User;

/** J22: edit nick, gender, signature and the avatar (picked from the album, cropped, uploaded to upload-icon.json). */
@RunWith(RobolectricTestRunner.class)
public class ProfileModifyActivityTest {

    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StartMain.start();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    private void loginAs1001() {
        User me = new User();
        me.status = 200;
        me.suid = "1001";
        me.nick = "小明同学";
        me.desc = "爱拍生活的小明";
        me.gender = 0;
        me.token = backend.tokenFor("1001");
        PrefUtils.saveUserInfo(RuntimeEnvironment.getApplication(), me);
        VideoApplication.setUserInfo(me);
    }

    @Test
    public void editingTheProfileAndAvatarSavesThemOnTheServerAndInThePrefs() throws Exception {
        loginAs1001();
        ProfileModifyActivity page = Robolectric.buildActivity(ProfileModifyActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.tv_username)).setText("小明爱拍照");
        ((EditText) page.findViewById(R.id.edt_sign)).setText("周末去爬山");
        page.findViewById(R.id.boy_checktv).performClick();

        // avatar: album, then the crop screen writes the 480x480 picture where the app asked
        page.findViewById(R.id.profile_ico_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reset_abum).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        page.findViewById(R.id.titleRightTextView).performClick();
        waitFor(page::isFinishing);

        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> user = backend.users.get("1001");
        assertEquals("小明爱拍照", user.get("nick"));
        assertEquals("周末去爬山", user.get("desc"));
        assertEquals(1, user.get("gender"));
        assertTrue(String.valueOf(user.get("icon")).contains("/pic/icon_1001_"));
        assertEquals(user.get("icon"), VideoApplication.getUserInfo().icon);
        assertEquals("小明爱拍照", PrefUtils.getStringPref(page, User.FieldKey.USERINFO.toString(), User.FieldKey.NICK_YIXIA.toString()));
    }

    @Test
    public void aNickTakenByAnotherUserIsRefusedWithTheServersMessage() throws Exception {
        loginAs1001();
        ChangeNameActivity page = Robolectric.buildActivity(ChangeNameActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.rename_name_edt)).setText("美食家阿花");
        page.findViewById(R.id.titleRightTextView).performClick();
        TextView error = (TextView) page.findViewById(R.id.nick_error_textview);
        waitFor(() -> error.getText().length() > 0);

        assertEquals("昵称已被使用", error.getText().toString());
        assertFalse(page.isFinishing());
        assertEquals("小明同学", backend.users.get("1001").get("nick"));
        assertEquals("小明同学", VideoApplication.getUserInfo().nick);
    }

    @Test
    public void theSignaturePageSavesTheNewSignature() throws Exception {
        loginAs1001();
        SignatureActivity page = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.edt_sign)).setText("每天拍一段小视频");
        page.findViewById(R.id.titleRightTextView).performClick();
        waitFor(page::isFinishing);

        assertEquals("每天拍一段小视频", backend.users.get("1001").get("desc"));
        assertEquals("每天拍一段小视频", VideoApplication.getUserInfo().desc);
    }
}
