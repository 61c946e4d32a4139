package evnotra.service.chromecast.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The cast values kept between starts (saved route and session), in the default preferences.
 */
public final class CastPreferences {

	public static String getString(Context context, String key) {
		// An absent key gives null.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		// A null value removes the key. apply() updates memory at once and writes to disk in the
		// background.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
	}
}
