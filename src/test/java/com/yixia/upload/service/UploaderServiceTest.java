/*
 * Publishes a photo whose file needs three 128 KiB blocks, shares it, runs UploaderService and
 * polls the tabs screen's upload strip and progress bar until notification id 6 appears. While
 * polling, the test keeps the highest progress value it has read. It then expects the strip to be
 * hidden and the notification's ticker text to report success. It also checks the backend's video
 * record for the caption and the number of parts stored under its scid.
 */
package com.yixia.upload.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.record.Gallery;
import com.yixia.girl.ui.record.ShareVideoActivity;
import com.yixia.star.R;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J29: a published 3 s clip of three parts uploads to the end; the tabs show its progress, then a success notification. */
@RunWith(RobolectricTestRunner.class)
public class UploaderServiceTest extends WithBackend {

    @Test
    public void aThreePartUploadFinishesWithProgressOnTheTabs() throws Exception {
        // The photo name and 580 are chosen so the file falls in the size window asserted next.
        ShareVideoActivity publish = Gallery.publishPhoto("big.jpg", 580);
        long size = new File(publish.getIntent().getStringExtra("path")).length();
        // With 128 * 1024 = 131072, the size must lie in 262145..393216 bytes, more than two
        // blocks and at most three. The assertion message carries the actual size.
        assertTrue(size + " bytes", size > 2 * 128 * 1024 && size <= 3 * 128 * 1024);
        ((EditText) publish.findViewById(R.id.edit_text)).setText("三块的上传");
        Screens.tap(publish.findViewById(R.id.share_video));

        FragmentTabsActivity shown = (FragmentTabsActivity) Screens.next(publish);
        View strip = shown.findViewById(R.id.upload_layout);
        assertTrue(Screens.waitFor(() -> strip.getVisibility() == View.VISIBLE));
        UploaderService service = Screens.runService(UploaderService.class);
        ProgressBar bar = (ProgressBar) shown.findViewById(R.id.upload_progress_progressbar);
        // A one-element array lets the polling lambda raise the maximum, because locals captured
        // by a lambda must be effectively final.
        int[] seen = {0};
        NotificationManager notifications = (NotificationManager) shown.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Screens.waitFor(() -> {
            // Progress is sampled on every poll, so the later check sees a value reached during
            // the upload and not only the final state.
            seen[0] = Math.max(seen[0], bar.getProgress());
            return shadowOf(notifications).getNotification(6) != null;
        }));
        assertTrue(seen[0] > 0);
        assertEquals(View.GONE, strip.getVisibility());
        Notification done = shadowOf(notifications).getNotification(6);
        assertEquals("视频上传成功", done.tickerText.toString());

        // Keeps the backend video whose "t" field equals the caption. If several match, the last
        // one in iteration order wins. If none matches, video stays null and the next assertion
        // throws.
        Map<String, Object> video = null;
        for (Map<String, Object> v : backend.videos.values()) {
            video = "三块的上传".equals(v.get("t")) ? v : video;
        }
        assertEquals(1, video.get("status"));
        assertEquals(3, video.get("length"));
        // The backend is expected to list four upload parts under the video's scid.
        assertEquals(4, backend.uploadParts.get(video.get("scid")).size());
        uploadEnds(service, 1);
    }
}
