// Stand-in for the support library's (obfuscated) v4 Fragment, handing on to android.app.Fragment.
package android.support.v4.app;

import android.content.Context;

public class Fragment extends android.app.Fragment {

    public FragmentActivity mActivity;
    public FragmentManager c_3;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) getActivity();
        c_3 = mActivity.mFragments;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        p();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        y_();
    }

    // onPause hook
    public void p() {
    }

    // onDestroy hook
    public void y_() {
    }
}
