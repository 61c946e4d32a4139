package evnotra.service.chromecast;

/**
 * What the receiver reports of the media it plays.
 */
public interface MediaStatusProvider {

	String getContentId();

	/**
	 * Position, duration and both languages are the last values the receiver reported.
	 */
	long getStreamPosition();

	long getStreamDuration();

	String getRemoteAudioLanguage();

	String getRemoteSubtitleLanguage();
}
