/*
 * Each call starts a new background task that reports the given push message, with act 1 or 2
 * chosen by the task class.
 */
package unnamed;

public class PushStatistics {

    public static void reportPushActionOne(String msg) {
        new PushActionOneTask(msg).execute();
    }

    public static void reportPushActionTwo(String msg) {
        new PushActionTwoTask(msg).execute();
    }

}
