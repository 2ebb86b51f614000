package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.yixia.girl.backend.StartMain;
import com.yixia.girl.ui.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Foundation of every job that talks to the server: the HTTP facade the API classes call. */
@RunWith(RobolectricTestRunner.class)
public class BaseApiTest extends WithBackend {

    @Test
    public void anUnreachableServerReachesTheCallerAsNull() throws Exception {
        String base = BaseApi.getBaseUrl();
        // The base URL is read before the backend stops. After this, every request fails: get must
        // give null, and post's result must not count as status ok.
        StartMain.stop();
        assertNull(BaseApi.get(base + "echo.json", null));
        assertFalse(ResponseParser.isStatusOk(BaseApi.post(base + "echo.json", null)));
    }
}
