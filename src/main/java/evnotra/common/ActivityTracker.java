package evnotra.common;

import evnotra.view.activity.BaseFragmentActivity;

// The resumed screen; BaseFragmentActivity sets itself here on resume.
public class ActivityTracker {

    private static BaseFragmentActivity current;

    /**
     * Null until setCurrent is first called.
     */
    public static BaseFragmentActivity getCurrent() {
        return current;
    }

    public static void setCurrent(BaseFragmentActivity activity) {
        current = activity;
    }
}
