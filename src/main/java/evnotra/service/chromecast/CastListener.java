package evnotra.service.chromecast;

/**
 * Hears the cast manager: status, volume, the receiver's languages, errors, the media channel and
 * the routes.
 */
public interface CastListener {

	/**
	 * These are called by VideoCastManager. Each language is a value the receiver sent in a custom
	 * message.
	 */
	void onCastStatusChanged(int status);

	void onVolumeChanged(double volume, boolean muted);

	void onAudioLanguageChanged(String language);

	void onSubtitleLanguageChanged(String language);

	void onCastError(int error);

	void onMediaChannelAttached();

	void onRoutesAvailable();
}
