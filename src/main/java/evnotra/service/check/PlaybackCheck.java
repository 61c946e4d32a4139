package evnotra.service.check;

import android.content.Context;
import android.hardware.display.DisplayManager;

import evnotra.view.EvnoTraApplication;

/**
 * The check runs on each call, so a display attached or removed later changes the answer next
 * time.
 */
public class PlaybackCheck {

    // Playback is blocked while a second display (HDMI, mirroring, a presentation display) is attached.
    public boolean isBlocked() {
        DisplayManager displays = (DisplayManager) EvnoTraApplication.getInstance().getSystemService(Context.DISPLAY_SERVICE);
        // The built-in screen is one of the listed displays, so any count above one means an extra
        // display.
        return displays.getDisplays().length > 1;
    }
}
