package com.yixia.girl.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.backend.StartMain;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.sns.LoginWeiboActivity;
import com.yixia.star.R;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.service.UploaderService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.CachedVideo;
import unnamed.User;
import unnamed.VideoDbHelper;

/** The publish page: J28 publish, J30 save to drafts, J12 share toggles (the share SDKs are absent). */
@RunWith(RobolectricTestRunner.class)
public class ShareVideoActivityTest {

    private File video;

    @Before
    public void start() throws Exception {
        User user = new User();
        user.suid = "1001";
        user.token = StartMain.start().tokenFor("1001");
        user.status = 200;
        VideoApplication.setUserInfo(user);
        // the provider is created at process start on a device
        Robolectric.setupContentProvider(UploaderProvider.class, "com.yixia.star");
        video = file("rec.mp4");
    }

    @After
    public void stop() {
        StartMain.stop();
    }

    private static File file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[2048]);
        out.close();
        return file;
    }

    private ShareVideoActivity open(String caption) throws Exception {
        Intent intent = new Intent().putExtra("path", video.getPath()).putExtra("capture", file("rec.jpg").getPath())
                .putExtra("duration", 5000).putExtra("topic", "旅行");
        ShareVideoActivity activity = Robolectric.buildActivity(ShareVideoActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_text)).setText(caption);
        return activity;
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static CachedVideo draft(String title) {
        for (CachedVideo row : VideoDbHelper.queryVideosByStatus(2)) {
            if (title.equals(row.title)) {
                return row;
            }
        }
        return null;
    }

    // J28: publish queues the video with caption and topic, starts the upload and returns to the main tabs.
    @Test
    public void publishQueuesTheUploadAndStartsIt() throws Exception {
        ShareVideoActivity activity = open("海边的日落");
        activity.findViewById(R.id.share_video).performClick();
        idleUntil(() -> activity.isFinishing());
        Intent service = shadowOf(activity).getNextStartedService();
        while (service != null && !UploaderService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(activity).getNextStartedService();
        }
        assertEquals(0, service.getIntExtra("dotype", -1));
        assertEquals(video.getPath(), service.getStringExtra("videoPath"));
        Cursor row = activity.getContentResolver().query(UploaderProvider.contentUri, new String[] {"title", "upload_topic"},
                "_data=?", new String[] {video.getPath()}, null);
        assertTrue(row.moveToFirst());
        assertEquals("海边的日落", row.getString(0));
        assertEquals("旅行", row.getString(1).split("#")[0]);
        row.close();
        assertEquals(FragmentTabsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // J30: "save to drafts" keeps the caption in a draft row that the Me tab's draft query lists.
    @Test
    public void saveToDraftsListsTheDraft() throws Exception {
        ShareVideoActivity activity = open("草稿里的视频");
        activity.findViewById(R.id.titleRightTextView).performClick();
        idleUntil(() -> activity.isFinishing());
        assertEquals("已保存到草稿箱", ShadowToast.getTextOfLatestToast());
        assertEquals(13, draft("草稿里的视频").status);
        assertEquals(FragmentTabsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // J28: a caption is cut to 110 as it is typed (a Chinese character counts 1, others 1/2).
    @Test
    public void captionIsCutToTheLimit() throws Exception {
        StringBuilder caption = new StringBuilder();
        for (int i = 0; i < 110; i++) {
            caption.append('长');
        }
        ShareVideoActivity activity = open(caption + "ab");
        assertEquals(caption.toString(), ((EditText) activity.findViewById(R.id.edit_text)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.left_text_tip)).getText().toString());
    }

    // J12: without QQ installed the QQ toggle says so; the Weibo toggle asks to bind Weibo first.
    @Test
    public void shareTogglesStopAtTheMissingSdks() throws Exception {
        ShareVideoActivity activity = open("分享");
        activity.findViewById(R.id.share_qq_zone_text).performClick();
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.share_weibo_text).performClick();
        assertEquals(LoginWeiboActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
