package evnotra.service.chromecast;

/**
 * Logs a custom message the receiver did not take.
 */
class MessageResultCallback extends FailureLoggingCallback {

	/**
	 * messageType is a MessageType value, so a failed subtitle change logs "Message 2 failed with
	 * code …".
	 */
	MessageResultCallback(VideoCastManager manager, int messageType) {
		super("Message " + messageType);
	}
}
