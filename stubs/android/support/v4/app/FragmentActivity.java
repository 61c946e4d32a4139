// Stand-in for the support library's v4 FragmentActivity, on top of android.app.Activity.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public final FragmentManager mFragments = new FragmentManager(this);
}
