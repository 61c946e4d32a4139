/*
 * Drives one content's playback on either a local MediaPlayer or a cast device, and reports
 * changes to the attached controls view. The constructor wires the surface, player and cast
 * callbacks and registers on the event bus. A main-thread tick runnable polls the position each
 * second, feeds it to the controls and starts ad breaks during local play. Cast status changes
 * move playback between the two paths through startCasting and stopCasting. release frees the
 * player, after which cast status callbacks are ignored.
 */
package evnotra.controller.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import evnotra.common.Logger;
import evnotra.common.SPManager;
import evnotra.common.enums.MessageType;
import evnotra.contract.model.AdBreak;
import evnotra.contract.model.Content;
import evnotra.contract.models.PlayerModel;
import evnotra.contract.views.PlayerControlsView;
import evnotra.model.push.entity.InstantMessage;
import evnotra.model.push.entity.Message;
import evnotra.service.ServiceHub;
import evnotra.service.chromecast.CastListener;
import evnotra.service.chromecast.ChromecastManager;
import evnotra.service.chromecast.VideoCastManager;
import evnotra.view.EvnoTraApplication;
import evnotra.view.dialog.DeviceListItems;
import evnotra.view.fragment.InstantMessageFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simpleframework.xml.core.Persister;

/**
 * Plays a content on the local MediaPlayer, or on the cast device while remotePlayback, and reports
 * to the controls. Positions are seconds here and in the controls; MediaPlayer and cast use ms.
 */
public class PlayerController implements PlayerModel, CastListener {

    private static final String TAG = "PlayerController";

    /**
     * pausePlayback, release and onCastStatusChanged check for null; the other uses expect a
     * player that has not been released.
     */
    public MediaPlayer player = new MediaPlayer(); // null once released
    public Content content;
    public PlayerControlsView controlsView;
    public final View airplayControlsView; // shown while casting
    /**
     * Read once, when the controller is built; later changes to the preference do not update it.
     */
    public final boolean airplayHidden = SPManager.isOfflineMode();
    /**
     * remotePlayback picks the cast path in the playback methods; castConnected gates startCasting
     * in onCastStatusChanged and is cleared by stopCasting.
     */
    public boolean remotePlayback, castConnected, adPlaying, live, trailer;
    public String channelId;
    public List<AdBreak> adBreaks;
    public List<String> audioTracks, subtitles;
    /**
     * Indexes into audioTracks and subtitles; setContent resets them to 0 and the select methods
     * keep them within range.
     */
    public int audioIndex, subtitleIndex;
    /**
     * Last known position in seconds, updated by tick and seekTo and used as the resume point when
     * switching between local and cast.
     */
    public int position;

    private final AudioManager audioManager;
    private final VideoCastManager castManager = ChromecastManager.getInstance().castManager;
    /**
     * The app-wide main-looper handler, so tick runs on the UI thread.
     */
    private final Handler handler = ServiceHub.getInstance().handler;
    /**
     * Ad breaks already started for the current content; add returns false for a break it already
     * holds, so no break starts twice, not even after seeking back.
     */
    private final Set<AdBreak> playedBreaks = new HashSet<>();
    /**
     * Kept so that prepare can attach it again after reset; null while the surface is destroyed.
     */
    private SurfaceHolder display;

