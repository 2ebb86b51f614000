package com.yixia.girl.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.girl.backend.StartMain;
import com.yixia.star.R;
import com.yixia.vdownload.service.DownloaderService;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J27: the music library lists the backend's music categories and music; a music's download button starts its download. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewMusicActivity2Test {

    @Before
    public void start() throws Exception {
        StartMain.start();
    }

    @After
    public void stop() {
        StartMain.stop();
    }

    @Test
    public void musicListShowsTheBackendsMusicAndDownloadsOne() throws Exception {
        VideoPreviewMusicActivity2 activity = Robolectric.buildActivity(VideoPreviewMusicActivity2.class).setup().get();
        ListView list = null;
        for (int i = 0; i < 50 && (list == null || list.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            View page = activity.fragments.isEmpty() ? null : activity.fragments.get(0).getView();
            list = page == null ? null : (ListView) page.findViewById(R.id.music_list);
            if (list != null) {
                list.measure(0, 0);
                list.layout(0, 0, 480, 2000);
            }
        }
        TextView tabs = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.tabs_layout)).getChildAt(1);
        assertEquals("流行", tabs.getText().toString());
        View row = list.getChildAt(0);
        assertEquals("夏日微风", ((TextView) row.findViewById(R.id.music_name)).getText().toString());
        row.findViewById(R.id.music_download).performClick();
        Intent service = shadowOf(activity).getNextStartedService();
        while (service != null && !DownloaderService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(activity).getNextStartedService();
        }
        assertTrue(service.getStringExtra("url").endsWith("/theme/m1001.zip"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.music_download_progress).getVisibility());
    }
}
