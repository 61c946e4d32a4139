/*
 * Logs failures under the label "Media status request" only.
 */
package evnotra.service.chromecast;

class MediaStatusRequestCallback extends FailureLoggingCallback {

	MediaStatusRequestCallback(VideoCastManager manager) {
		super("Media status request");
	}
}
