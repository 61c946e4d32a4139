package evnotra.service.chromecast;

import com.google.android.gms.common.api.q;

import evnotra.service.chromecast.utils.CastLogger;

/**
 * Logs a custom message the receiver did not take.
 */
class MessageResultCallback implements com.google.android.gms.common.api.r {

	private final int messageType;

	MessageResultCallback(VideoCastManager manager, int messageType) {
		this.messageType = messageType;
	}

	@Override
	public void a(q result) {
		if (!result.b().a()) {
			CastLogger.log(VideoCastManager.TAG, "Message " + messageType + " failed with code " + result.b().g);
		}
	}
}
