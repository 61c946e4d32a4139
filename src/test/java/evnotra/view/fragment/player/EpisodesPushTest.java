/*
 * Robolectric tests for episode navigation, the next-episode countdown, sending playback to
 * another device and push commands received by this device. Push traffic goes through PushServer.
 * A connected "tablet" client records what it receives, so the tests can parse what the player
 * sent. Where playback moves to other content, the player finishes and the content id is read from
 * the intent it launched.
 */
package evnotra.view.fragment.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import evnotra.PlayerTestBase;
import evnotra.common.SPManager;
import evnotra.common.enums.RemoteAction;
import evnotra.model.push.entity.PlayToDeviceMessage;
import evnotra.model.push.entity.RemoteControlMessage;
import evnotra.view.EvnoTraApplication;

import java.io.StringWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.simpleframework.xml.core.Persister;

import push.PushServer;

import nl.hbo.evnotra.R;

public class EpisodesPushTest extends PlayerTestBase {

    /**
     * One entry per message delivered to the tablet, written as the type, a space and the XML
     * body.
     */
    final List<String> tablet = new ArrayList<>();

    void connectTablet() {
        // Connecting a second client is what makes another device available to the player.
        PushServer.connect("tablet", (type, body) -> tablet.add(type + " " + body));
    }

    /**
     * Writes the message as XML, or sends an empty body when it is null, then idles so the player
     * handles it before the caller asserts.
     */
    static void send(String type, Object message) throws Exception {
        StringWriter xml = new StringWriter();
        if (message != null) {
            new Persister().write(message, xml);
        }
        PushServer.send("this-device", type, xml.toString());
        idle();
    }

    static void remote(RemoteAction action) throws Exception {
        RemoteControlMessage message = new RemoteControlMessage();
        message.setRemoteAction(action);
        send("RemoteControl", message);
    }

    /**
     * The content id that the player handed on in the intent it launched.
     */
    String launched() {
        return launch().getStringExtra("content_id");
    }

    @Test
    public void neighbourEpisodesAreHandedToTheLauncher() {
        open("s1e1");
        // s1e1 has no previous episode, so the button leaves the player open.
        click(R.id.ib_player_episode_prev);
        assertFalse(player.isFinishing());
        open("s1e2");
        click(R.id.ib_player_episode_prev);
        assertTrue(player.isFinishing());
        assertEquals("s1e1", launched());
    }

    @Test
    public void theNextEpisodeToastCountsDownAndThenActsAsNext() {
        open("s1e2");
        // After 121 seconds of playback, the countdown toast is up with 4 seconds left.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals(View.VISIBLE, controls.nextEpisodeLayout.getVisibility());
        assertEquals("Next episode starts in 4 seconds", text(R.id.next_episode_toast_message));
        click(R.id.next_episode_toast_close_button);
        // Six seconds is longer than the 4 left, so the countdown would have run out had closing
        // the toast not cancelled it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(player.isFinishing());
        controls.showNextEpisodeToast();
        // Shown again and left alone, the countdown ends and acts as Next, launching s1e3.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(player.isFinishing());
        assertEquals("s1e3", launched());
    }

    @Test
    public void sendToDeviceNeedsAnotherDeviceAndHandsThePlaybackOver() throws Exception {
        open("s1e2");
        View button = controls.airplayButton;
        // Before any other device connects, the button is disabled and dimmed to half opacity.
        assertFalse(button.isEnabled());
        assertEquals(0.5f, button.getAlpha(), 0);
        connectTablet();
        idle();
        assertTrue(button.isEnabled());
        click(R.id.ib_player_airplay);
        // choose picks the first entry of the device list, which holds only the tablet.
        assertEquals(1, choose(0));
        // substring(13) drops the type and the space in front of the XML body in the recorded
        // entry.
        PlayToDeviceMessage sent = new Persister().read(PlayToDeviceMessage.class, tablet.get(tablet.size() - 1).substring(13));
        assertEquals("s1e2", sent.getMediaId());
        assertEquals("this-device", sent.getFrom());
        assertTrue(player.isFinishing());
    }

    @Test
    public void sendToDeviceIsGoneInOfflineMode() {
        // The preference is written to the application's default preferences, which SPManager
        // reads.
        android.preference.PreferenceManager.getDefaultSharedPreferences(EvnoTraApplication.getInstance())
                .edit().putBoolean("offline_mode", true).commit();
        assertTrue(SPManager.isOfflineMode());
        open("s1e2");
        assertEquals(View.GONE, controls.airplayButton.getVisibility());
    }

    @Test
    public void remoteCommandsActUnlessAnAdPlays() throws Exception {
        open("s1e2");
        remote(RemoteAction.Play);
        assertTrue(model.player.isPlaying());
        remote(RemoteAction.Pause);
        assertFalse(model.player.isPlaying());
        // A second Pause keeps playback paused rather than toggling it back on.
        remote(RemoteAction.Pause);
        assertFalse(model.player.isPlaying());
        remote(RemoteAction.FFw);
        remote(RemoteAction.SeekFw);
        // FFw and SeekFw together take the position to 60, and SeekRw takes off 30.
        assertEquals(60, model.position);
        remote(RemoteAction.SeekRw);
        assertEquals(30, model.position);
        // An empty AudioTrackChange body moves from English to the next audio track, Dutch.
        send("AudioTrackChange", null);
        assertEquals("Dutch", text(R.id.tv_player_audio));
        model.setVolume(3);
        send("VolumeUp", null);
        // VolumeUp raises the volume one step, from 3 to 4.
        assertEquals(4, model.getVolume(), 0);
        send("VolumeDown", null);
        remote(RemoteAction.Mute);
        assertEquals(0, model.getVolume(), 0);
        // A body that is not a RemoteControlMessage must not throw or change the state checked
        // afterwards.
        send("RemoteControl", "not a message");
        // With an ad playing, both Play and SubtitleChange are ignored: the player stays paused
        // and the subtitle stays English.
        model.adPlaying = true;
        remote(RemoteAction.Play);
        send("SubtitleChange", null);
        assertFalse(model.player.isPlaying());
        assertEquals("English", text(R.id.tv_player_subtitle));
    }

    @Test
    public void aPlayMessageIsPlayedByTheLauncher() throws Exception {
        open("s1e2");
        PlayToDeviceMessage play = new PlayToDeviceMessage();
        play.setMediaId("m1");
        send("Play", play);
        assertTrue(player.isFinishing());
        assertEquals("m1", launched());
    }

    @Test
    public void stopFinishesOnceAndWarns() throws Exception {
        open("s1e2");
        send("Stop", null);
        // The second Stop must not finish the screen again or add a second toast.
        send("Stop", null);
        assertTrue(player.isFinishing());
        // The warning toast comes only after 1500 ms.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Playback stopped: this stream is being watched on another device.", ShadowToast.getTextOfLatestToast());
    }
}
