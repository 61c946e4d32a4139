/*
 * Dialog that shows a localized message chosen by its DialogType and tells the player view
 * listener when it is dismissed.
 */
package evnotra.view.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import evnotra.common.enums.DialogType;
import evnotra.contract.listeners.PlayerViewListener;
import evnotra.service.LocalizationService;

public class MessageDialogFragment extends DialogFragment {

    public DialogType dialogType;
    private PlayerViewListener listener;

    /**
     * With this constructor, dialogType must be assigned before the view is built, because
     * onCreateView reads its name.
     */
    public MessageDialogFragment() {
    }

    public MessageDialogFragment(DialogType dialogType, PlayerViewListener listener, FragmentActivity activity) {
        this.dialogType = dialogType;
        this.listener = listener;
    }

    // the message text is the string keyed by the type's name, e.g. PLAYBACK_BLOCKED
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setPadding(32, 32, 32, 32);
        text.setText(LocalizationService.getInstance().get(dialogType.name()));
        return text;
    }

    @Override
    protected void onDismissed() {
        // A dialog built without a listener is dismissed without notifying anyone.
        if (listener != null) {
            listener.onDialogDismissed();
        }
    }
}
