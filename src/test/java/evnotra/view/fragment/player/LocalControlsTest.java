/*
 * Robolectric tests of the player's on-screen controls: initial texts and skin per content type,
 * play/pause and seek buttons, dragging the seek bar against ad breaks, volume bounds, track
 * lists, auto-hiding and the back and resume paths. Control state is read from views, and for
 * image buttons from their drawable level (play/pause 0 playing and 1 paused, volume 0 to 3). Time
 * passes by idling the main looper.
 */
package evnotra.view.fragment.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import evnotra.PlayerTestBase;
import evnotra.model.events.SystemUiVisibilityEvent;
import evnotra.view.EvnoTraApplication;
import evnotra.view.FontCache;
import evnotra.view.dialog.ListDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

import nl.hbo.evnotra.R;

public class LocalControlsTest extends PlayerTestBase {

    /**
     * Only whether this is empty is checked, so each event adds a placeholder.
     */
    final List<Integer> uiEvents = new ArrayList<>();

    /**
     * Called through the application's event bus once the test registers itself there.
     */
    public void onEvent(SystemUiVisibilityEvent event) {
        uiEvents.add(0);
    }

    View view(int id) {
        return controls.getView().findViewById(id);
    }

    int level(int id) {
        return ((ImageButton) view(id)).getDrawable().getLevel();
    }

