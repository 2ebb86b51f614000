/*
 * Walks a signed-in user from a gallery with one photo to the publish page, then reads the page's
 * start intent: a generated .mp4 clip under path, the photo's own path under capture, and 3000 ms
 * under duration.
 */
package com.yixia.girl.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J26 (photos): + -> 导入照片 -> a folder -> a photo: the publish page gets a clip of 3 s made of the photo, not the photo. */
@RunWith(RobolectricTestRunner.class)
public class MyImportImageFoderActivityTest extends WithBackend {

    @Test
    public void aPhotoReachesPublishAsAClip() throws Exception {
        Gallery.install();
        File photo = Gallery.photo(Gallery.camera(), "a.jpg", 64);
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");

        ShareVideoActivity publish = Gallery.publishPage(tabs);
        assertFalse(publish.isFinishing());
        String clip = publish.getIntent().getStringExtra("path");
        assertTrue(clip.endsWith(".mp4"));
        // The clip and the photo travel separately, so the publish page can show the photo while
        // it uploads the clip.
        assertEquals(photo.getPath(), publish.getIntent().getStringExtra("capture"));
        // The default of 0 makes a missing duration extra fail here instead of passing silently.
        assertEquals(3000, publish.getIntent().getIntExtra("duration", 0));
    }
}
