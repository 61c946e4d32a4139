package evnotra.view.fragment.player;

import evnotra.service.chromecast.ChromecastManager;

// Called after the player was sent to another device.
public class C {

    /** Ends the cast session too. */
    public static void d() {
        ChromecastManager.getInstance().castManager.disconnect();
    }
}
