package evnotra.common;

import android.os.Build;

/**
 * Read once at class load; the device's SDK level cannot change.
 */
public class Compat {

    // View.setAlpha exists from API 11
    public static final boolean supportsAlpha = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
}
