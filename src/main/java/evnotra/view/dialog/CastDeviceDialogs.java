/*
 * Builds a ListDialog of the cast routes the manager reports, with the localized
 * CHROMECAST_SELECT_DEVICE title and plain rows that show no selection marks.
 */
package evnotra.view.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.c.n;
import android.support.v7.c.x;

import evnotra.contract.listeners.SelectionListener;
import evnotra.service.LocalizationService;
import evnotra.service.chromecast.ChromecastManager;

import java.util.ArrayList;

public class CastDeviceDialogs {

    // a picker of the cast routes; choosing one selects that route. null when there are none.
    public static ListDialog create(FragmentActivity activity, SelectionListener listener) {
        ArrayList<Bundle> routes = ChromecastManager.getInstance().castManager.getRouteBundles();
        if (routes.isEmpty()) {
            return null;
        }
        ArrayList<ListItem> items = new ArrayList<>();
        for (Bundle route : routes) {
            ListItem item = new ListItem();
            item.setTitle(route.getString("route_name"));
            // The row's value is the bundle's route_id, which the tap handler later compares with
            // each route's c.
            item.setValue(route.getString("route_id"));
            items.add(item);
        }
        ListDialog dialog = new ListDialog(activity);
        dialog.setContent(new ListContent(LocalizationService.getInstance().get("CHROMECAST_SELECT_DEVICE", null), items, false));
        // The listener is set directly on the field, and ListDialog.show(fm, listener, ...) would
        // replace it with the caller's own.
        dialog.listener = (title, val) -> {
            // If no route's c matches val, n.a is never called, but the caller's listener still
            // runs.
            for (x route : n.a()) {
                if (route.c.equals(val)) {
                    n.a(route);
                    break;
                }
            }
            listener.onSelected(title, val);
        };
        return dialog;
    }
}
