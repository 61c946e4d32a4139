/*
 * Renders a ListContent as a title above a ListView built in code, and reports each tap as a title
 * and value pair to the listener. It can run as a dialog window, optionally pinned at an anchor's
 * screen position, or as a plain fragment in a container, placed under the anchor after layout.
 * setContent must be called before the view is created, because onCreateView reads content without
 * a null check.
 */
package evnotra.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import evnotra.contract.listeners.SelectionListener;

import java.util.ArrayList;
import java.util.List;

public class ListDialog extends DialogFragment {

    public static final String TAG = "evnotra.v4.tag.dialog2";

    private ListContent content;
    /**
     * Package-private so CastDeviceDialogs can set it without calling show.
     */
    SelectionListener listener;
    /**
     * Defaults to true; only show(fm, listener, ...) changes it, so the container paths close on
     * each tap.
     */
    private boolean dismissOnSelect = true;
    private View anchor;

    public ListDialog(FragmentActivity activity) {
    }

    public void setContent(ListContent content) {
        this.content = content;
    }

    public void show(FragmentManager fm, SelectionListener listener, boolean dismissOnSelect) {
        this.listener = listener;
        this.dismissOnSelect = dismissOnSelect;
        // Shown this way, the fragment has a dialog window, so onStart takes the window branch
        // when an anchor is set.
        show(fm.beginTransaction(), TAG);
    }

    // a dialog window at the anchor
    public void showAnchored(FragmentManager fm, View anchor, SelectionListener listener, boolean dismissOnSelect) {
        this.anchor = anchor;
        show(fm, listener, dismissOnSelect);
    }

    // inside the container (no dialog window), below the anchor
    public void showInContainer(FragmentManager fm, View anchor, int containerId) {
        this.anchor = anchor;
        showInContainer(fm, containerId);
    }

    public void showInContainer(FragmentManager fm, int containerId) {
        fm.beginTransaction().b(containerId, this, TAG).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        TextView title = new TextView(context);
        title.setPadding(24, 24, 24, 24);
        title.setText(content.title);
        root.addView(title);

        List<String> titles = new ArrayList<>();
        for (ListItem item : content.items) {
            titles.add(item.getTitle());
        }
        ListView list = new ListView(context);
        // multiselect only picks the row layout; the choice mode below is single either way.
        list.setAdapter(new ArrayAdapter<>(context, content.multiselect
                ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1, titles));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Items are checked in order; in single choice mode a later selected item replaces an
        // earlier one, so the last item marked isSelected wins.
        for (int i = 0; i < content.items.size(); i++) {
            list.setItemChecked(i, content.items.get(i).isSelected());
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            ListItem item = content.items.get(position);
            // The listener runs before the dismissal, so it still sees the dialog attached.
            listener.onSelected(item.getTitle(), item.getValue());
            if (dismissOnSelect) {
                dismiss();
            }
        });
        root.addView(list);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without an anchor, the default dialog placement or the container's own layout is kept.
        if (anchor == null) {
            return;
        }
        if (getDialog() != null) {
            int[] at = new int[2];
            anchor.getLocationOnScreen(at);
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // With TOP|LEFT, x and y count from the window's top-left edge, so the dialog's corner
            // sits at the anchor's top-left screen point.
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = at[0];
            params.y = at[1];
            getDialog().getWindow().setAttributes(params);
        } else {
            View view = getView();
            // Without a dialog window, placement waits for the posted call so that the view and
            // parent sizes are known.
            view.post(() -> placeInContainer(view));
        }
    }

    // once laid out: below the anchor, kept inside the container
    private void placeInContainer(View view) {
        View parent = (View) view.getParent();
        // The fragment may have been removed before the posted call runs, leaving no parent to
        // place within.
        if (parent == null) {
            return;
        }
        int[] at = new int[2];
        int[] origin = new int[2];
        anchor.getLocationOnScreen(at);
        parent.getLocationOnScreen(origin);
        // x is clamped to 0..(parent width − view width). For example, an anchor 900 px into a
        // 1000 px parent with a 300 px view gives min(900, 700) = 700.
        view.setX(Math.max(0, Math.min(at[0] - origin[0], parent.getWidth() - view.getWidth())));
        // y is not clamped: the view's top sits at the anchor's bottom edge, measured from the
        // parent's top.
        view.setY(at[1] - origin[1] + anchor.getHeight());
    }
}
