package evnotra.contract.views;

import evnotra.contract.listeners.PlayerEventsListener;
import evnotra.contract.models.PlayerModel;

// The player's on-screen controls: the controller's commands, and the player events they hear.
public interface PlayerControlsView extends PlayerEventsListener {

    void setModel(PlayerModel model);

    /**
     * In seconds.
     */
    int getPendingPlaybackTime();

    void showLoader();

    void hideLoader();

    void showLeaveText();

    void showReturnToBrowserText();

    void finishFromRemote();

    void finishActivity();

    /**
     * Implementations must be Fragments: setControlsVisible casts to Fragment before calling this.
     */
    void setControlsHidden(boolean controlsHidden);

    void showInstantMessages();
}
