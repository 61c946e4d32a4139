/*
 * Tests connecting to a cast device from the player, using a host-side tv added to the router
 * class n. They check what the cast manager stores in CastPreferences, what it reports to
 * listeners and what the player's cast button shows. Each test starts with fresh singletons from
 * the base cleanup, so ChromecastManager.getInstance() builds a new manager, and setting the
 * instance to null mid-test acts as a new app start.
 */
package evnotra.service.chromecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.c.n;
import android.view.View;

import com.google.android.gms.cast.CastDevice;

import evnotra.service.chromecast.utils.CastPreferences;


import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import nl.hbo.evnotra.R;

public class CastConnectTest extends CastTestBase {

	@Test
	public void castButtonFollowsTheStatusAndIsGoneWithoutDeviceOrForLive() {
		open("s1e1");
		View button = controls.getView().findViewById(R.id.main_header_button_chromecast);
		// No device has been added yet, so the button is hidden.
		assertEquals(View.GONE, button.getVisibility());
		n.addDevice(tv);
		assertEquals(View.VISIBLE, button.getVisibility());
		// Reopening the player on the live item l1 hides the button even though a device is
		// present.
		open("l1");
		assertEquals(View.GONE, controls.getView().findViewById(R.id.main_header_button_chromecast).getVisibility());
	}

	@Test
	public void choosingADeviceConnectsLaunchesAndStartsTheSession() throws Exception {
		List<String> received = new ArrayList<>();
		// This receiver on the custom namespace collects every message sent there, so the first
		// message can be checked as the AppInit.
		tv.receivers.put(NAMESPACE, (device, namespace, message) -> received.add(message));
		n.addDevice(tv);
		open("s1e1");
		click(R.id.main_header_button_chromecast);
		// The device list has one entry, the tv added above, and choosing it connects.
		assertEquals(1, choose(0));

		VideoCastManager manager = ChromecastManager.getInstance().castManager;
		// Both the route id and the session id are saved in preferences, and a later start uses
		// them to rejoin.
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
		// Clearing the instance leaves the saved preferences in place, so the next getInstance
		// starts the way a relaunched app would.
		String session = connect().getCastSessionId();
		set("evnotra.service.chromecast.ChromecastManager", "instance", null);
		VideoCastManager restarted = ChromecastManager.getInstance().castManager;
		// The rejoin is still pending until the posted work runs; the status is 3 before the idle
		// and 2 after it.
		assertEquals(3, restarted.getCastStatus());
		idle();
		assertEquals(session, restarted.getCastSessionId());
		assertEquals(2, restarted.getCastStatus());
	}

	@Test
	public void tappingWhileConnectedShowsTheLoaderAndStartsCasting() {
		connect();
		open("s1e1");
		// performClick without idle lets the test see the loader while the load is pending, and
		// idle then completes the load.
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
		// Both suspension causes report status 3 and error 1 first; only the status that follows
		// differs with the cause.
		tv.client.suspend(1);
		assertEquals("[status 3, error 1, status 2]", heard.toString());
		heard.clear();
		tv.client.suspend(2);
		assertEquals("[status 3, error 1, status 1]", heard.toString());
		heard.clear();

		// Route 1 is the tv added by connect, placed after the one route the base cleanup keeps.
		n.a(n.a().get(1));
		idle();
		assertNotNull(manager.mediaChannel);
		assertEquals(2, manager.getCastStatus());
		// Stop code 0 keeps the device, while code 2005 clears the device and the saved route id.
		tv.stopApp(0);
		assertNotNull(manager.device);
		n.a(n.a().get(1));
		idle();
		tv.stopApp(2005);
		assertNull(manager.device);
		assertNull(CastPreferences.getString(RuntimeEnvironment.getApplication(), "cast-route-id"));
		heard.clear();

		// tv.failure makes the next connection attempt fail, and the listener hears error 2;
		// calling onConnectionFailed directly reports the same.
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
		// Codes 0 to 4 are fed in through the static status field; 3 and 4 both give 3, so five
		// codes map to four answers.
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
		// The session object is handed to n.mediaSession, and disconnect clears it again.
		manager.setMediaSession(session);
		assertEquals(session, n.mediaSession);
		manager.disconnect();
		assertNull(n.mediaSession);
		assertFalse(manager.isConnected());
	}
}
