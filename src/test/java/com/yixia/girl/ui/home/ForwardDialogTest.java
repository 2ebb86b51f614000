package com.yixia.girl.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J11: forwarding a video with a comment posts it to the backend and closes the dialog. */
@RunWith(RobolectricTestRunner.class)
public class ForwardDialogTest extends WithBackend {

    @Test
    public void forwardReachesTheBackend() {
        // Signs in as 1002, which the stored forward's suid must match.
        Screens.signIn(Screens.launch(), "13800000002", "abc123");
        // nothing in the app opens the forward page (VideoController.MoreClickListener is empty and the share menu
        // hides its forward item, both as first committed): it is opened as they would open it
        ForwardDialog dialog = Robolectric.buildActivity(ForwardDialog.class,
                new Intent().putExtra("scid", "v1003")).setup().get();
        ((EditText) dialog.findViewById(R.id.forward_content)).append("太可爱了");
        // The counter is read after the four characters are appended and before the emoticon adds
        // its tag.
        assertEquals("136", ((TextView) dialog.findViewById(R.id.forward_count)).getText().toString());
        Screens.tap(dialog.findViewById(R.id.emoticon_button));
        // The third cell of the emoticon grid. The posted content expects it to add [哈哈] after the
        // typed text.
        Screens.tap(((GridView) dialog.findViewById(R.id.emoticon_grid_view)).getChildAt(2).findViewById(R.id.emticon_image));
        Screens.tap(dialog.titleRightTextView);
        assertTrue(Screens.waitFor(dialog::isFinishing));
        // Takes the first stored forward, so the backend must hold this one forward only.
        Map<String, Object> forward = backend.forwards.values().iterator().next();
        assertEquals("1002", forward.get("suid"));
        assertEquals("v1003", forward.get("scid"));
        assertEquals("太可爱了[哈哈]", forward.get("content"));
        assertEquals(dialog.getString(R.string.forward_suc), ShadowToast.getTextOfLatestToast());
    }
}
