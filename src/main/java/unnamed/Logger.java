/*
 * Static logging front end over Android's Log class in which every output is gated by the debug
 * flag. That flag starts false and nothing shown here sets it. Most methods are aliases that
 * forward to a few core methods: logError for throwables, logDebugMessage and logDebug for debug
 * text, and logInfo, warn and logExceptionWithTag for the rest. Messages without a tag use the
 * fixed tag TOKEN.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Logger {
	/**
	 * Read only through isDebug. While it is false, Log is never called, and the logException
	 * overloads pass the exception to recordThrowable instead of printing a stack trace.
	 */
	private static boolean debug = false;

	private static final String TOKEN = "[vidapp]";
	public static boolean isDebug() {
		return debug;
	}

	/**
	 * The IOException and FileNotFoundException overloads below behave the same. Java picks the
	 * most specific overload at compile time from the declared type of the argument.
	 */
	public static void logException(String tag, Exception e) {
		if (isDebug()) {
			e.printStackTrace();
		} else {
			recordThrowable(tag, e);
		}
	}

	public static void logException(String tag, IOException e) {
		if (isDebug()) {
			e.printStackTrace();
		} else {
			recordThrowable(tag, e);
		}
	}

	public static void logException(String tag, FileNotFoundException e) {
		if (isDebug()) {
			e.printStackTrace();
		} else {
			recordThrowable(tag, e);
		}

	}

	private static void recordThrowable(String tag, Throwable e) {

	}

	public static void logInfo(String tag, String message) {
		if (isDebug()) {
			Log.i(tag, message);
		}
	}

	public static void logDebug(String tag, String message) {
		if (isDebug()) {
			Log.d(tag, message);
		}
	}

	public static void logError(Throwable e) {
		if (isDebug()) {
			Log.e(TOKEN, "", e);
		}
	}

	public static void logDebugMessage(String message) {
		if (isDebug()) {
			Log.d(TOKEN, message);
		}
	}

	public static void logErrorMessage(String message) {
		if (isDebug()) {
			Log.e(TOKEN, message);
		}
	}

	public static void logErrorWithTag(String tag, String message) {
		if (isDebug()) {
			Log.e(tag, message);
		}
	}

	/**
	 * Uses TOKEN as the Log tag and puts the given tag in the message text, whereas
	 * logErrorWithTag uses the given tag as the Log tag.
	 */
	public static void logExceptionWithTag(String tag, Throwable e) {
		if (isDebug()) {
			Log.e(TOKEN, tag, e);
		}
	}

	public static void logMessage(String string) {
		logWithContext(null, string);
	}

	/**
	 * A non-null context is added to the tag in brackets through its toString, giving TOKEN + "["
	 * + context + "]". Null strings are skipped, and any exception thrown while logging is
	 * swallowed.
	 */
	public static void logWithContext(Context context, String string) {
		try {
			if (isDebug() && string != null) {
				Log.e(TOKEN + (context != null ? "[" + context + "]" : ""), string);
			}
		} catch(Exception e) {}
	}

	public static boolean isEnabled() {
		return isDebug();
	}

	/**
	 * Logs under TOKEN with an empty message.
	 */
	public static void logException(Throwable e) {
		logExceptionWithTag("", e);
	}

	/**
	 * printException, printStackTrace, log, error and e with a Throwable all forward to logError
	 * unchanged.
	 */
	public static void printException(Throwable e) {
		logError(e);
	}

	public static void printStackTrace(Throwable e) {
		logError(e);
	}

	public static void log(Throwable e) {
		logError(e);
	}

	public static void error(Throwable e) {
		logError(e);
	}

	public static void e(Throwable e) {
		logError(e);
	}

	/**
	 * log, debug and d with a single string all go to logDebugMessage under TOKEN.
	 */
	public static void log(String message) {
		logDebugMessage(message);
	}

	public static void debug(String message) {
		logDebugMessage(message);
	}

	public static void d(String message) {
		logDebugMessage(message);
	}

	public static void info(String message) {
		if (isDebug()) {
			Log.i(TOKEN, message);
		}
	}

	public static void warn(String message) {
		if (isDebug()) {
			Log.w(TOKEN, message);
		}
	}

	public static void error(String message) {
		logErrorMessage(message);
	}

	/**
	 * Every two-string alias from here through print goes to logDebug with the caller's tag.
	 */
	public static void log(String tag, String message) {
		logDebug(tag, message);
	}

	public static void debug(String tag, String message) {
		logDebug(tag, message);
	}

	public static void logWithTag(String tag, String message) {
		logDebug(tag, message);
	}

	public static void logTag(String tag, String message) {
		logDebug(tag, message);
	}

	public static void logEvent(String tag, String message) {
		logDebug(tag, message);
	}

	public static void print(String tag, String message) {
		logDebug(tag, message);
	}

	public static void info(String tag, String message) {
		logInfo(tag, message);
	}

	public static void verbose(String tag, String message) {
		if (isDebug()) {
			Log.v(tag, message);
		}
	}

	public static void warn(String tag, String message) {
		if (isDebug()) {
			Log.w(tag, message);
		}
	}

	public static void logWarning(String tag, String message) {
		warn(tag, message);
	}

	public static void logInfo(String message) {
		info(message);
	}

	public static void logDebug(String message) {
		logDebugMessage(message);
	}
}
