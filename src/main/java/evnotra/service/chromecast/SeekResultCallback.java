/*
 * Logs failed results under the label "Seek" only.
 */
package evnotra.service.chromecast;

class SeekResultCallback extends FailureLoggingCallback {

	SeekResultCallback(VideoCastManager manager) {
		super("Seek");
	}
}
