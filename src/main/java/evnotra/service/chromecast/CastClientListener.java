package evnotra.service.chromecast;

/**
 * Hands the cast device's application status, volume and disconnection to the manager.
 */
class CastClientListener implements com.google.android.gms.cast.f.Listener {

	private final VideoCastManager manager;

	/**
	 * This listener only forwards events and holds no state. There is one instance per manager.
	 */
	CastClientListener(VideoCastManager manager) {
		this.manager = manager;
	}

	@Override
	public void onApplicationStatusChanged() {
		manager.onApplicationStatusChanged();
	}

	@Override
	public void onVolumeChanged() {
		manager.notifyVolumeChanged();
	}

	@Override
	public void onApplicationDisconnected(int code) {
		manager.onApplicationDisconnected(code);
	}
}
