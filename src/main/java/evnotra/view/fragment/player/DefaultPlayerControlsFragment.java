package evnotra.view.fragment.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evnotra.contract.model.Content;
import evnotra.view.EvnoTraApplication;

// The player controls: play/pause, 30 s forward/backward and mute wired to the controller.
public class DefaultPlayerControlsFragment extends PlayerControlsFragment {

    /**
     * This is the last non-zero volume seen on mute, restored on unmute.
     */
    private float unmutedVolume;

    // the app's player wears its skin: its fonts, colours and the yellow next-episode button
    public DefaultPlayerControlsFragment() {
        skinned = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupPlayer runs on every view build, so each new view gets its listeners.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setupPlayer();
        return view;
    }

    // push messages (onEvent) while the controls are shown
    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keep the bus subscription balanced.
        EvnoTraApplication.getInstance().eventBus.register(this);
    }

    @Override
    public void onStop() {
        EvnoTraApplication.getInstance().eventBus.unregister(this);
        super.onStop();
    }

    @Override
    protected Runnable createHideRunnable() {
        return hideRunnable;
    }

    // the hide that waited for a list dialog to close
    @Override
    protected void onControlsHidden() {
        hideControls();
    }

    @Override
    protected void setupPlayer() {
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // level 0 = playing
                if (playPauseButton.getDrawable().getLevel() == 0) {
                    playerModel.pausePlayback();
                } else {
                    playerModel.resumePlayback();
                }
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step uses the same units as position. The cast test moves from 30 to 60000
                // ms on the receiver.
                playerModel.seekTo(playerModel.position + 30);
            }
        });
        backwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeking back is clamped at zero, so position 20 seeks to 0. Seeking forward has
                // no clamp.
                playerModel.seekTo(Math.max(0, playerModel.position - 30));
            }
        });
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float volume = playerModel.getVolume();
                // Any volume above zero counts as unmuted and is remembered before muting.
                if (volume > 0) {
                    unmutedVolume = volume;
                    volume = 0;
                } else {
                    // When no earlier volume is known, unmuting uses half of getMaxVolume().
                    volume = unmutedVolume > 0 ? unmutedVolume : playerModel.getMaxVolume() / 2;
                }
                playerModel.setVolume(volume);
                setVolumeLevel(volume);
            }
        });
        // a tap beside the buttons hides the controls; a tap on the video shows them again
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideControls();
            }
        });
    }

    // an episode played to its end counts down to the next one
    @Override
    public void onStoppedVideo() {
        super.onStoppedVideo();
        Content episode = playerModel.content;
        // The toast appears only for local playback of an episode with a parent, played to its
        // end, whose index is below the sibling count. For example, with 3 siblings, index 2
        // passes and index 3 does not.
        if (!playerModel.remotePlayback && playerModel.player != null && episode.getParent() != null
                && playerModel.player.getCurrentPosition() >= playerModel.player.getDuration()
                && episode.getIndex() < episode.getParent().getChildContents().getItems().size()) {
            showNextEpisodeToast();
        }
    }

    @Override
    public void onVolume(int currentVolume, int maxVolume) {
        super.onVolume(currentVolume, maxVolume);
        setVolumeLevel(currentVolume);
    }
}
