/*
 * Each incoming message updates only the language keys it carries. Each stored value is set on the
 * manager before the matching notify call, so the manager already holds it when the listeners run.
 */
package evnotra.service.chromecast;

import com.google.android.gms.cast.CastDevice;

import evnotra.service.chromecast.utils.CastLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the languages the receiver reports on the custom namespace, as
 * {"customData": {"audioLanguage": ..., "subtitleLanguage": ...}}, and tells the listeners.
 */
class CustomMessageCallback implements com.google.android.gms.cast.h {

	private final VideoCastManager manager;

	CustomMessageCallback(VideoCastManager manager) {
		this.manager = manager;
	}

	@Override
	public void a(CastDevice device, String namespace, String message) {
		try {
			// A message that is not JSON, or has no "customData" object, throws JSONException; it
			// is only logged and no field changes.
			JSONObject data = new JSONObject(message).getJSONObject("customData");
			if (data.has("audioLanguage")) {
				manager.remoteAudioLanguage = data.getString("audioLanguage");
				manager.notifyAudioLanguageChanged();
			}
			// A message may carry both keys, and then the audio listeners are told before the
			// subtitle ones.
			if (data.has("subtitleLanguage")) {
				manager.remoteSubtitleLanguage = data.getString("subtitleLanguage");
				manager.notifySubtitleLanguageChanged();
			}
		} catch (JSONException e) {
			CastLogger.logError(VideoCastManager.TAG, "Unreadable message: " + message, e);
		}
	}
}
