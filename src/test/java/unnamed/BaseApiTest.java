package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;
import com.yixia.girl.ui.WithBackend;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Foundation of every job that talks to the server: the HTTP facade the API classes call. */
@RunWith(RobolectricTestRunner.class)
public class BaseApiTest extends WithBackend {

    @Before
    public void prepare() throws Exception {
        backend.handle("echo.json", request -> StandInBackend.ok(request.method + " " + request.params));
    }

    @Test
    public void getSendsAQueryAndPostAUtf8FormUnderTheApiRoot() throws Exception {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("suid", "1001");
        params.put("page", 2);
        assertEquals("GET {suid=1001, page=2}", new JSONObject(BaseApi.get(BaseApi.getBaseUrl() + "echo.json", params)).getString("result"));
        assertTrue(backend.requests().contains("GET /open/echo.json?suid=1001&page=2"));
        params.put("content", "好看");
        assertEquals("POST {suid=1001, page=2, content=好看}", new JSONObject(BaseApi.post(BaseApi.getBaseUrl() + "echo.json", params)).getString("result"));
    }

    @Test
    public void anUnreachableServerReachesTheCallerAsNull() throws Exception {
        String base = BaseApi.getBaseUrl();
        StartMain.stop();
        assertNull(BaseApi.get(base + "echo.json", null));
        assertFalse(ResponseParser.isStatusOk(BaseApi.post(base + "echo.json", null)));
    }
}
