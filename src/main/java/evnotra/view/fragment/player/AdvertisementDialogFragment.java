/*
 * Plays a break's ad assets one after another in a single MediaPlayer drawn on a surface view.
 * onCreate pauses the controller, installs the player listeners and starts the ad at
 * currentAdvertisement. Completion and errors both advance that index and call playAd again, and
 * playAd dismisses the dialog once the index passes the end of the asset list. Dismissal resets
 * the player, clears the controller's adPlaying flag and resumes the content.
 */
package evnotra.view.fragment.player;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import evnotra.common.Logger;
import evnotra.contract.model.AdBreak;
import evnotra.contract.views.PlayerControlsView;
import evnotra.controller.player.PlayerController;

/**
 * Plays the ads of a break in order over the paused content, then resumes the content. Closing the
 * dialog skips the rest.
 */
public class AdvertisementDialogFragment extends DialogFragment {

    private static final String TAG = "AdvertisementDialog";

    /**
     * controller and adBreak must be assigned before onCreate runs; listener is only used when
     * adRequested is true.
     */
    public PlayerController controller;
    public AdBreak adBreak;
    public PlayerControlsView listener;
    public boolean adRequested, lastAdPlaying, hasMoreAds;
    /**
     * currentAdvertisement is the index into the break's asset list of the ad being played; it
     * starts at 0 unless it is set beforehand.
     */
    public int currentAdvertisement, numberOfAds;

    /**
     * One player is reused for every ad: it is reset before each new source and released in y_.
     */
    private final MediaPlayer adPlayer = new MediaPlayer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.pausePlayback();
        adPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // For a requested break, the loader is hidden each time an ad finishes preparing,
                // just before that ad starts.
                if (adRequested) {
                    listener.hideLoader();
                }
                mp.start();
            }
        });
        adPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                currentAdvertisement++;
                playAd();
            }
        });
        adPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, and the index advances only once.
                currentAdvertisement++;
                playAd();
                return true;
            }
        });
        // Example with three assets: indices 0, 1 and 2 play in turn, and the call with index 3
        // dismisses the dialog.
        playAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SurfaceView view = new SurfaceView(inflater.getContext());
        view.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The ad player draws on this surface only once the surface has been created.
                adPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        return view;
    }

    // plays ad number currentAdvertisement, or ends the break after the last one
    private void playAd() {
        // An empty asset list dismisses the dialog at once, which resumes the content.
        if (currentAdvertisement >= adBreak.getAdvertisementAssets().size()) {
            dismiss();
            return;
        }
        String url = adBreak.getAdvertisementAssets().get(currentAdvertisement).getUrl();
        // reset returns the player to the idle state, which setDataSource requires after a
        // previous ad.
        adPlayer.reset();
        try {
            adPlayer.setDataSource(url);
            adPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.error(TAG, "cannot play ad " + url, e);
            // A source that cannot be set skips to the next ad by recursion, so a run of bad URLs
            // still ends at dismiss.
            currentAdvertisement++;
            playAd();
        }
    }

    @Override
    protected void onDismissed() {
        // The reset stops an ad that is still playing when the dialog is closed early.
        adPlayer.reset();
        controller.adPlaying = false;
        controller.resumePlayback();
    }

    @Override
    public void y_() {
        // The player is released before the superclass step runs and must not be used afterwards.
        adPlayer.release();
        super.y_();
    }
}