    static void wait(int millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theScreenOpensWithTextsTracksAndDurationInTheSkin() {
        open("s1e1");
        assertEquals("Leave player", text(R.id.tv_player_controls_back_text));
        assertEquals("English", text(R.id.tv_player_audio));
        assertEquals("English", text(R.id.tv_player_subtitle));
        // s1e1 lasts two minutes, shown as 02:00 in the right-hand time.
        assertEquals("02:00", text(R.id.tv_player_position_right));
        assertEquals(View.INVISIBLE, view(R.id.header_panel).getVisibility());
        // The back text uses the typeface FontCache returns for "gotham-bold-ita".
        assertEquals(FontCache.get(player, "gotham-bold-ita"), ((TextView) view(R.id.tv_player_controls_back_text)).getTypeface());

        open("m1");
        // m1 has no subtitles, so the subtitle control reads OFF and is disabled and dimmed.
        assertEquals("OFF", text(R.id.tv_player_subtitle));
        assertFalse(view(R.id.ll_player_subtitle).isEnabled());
        assertEquals(0.5f, view(R.id.iv_player_subtitle).getAlpha(), 0);

        open("l1");
        // For l1 the seek bar, forward and next buttons and the elapsed time are hidden.
        for (int id : new int[] {R.id.sb_player, R.id.ib_player_forward, R.id.ib_player_episode_next, R.id.tv_player_position_left}) {
            assertEquals(View.INVISIBLE, view(id).getVisibility());
        }
    }

    @Test
    public void playPauseSeekAndTimeFollowPlayback() {
        open("s1e2");
        click(R.id.ib_player_play_pause);
        assertFalse(model.player.isPlaying());
        assertEquals(1, level(R.id.ib_player_play_pause));
        click(R.id.ib_player_play_pause);
        assertTrue(model.player.isPlaying());
        assertEquals(0, level(R.id.ib_player_play_pause));
        click(R.id.ib_player_forward);
        click(R.id.ib_player_backward);
        click(R.id.ib_player_forward);
        // Forward, backward and forward again, followed by 3 s of play, leave the elapsed time
        // somewhere in 00:30 to 00:39.
        wait(3000);
        String time = text(R.id.tv_player_position_left);
        assertTrue(time, time.startsWith("00:3"));
        // The seek bar counts in seconds, the same unit as model.position.
        assertEquals(model.position, ((SeekBar) view(R.id.sb_player)).getProgress());
        // While seeking, the clock stops updating, so after 2 more seconds the text is unchanged.
        controls.seeking = true;
        wait(2000);
        assertEquals(time, text(R.id.tv_player_position_left));
    }

    @Test
    public void draggingSeeksToTheReleasedPositionStoppingAtAnAdBreak() {
        open("s1e1");
        SeekBar bar = (SeekBar) view(R.id.sb_player);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        // Dragging to 60 s in s1e1 passes the ad break at 10 s, so the release lands at 10 s. The
        // bar counts in seconds and the player in ms, which gives 10 and 10000.
        bar.setProgress(60);
        listener.onStopTrackingTouch(bar);
        idle();
        assertEquals(10, bar.getProgress());
        assertEquals(10000, model.player.getCurrentPosition());

        open("s1e2");
        bar = (SeekBar) view(R.id.sb_player);
        // s1e2 has no break before 60 s, and releasing the bar seeks even without a start-tracking
        // call first.
        bar.setProgress(60);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
        assertEquals(60000, model.player.getCurrentPosition());
    }

    @Test
    public void volumeStepsStayWithinZeroAndTheMaximum() {
        open("s1e2");
        int max = model.getMaxVolume();
        model.setVolume(max);
        // At the maximum, a step up keeps the volume there and the icon at its top level, 3.
        controls.volumeUp();
        assertEquals(max, model.getVolume(), 0);
        assertEquals(3, level(R.id.ib_player_volume));
        model.setVolume(1);
        // Two steps down from 1 stop at 0 rather than going below it.
        controls.volumeDown();
        controls.volumeDown();
        assertEquals(0, model.getVolume(), 0);
        assertEquals(0, level(R.id.ib_player_volume));
        controls.volumeUp();
        assertEquals(1, level(R.id.ib_player_volume));
        // Clicking the volume icon mutes, which drops the level to 0.
        click(R.id.ib_player_volume);
        assertEquals(0, level(R.id.ib_player_volume));
    }

    @Test
    public void trackListsMarkTheCurrentOneAndNextWrapsOncePerTwoSeconds() {
        open("s1e2");
        click(R.id.ll_player_audio);
        assertEquals(Gravity.CENTER, audioListGravity());
        // On a phone the list is centred. choose(1) picks the second of the two audio tracks,
        // Dutch, and returns 2.
        assertEquals(2, choose(1));
        assertEquals("Dutch", text(R.id.tv_player_audio));
        click(R.id.ll_player_subtitle);
        choose(1);
        assertEquals("Dutch", text(R.id.tv_player_subtitle));
        controls.nextAudio();
        // The first call wraps from Dutch to English. The second comes within two seconds and is
        // ignored; otherwise it would have moved back to Dutch.
        controls.nextAudio();
        assertEquals("English", text(R.id.tv_player_audio));
        // After a two-second wait, nextSubtitle moves from Dutch to English.
        wait(2000);
        controls.nextSubtitle();
        assertEquals("English", text(R.id.tv_player_subtitle));
    }

    /**
     * Runs queued transactions first so the list dialog just shown can be found, then reads its
     * window's gravity.
     */
    int audioListGravity() {
        player.mFragments.executePendingTransactions();
        return ((ListDialog) player.mFragments.findFragmentByTag(ListDialog.TAG)).getDialog().getWindow().getAttributes().gravity;
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void onATabletTheAudioListOpensAtItsControl() {
        open("s1e2");
        click(R.id.ll_player_audio);
        assertEquals(Gravity.TOP | Gravity.LEFT, audioListGravity());
    }

    @Test
    public void controlsHideAfterPlaybackStartsButNotWhileAListIsOpen() {
        EvnoTraApplication.getInstance().eventBus.register(this);
        open("s1e2");
        // Opening the screen sets the window's system UI flags and posts at least one visibility
        // event.
        assertEquals(5894, player.getWindow().getDecorView().getSystemUiVisibility());
        assertFalse(uiEvents.isEmpty());
        click(R.id.ll_player_audio);
        // Nine seconds pass with the list open and the controls stay visible; after a choice, 5 s
        // is enough to hide them.
        wait(9000);
        assertEquals(View.VISIBLE, controls.getView().getVisibility());
        choose(0);
        wait(5000);
        assertEquals(View.GONE, controls.getView().getVisibility());
    }

    @Test
    public void backReleasesThePlayerAndFinishes() {
        open("s1e2");
        click(R.id.iv_player_controls_back_arrow);
        assertNull(model.player);
        assertTrue(player.isFinishing());
    }

    @Test
    public void leavingAndReturningResumesAtTheSavedPosition() {
        open("s1e2");
        wait(12000);
        // Takes the activity through pause, stop, start and resume, as when the user leaves and
        // returns.
        playerController.pause().stop().start().resume();
        idle();
        wait(1000);
        // The whole-second position must be 12, that is between 12000 and 12999 ms, so playback
        // resumes where it left off.
        assertEquals(12, model.player.getCurrentPosition() / 1000);
    }
}
