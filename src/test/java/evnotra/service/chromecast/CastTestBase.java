package evnotra.service.chromecast;

import android.support.v7.c.n;
import android.support.v7.c.x;

import com.google.android.gms.cast.CastDevice;

import evnotra.PlayerTestBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A cast device on the host side, and a listener that writes down what the cast manager tells.
 */
public abstract class CastTestBase extends PlayerTestBase {

	/**
	 * This must equal the custom channel namespace the app sends on.
	 */
	static final String NAMESPACE = "urn:x-cast:com.google.hbo.custom";

	final CastDevice tv = new CastDevice("tv1", "Living room", "TV");
	/**
	 * Each test gets its own instance, so heard starts empty.
	 */
	final List<String> heard = new ArrayList<>();

	/** A listener that writes down what the manager tells. */
	CastListener recorder() {
		// These strings are the exact forms the tests compare against.
		return new CastListener() {
			public void onCastStatusChanged(int status) { heard.add("status " + status); }
			public void onVolumeChanged(double volume, boolean muted) { heard.add("volume " + volume); }
			public void onAudioLanguageChanged(String language) { heard.add("audio " + language); }
			public void onSubtitleLanguageChanged(String language) { heard.add("subtitle " + language); }
			public void onCastError(int error) { heard.add("error " + error); }
			public void onMediaChannelAttached() { heard.add("attached"); }
			public void onRoutesAvailable() { heard.add("routes"); }
		};
	}

	/**
	 * The device is added, its route is selected and the looper is run, so the returned manager is
	 * connected.
	 */
	VideoCastManager connect() {
		x route = n.addDevice(tv);
		VideoCastManager manager = ChromecastManager.getInstance().castManager;
		n.a(route);
		idle();
		return manager;
	}
}
