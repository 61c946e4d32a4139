/*
 * Base fragment that carries a log tag and the phone-layout and skin flags its subclasses set;
 * phoneLayout starts true and skinned starts false.
 */
package evnotra.view.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    public static final String TAG = "evnotra";

    protected boolean phoneLayout = true, skinned;
}
