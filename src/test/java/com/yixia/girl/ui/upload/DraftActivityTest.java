package com.yixia.girl.ui.upload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.backend.StartMain;
import com.yixia.girl.ui.record.ShareVideoActivity;
import com.yixia.star.R;
import com.yixia.upload.provider.UploaderProvider;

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

import unnamed.User;
import unnamed.VideoDbHelper;

/** J30: the drafts box lists a draft saved on the publish page, reopens it there, and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class DraftActivityTest {

    @Before
    public void start() throws Exception {
        User user = new User();
        user.suid = "1001";
        user.token = StartMain.start().tokenFor("1001");
        user.status = 200;
        VideoApplication.setUserInfo(user);
        Robolectric.setupContentProvider(UploaderProvider.class, "com.yixia.star");
    }

    @After
    public void stop() {
        StartMain.stop();
    }

    private static String file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[2048]);
        out.close();
        return file.getPath();
    }

    private static View firstRow(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(0);
    }

    @Test
    public void draftIsListedReopenedAndDeleted() throws Exception {
        String video = file("rec.mp4");
        Intent publish = new Intent().putExtra("path", video).putExtra("capture", file("rec.jpg")).putExtra("duration", 5000);
        ShareVideoActivity share = Robolectric.buildActivity(ShareVideoActivity.class, publish).setup().get();
        ((EditText) share.findViewById(R.id.edit_text)).setText("草稿里的视频");
        share.findViewById(R.id.titleRightTextView).performClick();
        for (int i = 0; i < 50 && !share.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class).setup().get();
        ListView list = (ListView) drafts.findViewById(android.R.id.list);
        View row = firstRow(list);
        assertEquals("草稿里的视频", ((TextView) row.findViewById(R.id.title)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent resume = shadowOf(drafts).getNextStartedActivity();
        assertEquals(video, resume.getStringExtra("path"));
        ShareVideoActivity reopened = Robolectric.buildActivity(ShareVideoActivity.class, resume).setup().get();
        assertEquals("草稿里的视频", ((EditText) reopened.findViewById(R.id.edit_text)).getText().toString());

        row.findViewById(R.id.draft_delete).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, drafts.findViewById(R.id.nodata).getVisibility());
        assertEquals(0, VideoDbHelper.queryVideosByStatus(2).size());
    }
}
