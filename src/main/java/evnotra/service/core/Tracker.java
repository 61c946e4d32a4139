package evnotra.service.core;

import evnotra.common.Logger;

// Analytics: events are only logged, there is no analytics server.
public class Tracker {

    private static final Tracker instance = new Tracker();

    public static Tracker getInstance() {
        return instance;
    }

    /**
     * A null part prints as "null", for example "Player / play / null".
     */
    public void trackEvent(String category, String action, String label) {
        Logger.debug("Tracker", category + " / " + action + " / " + label);
    }
}