    // reports the position every second while playing, and starts the ad breaks it reaches
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Reposted before the work, so the one-second loop goes on until removeCallbacks(tick)
            // is called.
            handler.postDelayed(this, 1000);
            // Both sources give milliseconds, and integer division truncates, e.g. 12999 ms
            // becomes 12 s.
            position = (int) ((remotePlayback ? castManager.getStreamPosition() : player.getCurrentPosition()) / 1000);
            controlsView.onPlaybackTime(position);
            if (!remotePlayback) {
                // Breaks are tried in list order and at most one starts per tick; e.g. at position
                // 30 a break starting at 30000 ms starts, and later ticks skip it.
                for (AdBreak adBreak : adBreaks) {
                    if (position * 1000 >= adBreak.getStartPosition() && playedBreaks.add(adBreak)) {
                        controlsView.onAdRequested();
                        // The break is reported as one list of its asset count, starting at index
                        // 0, with no further breaks announced.
                        controlsView.onAdvertisement(adBreak, 0, true, adBreak.getAdvertisementAssets().size(), false);
                        break;
                    }
                }
            }
        }
    };

    /**
     * controlsView is not set here; it must be assigned before prepare or before any player or
     * cast callback reaches the controls.
     */
    public PlayerController(Context context, Content content, SurfaceView videoView, View airplayControlsView) {
        this.airplayControlsView = airplayControlsView;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Runs before the listeners are attached, so fields such as live are ready when onPrepared
        // reads them.
        setContent(content);
        videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Stored as well as attached, so that prepare can attach it again after reset.
                display = holder;
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The player is not detached here; the next prepare then passes null to
                // setDisplay.
                display = null;
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // MediaPlayer gives milliseconds; e.g. 5400000 is reported as 5400 s.
                controlsView.onDuration(mp.getDuration() / 1000, live);
                controlsView.onVolume((int) getVolume(), getMaxVolume());
                controlsView.onCastStateChanged(castManager.getCastStatus());
                // started before onPreparedVideo, which may pause it again (playback blocked)
                resumePlayback();
                controlsView.onPreparedVideo(true);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops the tick so the position stops advancing once playback ends.
                handler.removeCallbacks(tick);
                controlsView.onStoppedVideo();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(tick);
                controlsView.onContentError();
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion.
                return true;
            }
        });
        castManager.addListener(this);
        // From here the event bus delivers Message events to onEvent.
        EvnoTraApplication.getInstance().eventBus.register(this);
    }

    /**
     * Copies the per-content fields and resets the selections, the position and the played breaks,
     * so new content starts at 0 with all its ad breaks pending.
     */
    private void setContent(Content content) {
        this.content = content;
        live = content.isLive();
        channelId = content.getChannelId();
        trailer = content.isTrailer();
        adBreaks = content.getAdBreaks();
        audioTracks = content.getAudioTracks();
        subtitles = content.getSubtitles();
        audioIndex = 0;
        subtitleIndex = 0;
        position = 0;
        playedBreaks.clear();
    }

    /** (Re)loads the content into the local player; it starts once prepared. */
    public void prepare() {
        controlsView.showLoader();
        // reset returns the player to idle, which setDataSource needs when content is loaded
        // again.
        player.reset();
        player.setDisplay(display);
        try {
            player.setDataSource(content.getStreamUrl());
            // Asynchronous; onPrepared starts playback later, so onStartedVideo here means loading
            // has begun.
            player.prepareAsync();
            controlsView.onStartedVideo();
        } catch (Exception e) {
            Logger.error(TAG, "cannot play " + content.getStreamUrl(), e);
            controlsView.onContentError();
        }
    }

    public void resumePlayback() {
        if (remotePlayback) {
            // On cast, resuming loads the media on the device again at the saved position, e.g. 95
            // s is sent as 95000 ms.
            castManager.loadMedia(castBundle(), true, position * 1000);
        } else {
            player.start();
            controlsView.onPlayingVideo();
            // Removed before posting, so repeated resumes never run two tick loops at once.
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    public void pausePlayback() {
        // Stopped on both paths; on cast, status 4 starts it again later.
        handler.removeCallbacks(tick);
        if (remotePlayback) {
            castManager.pause();
        } else {
            // The checks allow pausing after release or before playback has started.
            if (player != null && player.isPlaying()) {
                player.pause();
            }
            // Local only; on cast, the stop reaches the controls through status 5 or 7.
            controlsView.onStoppedVideo();
        }
    }

    public void seekTo(int seconds) {
        // Updated at once, so a switch to or from cast right after the seek uses the new point.
        position = seconds;
        if (remotePlayback) {
            castManager.seek(seconds * 1000);
        } else {
            player.seekTo(seconds * 1000);
        }
    }

    public void playEpisode(Content episode) {
        // setContent resets the position, so the episode starts at 0 on either path.
        setContent(episode);
        if (remotePlayback) {
            castManager.loadMedia(castBundle(), true, 0);
        } else {
            prepare();
        }
        // Track lists come from the new content, so the controls refresh their names.
        controlsView.onAudioChanged();
        controlsView.onSubtitleChanged();
    }

    public void playNextEpisode() {
        // Needs a parent; looks for the sibling whose index is one higher, e.g. episode 3 looks
        // for index 4, and does nothing if there is none.
        for (Content episode : content.getParent().getChildContents().getItems()) {
            if (episode.getIndex() == content.getIndex() + 1) {
                playEpisode(episode);
                return;
            }
        }
    }

    /** Moves playback to the connected cast device, from the current position. */
    public void startCasting() {
        // Local play is paused and its tick stopped before the cast load, so only one device
        // plays.
        handler.removeCallbacks(tick);
        if (player.isPlaying()) {
            player.pause();
        }
        remotePlayback = true;
        airplayControlsView.setVisibility(View.VISIBLE);
        controlsView.showReturnToBrowserText();
        // Casting starts at the local position, e.g. 42 s is sent as 42000 ms.
        castManager.loadMedia(castBundle(), true, position * 1000);
    }

    // back to the local player where the cast device was
    private void stopCasting() {
        remotePlayback = false;
        castConnected = false;
        airplayControlsView.setVisibility(View.GONE);
        controlsView.showLeaveText();
        // The local player jumps to the last cast position before it resumes.
        player.seekTo(position * 1000);
        resumePlayback();
    }

    /**
     * Metadata for the cast load: the title, the parent's title or an empty string, a list of
     * images (empty when there is none), the session token, the id, the trailer flag and the
     * stream URL.
     */
    private Bundle castBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("title", content.getTitle());
        bundle.putString("subtitle", content.getParent() != null ? content.getParent().getTitle() : "");
        ArrayList<String> images = new ArrayList<>();
        if (content.getImageUrl() != null) {
            images.add(content.getImageUrl());
        }
        bundle.putStringArrayList("images", images);
        bundle.putString("token", ServiceHub.getInstance().session.token);
        bundle.putString("content_id", content.getId());
        bundle.putBoolean("isTrailer", trailer);
        bundle.putString("key_url", content.getStreamUrl());
        return bundle;
    }

    /**
     * Cast volume is a fraction scaled to the local music stream's range, e.g. 0.5 with a maximum
     * of 15 gives 7.5.
     */
    public float getVolume() {
        if (remotePlayback) {
            return (float) castManager.getVolume() * getMaxVolume();
        }
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(float volume) {
        if (remotePlayback) {
            // Turned back into a fraction, e.g. 7 of 15 is about 0.47; the controls learn the new
            // cast volume through onVolumeChanged.
            castManager.setVolume(volume / getMaxVolume());
        } else {
            // Flags 0 means no system volume UI is shown.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
            controlsView.onVolume((int) volume, getMaxVolume());
        }
    }

    /**
     * An empty string when the index is at or past the end of the list, as for an empty list.
     */
    public String getAudioName() {
        return audioIndex < audioTracks.size() ? audioTracks.get(audioIndex) : "";
    }

    public String getSubtitleName() {
        return subtitleIndex < subtitles.size() ? subtitles.get(subtitleIndex) : "";
    }

    public void selectAudio(int index) {
        // Indexes at or past the end of the list are ignored and leave the selection unchanged.
        if (index >= audioTracks.size()) {
            return;
        }
        audioIndex = index;
        if (remotePlayback) {
            // Cast selects a track by its name; local play selects it by its position among the
            // tracks of its type.
            castManager.setAudioLanguage(audioTracks.get(index));
        } else {
            selectTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, index);
        }
        controlsView.onAudioChanged();
    }

    public void selectSubtitle(int index) {
        if (index >= subtitles.size()) {
            return;
        }
        subtitleIndex = index;
        if (remotePlayback) {
            castManager.setSubtitle(subtitles.get(index), 0);
        } else {
            selectTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE, index);
        }
        controlsView.onSubtitleChanged();
    }

    // selects the n-th track of the given type in the local stream
    private void selectTrack(int type, int n) {
        MediaPlayer.TrackInfo[] tracks = player.getTrackInfo();
        for (int i = 0; i < tracks.length; i++) {
            // n counts down over matching tracks only; e.g. n=1 with tracks [video, audio, audio]
            // selects index 2, and if too few tracks match, nothing is selected.
            if (tracks[i].getTrackType() == type && n-- == 0) {
                player.selectTrack(i);
                return;
            }
        }
    }

    public void setControlsVisible(boolean visible) {
        ((Fragment) controlsView).getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        controlsView.setControlsHidden(!visible);
    }

    /**
     * The preference is read on each call, unlike airplayHidden.
     */
    public boolean instantMessagesEnabled() {
        return !SPManager.isOfflineMode();
    }

    /** True when another device is on the push server. */
    public static boolean isPushAvailable() {
        // Builds the device list on each call.
        return !DeviceListItems.build().isEmpty();
    }

    /** Releases the local player; with unregister also stops listening for instant messages. */
    public void release(boolean unregister) {
        // The tick is stopped first, so it cannot read the player after it is released.
        handler.removeCallbacks(tick);
        if (player != null) {
            player.release();
            player = null;
        }
        // Without unregister, instant messages still reach onEvent and the controls.
        if (unregister) {
            EvnoTraApplication.getInstance().eventBus.unregister(this);
        }
    }

    // event bus: instant messages from the other devices
    public void onEvent(Message message) {
        // Other message types are ignored here.
        if (message.getMessageType() == MessageType.InstantMessage) {
            try {
                // The body is Simple XML; a parse failure is logged and the message is dropped.
                InstantMessage instantMessage = new Persister().read(InstantMessage.class, message.getSerializedMessage());
                // Added to the fragment's shared static list before the controls are asked to show
                // it.
                InstantMessageFragment.received.add(instantMessage.getText());
                controlsView.showInstantMessages();
            } catch (Exception e) {
                Logger.error(TAG, "error parsing instant message", e);
            }
        }
    }

    @Override
    public void onCastStatusChanged(int status) {
        // the cast manager keeps its listeners, so a released controller ignores it
        if (player == null) {
            return;
        }
        // The controls receive each status before the playback path reacts to it.
        controlsView.onCastStateChanged(status);
        // While local, only status 2 with castConnected acts; while casting, 4 resumes the playing
        // state and the tick, 5 or 7 stop them, below 2 returns to local play, and any other
        // status only reaches the controls.
        if (!remotePlayback) {
            if (castConnected && status == 2) {
                startCasting();
            }
        } else if (status == 4) {
            controlsView.hideLoader();
            controlsView.onPlayingVideo();
            handler.removeCallbacks(tick);
            handler.post(tick);
        } else if (status == 5 || status == 7) {
            handler.removeCallbacks(tick);
            controlsView.onStoppedVideo();
        } else if (status < 2) {
            stopCasting();
        }
    }

    @Override
    public void onVolumeChanged(double volume, boolean muted) {
        if (remotePlayback) {
            // Muted reports 0; otherwise the fraction is scaled and rounded, e.g. 0.47 with a
            // maximum of 15 gives 7.
            controlsView.onVolume(muted ? 0 : (int) Math.round(volume * getMaxVolume()), getMaxVolume());
        }
    }

    @Override
    public void onAudioLanguageChanged(String language) {
        // An unknown language name leaves the index unchanged, yet the controls still refresh.
        if (audioTracks.indexOf(language) >= 0) {
            audioIndex = audioTracks.indexOf(language);
        }
        controlsView.onAudioChanged();
    }

    @Override
    public void onSubtitleLanguageChanged(String language) {
        if (subtitles.indexOf(language) >= 0) {
            subtitleIndex = subtitles.indexOf(language);
        }
        controlsView.onSubtitleChanged();
    }

    @Override
    public void onCastError(int error) {
        Logger.warn(TAG, "cast error " + error);
        // Only the loader is cleared; the playback state is left as it is.
        if (remotePlayback) {
            controlsView.hideLoader();
        }
    }

    @Override
    public void onMediaChannelAttached() {
        Logger.debug(TAG, "media channel attached");
    }

    @Override
    public void onRoutesAvailable() {
        // Passes on the cast manager's current status so the controls can update.
        controlsView.onCastStateChanged(castManager.getCastStatus());
    }
}
