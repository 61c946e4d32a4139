/*
 * Pure contract: every member is abstract and this interface holds no state or default behaviour.
 */
package evnotra.service.chromecast;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * What the app asks of the cast manager: the device, the session and the remote playback.
 */
public interface CastManagerApi {

	void addListener(CastListener listener);

	/**
	 * ChromecastManager.isAvailable asks the manager for this status and treats exactly 0 as able
	 * to cast.
	 */
	int getPlayServicesStatus(Context context);

	int getCastStatus();

	/**
	 * CastDeviceDialogs reads "route_name" and "route_id" from each bundle and shows no picker
	 * when the list is empty.
	 */
	ArrayList<Bundle> getRouteBundles();

	String getCastSessionId();

	void disconnect();

	void setAutoReconnect(boolean autoReconnect);

	void setApplicationLanguage(String language);

	void setMediaSession(Object mediaSession);

	void attachMediaChannel();

	void loadMedia(Bundle bundle, boolean autoPlay, int position);

	void loadMediaDelayed(String url);

	void pause();

	void seek(int position);

	double getVolume();

	void setVolume(double volume);

	void setAudioLanguage(String language);

	void setSubtitle(String language, int type);
}
