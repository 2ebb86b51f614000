package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Logger {
	private static boolean debug = false;

	private static final String TOKEN = "[vidapp]";
	public static boolean isDebug() {
		return debug;
	}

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

	public static void logExceptionWithTag(String tag, Throwable e) {
		if (isDebug()) {
			Log.e(TOKEN, tag, e);
		}
	}

	public static void logMessage(String string) {
		logWithContext(null, string);
	}

	public static void logWithContext(Context context, String string) {
		try {
			if (isDebug() && string != null) {
				Log.e(TOKEN + (context != null ? "[" + context + "]" : ""), string);
			}
		} catch(Exception e) {}
	}
}
