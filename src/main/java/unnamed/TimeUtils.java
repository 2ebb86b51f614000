/*
 * Formatting helpers for times and durations. formatDate caches SimpleDateFormat instances by
 * pattern, adding the locale when one is given. On top of it, formatTimestamp and
 * formatTimeAgoSince build relative "time ago" labels from string resources. The other helpers
 * work on plain numbers: seconds become clock strings, and milliseconds are split into day, hour,
 * minute and second parts.
 */
package unnamed;

import android.content.Context;

import com.yixia.girl.VideoApplication;
import com.yixia.star.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class TimeUtils {

    /**
     * Keyed by the pattern alone, or by the pattern with the locale's string appended, such as
     * "HH:mm" plus "en_US".
     */
    static private ConcurrentHashMap<String, SimpleDateFormat> formatters =
        new ConcurrentHashMap<String, SimpleDateFormat>();

    public static String formatTimestamp(long timestamp, String format) {
        return formatDate(new Date(timestamp), format, null);
    }

    /**
     * Minutes are not wrapped into hours: 125 gives "02:05" and 3725 gives "62:05".
     */
    public static String formatSeconds(int seconds) {
        int sec = seconds % 60;
        return String.format("%02d:%02d", seconds / 60, sec);
    }

    public static String formatTimeAgo(long timestamp, Context context) {
        return formatTimeAgoSince(timestamp, System.currentTimeMillis(), context);
    }

    /**
     * A string that can't be parsed leaves time at 0, which formatTimeAgoSince turns into an empty
     * string.
     */
    public static String formatTimeAgoFromString(String timestamp, Context context) {
        long time = 0;
        try {
            time = Long.parseLong(timestamp);
        } catch (Exception e) {

        }
        return formatTimeAgoSince(time, System.currentTimeMillis(), context);
    }

    /**
     * Units come from integer division, with 30-day months and 12-month years. A timestamp of 0
     * returns "". A future time, or one less than a minute ago, returns the plain "ago" resource
     * text.
     */
    public static String formatTimeAgoSince(long timestamp, long since, Context context) {
        String timeAgo = "";
        if (timestamp == 0) {
            return timeAgo;
        }
        long diff = since - timestamp;
        timeAgo = context.getString(R.string.ago);
        if (diff > 0) {
            long diffMinutes = (diff / (60 * 1000));
            long diffHours = (diffMinutes / 60);
            long diffDays = diffHours / 24;
            long diffMonths = diffDays / 30;
            long diffYears = diffMonths / 12;
            // Examples: 26 hours ago gives diffDays 1, so "yesterday"; 3 days ago gives "3" plus
            // day_ago; 8 to 29 days ago gives MM-dd.
            if (diffYears > 0) {
                return timeAgo = formatTimestamp(timestamp, "yyyy-MM-dd HH:mm");
            } else if (diffMonths > 0) {
                return timeAgo = formatTimestamp(timestamp, "MM-dd HH:mm");
            } else if (diffDays > 0) {
                if (diffDays <= 1) {
                    return context.getString(R.string.yesterday);
                } else if (diffDays > 1 && diffDays <= 7) {
                    return diffDays + context.getString(R.string.day_ago);
                } else {
                    return timeAgo = formatTimestamp(timestamp, "MM-dd");
                }
            } else if (diffHours > 0) {
                // From 12 to 23 hours ago also counts as yesterday; 1 to 11 hours ago shows the
                // clock time, for example 5 hours ago gives HH:mm.
                if (diffHours >= 12) {
                    return context.getString(R.string.yesterday);
                } else if (diffHours >= 1) {
                    return timeAgo = formatTimestamp(timestamp, "HH:mm");
                } else if (diffHours < 1) {
                    return diffMinutes + VideoApplication.getStringById(R.string.time_diff_minute);
                }
            } else if (diffMinutes > 0) {
                return diffMinutes + VideoApplication.getStringById(R.string.time_diff_minute);
            }
        }
        return timeAgo;
    }

    /**
     * A null date gives an empty string; a null locale uses a formatter built with the default
     * locale.
     */
    public static String formatDate(Date date, String format, Locale locale) {
        if (date == null)
            return "";
        SimpleDateFormat formatter = null;
        if (locale == null) {
            formatter = formatters.get(format);
            if (formatter == null) {
                formatter = new SimpleDateFormat(format);
                formatters.put(format, formatter);
            }
        } else {
            formatter = formatters.get(format + locale);
            if (formatter == null) {
                formatter = new SimpleDateFormat(format, locale);
                formatters.put(format + locale, formatter);
            }
        }
        return formatter.format(date);
    }

    /**
     * Calendar is lenient by default, so going past the month end rolls over: January 30 plus 5
     * gives February 4. Negative days go back.
     */
    public static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + days);
        return cal.getTime();
    }

    /**
     * Takes seconds. 125 gives "02:05". 3725 gives min 62, which is at least 60, so it gives
     * "01:02:05". Hours of 10 or more are not padded, and zero or negative input gives "00:00".
     */
    public static String formatDuration(int duration) {
        if (duration > 0) {
            StringBuffer sb = new StringBuffer();
            Integer min = duration / 60;
            Integer sec = duration % 60;
            if (min >= 60) {
                Integer hour = min / 60;
                if (hour < 10) {
                    sb.append("0" + hour);
                } else {
                    sb.append(hour);
                }
                sb.append(":");
                min = min % 60;
                if (min < 10) {
                    sb.append("0" + min);
                } else {
                    sb.append(min);
                }
            } else {
                if (min < 10) {
                    sb.append("0" + min);
                } else {
                    sb.append(min);
                }
            }
            sb.append(":");
            if (sec < 10) {
                sb.append("0" + sec);
            } else {
                sb.append(sec);
            }
            return sb.toString();
        }
        return "00:00";
    }

    /**
     * Takes milliseconds and keeps only the largest non-zero unit. For example, 90,061,000 ms is 1
     * day, 1 hour, 1 minute and 1 second, which gives type 0 with text "1". All-zero input gives
     * type 4 with empty text.
     */
    public static FormattedTime splitDuration(Long duration) {
        Long day = duration / (24 * 60 * 60 * 1000);
        Long hour = (duration - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        Long min = (duration - day * 24 * 60 * 60 * 1000 - hour * (60 * 60 * 1000)) / (60 * 1000);
        Long s =
            (duration - day * 24 * 60 * 60 * 1000 - hour * (60 * 60 * 1000) - min * (60 * 1000))
                / 1000;
        StringBuffer sb = new StringBuffer();
        FormattedTime ft = null;
        if (day > 0) {
            ft = new FormattedTime(0, sb.append(day).toString());
        } else if (hour > 0) {
            ft = new FormattedTime(1, sb.append(hour).toString());
        } else if (min > 0) {
            ft = new FormattedTime(2, sb.append(min).toString());
        } else if (s > 0) {
            ft = new FormattedTime(3, sb.append(s).toString());
        } else {
            ft = new FormattedTime(4, sb.toString());
        }
        return ft;
    }

    /**
     * Always appends all four units, zeros included: 3,661,000 ms gives 0 days, 1 hour, 1 minute
     * and 1 second, each followed by its resource label.
     */
    public static String formatLocalizedDuration(Long duration, Context context) {
        Long day = duration / (24 * 60 * 60 * 1000);
        Long hour = (duration - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        Long min = (duration - day * 24 * 60 * 60 * 1000 - hour * (60 * 60 * 1000)) / (60 * 1000);
        Long s =
            (duration - day * 24 * 60 * 60 * 1000 - hour * (60 * 60 * 1000) - min * (60 * 1000))
                / 1000;
        StringBuffer sb = new StringBuffer();
        sb.append(day).append(context.getString(R.string.reward_day));
        sb.append(hour).append(context.getString(R.string.reward_hour));
        sb.append(min).append(context.getString(R.string.reward_minute));
        sb.append(s).append(context.getString(R.string.reward_second));
        return sb.toString();
    }

    /**
     * The result of splitDuration: the unit code and the count for that one unit as text.
     */
    public static class FormattedTime {

        // 0:day, 1:hour, 2:minute, 3:second
        public int type;

        public String text;

        public FormattedTime(int type, String text) {
            this.type = type;
            this.text = text;
        }
    }
}
