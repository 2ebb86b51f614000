/*
 * Checks the drafts box end to end through the app's screens, against the backend supplied by
 * WithBackend. Both tests start from publishPage, which builds a publish screen for a photo with a
 * caption. One test saves that screen as a draft, opens the drafts list from the my tab, reopens
 * the entry and deletes it. The other shares the screen, clears the backend's tokens and runs
 * UploaderService so the upload fails, then builds the drafts screen from the failure
 * notification's intent.
 */
package com.yixia.girl.ui.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.record.Gallery;
import com.yixia.girl.ui.record.ShareVideoActivity;
import com.yixia.star.R;
import com.yixia.upload.service.UploaderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J30: the drafts box lists a draft saved on the publish page, reopens it there and deletes it; a failed upload lands there too. */
@RunWith(RobolectricTestRunner.class)
public class DraftActivityTest extends WithBackend {

    /**
     * Returns the publish screen that Gallery.publishPhoto yields for a.jpg and 64, with its
     * caption set so later steps can recognise the draft by its text.
     */
    private static ShareVideoActivity publishPage(String caption) throws Exception {
        ShareVideoActivity publish = Gallery.publishPhoto("a.jpg", 64);
        ((EditText) publish.findViewById(R.id.edit_text)).setText(caption);
        return publish;
    }

    /**
     * Reads the first laid-out child row, not adapter item 0, so a list with no rows on screen
     * fails here with a NullPointerException.
     */
    private static String firstTitle(ListView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void aSavedDraftIsListedReopenedAndDeleted() throws Exception {
        ShareVideoActivity publish = publishPage("草稿里的视频");
        // The title bar's right-hand text is the button that saves a draft in this flow, and the
        // tabs screen is expected to follow it.
        Screens.tap(publish.findViewById(R.id.titleRightTextView));
        FragmentTabsActivity shown = (FragmentTabsActivity) Screens.next(publish);
        // The pause lets the tab fragments attach before the my tab's fragment is looked up by its
        // tag.
        Screens.pause(300);
        // The fragment tag is "tab_" followed by the bottom_my id, so a change in how tabs are
        // tagged breaks this lookup.
        Screens.tap(shown.getSupportFragmentManager().findFragmentByTag("tab_" + R.id.bottom_my).getView().findViewById(R.id.draft_layout));
        Activity drafts = Screens.next(shown);
        ListView list = Gallery.list(drafts);
        assertEquals("草稿里的视频", firstTitle(list));

        // The row view is kept so its delete button can still be tapped after the reopen checks.
        View row = list.getChildAt(0);
        list.performItemClick(row, 0, 0);
        ShareVideoActivity reopened = (ShareVideoActivity) Screens.next(drafts);
        assertEquals("草稿里的视频", ((EditText) reopened.findViewById(R.id.edit_text)).getText().toString());
        // The reopened screen carries the same path extra as the original one, so the draft refers
        // to the same media file.
        assertEquals(publish.getIntent().getStringExtra("path"), reopened.getIntent().getStringExtra("path"));

        Screens.tap(row.findViewById(R.id.draft_delete));
        // With the only draft deleted, the adapter count drops to zero and the nodata view is
        // shown.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, drafts.findViewById(R.id.nodata).getVisibility());
    }

    // the server ended the session before the upload began: the upload fails, its notification opens the drafts
    @Test
    public void aFailedUploadLandsInDraftsWithItsNotification() throws Exception {
        ShareVideoActivity publish = publishPage("没传上去的视频");
        Screens.tap(publish.findViewById(R.id.share_video));
        FragmentTabsActivity shown = (FragmentTabsActivity) Screens.next(publish);
        assertTrue(Screens.waitFor(() -> shown.findViewById(R.id.upload_layout).getVisibility() == View.VISIBLE));
        // Clearing the tokens before the service starts makes the server reject the upload's
        // session, which is what drives the failure.
        backend.tokens.clear();
        UploaderService service = Screens.runService(UploaderService.class);

        NotificationManager notifications = (NotificationManager) shown.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service works asynchronously, so the test polls until notification id 16 is posted
        // before reading it.
        assertTrue(Screens.waitFor(() -> shadowOf(notifications).getNotification(16) != null));
        Notification failed = shadowOf(notifications).getNotification(16);
        assertEquals("视频上传失败", failed.tickerText.toString());
        // The saved intent inside the notification's PendingIntent starts DraftActivity, as a tap
        // on the notification would.
        Activity drafts = Robolectric.buildActivity(DraftActivity.class, shadowOf(failed.contentIntent).getSavedIntent()).setup().get();
        assertEquals("没传上去的视频", firstTitle(Gallery.list(drafts)));
        // The service goes to WithBackend.uploadEnds with 0 here, where the successful three-part
        // upload passes 1.
        uploadEnds(service, 0);
    }
}
