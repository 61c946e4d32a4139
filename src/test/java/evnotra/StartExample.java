package evnotra;

import evnotra.view.activity.PlayerActivity;

import org.junit.Test;

import nl.hbo.evnotra.R;

/**
 * The start: runs the launcher, follows the player it opens and prints what the screen shows.
 */
public class StartExample extends PlayerTestBase {

    @Test
    public void start() {
        open(launch());
        // There are no assertions: the test fails only if launching or opening throws.
        System.out.println("Player: " + player.getTitle()
                + "\n  back:     " + text(R.id.tv_player_controls_back_text)
                + "\n  audio:    " + text(R.id.tv_player_audio)
                + "\n  subtitle: " + text(R.id.tv_player_subtitle)
                + "\n  position: " + text(R.id.tv_player_position_left) + " / " + text(R.id.tv_player_position_right));
    }
}
