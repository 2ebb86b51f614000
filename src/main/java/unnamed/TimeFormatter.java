/*
 * Formats seconds as mm:ss below one hour and as hh:mm:ss up to 99 hours, capping at 99:59:59;
 * zero or a negative count gives 00:00.
 */
package unnamed;

public class TimeFormatter {
    public static String formatTime(int seconds) {
        if (seconds <= 0) {
            return "00:00";
        } else if (seconds / 60 < 60) {
            return padTwoDigits(seconds / 60) + ":" + padTwoDigits(seconds % 60);
        } else if (seconds / 60 / 60 > 99) {
            return "99:59:59";
        } else {
            // Example: 3725 gives 62 minutes, which formats as 01:02:05.
            int minutes = seconds / 60;
            return padTwoDigits(minutes / 60) + ":" + padTwoDigits(minutes % 60) + ":" + padTwoDigits(seconds - (minutes / 60) * 3600 - (minutes % 60) * 60);
        }
    }

    public static String padTwoDigits(int value) {
        return value >= 0 && value < 10 ? "0" + Integer.toString(value) : "" + value;
    }
}
