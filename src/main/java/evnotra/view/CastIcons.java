/*
 * Maps a cast status number to its drawable, loading it from the application's resources again on
 * each call.
 */
package evnotra.view;

import android.graphics.drawable.Drawable;

import nl.hbo.evnotra.R;

public class CastIcons {

    // one icon per cast status 1..7; 3 (connecting) is an AnimationDrawable
    private static final int[] ICONS = {0, R.drawable.cast_state_1, R.drawable.cast_state_2, R.drawable.cast_connecting,
            R.drawable.cast_state_4, R.drawable.cast_state_5, R.drawable.cast_state_6, R.drawable.cast_state_7};

    public static Drawable get(int state) {
        // Index 0 holds only a 0 placeholder, so status 0, negatives and anything past 7 return
        // null instead of a resource.
        if (state < 1 || state >= ICONS.length) {
            return null;
        }
        return EvnoTraApplication.getInstance().getResources().getDrawable(ICONS[state], null);
    }
}
