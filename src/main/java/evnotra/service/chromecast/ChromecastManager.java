package evnotra.service.chromecast;

import java.util.Locale;

import evnotra.view.EvnoTraApplication;

/**
 * Holds the app's one cast manager, reconnecting to the saved device when it is created.
 */
public class ChromecastManager {

	/** The receiver application the cast device runs. */
	static final String RECEIVER_APPLICATION_ID = "EVNOTRA_RECEIVER";

	/**
	 * The instance is created on first use. The synchronized getter ensures only one manager
	 * registers with the router.
	 */
	private static ChromecastManager instance;

	public final VideoCastManager castManager;
	public final CastController castController = new CastController();

	private ChromecastManager() {
		// The default locale's language, for example "en", is the initial application language.
		castManager = new VideoCastManager(EvnoTraApplication.getInstance(), RECEIVER_APPLICATION_ID,
				Locale.getDefault().getLanguage());
		// With true, the manager reconnects at creation to a route saved by an earlier run.
		castManager.setAutoReconnect(true);
	}

	public static synchronized ChromecastManager getInstance() {
		if (instance == null) {
			instance = new ChromecastManager();
		}
		return instance;
	}

	/** True when Play services are there to cast with. */
	public boolean isAvailable() {
		return castManager.getPlayServicesStatus(castManager.context) == 0;
	}

	/** The cast status: 0 no device, 1 not connected, 2 connected, 3 connecting, 4-7 remote playback. */
	public int getConnectionState() {
		return castManager.getCastStatus();
	}

	/**
	 * The class is non-static, so it always acts on the outer instance's castManager.
	 */
	public class CastController {

		/** Stops the stream the receiver plays; the session stays. */
		public void stop() {
			// Without a media channel or a live connection, stop is a no-op.
			if (castManager.mediaChannel != null && castManager.isConnected()) {
				castManager.mediaChannel.stop(castManager.apiClient);
			}
		}
	}
}
