/*
 * Shows a long toast through the application context, so callers need no activity.
 */
package evnotra.view.toast;

import android.widget.Toast;

import evnotra.view.EvnoTraApplication;

public class Toaster {

    public static void show(String text) {
        Toast.makeText(EvnoTraApplication.getInstance(), text, Toast.LENGTH_LONG).show();
    }
}
