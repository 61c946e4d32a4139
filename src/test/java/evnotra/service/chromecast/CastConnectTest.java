package evnotra.service.chromecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.c.n;
import android.support.v7.c.x;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.cast.CastDevice;

import evnotra.PlayerTestBase;
import evnotra.service.chromecast.utils.CastPreferences;
import evnotra.view.dialog.ListDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import nl.hbo.evnotra.R;

public class CastConnectTest extends PlayerTestBase {

	static final String NAMESPACE = "urn:x-cast:com.google.hbo.custom";

	final CastDevice tv = new CastDevice("tv1", "Living room", "TV");
	final List<String> heard = new ArrayList<>();

	/** A listener that writes down what the manager tells. */
	CastListener recorder() {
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

	VideoCastManager connect() {
		x route = n.addDevice(tv);
		VideoCastManager manager = ChromecastManager.getInstance().castManager;
		n.a(route);
		idle();
		return manager;
	}

	@Test
	public void castButtonFollowsTheStatusAndIsGoneWithoutDeviceOrForLive() {
		open("s1e1");
		View button = controls.getView().findViewById(R.id.main_header_button_chromecast);
		assertEquals(View.GONE, button.getVisibility());
		n.addDevice(tv);
		assertEquals(View.VISIBLE, button.getVisibility());
		open("l1");
		assertEquals(View.GONE, controls.getView().findViewById(R.id.main_header_button_chromecast).getVisibility());
	}

	@Test
	public void choosingADeviceConnectsLaunchesAndStartsTheSession() throws Exception {
		List<String> received = new ArrayList<>();
		tv.receivers.put(NAMESPACE, (device, namespace, message) -> received.add(message));
		n.addDevice(tv);
		open("s1e1");
		click(R.id.main_header_button_chromecast);
		player.mFragments.executePendingTransactions();
		ListView list = (ListView) ((ViewGroup) player.mFragments.findFragmentByTag(ListDialog.TAG).getView()).getChildAt(1);
		assertEquals(1, list.getCount());
		list.performItemClick(list, 0, 0);
		idle();

		VideoCastManager manager = ChromecastManager.getInstance().castManager;
		assertEquals("tv1", CastPreferences.getString(player, "cast-route-id"));
		assertEquals(ChromecastManager.RECEIVER_APPLICATION_ID, tv.app);
		assertEquals(tv.session, manager.getCastSessionId());
		assertEquals(tv.session, CastPreferences.getString(player, "cast-session-id"));
		JSONObject init = new JSONObject(received.get(0));
		assertEquals("AppInit", init.getString("type"));
		assertNotNull(init.getJSONObject("customData").getString("applicationLanguage"));
		assertNotNull(manager.mediaChannel);
	}

	@Test
	public void aNewStartJoinsTheSavedSession() throws Exception {
		String session = connect().getCastSessionId();
		set("evnotra.service.chromecast.ChromecastManager", "instance", null);
		VideoCastManager restarted = ChromecastManager.getInstance().castManager;
		assertEquals(3, restarted.getCastStatus());
		idle();
		assertEquals(session, restarted.getCastSessionId());
		assertEquals(2, restarted.getCastStatus());
	}

	@Test
	public void tappingWhileConnectedShowsTheLoaderAndStartsCasting() {
		connect();
		open("s1e1");
		controls.getView().findViewById(R.id.main_header_button_chromecast).performClick();
		assertTrue(loaderShown());
		assertEquals("http://media.example/series1/ep1.mp4", tv.media.a);
		idle();
		assertFalse(loaderShown());
		assertEquals(4, ChromecastManager.getInstance().getConnectionState());
	}

	@Test
	public void disconnectionsAndErrorsReachTheListeners() {
		VideoCastManager manager = connect();
		manager.addListener(recorder());
		tv.client.suspend(1);
		assertEquals("[status 3, error 1, status 2]", heard.toString());
		heard.clear();
		tv.client.suspend(2);
		assertEquals("[status 3, error 1, status 1]", heard.toString());
		heard.clear();

		n.a(n.a().get(1));
		idle();
		tv.stopApp(0);
		assertNotNull(manager.device);
		n.a(n.a().get(1));
		idle();
		tv.stopApp(2005);
		assertNull(manager.device);
		assertNull(CastPreferences.getString(RuntimeEnvironment.getApplication(), "cast-route-id"));
		heard.clear();

		tv.failure = 7;
		n.a(n.a().get(1));
		idle();
		assertEquals("error 2", heard.get(0));
		heard.clear();
		manager.onConnectionFailed();
		assertEquals("[error 2]", heard.toString());
	}

	@Test
	public void playServicesCodesMapToFourAnswers() {
		VideoCastManager manager = ChromecastManager.getInstance().castManager;
		int[] answers = new int[5];
		for (int code = 0; code < 5; code++) {
			com.google.android.gms.common.g.status = code;
			answers[code] = manager.getPlayServicesStatus(RuntimeEnvironment.getApplication());
		}
		assertEquals("[0, 1, 2, 3, 3]", java.util.Arrays.toString(answers));
	}

	@Test
	public void theMediaSessionIsHeldUntilTheStatusDropsToFourOrBelow() {
		VideoCastManager manager = connect();
		Object session = new Object();
		manager.setMediaSession(session);
		assertEquals(session, n.mediaSession);
		manager.disconnect();
		assertNull(n.mediaSession);
		assertFalse(manager.isConnected());
	}
}
