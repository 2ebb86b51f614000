/*
 * Launches the main tabs twice, one second apart, then waits for a statistics log that starts with
 * a JSON array whose first key begins with today's date. The first log starting with "[{" must
 * name the videos v1001 and v1006.
 */
package unnamed;

import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertTrue;

import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J36: the home feed's statistics of a run are posted to app_feed_stat_log.json when the main tabs start next. */
@RunWith(RobolectricTestRunner.class)
public class StatCollectorTest extends WithBackend {

    @Test
    public void theHomeFeedsVisitsOfARunArePostedOnTheNextStart() {
        Screens.launch();
        Screens.pause(1000);
        Screens.launch();

        // The prefix [{" followed by the date means the first object's first key starts with
        // today's date.
        assertTrue(waitFor(() -> backend.statLogs.stream().anyMatch(log -> log.startsWith("[{\"" + today()))));
        // Takes the first log that starts with "[{", which is checked for both video ids below.
        String log = backend.statLogs.stream().filter(l -> l.startsWith("[{")).findFirst().get();
        assertTrue(log, log.contains("|v1001\"") && log.contains("|v1006\""));
    }

    /**
     * Formats the current date as yyyy-MM-dd in the default time zone, the prefix the statistics
     * keys are expected to start with.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
