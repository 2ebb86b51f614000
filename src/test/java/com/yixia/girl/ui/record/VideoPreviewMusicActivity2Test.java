/*
 * Goes from a signed-in user's recording to its preview and into the music library. It checks the
 * second tab's label and the first music row, then follows that row through a whole cycle. The
 * download button starts DownloaderService with the music's zip URL and shows progress. Running
 * that service reveals the play state. Playing sets the activity's player and currentMusic. Using
 * the music finishes the activity with the music id as its result.
 */
package com.yixia.girl.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;
import com.yixia.vdownload.service.DownloaderService;

import com.yixia.vdownload.provider.DownloaderProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J27: from the preview of a recording the music library lists the backend's music categories and music; a music's download button starts its download. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewMusicActivity2Test extends WithBackend {

    @Test
    public void musicOpensFromThePreviewAndDownloadsOne() {
        // Makes DownloaderProvider reachable under the authority the download code resolves while
        // this test runs.
        Robolectric.setupContentProvider(DownloaderProvider.class, "com.yixia.star.download");
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        VideoRecorderActivity recorder = Screens.startRecording(tabs);
        Screens.tap(recorder.findViewById(R.id.record_controller));
        Activity preview = Screens.next(recorder);
        Screens.tap(preview.findViewById(R.id.preview_music));
        VideoPreviewMusicActivity2 activity = (VideoPreviewMusicActivity2) Screens.next(preview);
        ListView[] list = new ListView[1];
        // The music page is a fragment that may not exist or have a view yet, so each poll finds
        // the list again and forces a 480x2000 measure and layout so its rows become child views;
        // the one-element array carries the list out of the lambda.
        Screens.waitFor(() -> {
            View page = activity.fragments.isEmpty() ? null : activity.fragments.get(0).getView();
            list[0] = page == null ? null : (ListView) page.findViewById(R.id.music_list);
            if (list[0] != null) {
                list[0].measure(0, 0);
                list[0].layout(0, 0, 480, 2000);
            }
            return list[0] != null && list[0].getChildCount() > 0;
        });
        TextView tab = (TextView) ((ViewGroup) activity.findViewById(R.id.tabs_layout)).getChildAt(1);
        assertEquals("流行", tab.getText().toString());
        View row = list[0].getChildAt(0);
        assertEquals("夏日微风", ((TextView) row.findViewById(R.id.music_name)).getText().toString());
        Screens.tap(row.findViewById(R.id.music_download));
        // Other services may be started too, so the loop skips them until DownloaderService's
        // intent comes up; if none was started, service ends as null.
        Intent service = shadowOf(activity).getNextStartedService();
        while (service != null && !DownloaderService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(activity).getNextStartedService();
        }
        assertTrue(service.getStringExtra("url").endsWith("/theme/m1001.zip"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.music_download_progress).getVisibility());

        // the downloaded music is played, then used
        Robolectric.buildService(DownloaderService.class, service).create().startCommand(0, 1);
        assertTrue(Screens.waitFor(() -> row.findViewById(R.id.music_state).isShown()));
        // Every media source now reports a 60 s length, so the player can prepare the downloaded
        // music.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Screens.tap(row.findViewById(R.id.music_state));
        assertTrue(Screens.waitFor(() -> activity.player != null && activity.player.isPlaying()));
        assertEquals("夏日微风", activity.currentMusic);
        Screens.tap(row.findViewById(R.id.music_use));
        assertTrue(activity.isFinishing());
        assertEquals("m1001", shadowOf(activity).getResultIntent().getStringExtra("music"));
    }
}
