package com.yixia.girl.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.login.AppStartFromSina;
import com.yixia.star.R;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.service.UploaderService;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        // The camera preview runs as soon as the recorder opens.
        assertTrue(shadowOf(recorder.camera).isPreviewing());
        String output = shadowOf(recorder.mediaRecorder).getOutputPath();

        // 150 s of main looper time is half the 300 s limit: progress 50 of 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
        assertEquals(50, recorder.progressBar.getProgress());
        // Below the limit the recorder starts nothing.
        assertNull(shadowOf(recorder).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
        assertEquals(100, recorder.progressBar.getProgress());
        // At the limit the recorder stops, and its mediaRecorder field is null.
        assertNull(recorder.mediaRecorder);

        Activity preview = Screens.next(recorder);
        assertTrue(preview instanceof VideoPreviewDefThemeActivity);
        assertEquals(output, preview.getIntent().getStringExtra("path"));
        // 300000 ms: the 300 s limit.
        assertEquals(300000, preview.getIntent().getIntExtra("duration", 0));
        assertTrue(new File(preview.getIntent().getStringExtra("capture")).length() > 0);
        Screens.tap(preview.findViewById(R.id.share_video_btn));
        ShareVideoActivity share = (ShareVideoActivity) Screens.next(preview);
        ((EditText) share.findViewById(R.id.edit_text)).setText("第一次拍摄");
        Screens.tap(share.findViewById(R.id.share_video));
        assertTrue(Screens.waitFor(share::isFinishing));
        Intent service = shadowOf(share).getNextStartedService();
        // Other started services are skipped up to UploaderService.
        while (!UploaderService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(share).getNextStartedService();
        }
        assertEquals(output, service.getStringExtra("videoPath"));
    }

    // signed out, a type-24 link and a type-25 link come to the one tabs screen; after the login that the type-25 link asks
    // for only its video goes on, with the link's topic, through the preview to publishing and is uploaded; shared again, it
    // is uploaded again
    @Test
    public void aVideoSharedFromAnotherAppIsPublished() throws Exception {
        Gallery.install();
        File other = new File(RuntimeEnvironment.getApplication().getCacheDir(), "other");
        // Files outside the camera folder, as if from another app.
        File first = Gallery.video(other, "first.mp4", 3000);
        File shared = Gallery.video(other, "shared.mp4", 4000);
        FragmentTabsActivity tabs = Screens.launch();
        Screens.toTabs(link("24", first), tabs);
        // Signed out, the type-24 link's page still opens at once with its own file.
        assertEquals(first.getPath(), shadowOf(tabs).getNextStartedActivity().getStringExtra("path"));
        Screens.toTabs(link("25", shared), tabs);
        // The type-25 link asks for login first; its video goes on only after it.
        Screens.logIn(Screens.next(tabs), "13800000002", "abc123");

        Map<String, Object> video = publish(tabs, shared, "别处拍的");
        // Once the shared video is published, the tabs start nothing more: nothing is left over
        // from the type-24 link.
        assertNull(shadowOf(tabs).peekNextStartedActivity());
        assertEquals(Arrays.asList("萌宠"), video.get("topics"));
        // The uploaded size recorded for this video equals the shared file's length.
        assertEquals((int) shared.length(), (int) backend.uploadParts.get(video.get("scid")).get(1));

        Screens.toTabs(link("25", shared), tabs);
        // Sharing again makes a new video, not the one from before.
        assertTrue(publish(tabs, shared, "再发一次") != video);
    }

    private static Activity link(String type, File video) {
        return Robolectric.buildActivity(AppStartFromSina.class, new Intent(Intent.ACTION_VIEW, Uri.parse("miaopai://square?type=" + type
                + "&from=other&topic=" + Uri.encode("萌宠") + "&videoPath=" + Uri.encode(video.getPath())))).setup().get();
    }

    // the shared-in page the tabs open for shared (the device decodes the copy it makes in a new upload folder), its preview
    // and publish page: the video the backend holds once uploaded
    private Map<String, Object> publish(FragmentTabsActivity tabs, File shared, String title) {
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The copy's folder and name are the time in ms at which it is made; every ms of the next
        // 3 s is registered, so whichever one is used decodes as 4 s with a frame.
        for (long t = System.currentTimeMillis(), end = t + 3000; t < end; t++) {
            String copy = new File(new File(VideoApplication.getUploadDir(), String.valueOf(t)), t + ".mp4").getPath();
            ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
            ShadowMediaMetadataRetriever.addFrame(copy, 0, frame);
        }
        Activity shareIn = Screens.next(tabs);
        // The shared-in page hands on and finishes at once.
        assertTrue(shareIn instanceof VideoPreviewActivity2 && shareIn.isFinishing());
        assertEquals(shared.getPath(), shareIn.getIntent().getStringExtra("path"));
        Activity preview = Screens.next(shareIn);
        assertTrue(preview instanceof VideoPreviewDefThemeActivity);
        assertTrue(preview.getIntent().getStringExtra("path").startsWith(VideoApplication.getUploadDir().getPath()));
        // The copy in the upload folder has the shared file's length.
        assertEquals(shared.length(), new File(preview.getIntent().getStringExtra("path")).length());
        assertEquals(4000, preview.getIntent().getIntExtra("duration", 0));
        assertTrue(new File(preview.getIntent().getStringExtra("capture")).length() > 0);
        assertTrue(preview.getIntent().getStringExtra("capture").startsWith(VideoApplication.getUploadDir().getPath()));
        Screens.tap(preview.findViewById(R.id.share_video_btn));
        ShareVideoActivity share = (ShareVideoActivity) Screens.next(preview);
        assertTrue(Screens.texts(share.getWindow().getDecorView()).contains("#萌宠#"));
        ((EditText) share.findViewById(R.id.edit_text)).setText(title);
        Screens.tap(share.findViewById(R.id.share_video));
        // Publishing returns to the tabs, where the upload bar shows.
        Screens.toTabs(share, tabs);
        assertTrue(Screens.waitFor(() -> tabs.findViewById(R.id.upload_layout).getVisibility() == View.VISIBLE));
        // The count of modify requests before the upload; the upload's end is awaited as one more.
        int modified = backend.requestCount("video/modify.json");
        UploaderService service = Screens.runService(UploaderService.class);
        Map<String, Object>[] video = new Map[1];
        assertTrue(Screens.waitFor(() -> {
            for (Map<String, Object> v : backend.videos.values()) {
                // Of the videos titled title, the last one seen is kept; the wait ends when its
                // status is 1.
                video[0] = title.equals(v.get("t")) ? v : video[0];
            }
            return video[0] != null && Integer.valueOf(1).equals(video[0].get("status"));
        }));
        uploadEnds(service, modified + 1);
        return video[0];
    }

    // a recording of which no frame can be read goes nowhere: the recorder says so and stays
    @Test
    public void recordingWithoutFramesStaysOnTheRecorder() {
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        VideoRecorderActivity recorder = Screens.startRecording(tabs);
        // With the retriever's metadata cleared, no frame of the recording can be read.
        ShadowMediaMetadataRetriever.reset();
        Screens.tap(recorder.findViewById(R.id.record_controller));
        // The recorder reports the failure and stays.
        assertEquals("读取视频失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recorder).peekNextStartedActivity());
    }
}
