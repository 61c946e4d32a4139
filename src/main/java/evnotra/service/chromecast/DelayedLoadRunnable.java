package evnotra.service.chromecast;

import android.os.Bundle;

/**
 * Connects again to the manager's device, if it was dropped, and loads the url from the start.
 */
class DelayedLoadRunnable implements Runnable {

	private final VideoCastManager manager;
	private final String url;

	DelayedLoadRunnable(VideoCastManager manager, String url) {
		this.manager = manager;
		this.url = url;
	}

	@Override
	public void run() {
		// The reconnect is only requested here; the load below follows right after, whether or not
		// it has finished.
		if (!manager.isConnected() && manager.device != null) {
			manager.selectDevice(manager.device, false);
		}
		// Only the url is passed. Playback starts at 0 and plays at once.
		Bundle bundle = new Bundle();
		bundle.putString("key_url", url);
		manager.loadMedia(bundle, true, 0);
	}
}
