/*
 * Base for Robolectric player tests. open builds a PlayerActivity from an intent, commits its
 * fragments and drains the main looper, then fetches the controls fragment and reads its private
 * playerModel by reflection for subclasses to use. text, click and choose work on that fragment's
 * views and dialog, and they drain the looper afterwards so posted handlers have run before a test
 * checks anything. After each test, static fields of services, router classes and the message list
 * are reset by reflection so that no state carries into the next test.
 */
package evnotra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.c.n;

import evnotra.view.activity.MainActivity;
import evnotra.view.activity.PlayerActivity;
import evnotra.view.fragment.player.PlayerControlsFragment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import nl.hbo.evnotra.R;

/**
 * Runs the app under Robolectric: the host supplies every catalogue stream as 120 s of media.
 * App-wide singletons are dropped after each test, as a new start of the app would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerTestBase {

    /**
     * Each path is registered under the media host in addMedia; a stream URL outside this list has
     * no media info in the shadow player.
     */
    protected static final String[] STREAMS = {"series1/ep1.mp4", "series1/ep2.mp4", "series1/ep3.mp4",
            "movie1/movie1.mp4", "live/ch1.m3u8"};

    protected ActivityController<PlayerActivity> playerController;
    protected PlayerActivity player;
    protected PlayerControlsFragment controls;
    protected evnotra.controller.player.PlayerController model;

    /**
     * Runs before every test: each stream is 120000 ms long with no preparation delay, so
     * preparing completes as soon as the looper runs.
     */
    @Before
    public void addMedia() {
        for (String stream : STREAMS) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/" + stream),
                    new ShadowMediaPlayer.MediaInfo(120000, 0));
        }
    }

    /** Starts the app from its launcher intent and returns the intent the launcher started. */
    protected static Intent launch() {
        // Resolves the launch intent from the package manager as a launcher would, sets up
        // MainActivity with it, and returns the activity intent MainActivity starts next, or null
        // if it starts none.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the player for the content, prepared and playing. */
    protected PlayerActivity open(String contentId) {
        return open(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("content_id", contentId));
    }

    protected PlayerActivity open(Intent intent) {
        // setup drives the activity through create, start and resume.
        playerController = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        player = playerController.get();
        // Fragments added during setup are committed here, and the looper then runs the posted
        // work, so the controls can be found and the media is prepared.
        player.mFragments.executePendingTransactions();
        idle();
        controls = (PlayerControlsFragment) player.mFragments.findFragmentByTag("evnotra.v4.tag.playercontrols");
        try {
            // playerModel is private to PlayerControlsFragment, so it is read by reflection; a
            // renamed field surfaces as an AssertionError that fails the test.
            Field field = PlayerControlsFragment.class.getDeclaredField("playerModel");
            field.setAccessible(true);
            model = (evnotra.controller.player.PlayerController) field.get(controls);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return player;
    }

    /**
     * Runs every task already due on the paused main looper; delayed tasks wait for idleFor.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(int id) {
        // Looks only inside the controls fragment's view, so ids outside the controls cannot be
        // read this way.
        return ((android.widget.TextView) controls.getView().findViewById(id)).getText().toString();
    }

    protected void click(int id) {
        // The looper is drained after the click so that handlers the click posted have run.
        controls.getView().findViewById(id).performClick();
        idle();
    }

    /** Chooses an item of the open list dialog; returns how many items it has. */
    protected int choose(int position) {
        // Commits the pending dialog transaction so the dialog's view exists.
        player.mFragments.executePendingTransactions();
        // The list is taken as the second child of the dialog's root view, and the position is
        // also passed as the item id.
        android.widget.ListView list = (android.widget.ListView) ((android.view.ViewGroup) player.mFragments
                .findFragmentByTag(evnotra.view.dialog.ListDialog.TAG).getView()).getChildAt(1);
        list.performItemClick(list, position, position);
        idle();
        // The count is read after the click, so it reflects the list as it stands at that point.
        return list.getCount();
    }

    /**
     * The loader counts as shown when the last view in the activity's content frame is a
     * ProgressBar.
     */
    protected boolean loaderShown() {
        android.view.ViewGroup content = player.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1) instanceof android.widget.ProgressBar;
    }

    /**
     * Static fields outlive each test, so this clears the service and cast singletons, the tracked
     * activity, the status field of g, push receivers and router callbacks, and every route except
     * the first. The end index of that sublist comes from n.a().size(), so it must not exceed the
     * size of the routes list.
     */
    @After
    @SuppressWarnings("unchecked")
    public void dropSingletons() throws Exception {
        set("evnotra.service.ServiceHub", "instance", null);
        set("evnotra.service.chromecast.ChromecastManager", "instance", null);
        set("evnotra.common.ActivityTracker", "current", null);
        set("com.google.android.gms.common.g", "status", 0);
        ((Map<?, ?>) get("push.PushServer", "receivers")).clear();
        ((List<?>) get("android.support.v7.c.n", "callbacks")).clear();
        ((List<?>) get("android.support.v7.c.n", "routes")).subList(1, n.a().size()).clear();
        evnotra.view.fragment.InstantMessageFragment.received.clear();
    }

    /**
     * Looks up a declared field by class name and makes it accessible; get and set pass null as
     * the instance, so only static fields work.
     */
    private static Field field(String cls, String name) throws Exception {
        Field field = Class.forName(cls).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected static Object get(String cls, String name) throws Exception {
        return field(cls, name).get(null);
    }

    protected static void set(String cls, String name, Object value) throws Exception {
        field(cls, name).set(null, value);
    }
}
