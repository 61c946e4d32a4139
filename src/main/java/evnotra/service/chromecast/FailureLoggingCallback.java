/*
 * Base for the request callbacks: the subclasses here only pass a label, and any result whose
 * b().a() is false is logged with its g code.
 */
package evnotra.service.chromecast;

import com.google.android.gms.common.api.q;

import evnotra.service.chromecast.utils.CastLogger;

/**
 * Logs a failed result of the named request.
 */
abstract class FailureLoggingCallback implements com.google.android.gms.common.api.r {

	private final String request;

	FailureLoggingCallback(String request) {
		this.request = request;
	}

	@Override
	public void a(q result) {
		if (!result.b().a()) {
			CastLogger.log(VideoCastManager.TAG, request + " failed with code " + result.b().g);
		}
	}
}
