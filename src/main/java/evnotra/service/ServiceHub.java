/*
 * A lazily created singleton holding the main-thread handler, the session and the catalogue
 * service shared by the app.
 */
package evnotra.service;

import android.os.Handler;
import android.os.Looper;

import evnotra.common.Config;

// Holds the app-wide services.
public class ServiceHub {

    private static ServiceHub instance;

    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    // the application's config, set by EvnoTraApplication.onCreate
    public Config config;
    public final Session session = new Session();
    public final StreamService streamService = new StreamService();

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized ServiceHub getInstance() {
        if (instance == null) {
            instance = new ServiceHub();
        }
        return instance;
    }
}
