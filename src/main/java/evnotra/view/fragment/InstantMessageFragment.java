/*
 * Shows the received instant message texts as a black list. The adapter is backed directly by the
 * shared static list, so refresh only has to tell the adapter that the list changed.
 */
package evnotra.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import evnotra.common.enums.DeviceType;
import evnotra.contract.views.InstantMessageView;

import java.util.ArrayList;
import java.util.List;

public class InstantMessageFragment extends BaseFragment implements InstantMessageView {

    // texts of the instant messages this device received through push; the player controller appends
    public static final List<String> received = new ArrayList<>();

    private ArrayAdapter<String> adapter;

    @Override
    public void setDeviceType(DeviceType type) {
        // Any device type other than Phone switches the fragment to the non-phone layout.
        phoneLayout = type == DeviceType.Phone;
    }

    @Override
    public void init() {
        // nothing to prepare: the list is read when the view is built
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setBackgroundColor(Color.BLACK);
        // The adapter wraps the static list itself rather than a copy, so entries added to
        // received show up after the next refresh.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, received);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void refresh() {
        // Before onCreateView runs, the adapter is null and refresh does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
