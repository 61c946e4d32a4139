/*
 * Base activity that records itself with ActivityTracker on each resume, which is where
 * ErrorMessenger finds its screen. It can also lay one centred spinner over the content view.
 */
package evnotra.view.activity;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import evnotra.common.ActivityTracker;

public class BaseFragmentActivity extends FragmentActivity {

    private ProgressBar loader;

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.setCurrent(this);
    }

    // a spinner over the content
    public void showLoader() {
        // Repeated calls add no second spinner while one is shown.
        if (loader == null) {
            loader = new ProgressBar(this);
            ((ViewGroup) findViewById(android.R.id.content)).addView(loader, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void hideLoader(boolean animate) {
        if (loader != null) {
            ((ViewGroup) loader.getParent()).removeView(loader);
            loader = null;
        }
    }
}
