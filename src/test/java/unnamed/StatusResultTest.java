/*
 * Builds a StatusResult from a body with status 500 and a non-empty result array, and expects the
 * status and message kept and no items.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The discover tab's entries (J16) come from a StatusResult body; an error status keeps none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatusResultTest {

    @Test
    public void anErrorStatusKeepsNoEntries() throws Exception {
        // The result array holds one entry, so the null items below come from the error status and
        // not from an empty array.
        StatusResult result = new StatusResult(new JSONObject(
                "{\"status\":500,\"msg\":\"服务器错误\",\"result\":[{\"name\":\"x\"}]}"));
        assertEquals(500, result.status);
        assertEquals("服务器错误", result.message);
        assertNull(result.items);
    }
}
