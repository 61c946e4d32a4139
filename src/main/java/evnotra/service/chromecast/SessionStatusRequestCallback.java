package evnotra.service.chromecast;

import com.google.android.gms.common.api.q;

import evnotra.service.chromecast.utils.CastLogger;

/**
 * Logs a failed result.
 */
class SessionStatusRequestCallback implements com.google.android.gms.common.api.r {


	SessionStatusRequestCallback(VideoCastManager manager) {
	}

	@Override
	public void a(q result) {
		if (!result.b().a()) {
			CastLogger.log(VideoCastManager.TAG, "Session status request failed with code " + result.b().g);
		}
	}
}
