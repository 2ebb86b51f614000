package com.yixia.girl.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.service.UploaderService;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** J25: "+" → camera: the recorder records with progress up to its limit, stops there, and the preview hands the file to publish. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecorderActivityTest extends WithBackend {

    @Before
    public void prepare() throws Exception {
        // the provider is created at process start on a device
        Robolectric.setupContentProvider(UploaderProvider.class, "com.yixia.star");
    }

    @Test
    public void cameraRecordsToTheLimitAndTheRecordingIsPublished() {
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        VideoRecorderActivity recorder = Screens.startRecording(tabs);
        assertTrue(shadowOf(recorder.camera).isPreviewing());
        String output = shadowOf(recorder.mediaRecorder).getOutputPath();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
        assertEquals(50, recorder.progressBar.getProgress());
        assertNull(shadowOf(recorder).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
        assertEquals(100, recorder.progressBar.getProgress());
        assertNull(recorder.mediaRecorder);

        Activity preview = Screens.next(recorder);
        assertTrue(preview instanceof VideoPreviewDefThemeActivity);
        assertEquals(output, preview.getIntent().getStringExtra("path"));
        assertEquals(300000, preview.getIntent().getIntExtra("duration", 0));
        assertTrue(new File(preview.getIntent().getStringExtra("capture")).length() > 0);
        preview.findViewById(R.id.share_video_btn).performClick();
        ShareVideoActivity share = (ShareVideoActivity) Screens.next(preview);
        ((EditText) share.findViewById(R.id.edit_text)).setText("第一次拍摄");
        share.findViewById(R.id.share_video).performClick();
        assertTrue(Screens.waitFor(share::isFinishing));
        Intent service = shadowOf(share).getNextStartedService();
        while (!UploaderService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(share).getNextStartedService();
        }
        assertEquals(output, service.getStringExtra("videoPath"));
    }

    // a recording of which no frame can be read goes nowhere: the recorder says so and stays
    @Test
    public void recordingWithoutFramesStaysOnTheRecorder() {
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        VideoRecorderActivity recorder = Screens.startRecording(tabs);
        ShadowMediaMetadataRetriever.reset();
        recorder.findViewById(R.id.record_controller).performClick();
        assertEquals("读取视频失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recorder).peekNextStartedActivity());
    }
}
