package evnotra.view.fragment.player;

import evnotra.service.chromecast.ChromecastManager;

// Called after the player was sent to another device.
public class CastSession {

    /** Ends the cast session too. */
    public static void end() {
        // Only the cast manager is disconnected; nothing else is reset.
        ChromecastManager.getInstance().castManager.disconnect();
    }
}
