package evnotra.view.dialog;

import evnotra.service.ServiceHub;

import java.util.ArrayList;

import push.PushServer;

public class DeviceListItems {

    // the other devices on the push server; title and value are the device id
    public static ArrayList<ListItem> build() {
        ArrayList<ListItem> items = new ArrayList<>();
        // Devices are listed in the order PushServer returns them.
        for (String id : PushServer.devices()) {
            // This device's own id is left out, so it cannot pick itself.
            if (!id.equals(ServiceHub.getInstance().session.deviceId)) {
                ListItem item = new ListItem();
                item.setTitle(id);
                item.setValue(id);
                items.add(item);
            }
        }
        return items;
    }
}
