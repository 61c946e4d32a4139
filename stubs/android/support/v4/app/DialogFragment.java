// Stand-in for the support library's v4 DialogFragment: while added, shows the fragment's view in an android.app.Dialog.
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class DialogFragment extends Fragment {

    public boolean mDismissed, mShownByMe, mViewDestroyed;
    public int mBackStackId = -1;
    private Dialog dialog;

    public void show(FragmentTransaction transaction, String tag) {
        mDismissed = false;
        mShownByMe = true;
        transaction.add(this, tag);
        mViewDestroyed = false;
        mBackStackId = transaction.commit();
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        mShownByMe = false;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Always removes by transaction; the library's dismiss pops the back stack instead when
        // mBackStackId is 0 or more.
        getFragmentManager().beginTransaction().remove(this).commit();
        onDismissed();
    }

    // called once when the fragment is dismissed (by dismiss() or by the user closing the dialog)
    protected void onDismissed() {
    }

    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getId() != 0) {
            // added into a container: the view is shown there, not in a dialog window
            return;
        }
        dialog = new Dialog(getActivity());
        if (getView() != null) {
            dialog.setContentView(getView());
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!mViewDestroyed) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        mViewDestroyed = true;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroyView();
    }
}
