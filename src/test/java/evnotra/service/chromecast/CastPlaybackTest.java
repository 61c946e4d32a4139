/*
 * Tests playback while casting. casting builds each test on a connected tv, a player opened on the
 * content, a seek to 30 s and a tap on the cast button. It then adds the recorder, so heard holds
 * only events after the load. The tests check what the receiver is sent, how its reported states
 * become cast statuses, how controls and language choices travel both ways, and how delayed loads,
 * episode switches and stopping behave.
 */
package evnotra.service.chromecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import evnotra.view.fragment.player.CastSession;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;

import nl.hbo.evnotra.R;

public class CastPlaybackTest extends CastTestBase {

	VideoCastManager casting(String contentId) {
		VideoCastManager manager = connect();
		open(contentId);
		// The seek to 30 s before casting is why the receiver starts at 30000 ms.
		model.seekTo(30);
		click(R.id.main_header_button_chromecast);
		manager.addListener(recorder());
		return manager;
	}

	@Test
	public void castingSendsTheContentAtTheCurrentPosition() throws Exception {
		VideoCastManager manager = casting("s1e1");
		assertEquals("http://media.example/series1/ep1.mp4", tv.media.a);
		assertEquals("Episode 1", tv.media.d.values.get("com.google.android.gms.cast.metadata.TITLE"));
		assertEquals("Series 1", tv.media.d.values.get("com.google.android.gms.cast.metadata.SUBTITLE"));
		assertEquals("s1e1", manager.getContentId());
		assertFalse(tv.media.f.getBoolean("isTrailer"));
		assertEquals(30000, manager.getStreamPosition());
		assertTrue(model.remotePlayback);
		assertFalse(model.player.isPlaying());
		assertEquals(View.VISIBLE, player.findViewById(R.id.tv_player_airplay).getVisibility());
		assertEquals("Return to browser mode", text(R.id.tv_player_controls_back_text));

		// A load with an empty Bundle leaves getContentId unchanged.
		manager.loadMedia(new Bundle(), true, 0);
		assertEquals("s1e1", manager.getContentId());
	}

	@Test
	public void theReceiversPlayerStateMapsToTheCastStatus() {
		VideoCastManager manager = casting("s1e1");
		assertEquals(4, manager.getCastStatus());
		// Pausing while casting sets the button's drawable level to 1, not the 0 that the click
		// handler treats as playing.
		click(R.id.ib_player_play_pause);
		assertEquals(3, tv.state);
		assertEquals(1, ((ImageButton) controls.getView().findViewById(R.id.ib_player_play_pause)).getDrawable().getLevel());
		// Each report sends the tv's current state and idle reason; heard keeps every event from
		// the pause onward in order, so a change to any one mapping shifts the expected string.
		tv.state = 4;
		tv.report();
		tv.state = 1;
		tv.idleReason = 1;
		tv.report();
		tv.idleReason = 4;
		tv.report();
		assertEquals("[status 5, status 6, status 7, status 2, status 6, status 2, error 4]", heard.toString());
	}

	@Test
	public void commandsGoToTheReceiverAndItsLanguagesComeBack() throws Exception {
		VideoCastManager manager = casting("s1e1");
		// Forward adds 30 s to the 30 s start, so the receiver lands at 60000 ms.
		click(R.id.ib_player_forward);
		assertEquals(60000, tv.position);
		manager.setVolume(0.5);
		assertEquals(0.5, tv.volume, 0);
		StringBuilder sent = new StringBuilder();
		tv.receivers.put(NAMESPACE, (device, namespace, message) -> sent.append(message));
		// Choosing item 1 of the audio list sends Dutch in the custom data, and the tv's reply
		// with both languages updates the manager and the audio label.
		click(R.id.ll_player_audio);
		choose(1);
		assertEquals("Dutch", new JSONObject(sent.toString()).getJSONObject("customData").getString("audioLanguage"));
		tv.send(NAMESPACE, "{\"customData\":{\"audioLanguage\":\"Dutch\",\"subtitleLanguage\":\"OFF\"}}");
		assertEquals("Dutch", manager.getRemoteAudioLanguage());
		assertEquals("OFF", manager.getRemoteSubtitleLanguage());
		assertEquals("Dutch", text(R.id.tv_player_audio));
		// The duration is set on the device before reattaching, so getStreamDuration reads the new
		// value.
		tv.duration = 120000;
		manager.attachMediaChannel();
		assertEquals(120000, manager.getStreamDuration());
		assertTrue(heard.toString(), heard.containsAll(java.util.List.of("volume 0.5", "audio Dutch", "subtitle OFF", "attached")));
		com.google.android.gms.common.api.l client = tv.client;
		tv.client = null; // the receiver drops this sender for good
		// With the client cleared and suspended, commands no longer reach the device, so the seek
		// to 0 leaves its position where it was.
		client.suspend(1);
		long at = tv.position;
		manager.pause();
		manager.seek(0);
		assertEquals(2, tv.state);
		assertEquals(at, tv.position);
	}

	@Test
	public void aDelayedLoadDropsTheSessionAndLoadsTheUrlLater() {
		VideoCastManager manager = connect();
		// The delayed load disconnects at once and loads the URL only after the looper advances
		// 100 ms.
		manager.loadMediaDelayed("http://media.example/movie1/movie1.mp4");
		assertFalse(manager.isConnected());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("http://media.example/movie1/movie1.mp4", tv.media.a);
	}

	@Test
	public void episodesPlayOnTheReceiver() throws Exception {
		casting("s1e2");
		// From s1e2, next loads s1e3 on the receiver and prev loads s1e2 again, while the local
		// activity stays open.
		click(R.id.ib_player_episode_next);
		assertEquals("s1e3", tv.media.f.getString("contentId"));
		click(R.id.ib_player_episode_prev);
		assertEquals("s1e2", tv.media.f.getString("contentId"));
		assertFalse(player.isFinishing());
	}

	@Test
	public void stoppingEndsTheCastStream() {
		VideoCastManager manager = casting("s1e1");
		// Stopping through the cast controller clears the device's media but keeps the connection;
		// CastSession.end then disconnects.
		ChromecastManager.getInstance().castController.stop();
		assertNull(tv.media);
		CastSession.end();
		assertFalse(manager.isConnected());
	}
}
