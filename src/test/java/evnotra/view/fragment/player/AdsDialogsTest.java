/*
 * Robolectric tests that drive the player screen and check which dialogs and panels it shows: the
 * ad-break dialog, the dialog that blocks playback on a second display, the error message after
 * content fails to load, the instant-message panel fed by push messages, and the loader while an
 * ad is requested. Time passes by idling the main looper rather than sleeping. Fragments are
 * looked up by tag only after pending transactions have run.
 */
package evnotra.view.fragment.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import evnotra.PlayerTestBase;
import evnotra.model.push.entity.InstantMessage;
import evnotra.view.fragment.InstantMessageFragment;
import evnotra.view.fragment.MessageDialogFragment;

import java.io.IOException;
import java.io.StringWriter;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.simpleframework.xml.core.Persister;

import push.PushServer;

public class AdsDialogsTest extends PlayerTestBase {

    /**
     * Moves the main looper's clock forward by millis and runs every task that falls due, so
     * delayed posts such as playback timers fire at once.
     */
    static void wait(int millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * commit() only queues a transaction, so without running the queue first a fragment that was
     * just added would be missing, or one that was just removed would still be found.
     */
    Fragment find(String tag) {
        player.mFragments.executePendingTransactions();
        return player.mFragments.findFragmentByTag(tag);
    }

    @Test
    public void anAdBreakPlaysItsAdsWithAUrlThenTheContentResumes() {
        // A 5000 ms ad with no preparation delay, so the ad completes within the later wait(5000).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/ads/ad1.mp4"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        open("s1e1");
        // Ten seconds of playback reach the episode's first ad break, which opens the ad dialog
        // and pauses the content.
        wait(10000);
        AdvertisementDialogFragment ad = (AdvertisementDialogFragment) find("evnotra.v4.tag.advertisement.dialog");
        assertEquals(1, ad.adBreak.getAdvertisementAssets().size());
        assertTrue(model.adPlaying);
        assertFalse(model.player.isPlaying());
        // A repeated advertisement callback for the same break must keep the dialog already
        // showing; assertSame checks that it is the same instance, not an equal one.
        controls.onAdvertisement(model.adBreaks.get(0), 0, true, 1, false);
        assertSame(ad, find("evnotra.v4.tag.advertisement.dialog"));
        // Once the 5000 ms ad has played, the dialog is gone, the ad flag is cleared and the
        // content plays again.
        wait(5000);
        assertNull(find("evnotra.v4.tag.advertisement.dialog"));
        assertFalse(model.adPlaying);
        assertTrue(model.player.isPlaying());
    }

    @Test
    public void aSecondDisplayBlocksPlaybackUntilTheDialogIsDismissed() {
        open("s1e2");
        // An extra display makes the next prepare() show the blocking dialog instead of starting
        // playback.
        int display = ShadowDisplayManager.addDisplay("w100dp-h100dp");
        model.prepare();
        idle();
        MessageDialogFragment blocked = (MessageDialogFragment) find("evnotra.v4.tag.dialog");
        assertFalse(model.player.isPlaying());
        // A second prepare() must not stack a new dialog on top of the first.
        controls.hideLoader();
        model.prepare();
        idle();
        assertSame(blocked, find("evnotra.v4.tag.dialog"));
        assertFalse(model.player.isPlaying());
        blocked.dismiss();
        idle();
        assertTrue(model.player.isPlaying());

        // The display is still attached, so the dismissal does not last and preparing again brings
        // the dialog back.
        model.prepare();
        idle();
        assertNotNull(find("evnotra.v4.tag.dialog"));
        ShadowDisplayManager.removeDisplay(display);
        model.prepare();
        idle();
        assertNull(find("evnotra.v4.tag.dialog"));
    }

    @Test
    public void aContentErrorFinishesAndShowsTheMessageOnTheNextScreen() {
        // Makes the shadow media player throw an IOException for this URL, so loading the content
        // fails as soon as the screen opens.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://media.example/movie1/movie1.mp4"), new IOException());
        open("m1");
        assertTrue(player.isFinishing());
        // The screen finishes at once and the message reaches the user only after 500 ms, as an
        // alert dialog.
        wait(500);
        assertEquals("The video could not be played.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void instantMessagesShowInTheirPanel() throws Exception {
        open("s1e2");
        InstantMessage message = new InstantMessage();
        message.setText("Dinner is ready");
        StringWriter xml = new StringWriter();
        // Serialises the message to XML with Simple XML, the form in which push bodies travel.
        new Persister().write(message, xml);
        PushServer.send("this-device", "InstantMessage", xml.toString());
        idle();
        Fragment panel = find("evnotra.v4.tag.instantmessage");
        // The panel is placed in the ph_push_devices container, so its view's parent carries that
        // id.
        assertEquals(nl.hbo.evnotra.R.id.ph_push_devices, ((android.view.View) panel.getView().getParent()).getId());
        PushServer.send("this-device", "InstantMessage", xml.toString());
        idle();
        // A second message goes into the same panel, which then lists two rows.
        assertSame(panel, find("evnotra.v4.tag.instantmessage"));
        assertEquals(2, ((android.widget.ListView) panel.getView()).getCount());

        // commit() writes the preference before the screen reopens, so the new screen reads
        // offline mode and shows no panel.
        android.preference.PreferenceManager.getDefaultSharedPreferences(player).edit().putBoolean("offline_mode", true).commit();
        open("s1e2");
        PushServer.send("this-device", "InstantMessage", xml.toString());
        idle();
        assertNull(find("evnotra.v4.tag.instantmessage"));
    }

    @Test
    public void theLoaderStaysOnPrepareWhileAnAdIsRequested() {
        open("s1e2");
        controls.showLoader();
        assertTrue(loaderShown());
        // While an ad is requested, prepare() leaves the loader up.
        controls.onAdRequested();
        model.prepare();
        idle();
        assertTrue(loaderShown());
        // Clearing the flag directly lets the next prepare() hide the loader.
        controls.adRequested = false;
        model.prepare();
        idle();
        assertFalse(loaderShown());
    }
}
