package evnotra.service.chromecast.exceptions;

/**
 * The connection to the cast device is lost and not coming back.
 */
public class CastSessionException extends Exception {

	/**
	 * requireClient throws this only while a client object still exists.
	 */
	public CastSessionException(String message) {
		super(message);
	}
}
