/*
 * Reads the offline_mode flag from the app's default shared preferences on each call, false when
 * it is unset.
 */
package evnotra.common;

import android.preference.PreferenceManager;

import evnotra.view.EvnoTraApplication;

public class SPManager {

    public static boolean isOfflineMode() {
        return PreferenceManager.getDefaultSharedPreferences(EvnoTraApplication.getInstance())
                .getBoolean("offline_mode", false);
    }
}
