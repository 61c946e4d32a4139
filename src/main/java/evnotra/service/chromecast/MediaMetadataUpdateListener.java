/*
 * Logs the manager's current content id each time this listener's a() is called.
 */
package evnotra.service.chromecast;

import evnotra.service.chromecast.utils.CastLogger;

class MediaMetadataUpdateListener implements com.google.android.gms.cast.r.Listener {

	private final VideoCastManager manager;

	MediaMetadataUpdateListener(VideoCastManager manager) {
		this.manager = manager;
	}

	@Override
	public void a() {
		CastLogger.log(VideoCastManager.TAG, "Media loaded: " + manager.getContentId());
	}
}
