package evnotra.service.chromecast;

/**
 * The custom messages sent to the receiver.
 */
public final class MessageType {

	/**
	 * The number itself appears in the failure log of MessageResultCallback.
	 */
	public static final int APP_INIT = 0;
	public static final int CHANGE_LANGUAGE = 1;
	public static final int CHANGE_SUBTITLE = 2;
}
