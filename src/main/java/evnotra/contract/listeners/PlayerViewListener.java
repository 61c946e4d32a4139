package evnotra.contract.listeners;

// Callbacks from the player's dialogs.
public interface PlayerViewListener {

    /**
     * Called after a player dialog has been dismissed.
     */
    void onDialogDismissed();
}
