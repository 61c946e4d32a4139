/*
 * Checks that starting the app from its launcher opens the player on the first episode, with
 * English audio, a two-minute length and playback running.
 */
package evnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import nl.hbo.evnotra.R;

public class LaunchTest extends PlayerTestBase {

    @Test
    public void theLauncherOpensThePlayerPlayingTheFirstEpisode() {
        open(launch());
        assertEquals("Episode 1", player.getTitle());
        assertEquals("English", text(R.id.tv_player_audio));
        // 02:00 comes from the 120000 ms that the base class registers for every stream.
        assertEquals("02:00", text(R.id.tv_player_position_right));
        assertTrue(model.player.isPlaying());
    }
}
