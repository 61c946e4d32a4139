/*
 * Drives the on-screen player controls. It inflates the control layout and wires the seek bar,
 * episode, track, cast and push-to-device buttons to the PlayerController given through setModel,
 * then reflects player events (duration, position, play and stop, preparation, ads, cast state)
 * back into those views. setModel must run before onCreateView, because view setup reads the
 * controller and registers this fragment as its controlsView. Timed hiding of the controls and of
 * the system UI goes through Runnables posted on the shared ServiceHub handler. Dialogs are found
 * by fragment tag, so hiding, pausing and dismissing depend on which dialogs are open. Push
 * messages reaching onEvent are parsed from XML and replayed on the UI thread as button clicks,
 * volume or track changes, or by finishing the activity.
 */
package evnotra.view.fragment.player;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import evnotra.common.ActivityTracker;
import evnotra.common.Compat;
import evnotra.common.Logger;
import evnotra.common.SPManager;
import evnotra.common.enums.DeviceType;
import evnotra.common.enums.DialogType;
import evnotra.common.enums.MessageType;
import evnotra.common.errors.ErrorType;
import evnotra.contract.listeners.PlayerEventsListener;
import evnotra.contract.listeners.PlayerViewListener;
import evnotra.contract.listeners.SelectionListener;
import evnotra.contract.model.AdAsset;
import evnotra.contract.model.AdBreak;
import evnotra.contract.model.Content;
import evnotra.contract.model.ErrorContent;
import evnotra.contract.models.PlayerModel;
import evnotra.contract.services.Localizer;
import evnotra.contract.services.MessageSender;
import evnotra.contract.views.InstantMessageView;
import evnotra.contract.views.PlayerControlsView;
import evnotra.controller.player.PlayerController;
import evnotra.model.errors.ErrorContentImpl;
import evnotra.model.errors.ErrorData;
import evnotra.model.events.SystemUiVisibilityEvent;
import evnotra.model.push.entity.Message;
import evnotra.model.push.entity.PlayToDeviceMessage;
import evnotra.model.push.entity.RemoteControlMessage;
import evnotra.service.LocalizationService;
import evnotra.service.ServiceHub;
import evnotra.service.chromecast.ChromecastManager;
import evnotra.service.check.PlaybackCheck;
import evnotra.service.core.PushMessageSender;
import evnotra.service.core.Tracker;
import evnotra.service.errors.ErrorMessenger;
import evnotra.service.util.TimeFormatter;
import evnotra.view.CastIcons;
import evnotra.view.FontCache;
import evnotra.view.EvnoTraApplication;
import evnotra.view.activity.BaseFragmentActivity;
import evnotra.view.dialog.CastDeviceDialogs;
import evnotra.view.dialog.DeviceListItems;
import evnotra.view.dialog.ListContent;
import evnotra.view.dialog.ListDialog;
import evnotra.view.dialog.ListItem;
import evnotra.view.fragment.BaseFragment;
import evnotra.view.fragment.InstantMessageFragment;
import evnotra.view.fragment.MessageDialogFragment;
import evnotra.view.toast.Toaster;
import evnotra.view.widget.ButtonPlus;
import evnotra.view.widget.TextViewPlus;
import evnotra.view.widget.dyn.DynResImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.hbo.evnotra.R;

import org.joda.time.DateTime;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Abstract base. Subclasses supply createHideRunnable and setupPlayer. The same instance serves as
 * view listener, player event listener and controls view for one PlayerController, so the
 * controller calls back into it directly.
 */
public abstract class PlayerControlsFragment extends BaseFragment implements PlayerViewListener, PlayerEventsListener, PlayerControlsView {

    protected ImageView audioIcon;
    protected ImageView backArrow;
    protected TextViewPlus backText;
    protected LinearLayout audioLayout;
    protected LinearLayout subtitleLayout;
    protected TextViewPlus audioText;
    protected ImageButton episodeNextButton, episodePrevButton;
    protected TextViewPlus subtitleText;
    protected ImageButton forwardButton;
    /**
     * Set false when playback starts or the video is prepared, set true when it stops, and set
     * directly through setControlsHidden, for example when casting starts.
     */
    protected boolean controlsHidden;
    protected ImageButton volumeButton;
    protected View rootView;
    protected ImageView headerPanel;
    protected ImageView subtitleIcon;
    /**
     * Set together with pendingPlaybackTime by p(). The delayed task in onPreparedVideo uses both
     * to seek back to the stored position, then clears them.
     */
    protected boolean resumePending;
    /**
     * Only stored by onVolume. The volume steps in volumeUp and volumeDown read the controller's
     * getVolume and getMaxVolume instead.
     */
    protected int currentVolume;
    protected int maxVolume;
    DynResImageView chromecastButton;


    // Hide runnable - used in the hide and the playing mode
    protected final Runnable hideRunnable = new Runnable() {

        // Posted five seconds after onPreparedVideo for local playback. onStoppedVideo and
        // hideLoader remove it from the handler.
        @Override
        public void run() {
            // Hiding is put off while a tag "evnotra.v4.tag.dialog2" dialog is open. The check then
            // moves to dialogCheckRunnable, which polls every four seconds.
            if (mActivity.mFragments.findFragmentByTag("evnotra.v4.tag.dialog2") == null) {
                hideControls();
            } else {
                //We still have a dialog.. Re-calculate
                ServiceHub.getInstance().handler.postDelayed(dialogCheckRunnable, 4000);
            }
        }
    };

