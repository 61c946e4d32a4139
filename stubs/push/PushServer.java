// Stands in for the push server that carries messages between a user's devices. In-process:
// devices connect with an id and a receiver, a message goes to the device it is addressed to, and
// every connected device hears a "DeviceList" message (ids joined by ",") when the set changes.
// Delivery is synchronous. The host side (a run or a test) can connect another device.
package push;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PushServer {

    public interface Receiver {
        void onMessage(String type, String body);
    }

    private static final Map<String, Receiver> receivers = new LinkedHashMap<String, Receiver>();

    public static void connect(String deviceId, Receiver r) {
        if (receivers.put(deviceId, r) == null) {
            announceDevices();
        }
    }

    public static void disconnect(String deviceId) {
        if (receivers.remove(deviceId) != null) {
            announceDevices();
        }
    }

    public static void send(String to, String type, String body) {
        Receiver r = receivers.get(to);
        if (r != null) {
            r.onMessage(type, body);
        }
    }

    public static List<String> devices() {
        return new ArrayList<String>(receivers.keySet());
    }

    private static void announceDevices() {
        String ids = String.join(",", receivers.keySet());
        for (Receiver r : new ArrayList<Receiver>(receivers.values())) {
            r.onMessage("DeviceList", ids);
        }
    }
}
