/*
 * Records through the real recorder screen and, before stopping, registers with the metadata
 * retriever a 4 s duration and four distinct frames for the recorder's output path. It then goes
 * from the preview to the share page and on to the cover chooser. The chooser's strip must hold
 * one slot per entry of frames. A touch in the third slot followed by the title button must write
 * that frame's JPEG bytes to the file named by the preview's capture extra and end with RESULT_OK.
 */
package com.yixia.girl.ui.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** J28 (cover): on the publish page of a recording the cover chooser lists the video's frames; the touched frame becomes the cover. */
@RunWith(RobolectricTestRunner.class)
public class VideoCoverActivityTest extends WithBackend {

    @Test
    public void touchedFrameBecomesTheCover() throws Exception {
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        VideoRecorderActivity recorder = Screens.startRecording(tabs);
        String output = shadowOf(recorder.mediaRecorder).getOutputPath();
        // the decoder's part: a 4 s video whose frames differ
        ShadowMediaMetadataRetriever.addMetadata(output, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        // Index 0 stays null and unregistered; only 1 to 4 get frames, at 800000, 1600000, 2400000
        // and 3200000 microseconds (4000000 * i / 5), each one pixel wider than the last so their
        // bitmaps and JPEG bytes differ.
        Bitmap[] frames = new Bitmap[5];
        for (int i = 1; i < frames.length; i++) {
            frames[i] = Bitmap.createBitmap(48 + i, 64, Bitmap.Config.ARGB_8888);
            ShadowMediaMetadataRetriever.addFrame(output, 4000000L * i / frames.length, frames[i]);
        }
        Screens.pause(4000);
        Screens.tap(recorder.findViewById(R.id.record_controller));
        Activity preview = Screens.next(recorder);
        Screens.tap(preview.findViewById(R.id.share_video_btn));
        ShareVideoActivity share = (ShareVideoActivity) Screens.next(preview);

        Screens.tap(share.findViewById(R.id.video_cover));
        ShadowActivity.IntentForResult request = shadowOf(share).peekNextStartedActivityForResult();
        VideoCoverActivity cover = (VideoCoverActivity) Screens.next(share);
        ViewGroup strip = (ViewGroup) cover.findViewById(R.id.cover_layout);
        // The strip fills asynchronously, so the count is polled before it is asserted.
        Screens.waitFor(() -> strip.getChildCount() == frames.length);
        assertEquals(frames.length, strip.getChildCount());
        int slot = strip.getChildAt(0).getLayoutParams().width;
        // x = slot * 2 + slot / 2 lands in the middle of the third child; for example a 100 px
        // slot gives x = 250, which is why frames[2] is the expected cover.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slot * 2 + slot / 2, 10, 0));
        Screens.tap(cover.findViewById(R.id.titleRightTextView));

        ByteArrayOutputStream chosen = new ByteArrayOutputStream();
        frames[2].compress(Bitmap.CompressFormat.JPEG, 100, chosen);
        String capture = preview.getIntent().getStringExtra("capture");
        assertArrayEquals(chosen.toByteArray(), Files.readAllBytes(Paths.get(capture)));
        assertEquals(Activity.RESULT_OK, shadowOf(cover).getResultCode());
        // The share page sees the chooser's result only through this call, since the started
        // activity's result is not delivered back on its own.
        shadowOf(share).receiveResult(request.intent, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());
    }
}
