// Stand-in for the support library's media router (obfuscated names kept): the routes in
// memory, the default route (this phone) and the callbacks. The host adds cast devices.
package android.support.v7.c;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;

public class n {
    public interface Callback {
        void onRouteSelected(x route);

        void onRouteChanged();
    }

    static final x phone = new x("android", "DEFAULT_ROUTE", "Phone", null, null);
    static final List<x> routes = new ArrayList<>(List.of(phone));
    static final List<Callback> callbacks = new ArrayList<>();
    /** The media session set on the router, null when released. */
    public static Object mediaSession;

    public static List<x> a() {
        return routes;
    }

    public static x b() {
        return phone;
    }

    /** Selects a route; like the real router, the callbacks hear it on the main looper. */
    public static void a(x route) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Callback callback : callbacks) {
                callback.onRouteSelected(route);
            }
        });
    }

    public static void a(Object session) {
        mediaSession = session;
    }

    public static void b(Object session) {
        if (mediaSession == session) {
            mediaSession = null;
        }
    }

    public static void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    /** Host side: a cast device appears; returns its route. */
    public static x addDevice(CastDevice device) {
        x route = new x("com.google.android.gms", device.id, device.name, device.model, device);
        routes.add(route);
        for (Callback callback : callbacks) {
            callback.onRouteChanged();
        }
        return route;
    }

    public static CastDevice getDevice(x route) {
        return route.device;
    }
}
