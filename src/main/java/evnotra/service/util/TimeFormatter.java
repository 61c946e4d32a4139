/*
 * Turns a count of seconds into a clock string with two-digit minutes and seconds.
 */
package evnotra.service.util;

import java.util.Locale;

public class TimeFormatter {

    // seconds → "H:MM:SS" from one hour on, else "MM:SS"
    public static String format(int seconds) {
        int hours = seconds / 3600;
        // For example, 3725 gives 1 hour, 3725/60 = 62, 62 % 60 = 2 minutes and 3725 % 60 = 5
        // seconds, so "1:02:05".
        int minutes = seconds / 60 % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
    }
}
