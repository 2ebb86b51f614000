package unnamed;

import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;

import com.yixia.girl.service.MessageService;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.login.LoginActivity;
import com.yixia.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * J36: with the backend's debug switch on, the app's event log (here: a guest asked to log in on the reward square)
 * is archived and uploaded to upload_log.json the next time the message service runs.
 */
@RunWith(RobolectricTestRunner.class)
public class FileLogger2Test extends WithBackend {

    @Test
    public void theEventLogReachesTheUpload() {
        // Set before launch, so the run below already sees the debug switch.
        backend.debug = true;
        FragmentTabsActivity tabs = Screens.launch();
        // the system runs the message service the app starts (and, later, its alarm)
        ServiceController<? extends Service> messages = Robolectric.buildService(MessageService.class,
                shadowOf(tabs).getNextStartedService()).create().startCommand(0, 1);
        // The first remind poll marks the first run as done. The pause lets it settle before the
        // log event is produced.
        assertTrue(waitFor(() -> backend.requestCount("v4_remind.json") > 0));
        Screens.pause(300);

        Activity square = Screens.column(tabs, "悬赏");
        Screens.tap(square.findViewById(R.id.start_reward));
        assertTrue(Screens.next(square) instanceof LoginActivity);

        // The second run should upload the event logged since the first one.
        messages.startCommand(0, 2);
        assertTrue(backend.statLogs.toString(), waitFor(() -> backend.statLogs.toString().contains("Android_Event_Log login...")));
        // Waits for this run's remind poll too, so the run has ended before the test does.
        assertTrue(waitFor(() -> backend.requestCount("v4_remind.json") > 1));
        Screens.pause(300);
    }
}
