/*
 * Wraps android.util.Log for the cast code: debug messages go to Log.d, errors with their
 * throwable go to Log.e.
 */
package evnotra.service.chromecast.utils;

import android.util.Log;

public final class CastLogger {

	public static String makeTag(Class<?> cls) {
		// For example, BaseCastManager gets the tag "cast_BaseCastManager".
		return "cast_" + cls.getSimpleName();
	}

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}

	public static void logError(String tag, String message, Throwable error) {
		Log.e(tag, message, error);
	}
}
