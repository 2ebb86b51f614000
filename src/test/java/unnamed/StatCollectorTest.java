package unnamed;

import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertTrue;

import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J36: the feed statistics are counted in the local table and posted to app_feed_stat_log.json, then cleared. */
@RunWith(RobolectricTestRunner.class)
public class StatCollectorTest {

    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StartMain.start();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    @Test
    public void countedViewsClicksAndTimesArePostedOnceAndCleared() {
        StatCollector stats = new StatCollector(true);
        stats.recordView(10001);
        stats.recordView(10001);
        stats.recordClick(10002);
        stats.recordTimedEvent(10003, 30);
        stats.recordTimedEvent(10003, 12);
        stats.recordUniqueVisit(10000, "dev-1");
        stats.sendStatistics();

        assertTrue(waitFor(() -> !backend.statLogs.isEmpty()));
        String log = backend.statLogs.get(0);
        assertTrue(log, log.contains("10001|1|1|2") && log.contains("10002|1|5|1") && log.contains("10003|1|2|42") && log.contains("dev-1"));
        assertTrue(waitFor(() -> new StatCollector(true).countRecords(10001, 1, 1, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())) == 0));
    }
}