    // Hides the system UI again and hides the controls once no dialog is left
    protected final Runnable dialogCheckRunnable = new Runnable() {

        // Unlike hideRunnable, once no tagged dialog is left it calls onControlsHidden, which here
        // only logs; subclasses that override it decide what happens then. It reposts itself while
        // the dialog remains, and onStoppedVideo and hideLoader cancel it.
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                hideSystemUi();
            }
            if (mActivity.mFragments.findFragmentByTag("evnotra.v4.tag.dialog2") == null) {
                onControlsHidden();
            } else {
                //We still have a dialog.. Re-calculate
                ServiceHub.getInstance().handler.postDelayed(dialogCheckRunnable, 4000);
            }
        }
    };

    // the seekbar and the playbacktime
    protected SeekBar seekBar;
    /**
     * Left label shows the current or dragged position. The right label shows the total duration
     * set in onDuration. TimeFormatter formats both.
     */
    protected TextViewPlus positionLeft;
    protected TextViewPlus positionRight;

    /**
     * Last position reported by onPlaybackTime while not seeking. p() copies it into
     * pendingPlaybackTime. The resume seek multiplies it by 1000 before passing it to the player.
     */
    protected int playbackTime;
    /**
     * -1 means no stored position. It is reset to -1 after the resume seek, and
     * getPendingPlaybackTime exposes it to the controller.
     */
    protected int pendingPlaybackTime = -1;

    /**
     * Assigned by setModel through a cast from PlayerModel, so a model of any other type fails
     * there with a ClassCastException.
     */
    protected PlayerController playerModel;

    /**
     * Calls hideControls directly, without hideRunnable's dialog check. onPreparedVideo removes
     * any pending post of it.
     */
    protected final Runnable controlsHideTask = new Runnable() {

        @Override
        public void run() {
            hideControls();
        }
    };

    /**
     * Posted by uiVisibilityListener two seconds after the system bars reappear while the root
     * view is not visible. Exceptions are printed here so a failed hide cannot escape into the
     * handler's loop.
     */
    protected final Runnable systemUiRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                hideSystemUi();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While it is set, onPlaybackTime
     * leaves the bar and label alone so the drag is not overwritten.
     */
    protected boolean seeking;
    /**
     * Last progress from onProgressChanged, possibly clamped to an ad break. It is the value sent
     * to seekTo on release.
     */
    protected int seekProgress;
    /**
     * True while this fragment has put up the playback-blocked dialog. Every onPreparedVideo then
     * pauses playback again until onDialogDismissed clears it.
     */
    private boolean dialogShown;
    /**
     * Makes the first onPreparedVideo skip the PlaybackCheck. Later preparations run it.
     */
    private boolean firstBind = true;

    protected boolean loaderShown;

    /**
     * Shared by every text lookup here. The sender is a single instance that is retyped and reused
     * for each push-to-device send.
     */
    Localizer strings = LocalizationService.getInstance();
    MessageSender messageSender = new PushMessageSender();

    /**
     * Read once when the fragment is constructed. It hides the cast button and stops
     * onCastStateChanged from showing it again.
     */
    protected boolean offlineMode = SPManager.isOfflineMode();

    @Override
    public final void setModel(PlayerModel model) {
        playerModel = (PlayerController) model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_player_controls, container, false);
        // Chooses how list dialogs appear. Phones use show, and other devices use showAnchored
        // next to the view that was tapped.
        phoneLayout = ServiceHub.getInstance().config.deviceType == DeviceType.Phone;

        //sharing top bar elements
        backText = (TextViewPlus) rootView.findViewById(R.id.tv_player_controls_back_text);
        backArrow = (ImageView) rootView.findViewById(R.id.iv_player_controls_back_arrow);
        volumeButton = (ImageButton) rootView.findViewById(R.id.ib_player_volume);
        audioText = (TextViewPlus) rootView.findViewById(R.id.tv_player_audio);
        subtitleText = (TextViewPlus) rootView.findViewById(R.id.tv_player_subtitle);
        audioIcon = (ImageView) rootView.findViewById(R.id.iv_player_audio);
        subtitleIcon = (ImageView) rootView.findViewById(R.id.iv_player_subtitle);
        audioLayout = (LinearLayout) rootView.findViewById(R.id.ll_player_audio);
        subtitleLayout = (LinearLayout) rootView.findViewById(R.id.ll_player_subtitle);

        // The next-episode toast. showNextEpisodeToast makes it visible and starts
        // nextEpisodeTimer, and its button shares the next-episode listener.
        nextEpisodeMessage = (TextViewPlus) rootView.findViewById(R.id.next_episode_toast_message);
        nextEpisodeButton = (ButtonPlus) rootView.findViewById(R.id.next_episode_toast_button);
        nextEpisodeClose = (ImageView) rootView.findViewById(R.id.next_episode_toast_close_button);
        nextEpisodeLayout = (RelativeLayout) rootView.findViewById(R.id.next_episode_toast_layout);

        playPauseButton = (ImageButton) rootView.findViewById(R.id.ib_player_play_pause);
        forwardButton = (ImageButton) rootView.findViewById(R.id.ib_player_forward);

        airplayButton = (ImageButton) rootView.findViewById(R.id.ib_player_airplay);

        episodePrevButton = (ImageButton) rootView.findViewById(R.id.ib_player_episode_prev);
        episodeNextButton = (ImageButton) rootView.findViewById(R.id.ib_player_episode_next);

        backwardButton = (ImageButton) rootView.findViewById(R.id.ib_player_backward);
        positionLeft = (TextViewPlus) rootView.findViewById(R.id.tv_player_position_left);
        positionRight = (TextViewPlus) rootView.findViewById(R.id.tv_player_position_right);

        headerPanel = (ImageView) rootView.findViewById(R.id.header_panel);

        chromecastButton = (DynResImageView) rootView.findViewById(R.id.main_header_button_chromecast);
        chromecastButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing when the cast manager is unavailable, and for live content only
                // shows a toast. When getConnectionState() returns 2, it shows the loader, marks
                // the controls hidden and starts casting at once. Otherwise it opens a device list
                // whose selection only sets castConnected.
                if (ChromecastManager.getInstance().isAvailable()) {
                    if (playerModel.live) {
                        Toaster.show(strings.get("CHROMECAST_LIVE_CONNECT_MSG"));
                    } else {

                        if (ChromecastManager.getInstance().getConnectionState() == 2) {
                            showLoader();
                            setControlsHidden(true);
                            playerModel.startCasting();
                        } else {
                            ListDialog dialog = CastDeviceDialogs.create(mActivity, new SelectionListener() {
                                @Override
                                public void onSelected(String title, String val) {
                                    playerModel.castConnected = true;
                                }
                            });
                            // CastDeviceDialogs.create may return null, and then nothing is shown.
                            // On tablets the list is anchored to the cast button inside
                            // R.id.rl_player; on other devices it fills the current activity's
                            // main fragment container.
                            if (dialog != null) {
                                if (ServiceHub.getInstance().config.deviceType.equals(DeviceType.Tablet)) {
                                    dialog.showInContainer(mActivity.mFragments, chromecastButton, R.id.rl_player);
                                } else {
                                    dialog.showInContainer(ActivityTracker.getCurrent().mFragments, R.id.fl_main_fragmentcontainer);
                                }
                            }
                        }
                    }
                }
            }
        });
        if (offlineMode) {
            chromecastButton.setVisibility(View.GONE);
        }

        seekBar = (SeekBar) rootView.findViewById(R.id.sb_player);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the finger lifts, using seekProgress rather than the bar's own
                // value so an ad clamp made in onProgressChanged holds. Clearing seeking
                // afterwards lets onPlaybackTime updates through again.
                playerModel.seekTo(seekProgress);
                seekBar.setProgress(seekProgress);
                seeking = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so this also runs for setProgress calls from
                // onPlaybackTime, and seekProgress follows playback until the user drags. Calling
                // setProgress here re-enters the listener with the clamped value, and the strict
                // comparison leaves it unchanged, so it stops after one step.
                if (skinned) {
                    // stop at the first ad break between the current position and the new one
                    int finalProgress = progress;
                    // Example: position 100, breaks starting at 150000 and 300000 (150 and 300
                    // after dividing by 1000), drag to 400. The first break in list order with 100
                    // < start < 400 is 150, so the bar snaps to 150. List order decides which
                    // break wins.
                    for (AdBreak adBreak : playerModel.adBreaks) {
                        if (adBreak.getStartPosition() / 1000 > playerModel.position
                                && adBreak.getStartPosition() / 1000 < finalProgress) {
                            finalProgress = adBreak.getStartPosition() / 1000;
                            break;
                        }
                    }
                    seekBar.setProgress(finalProgress);
                    seekProgress = finalProgress;
                    positionLeft.setText(TimeFormatter.format(finalProgress));
                } else {
                    seekProgress = progress;
                    positionLeft.setText(TimeFormatter.format(progress));
                }
            }
        });


        // Shared by the next-episode button and the toast button, and clicked by the countdown's
        // onFinish. Cancelling the timer first stops a manual click from being followed by a
        // second, timed one.
        OnClickListener nextEpisodeListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                nextEpisodeTimer.cancel();
                if (!playerModel.remotePlayback) {
                    // For local playback it looks for the sibling whose index is one above the
                    // current one, stores it as the application's nextContent, disables the button
                    // against a second tap and finishes the activity. With no such sibling nothing
                    // happens. Remote playback leaves the choice to playNextEpisode.
                    for (Content episode : playerModel.content.getParent().getChildContents().getItems()) {
                        if (episode.getIndex() == playerModel.content.getIndex() + 1) {
                            episodeNextButton.setEnabled(false);
                            EvnoTraApplication.getInstance().nextContent = episode;
                            mActivity.finish();
                            break;
                        }
                    }
                } else {
                    playerModel.playNextEpisode();
                }

            }
        };
        episodeNextButton.setOnClickListener(nextEpisodeListener);
        nextEpisodeButton.setOnClickListener(nextEpisodeListener);

        // Mirrors the next-episode search with index minus one, but the branches are swapped.
        // Remote playback plays the found sibling through playEpisode, while local playback hands
        // it over through nextContent and finishes.
        episodePrevButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (playerModel.remotePlayback) {
                    for (Content episode : playerModel.content.getParent().getChildContents().getItems()) {
                        if (episode.getIndex() == playerModel.content.getIndex() - 1) {
                            playerModel.playEpisode(episode);
                            break;
                        }
                    }
                } else {
                    for (Content episode : playerModel.content.getParent().getChildContents().getItems()) {
                        if (episode.getIndex() == playerModel.content.getIndex() - 1) {
                            episodePrevButton.setEnabled(false);
                            EvnoTraApplication.getInstance().nextContent = episode;
                            mActivity.finish();
                            break;
                        }
                    }
                }
            }
        });

        // Registers this fragment with the controller during view creation, which is why
        // playerModel must already be set by setModel.
        playerModel.controlsView = this;

        audioLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAudioDialog();
            }
        });

        subtitleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubtitleDialog();
            }
        });

        // Hides the toast and cancels the countdown, so onFinish will not click the next-episode
        // button.
        OnClickListener closeListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                nextEpisodeLayout.setVisibility(View.GONE);
                nextEpisodeTimer.cancel();
            }
        };

        nextEpisodeClose.setOnClickListener(closeListener);

        // Live streams get no seeking or episode navigation. INVISIBLE keeps the views' layout
        // space, so the remaining controls do not shift.
        if (playerModel.live) {
            seekBar.setVisibility(View.INVISIBLE);
            forwardButton.setVisibility(View.INVISIBLE);
            backwardButton.setVisibility(View.INVISIBLE);
            episodeNextButton.setVisibility(View.INVISIBLE);
            episodePrevButton.setVisibility(View.INVISIBLE);
            positionLeft.setVisibility(View.INVISIBLE);
            positionRight.setVisibility(View.INVISIBLE);
        }

        // Runs again whenever a DeviceList push message arrives, so the button follows push
        // availability.
        setupAirPlay();

        // Both back views track the close, release the player and finish the activity.
        backArrow.setOnClickListener(closeClickListener);
        backText.setOnClickListener(closeClickListener);


        // In skinned mode each text view gets a cached font and colour, and the next-episode
        // button also gets a selector. Every view is null-checked, so a layout without one of them
        // is skipped.
        if (skinned) {
            if (headerPanel != null) {
                headerPanel.setVisibility(View.INVISIBLE);
            }

            if (backText != null) {
                backText.setTypeface(FontCache.get(backText.getContext(), "gotham-bold-ita"));
                backText.setTextColor(getResources().getColor(R.color.white));
            }

            if (subtitleText != null) {
                subtitleText.setTypeface(FontCache.get(subtitleText.getContext(), "gotham-medium-ita"));
                subtitleText.setTextColor(getResources().getColor(R.color.white));

            }

            if (audioText != null) {
                audioText.setTypeface(FontCache.get(audioText.getContext(), "gotham-medium-ita"));
                audioText.setTextColor(getResources().getColor(R.color.white));

            }

            if (positionLeft != null) {
                positionLeft.setTypeface(FontCache.get(positionLeft.getContext(), "gotham-medium-ita"));
                positionLeft.setTextColor(getResources().getColor(R.color.white));

            }

            if (positionRight != null) {
                positionRight.setTypeface(FontCache.get(positionRight.getContext(), "gotham-medium-ita"));
                positionRight.setTextColor(getResources().getColor(R.color.white));

            }

            if (nextEpisodeMessage != null) {
                nextEpisodeMessage.setTypeface(FontCache.get(nextEpisodeMessage.getContext(), "gotham-medium-ita"));
                nextEpisodeMessage.setTextColor(getResources().getColor(R.color.white));

            }

            if (nextEpisodeButton != null) {
                nextEpisodeButton.setTypeface(FontCache.get(nextEpisodeButton.getContext(), "gotham-bold-ita"));
                nextEpisodeButton.setTextColor(getResources().getColor(R.color.black));
                nextEpisodeButton.setDynSelector(R.xml.btn_yellow);
            }
        }

        // Hides the system UI as soon as the controls are built. The call dereferences mActivity,
        // so the fragment must already be attached.
        hideSystemUi();

        return rootView;
    }

    /**
     * Enables the push-to-device button and sets a click listener when
     * PlayerController.isPushAvailable() is true; otherwise it disables the button and dims it to
     * half alpha where Compat.supportsAlpha allows. airplayHidden removes the button in either
     * case.
     */
    private void setupAirPlay() {
        if (PlayerController.isPushAvailable()) {
            airplayButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    SelectionListener listener = new SelectionListener() {

                        @Override
                        public void onSelected(String title, String val) {
                            // The message comes from this device's session id. Live playback sends
                            // channelId as both channel and media id with the live flag; other
                            // playback sends the content id and the trailer flag when set.
                            PlayToDeviceMessage msg = new PlayToDeviceMessage();
                            msg.setFrom(ServiceHub.getInstance().session.deviceId);

                            if (playerModel.live) {
                                msg.setChannelId(playerModel.channelId);
                                msg.setMediaId(playerModel.channelId);
                                msg.setIsLive(true);
                            } else {
                                msg.setMediaId(playerModel.content.getId());
                                if (playerModel.trailer) {
                                    msg.setIsTrailer(true);
                                }
                            }
                            Tracker.getInstance().trackEvent("PlayWindow", "SendToDevice", val);
                            // val, the value of the picked list item, becomes the recipient. The
                            // type is set on both the message and the reused sender before
                            // sending.
                            msg.setTo(val);
                            msg.setType(MessageType.PlayToDevice);
                            messageSender.setType(MessageType.PlayToDevice);
                            messageSender.setMessage(msg);
                            messageSender.send();

                            //Let's stop chromecast stream
                            try {
                                if (ChromecastManager.getInstance().isAvailable()) {
                                    ChromecastManager.getInstance().castController.stop();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mActivity.finish();
                            CastSession.end();
                        }

                    };
                    ListDialog dialog = new ListDialog(mActivity);

                    boolean isMultiSelect = false;
                    // Single-select list built from DeviceListItems.build(). The title key is
                    // looked up with a null second argument.
                    ListContent content = new ListContent(LocalizationService.getInstance().get("PUSH_PLAY_ON_DEVICE", null), DeviceListItems.build(), isMultiSelect);

                    dialog.setContent(content);

                    if (phoneLayout) {
                        dialog.show(ActivityTracker.getCurrent().mFragments, listener, false);
                    } else {
                        dialog.showAnchored(ActivityTracker.getCurrent().mFragments, airplayButton, listener, false);
                    }

                    // Hook that is empty here, so subclasses can react when the list opens.
                    onPanelHidden();
                }
            });
            airplayButton.setEnabled(true);
            if (Compat.supportsAlpha) {
                airplayButton.setAlpha(1f);
            }
        } else {
            airplayButton.setEnabled(false);
            if (Compat.supportsAlpha) {
                airplayButton.setAlpha(0.5f);
            }
        }

        if (playerModel.airplayHidden) {
            airplayButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showLeaveText() {
        backText.setText(strings.get("GO4_PLAYER_LEAVE"));
    }

    @Override
    public final void showReturnToBrowserText() {
        backText.setText(strings.get("EVNOTRA_CC_RETURN_TO_BROWSER_MODE"));
    }

    /**
     * Called on each onPlayingVideo for local playback. The returned runnable is posted after four
     * seconds.
     */
    protected abstract Runnable createHideRunnable();

    protected abstract void setupPlayer();

    /**
     * Lowers the volume by one step and does nothing at 0. Remote VolumeDown messages call it.
     */
    protected final void volumeDown() {
        float vol = playerModel.getVolume();
        if (vol > 0) {
            vol -= 1;
            playerModel.setVolume(vol);
            setVolumeLevel(vol);
        }
    }

    /**
     * Raises the volume by one step, capped at the player's maximum volume. Remote VolumeUp
     * messages call it.
     */
    protected final void volumeUp() {
        float vol = playerModel.getVolume();
        if (vol < playerModel.getMaxVolume()) {
            vol += 1;
            playerModel.setVolume(vol);
            setVolumeLevel(vol);
        }
    }

    /**
     * Maps volume to one of four drawable levels and returns the percentage. Example with maximum
     * 15: volume 4 gives 26.7 percent and level 1, volume 5 gives 33.3 and level 2, volume 10
     * gives 66.7 and level 3, and 0 gives level 0. A maximum of 0 yields NaN or Infinity, so the
     * level stays unchanged or becomes 3.
     */
    protected float setVolumeLevel(float vol) {
        float perc = (vol / playerModel.getMaxVolume()) * 100.0f;
        if (perc == 0) {
            volumeButton.getDrawable().setLevel(0);
        } else if (perc >= 0 && perc <= 33) {
            volumeButton.getDrawable().setLevel(1);
        } else if (perc > 33 && perc <= 66) {
            volumeButton.getDrawable().setLevel(2);
        } else if (perc >= 66) {
            volumeButton.getDrawable().setLevel(3);
        }
        return perc;
    }

    @Override
    public final void onSubtitleChanged() {
        subtitleText.setText(playerModel.getSubtitleName());
    }

    @Override
    public final void onAudioChanged() {
        audioText.setText(playerModel.getAudioName());
    }

    /**
     * One flag and one reset shared by nextSubtitle and nextAudio, so a request of either kind
     * blocks both for two seconds.
     */
    protected Runnable resetNextRunnable = new Runnable() {
        @Override
        public void run() {
            nextPending = false;
        }
    };

    protected boolean nextPending = false;

    /**
     * Steps to the following subtitle and wraps to the first. Example: with three subtitles and
     * index 2, the index becomes 3, which exceeds 2, so it becomes 0. With an empty list the index
     * is still 0 and is passed to selectSubtitle.
     */
    public final void nextSubtitle() {
        // ignore further requests for two seconds
        if (!nextPending) {
            nextPending = true;
            EvnoTraApplication.getInstance().handler.postDelayed(resetNextRunnable, 2000);
        } else {
            return;
        }
        int position = playerModel.subtitleIndex;

        position++;
        if (position > playerModel.subtitles.size() - 1) {
            position = 0;
        }

        playerModel.selectSubtitle(position);
    }

    /**
     * Same cycling as nextSubtitle over audioTracks, under the same two-second throttle.
     */
    public final void nextAudio() {
        // ignore further requests for two seconds
        if (!nextPending) {
            nextPending = true;
            EvnoTraApplication.getInstance().handler.postDelayed(resetNextRunnable, 2000);
        } else {
            return;
        }
        int position = playerModel.audioIndex;

        position++;
        if (position > playerModel.audioTracks.size() - 1) {
            position = 0;
        }

        playerModel.selectAudio(position);
    }

    /**
     * Cancels the next-episode countdown before deferring to the base y_(), so the timer cannot
     * click the next-episode button afterwards.
     */
    @Override
    public final void y_() {
        nextEpisodeTimer.cancel();
        super.y_();
    }

    /**
     * Adds one InstantMessageFragment under its tag into R.id.ph_push_devices with a slide-in
     * animation. When one is already present it refreshes that one instead, so a second copy is
     * never added. Nothing happens when the controller reports instant messages disabled.
     */
    @Override
    public final void showInstantMessages() {
        if (playerModel.instantMessagesEnabled()) {

            Fragment instantmsgFrag = mActivity.mFragments.findFragmentByTag("evnotra.v4.tag.instantmessage");
            if (instantmsgFrag == null) {

                InstantMessageView instantmsgDialog = new InstantMessageFragment();
                instantmsgDialog.setDeviceType(EvnoTraApplication.getInstance().config.deviceType);
                instantmsgDialog.init();

                FragmentTransaction fragmentTransaction = mActivity.mFragments.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.remote_slide_in_right, 0);
                fragmentTransaction.b(R.id.ph_push_devices, (BaseFragment) instantmsgDialog, "evnotra.v4.tag.instantmessage").commit();

            } else {
                ((InstantMessageView) instantmsgFrag).refresh();
            }
        }

    }

    /**
     * The duration becomes the seek bar's maximum, so progress and duration share units. isLive is
     * not used here.
     */
    @Override
    public void onDuration(int duration, boolean isLive) {
        seekBar.setMax(duration);
        positionRight.setText(TimeFormatter.format(duration));
    }

    @Override
    public void onStartedVideo() {

    }

    /**
     * Primary and secondary progress get the same value, and playbackTime is updated only outside
     * a drag.
     */
    @Override
    public void onPlaybackTime(int currentPlaybackPosition) {
        // don't set the playback time while the user is seeking
        if (!seeking) {
            Logger.verbose("onPlaybackTime ", String.valueOf(currentPlaybackPosition));
            positionLeft.setText(TimeFormatter.format(currentPlaybackPosition));
            seekBar.setProgress(currentPlaybackPosition);
            seekBar.setSecondaryProgress(currentPlaybackPosition);

            playbackTime = currentPlaybackPosition;
        }
    }



    /**
     * Level 0 marks playing, which the remote Pause and Play handlers test before clicking;
     * onStoppedVideo sets level 1. Auto-hide and system UI hiding apply only to local playback.
     */
    @Override
    public final void onPlayingVideo() {
        playPauseButton.getDrawable().setLevel(0);
        if (!playerModel.remotePlayback) {
            controlsHidden = false;
            // The subclass supplies the hide runnable; the app's own hands back hideRunnable,
            // which onStoppedVideo removes.
            ServiceHub.getInstance().handler.postDelayed(createHideRunnable(), 4000);
            hideSystemUi();
        }
    }

    /**
     * Waits one second, then resumes at the position stored by p(). A stored 90 becomes
     * seekTo(90000), and the pending state is cleared. A NullPointerException in that step is
     * printed rather than thrown from the handler.
     */
    @Override
    public void onPreparedVideo(final boolean preparedVideo) {
        controlsHidden = false;
        ServiceHub.getInstance().handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {

                    if (resumePending) {
                        playerModel.player.seekTo(pendingPlaybackTime * 1000);
                        pendingPlaybackTime = -1;
                        resumePending = false;
                    }
                } catch (final NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);

        // While an ad request is open, the loader stays. onAdvertisement clears adRequested once
        // the ad dialog is up.
        if (!adRequested) {
            hideLoader();
        }

        // Transport controls and the seek bar follow preparedVideo, and the icon is set to the
        // playing level.
        playPauseButton.setEnabled(preparedVideo);
        backwardButton.setEnabled(preparedVideo);
        forwardButton.setEnabled(preparedVideo);


        seekBar.setEnabled(true);

        seekBar.setEnabled(preparedVideo);
        playPauseButton.getDrawable().setLevel(0);

        // Cancels any pending direct hide, then schedules hideRunnable in five seconds for local
        // playback. Calling hideLoader first matters: it removes hideRunnable, and the post here
        // comes after it. Any tagged message dialog other than the playback-blocked one is
        // dismissed.
        ServiceHub.getInstance().handler.removeCallbacks(controlsHideTask);
        hideSystemUi();
        if (!playerModel.remotePlayback) {
            ServiceHub.getInstance().handler.postDelayed(hideRunnable, 5000);
            Fragment prevDialog = c_3.findFragmentByTag("evnotra.v4.tag.dialog");

            if (prevDialog != null && prevDialog instanceof MessageDialogFragment) {
                if (((MessageDialogFragment) prevDialog).dialogType != DialogType.PLAYBACK_BLOCKED) {
                    ((MessageDialogFragment) prevDialog).dismiss();
                }
            }

        }

        audioText.setText(playerModel.getAudioName());
        subtitleText.setText(playerModel.getSubtitleName());

        // Without subtitles, the label shows the localized OFF in upper case, the icon is dimmed
        // where setAlpha exists (API level above GINGERBREAD_MR1), and tapping is disabled.
        if (playerModel.subtitles.size() == 0) {
            subtitleText.setText(strings.get("OFF").toUpperCase());
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                subtitleIcon.setAlpha(0.5f);
            }
            subtitleText.setEnabled(false);
            subtitleLayout.setEnabled(false);
        }

        // From the second preparation on, the PlaybackCheck decides. When blocked, the dialog is
        // shown once, guarded by the tag lookup and dialogShown, and playback pauses. When not
        // blocked, an open blocked dialog is dismissed and the flag cleared.
        if (!firstBind) {
            PlaybackCheck check = new PlaybackCheck();
            if (check.isBlocked()) {
                if (c_3.findFragmentByTag("evnotra.v4.tag.dialog") == null && !dialogShown) {
                    dialogShown = true;
                    FragmentTransaction ft = mActivity.mFragments.beginTransaction();
                    MessageDialogFragment fragDialog = new MessageDialogFragment(DialogType.PLAYBACK_BLOCKED, this, mActivity);

                    fragDialog.show(ft, "evnotra.v4.tag.dialog");
                    playerModel.pausePlayback();
                }
            } else {
                Fragment prevDialog = c_3.findFragmentByTag("evnotra.v4.tag.dialog");
                if (prevDialog != null && prevDialog instanceof MessageDialogFragment) {
                    if (((MessageDialogFragment) prevDialog).dialogType == DialogType.PLAYBACK_BLOCKED) {
                        ((MessageDialogFragment) prevDialog).dismiss();
                        dialogShown = false;
                    }
                }
            }
        }

        // While the blocked dialog stays up, each new preparation pauses again.
        if (dialogShown) {
            playerModel.pausePlayback();
        }


        firstBind = false;
    }

    /**
     * On KitKat and later, the system bars are shown again unless the controller's
     * airplayControlsView is visible. The icon goes to level 1, which the remote Play command
     * checks before clicking, and pending hide work is cancelled.
     */
    @Override
    public void onStoppedVideo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean airplayControlsShown = playerModel.airplayControlsView.getVisibility() == View.VISIBLE;
            if (!airplayControlsShown) {
                mActivity.getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
        playPauseButton.getDrawable().setLevel(1);
        ServiceHub.getInstance().handler.removeCallbacks(dialogCheckRunnable);
        ServiceHub.getInstance().handler.removeCallbacks(systemUiRunnable);
        controlsHidden = true;
        ServiceHub.getInstance().handler.removeCallbacks(hideRunnable);
    }

    /**
     * Finishes the activity first, then after 500 ms on a Handler bound to the calling thread's
     * Looper shows a player error. The error content has an empty id and is valid from now until
     * one day later.
     */
    @Override
    public final void onContentError() {
        finishActivity();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                //Create dummy error
                DateTime now = new DateTime();
                ErrorContent content = new ErrorContentImpl();
                content.setup("", new ErrorData(), now.toDate(), now.plusDays(1).toDate(),
                        ErrorType.PLAYER, strings.get("GO4_ERROR_PLAYER_CONTENT_RETRIEVE"));

                ErrorMessenger.getInstance().show(content);
            }
        }, 500);
    }

    @Override
    public final void finishActivity() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * After the base p(), stores the current playbackTime and marks a resume, so the next
     * onPreparedVideo seeks back there.
     */
    @Override
    public final void p() {
        super.p();

        resumePending = true;
        pendingPlaybackTime = this.playbackTime;

    }

    /**
     * Private and only set here, so within this class hideSystemUi's guard depends only on the API
     * level.
     */
    private boolean systemUiEnabled = true;

    @Override
    public void setControlsHidden(boolean controlsHidden) {
        this.controlsHidden = controlsHidden;
    }

    /**
     * When the bars become fully visible while the root view is hidden, a re-hide is scheduled
     * after two seconds. Every visibility change, visible or not, is broadcast on the
     * application's event bus.
     */
    private View.OnSystemUiVisibilityChangeListener uiVisibilityListener = new View.OnSystemUiVisibilityChangeListener() {

        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                if (rootView.getVisibility() != View.VISIBLE) {
                    ServiceHub.getInstance().handler.postDelayed(systemUiRunnable,
                            2000);
                }
            }
            EvnoTraApplication.getInstance().eventBus.post(new SystemUiVisibilityEvent(visibility));
        }
    };

    /**
     * Called by hideRunnable and controlsHideTask. Subclasses may extend what hiding does.
     */
    protected void hideControls() {
        playerModel.setControlsVisible(false);
    }

    protected void onControlsHidden() {
        Logger.debug(TAG, "onHideRunnable()");
    }

    protected void onPanelHidden() {
    }

    /**
     * Parses the XML payload with a Simple XML Persister inside the try, so a malformed message is
     * only logged. While an ad plays, every type except Stop and DeviceList is ignored. UI work is
     * posted to a view's queue, so it runs on the main thread whichever thread delivered the
     * message.
     */
    public void onEvent(Message message) {
        Logger.debug("push", "message playercontrols: " + message.getMessageType().toString());
        try {
            Serializer serializer = new Persister();

            String messageString = message.getSerializedMessage();
            if (message.getMessageType() == MessageType.RemoteControl) {
                RemoteControlMessage rcMessage = serializer.read(
                        RemoteControlMessage.class, messageString);
                switch (rcMessage.getRemoteAction()) {
                    // Clicks play/pause only when the icon shows playing (level 0), and Play only
                    // when it does not. A repeated command therefore never toggles back.
                    case Pause:
                        if (!playerModel.adPlaying) {
                            playPauseButton.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (playPauseButton.getDrawable().getLevel() == 0) {
                                        playPauseButton.performClick();
                                    }
                                }
                            });
                        }
                        break;
                    case Play:
                        if (!playerModel.adPlaying) {
                            playPauseButton.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (playPauseButton.getDrawable().getLevel() != 0) {
                                        playPauseButton.performClick();
                                    }
                                }
                            });
                        }
                        break;
                    // FFw and SeekFw both click the forward button; FRw and SeekRw below both
                    // click the backward button, so both behave the same as on screen.
                    case FFw:
                        if (!playerModel.adPlaying) {
                            forwardButton.post(new Runnable() {

                                @Override
                                public void run() {
                                    forwardButton.performClick();
                                }
                            });
                        }
                        break;
                    case FRw:
                        if (!playerModel.adPlaying) {
                            backwardButton.post(new Runnable() {

                                @Override
                                public void run() {
                                    backwardButton.performClick();
                                }
                            });
                        }
                        break;
                    // Sets the volume straight on the controller. Unlike volumeUp and volumeDown,
                    // it does not update the volume icon level.
                    case Mute:
                        if (!playerModel.adPlaying) {
                            rootView.post(new Runnable() {

                                @Override
                                public void run() {
                                    playerModel.setVolume(0);
                                }
                            });
                        }
                        break;
                    case SeekFw:
                        if (!playerModel.adPlaying) {
                            forwardButton.post(new Runnable() {

                                @Override
                                public void run() {
                                    forwardButton.performClick();
                                }
                            });
                        }
                        break;
                    case SeekRw:
                        if (!playerModel.adPlaying) {
                            backwardButton.post(new Runnable() {

                                @Override
                                public void run() {
                                    backwardButton.performClick();
                                }
                            });
                        }
                        break;
                }
            } else if (message.getMessageType() == MessageType.Play) {
                // Stores the parsed play request on the application as pendingPlayMessage and
                // finishes this activity.
                if (!playerModel.adPlaying) {
                    PlayToDeviceMessage playMessage = serializer.read(
                            PlayToDeviceMessage.class, message.getSerializedMessage());
                    EvnoTraApplication.getInstance().pendingPlayMessage = playMessage;
                    mActivity.finish();
                }
            } else if (message.getMessageType() == MessageType.AudioTrackChange) {
                // Routed through nextAudio and nextSubtitle, so the shared two-second throttle
                // drops repeated remote presses.
                if (!playerModel.adPlaying) {
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            nextAudio();
                        }
                    });
                }
            } else if (message.getMessageType() == MessageType.SubtitleChange) {
                if (!playerModel.adPlaying) {
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            nextSubtitle();
                        }
                    });
                }
            } else if (message.getMessageType() == MessageType.VolumeUp) {
                if (!playerModel.adPlaying) {
                    rootView.post(new Runnable() {

                        @Override
                        public void run() {
                            volumeUp();
                        }
                    });
                }
            } else if (message.getMessageType() == MessageType.VolumeDown) {
                if (!playerModel.adPlaying) {
                    rootView.post(new Runnable() {

                        @Override
                        public void run() {
                            volumeDown();
                        }
                    });
                }
            } else if (message.getMessageType() == MessageType.Stop) {
                // Only the first Stop acts. It finishes the activity and shows the
                // concurrent-stream toast 1.5 seconds later on the shared handler. Ads do not
                // block it.
                if (!concurrentWarningShown) {
                    concurrentWarningShown = true;
                    rootView.post(new Runnable() {

                        @Override
                        public void run() {
                            mActivity.finish();
                            ServiceHub.getInstance().handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Toaster.show(strings.get("CONCURRENT_STREAM_WARNING"));
                                }
                            }, 1500);
                        }
                    });

                }
            } else if (message.getMessageType() == MessageType.DeviceList) {
                // Rebuilds the push-to-device button against the new device list.
                rootView.post(new Runnable() {

                    @Override
                    public void run() {
                        setupAirPlay();
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(TAG, "error parsing message", e);
        }
    }

    /**
     * Works only when mActivity is a BaseFragmentActivity. Otherwise it logs a warning and leaves
     * loaderShown unchanged.
     */
    @Override
    public final void showLoader() {
        if (!(mActivity instanceof BaseFragmentActivity)) {
            Logger.warn(TAG, "showLoaderDialog(), getActivity()is not instanceof BaseFragmentActivity");
            return;
        } else {
            BaseFragmentActivity bActivity = (BaseFragmentActivity) mActivity;
            bActivity.showLoader();
            loaderShown = true;
        }
    }

    /**
     * Besides hiding the loader, it cancels the pending hide checks and dismisses the tagged
     * message dialog unless it is the playback-blocked one, as well as any second-tag message
     * dialog. With a non-BaseFragmentActivity it only logs.
     */
    @Override
    public final void hideLoader() {
        if (!(mActivity instanceof BaseFragmentActivity)) {
            Logger.warn(TAG, "showLoaderDialog(), getActivity()is not instanceof BaseFragmentActivity");
            return;
        } else {
            BaseFragmentActivity bActivity = (BaseFragmentActivity) mActivity;
            bActivity.hideLoader(true);
            loaderShown = false;

            ServiceHub.getInstance().handler.removeCallbacks(dialogCheckRunnable);
            ServiceHub.getInstance().handler.removeCallbacks(hideRunnable);

            Fragment prevDialog1 = c_3.findFragmentByTag("evnotra.v4.tag.dialog");
            if (prevDialog1 != null && prevDialog1 instanceof MessageDialogFragment) {
                if (((MessageDialogFragment) prevDialog1).dialogType != DialogType.PLAYBACK_BLOCKED) {
                    ((MessageDialogFragment) prevDialog1).dismiss();
                }
            }
            Fragment prevDialog2 = c_3.findFragmentByTag("evnotra.v4.tag.dialog2");
            if (prevDialog2 != null && prevDialog2 instanceof MessageDialogFragment) {
                ((MessageDialogFragment) prevDialog2).dismiss();
            }

        }

    }

    /**
     * The blocked dialog is created with this fragment as an argument. Clearing dialogShown here
     * stops later preparations from pausing, and playback resumes at once.
     */
    @Override
    public final void onDialogDismissed() {
        dialogShown = false;
        playerModel.resumePlayback();
    }

    /**
     * State 0 hides the cast button. For any other state, the CastIcons drawable is shown only
     * when it exists and the content is neither live nor offline; otherwise visibility is left as
     * it was. Animated icons are set to loop and started.
     */
    @Override
    public final void onCastStateChanged(int state) {
        if (ChromecastManager.getInstance().isAvailable()) {
            if (state == 0) {
                chromecastButton.setVisibility(View.GONE);
            } else {
                Drawable icon = CastIcons.get(state);
                if (icon != null && !playerModel.live && !offlineMode) {
                    chromecastButton.setImageDrawable(icon);
                    chromecastButton.setVisibility(View.VISIBLE);
                    if (icon instanceof AnimationDrawable) {
                        ((AnimationDrawable) icon).setOneShot(false);
                        ((AnimationDrawable) icon).start();
                    }
                }
            }
        }
    }

    @Override
    public void onVolume(int currentVolume, int maxVolume) {
        this.currentVolume = currentVolume;
        this.maxVolume = maxVolume;
    }

    /**
     * Each item's value is its list index as text, parsed back in the listener. The current
     * subtitleIndex is preselected, true is passed as the multiselect flag, and on larger devices
     * the list is anchored to the subtitle row.
     */
    protected final void showSubtitleDialog() {

        SelectionListener listener = new SelectionListener() {
            @Override
            public void onSelected(String title, String val) {
                playerModel.selectSubtitle(Integer.parseInt(val));
            }
        };

        ListItem item;
        ListDialog dialog = new ListDialog(mActivity);
        List<String> list = playerModel.subtitles;
        int selectedIndex = playerModel.subtitleIndex;
        boolean isMultiselect = true;

        ArrayList<ListItem> entries = new ArrayList<ListItem>();
        int count = 0;
        for (String entry : list) {
            item = new ListItem();
            item.setTitle(entry);
            item.setValue(String.valueOf(count));
            if (count == selectedIndex) {
                item.select();
            }
            entries.add(item);
            count++;
        }
        String title = LocalizationService.getInstance().get("SUBTITLE", null);
        dialog.setContent(new ListContent(title, entries, isMultiselect));

        if (phoneLayout) {
            dialog.show(ActivityTracker.getCurrent().mFragments, listener, true);
        } else {
            dialog.showAnchored(ActivityTracker.getCurrent().mFragments, subtitleLayout, listener, true);

        }

    }

    /**
     * Built the same way as showSubtitleDialog over audioTracks and audioIndex, anchored to the
     * audio row on larger devices.
     */
    protected final void showAudioDialog() {

        SelectionListener listener = new SelectionListener() {
            @Override
            public void onSelected(String title, String val) {
                playerModel.selectAudio(Integer.parseInt(val));
            }
        };

        ListItem item;

        ListDialog dialog = new ListDialog(mActivity);

        List<String> list = playerModel.audioTracks;
        int selectedIndex = playerModel.audioIndex;
        boolean isMultiselect = true;

        ArrayList<ListItem> entries = new ArrayList<ListItem>();
        int count = 0;
        for (String entry : list) {
            item = new ListItem();
            item.setTitle(entry);
            item.setValue(String.valueOf(count));
            if (count == selectedIndex) {
                item.select();
            }
            entries.add(item);
            count++;
        }
        String title = LocalizationService.getInstance().get("AUDIO", null);
        dialog.setContent(new ListContent(title, entries, isMultiselect));

        if (phoneLayout) {
            dialog.show(ActivityTracker.getCurrent().mFragments, listener, true);
        } else {
            dialog.showAnchored(ActivityTracker.getCurrent().mFragments, audioLayout, listener, true);
        }

    }

    @Override
    public final void finishFromRemote() {
        mActivity.finish();
    }

    /**
     * Five-second countdown with one-second ticks. Each tick puts the whole seconds left into {0},
     * truncated, so 3990 ms shows 3. onFinish clicks the next-episode button, whose listener also
     * cancels this timer.
     */
    CountDownTimer nextEpisodeTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            nextEpisodeMessage.setText(strings.get("GO4_PLAYER_TOAST_NEXTEPISODE_START").replace("{0}", String.valueOf(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            episodeNextButton.performClick();
        }
    };

    /**
     * Guards the Stop handler so its finish and toast happen only once per fragment.
     */
    private boolean concurrentWarningShown = false;

    /**
     * Shows the toast and starts the countdown. The close button or a next-episode click stops it.
     */
    protected final void showNextEpisodeToast() {
        nextEpisodeLayout.setVisibility(View.VISIBLE);
        nextEpisodeTimer.start();
    }

    /**
     * On KitKat and later, applies the fixed flag value 5894 to the decor view and broadcasts the
     * same value. It attaches uiVisibilityListener again each time, so bars that come back get
     * hidden again.
     */
    protected final void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && systemUiEnabled) {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(5894);
            EvnoTraApplication.getInstance().eventBus.post(new SystemUiVisibilityEvent(5894));
            mActivity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(uiVisibilityListener);
        }
    }

    protected ImageButton playPauseButton;
    protected ImageButton backwardButton;
    protected ImageButton airplayButton;
    protected ImageView nextEpisodeClose;
    protected ButtonPlus nextEpisodeButton;
    protected RelativeLayout nextEpisodeLayout;
    protected TextViewPlus nextEpisodeMessage;

    private OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The null check skips the close once there is no activity. Otherwise the close is
            // tracked, the player released with true and the activity finished.
            if (mActivity != null) {
                Tracker.getInstance().trackEvent("PlayWindow", "CloseWindow", "Click");
                playerModel.release(true);
                mActivity.finish();
            }
        }
    };

    /**
     * Set by onAdRequested and passed to the ad dialog. onPreparedVideo keeps the loader while it
     * is set, and it is cleared once the ad dialog is added.
     */
    protected boolean adRequested;

    @Override
    public void onAdRequested() {
        this.adRequested = true;
    }

    /**
     * -1 when no resume is pending, otherwise the position stored by p().
     */
    @Override
    public final int getPendingPlaybackTime() {
        return pendingPlaybackTime;
    }

    /**
     * Drops assets with a null or empty url through the iterator, which avoids
     * concurrent-modification errors, and writes the list back. Example: three assets with urls
     * "", null and a real one leave one. When none are left, no dialog is shown and adPlaying
     * stays as it was.
     */
    @Override
    public final void onAdvertisement(AdBreak advertisement, int currentAdvertisement, boolean lastAdPlaying, int numberOfAds, boolean hasMoreAds) {
        List<AdAsset> adItems = advertisement.getAdvertisementAssets();

        // drop the ads without a url
        Iterator<AdAsset> it = adItems.iterator();
        while (it.hasNext()) {
            AdAsset item = it.next();
            // The null test must come first, or equals would throw on a missing url.
            if (item.getUrl() == null || item.getUrl().equals("")) {
                it.remove();
            }
        }

        advertisement.setAdList(adItems);

        // now check if we have anything left
        if (advertisement.getAdvertisementAssets().size() != 0) {
            // Only one ad dialog exists at a time. If one is already under the tag, this break's
            // state is not passed on.
            Fragment existing = this.mActivity.mFragments.findFragmentByTag("evnotra.v4.tag.advertisement.dialog");
            if (existing == null) {
                final AdvertisementDialogFragment dialogFragment = new AdvertisementDialogFragment();
                dialogFragment.controller = this.playerModel;
                dialogFragment.adBreak = advertisement;
                dialogFragment.listener = this;
                dialogFragment.adRequested = adRequested;
                dialogFragment.currentAdvertisement = currentAdvertisement;
                dialogFragment.lastAdPlaying = lastAdPlaying;
                dialogFragment.numberOfAds = numberOfAds;
                dialogFragment.hasMoreAds = hasMoreAds;

                FragmentTransaction transaction = mActivity.mFragments.beginTransaction();
                // Sets the dialog's mDismissed, mShownByMe and mViewDestroyed fields, adds it
                // under the tag and keeps the commit's id in mBackStackId. Then adPlaying is set,
                // which makes onEvent ignore most remote commands, and adRequested is cleared.
                dialogFragment.mDismissed = false;
                dialogFragment.mShownByMe = true;
                transaction.add(dialogFragment, "evnotra.v4.tag.advertisement.dialog");
                dialogFragment.mViewDestroyed = false;
                dialogFragment.mBackStackId = transaction.commit();

                playerModel.adPlaying = true;
                adRequested = false;
            }
        }
    }
}
