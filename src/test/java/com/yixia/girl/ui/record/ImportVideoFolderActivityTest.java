/*
 * Follows the video import path, from the + menu through the folder and video lists to the trim
 * page, then on to publishing. The Gallery provider is installed and given two camera videos, 12.5
 * s and 2 s, before launch so the import pages can find them. On the trim page the right handle is
 * dragged across the bar with a series of touch events, and the shown range is checked. The test
 * also checks the intent extras that reach the publish page.
 */
package com.yixia.girl.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J26: + -> 导入视频 -> a folder -> a video -> the trim page: a 12.5 s clip is cut to a range of at most 10 s, chosen
 * with the selection's handles, and the cut goes on to publishing.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportVideoFolderActivityTest extends WithBackend {

    @Test
    public void aLongClipIsCutToTheChosenRange() throws Exception {
        Gallery.install();
        File source = Gallery.video(Gallery.camera(), "long.mp4", 12500);
        Gallery.video(Gallery.camera(), "short.mp4", 2000);
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");

        Activity folders = Screens.plus(tabs, R.id.upload_video_button);
        ListView list = Gallery.list(folders);
        // Both videos are in Gallery.camera(), whose folder name is Camera, so it is the first
        // row.
        assertEquals("Camera", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity videos = Screens.next(folders);
        View row = Gallery.list(videos).getChildAt(0);
        // layout2 on the first video row is invisible.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.layout2).getVisibility());
        Screens.tap(row.findViewById(R.id.icon1));
        Activity trim = Screens.next(videos);

        TextView range = (TextView) trim.findViewById(R.id.import_selection_time);
        // The initial selection starts at 0 and spans the 10 s maximum.
        assertEquals("0.0 - 10.0 秒", range.getText().toString());
        // the right handle dragged to the end pulls the left one along: the range stays 10 s
        View right = trim.findViewById(R.id.import_selection_right);
        View bar = trim.findViewById(R.id.import_selection);
        // The events are built as if sent in sequence, each MOVE x milliseconds after the DOWN,
        // with x in the handle's own coordinates.
        long now = SystemClock.uptimeMillis();
        right.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Moves run in steps of 10 px from x = 5 up to the bar's width, ending past the bar's
        // right edge.
        for (int x = 5; x <= bar.getWidth(); x += 10) {
            right.dispatchTouchEvent(MotionEvent.obtain(now, now + x, MotionEvent.ACTION_MOVE, x, 5, 0));
        }
        right.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, bar.getWidth(), 5, 0));
        // The range ends at the clip's end and keeps its 10 s span: 12.5 - 10 = 2.5.
        assertEquals("2.5 - 12.5 秒", range.getText().toString());

        Screens.tap(trim.findViewById(R.id.titleRightTextView));
        ShareVideoActivity publish = (ShareVideoActivity) Screens.next(trim);
        String clip = publish.getIntent().getStringExtra("path");
        // The publish page gets a new, non-empty cut file, while the source path travels
        // separately as importVideoSrcPath.
        assertNotEquals(source.getPath(), clip);
        assertTrue(new File(clip).length() > 0);
        assertEquals(source.getPath(), publish.getIntent().getStringExtra("importVideoSrcPath"));
        // The duration extra is the cut's length in milliseconds: 12500 - 2500 = 10000.
        assertEquals(10000, publish.getIntent().getIntExtra("duration", 0));
    }
}
