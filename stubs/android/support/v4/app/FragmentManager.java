// Stand-in for the support library's v4 FragmentManager: hands on to the activity's android.app.FragmentManager.
package android.support.v4.app;

import android.app.Activity;

/**
 * Unlike the support library's own manager, every call here goes to the platform one.
 */
public class FragmentManager {

    private final Activity activity;

    FragmentManager(Activity activity) {
        this.activity = activity;
    }

    public Fragment findFragmentByTag(String tag) {
        return (Fragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(activity.getFragmentManager().beginTransaction());
    }

    public void executePendingTransactions() {
        activity.getFragmentManager().executePendingTransactions();
    }
}
