/*
 * Logs failures under the label "Session status request" only.
 */
package evnotra.service.chromecast;

class SessionStatusRequestCallback extends FailureLoggingCallback {

	SessionStatusRequestCallback(VideoCastManager manager) {
		super("Session status request");
	}
}
