/*
 * Logs failed results under the label "Pause" only.
 */
package evnotra.service.chromecast;

class PauseResultCallback extends FailureLoggingCallback {

	PauseResultCallback(VideoCastManager manager) {
		super("Pause");
	}
}
