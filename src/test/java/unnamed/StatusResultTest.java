package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The discover tab's entries (J16) come from a StatusResult body. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatusResultTest {

    @Test
    public void parsesTheEntriesOfAnOkBody() throws Exception {
        StatusResult result = new StatusResult(new JSONObject(
                "{\"status\":200,\"msg\":\"ok\",\"result\":[{\"icon\":\"i\",\"name\":\"热门\",\"type\":\"1\",\"url\":\"u\"},{\"name\":\"同城\"}]}"));
        assertEquals(2, result.items.size());
        assertEquals("热门", result.items.get(0).name);
        assertEquals("u", result.items.get(0).url);
        assertEquals("", result.items.get(1).url);
    }

    @Test
    public void anErrorStatusKeepsNoEntries() throws Exception {
        StatusResult result = new StatusResult(new JSONObject(
                "{\"status\":500,\"msg\":\"服务器错误\",\"result\":[{\"name\":\"x\"}]}"));
        assertEquals(500, result.status);
        assertEquals("服务器错误", result.message);
        assertNull(result.items);
    }
}
