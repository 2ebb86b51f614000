package com.yixia.upload.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;
import com.yixia.upload.provider.UploaderProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.User;

/** J29: an upload started on the service runs create.json ... finish_upload.json and the video shows in the backend's lists. */
@RunWith(RobolectricTestRunner.class)
public class UploaderServiceTest {

    private StandInBackend backend;

    @Before
    public void start() throws Exception {
        backend = StartMain.start();
        // the provider is created at process start on a device
        Robolectric.setupContentProvider(UploaderProvider.class, "com.yixia.star");
        User user = new User();
        user.suid = "1001";
        user.token = backend.tokenFor("1001");
        user.status = 200;
        VideoApplication.setUserInfo(user);
    }

    @After
    public void stop() {
        StartMain.stop();
    }

    static File file(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    @Test
    public void startedUploadEndsPublishedOnTheBackend() throws Exception {
        File video = file("up.mp4", 100 * 1024);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploaderService.class).putExtra("dotype", 0)
                .putExtra("videoPath", video.getPath()).putExtra("coverPath", file("up.jpg", 1024).getPath())
                .putExtra("duration", 5).putExtra("suid", "1001").putExtra("title", "第一次上传");
        UploaderService service = Robolectric.buildService(UploaderService.class, intent).create().startCommand(0, 1).get();
        Intent done = null;
        int status = -1;
        int percent = -1;
        for (int i = 0; i < 100 && (done == null || status != 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                done = sent.getIntExtra("type", 0) == 103 ? sent : done;
            }
            // the progress strip reads the queue row and the upload broadcasts
            Cursor row = service.getContentResolver().query(UploaderProvider.contentUri, new String[] {"status", "percent"},
                    "_data=?", new String[] {video.getPath()}, null);
            if (row.moveToFirst()) {
                status = row.getInt(0);
                percent = row.getInt(1);
            }
            row.close();
        }
        assertEquals("com.yixia.vcamera.upload.broadcast", done.getAction());
        assertEquals(0, status);
        assertEquals(100, percent);
        Map<String, Object> uploaded = null;
        for (Map<String, Object> v : backend.videos.values()) {
            if ("第一次上传".equals(v.get("t"))) {
                uploaded = v;
            }
        }
        assertEquals(1, uploaded.get("status"));
        assertTrue(backend.uploadParts.get(uploaded.get("scid")).size() > 0);
    }

    // J29: create.json refused (an expired login): the queued upload is marked failed (status 3) and nothing is published.
    @Test
    public void uploadRefusedByTheBackendIsMarkedFailed() throws Exception {
        VideoApplication.getUserInfo().token = "expired";
        VideoApplication.syncCameraConfig();
        File video = file("no.mp4", 1024);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploaderService.class).putExtra("dotype", 0)
                .putExtra("videoPath", video.getPath()).putExtra("coverPath", file("no.jpg", 1024).getPath())
                .putExtra("suid", "1001").putExtra("title", "过期的登录");
        UploaderService service = Robolectric.buildService(UploaderService.class, intent).create().startCommand(0, 1).get();
        int status = 4;
        for (int i = 0; i < 50 && status != 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            Cursor row = service.getContentResolver().query(UploaderProvider.contentUri, new String[] {"status"},
                    "_data=?", new String[] {video.getPath()}, null);
            row.moveToFirst();
            status = row.getInt(0);
            row.close();
        }
        assertEquals(3, status);
        assertEquals(1, backend.requestCount("video/create.json"));
        assertEquals(0, backend.requestCount("video/finish_upload.json"));
    }
}
