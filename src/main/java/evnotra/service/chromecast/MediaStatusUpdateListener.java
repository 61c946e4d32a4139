/*
 * Passes each a() callback straight to the manager's onRemoteMediaPlayerStatusUpdated().
 */
package evnotra.service.chromecast;

class MediaStatusUpdateListener implements com.google.android.gms.cast.r.Listener {

	private final VideoCastManager manager;

	MediaStatusUpdateListener(VideoCastManager manager) {
		this.manager = manager;
	}

	@Override
	public void a() {
		manager.onRemoteMediaPlayerStatusUpdated();
	}
}
