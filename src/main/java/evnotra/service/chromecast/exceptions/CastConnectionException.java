package evnotra.service.chromecast.exceptions;

/**
 * No cast device is connected.
 */
public class CastConnectionException extends Exception {

	/**
	 * requireClient throws this when no client object exists at all.
	 */
	public CastConnectionException(String message) {
		super(message);
	}
}
