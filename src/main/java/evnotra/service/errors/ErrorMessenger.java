/*
 * Shares one instance that shows an ErrorContent as an alert with a single OK button, on the
 * activity ActivityTracker reports as current.
 */
package evnotra.service.errors;

import android.app.AlertDialog;

import evnotra.common.ActivityTracker;
import evnotra.contract.model.ErrorContent;

import java.util.Date;

public class ErrorMessenger {

    private static final ErrorMessenger instance = new ErrorMessenger();

    public static ErrorMessenger getInstance() {
        return instance;
    }

    // Shows the message on the current screen while now lies between its two dates.
    public void show(ErrorContent content) {
        Date now = new Date();
        // Both ends are inclusive: a time equal to getFrom() or getTo() still shows. A null date
        // makes before/after throw.
        if (!now.before(content.getFrom()) && !now.after(content.getTo())) {
            new AlertDialog.Builder(ActivityTracker.getCurrent())
                    .setMessage(content.getMessage())
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
