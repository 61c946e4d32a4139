/*
 * Callbacks that PlayerController makes into the controls as local or cast playback changes. After
 * preparation, onDuration, onVolume and onCastStateChanged arrive before onPreparedVideo.
 */
package evnotra.contract.listeners;

import evnotra.contract.model.AdBreak;

// Events from the player. Positions and durations are seconds.
public interface PlayerEventsListener {

    void onPreparedVideo(boolean preparedVideo);

    void onStartedVideo();

    void onDuration(int duration, boolean isLive);

    void onPlaybackTime(int currentPlaybackPosition);

    void onPlayingVideo();

    void onStoppedVideo();

    void onContentError();

    void onAdRequested();

    void onAdvertisement(AdBreak advertisement, int currentAdvertisement, boolean lastAdPlaying, int numberOfAds, boolean hasMoreAds);

    void onVolume(int currentVolume, int maxVolume);

    void onCastStateChanged(int state);

    void onAudioChanged();

    void onSubtitleChanged();
}
