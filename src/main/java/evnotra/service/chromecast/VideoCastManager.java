/*
 * Runs a video cast session: it joins a selected route, registers a media channel and a custom
 * message namespace on the API client, loads and controls media, and reports state to registered
 * CastListener objects. Callbacks from BaseCastManager and the route callbacks drive one integer,
 * castStatus, through changeStatus, which tells listeners only when the value differs from the
 * stored one. loadMedia, pause and seek act only while mediaChannel is non-null; startSession
 * creates it and detachMediaChannel clears it, so startSession must run before those calls have
 * any effect. Language, subtitle and app-init requests travel as JSON strings over the custom
 * namespace. The listeners list is the shared state; every notification walks it under its own
 * lock and swallows each listener's exception so the rest still run.
 */
package evnotra.service.chromecast;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.c.n;
import android.support.v7.c.x;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.cast.l;
import com.google.android.gms.cast.m;
import com.google.android.gms.cast.r;
import com.google.android.gms.cast.r$3;
import com.google.android.gms.cast.r$4;
import com.google.android.gms.cast.r$6;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.images.WebImage;

import evnotra.service.chromecast.exceptions.CastConnectionException;
import evnotra.service.chromecast.exceptions.CastSessionException;
import evnotra.service.chromecast.utils.CastLogger;
import evnotra.service.chromecast.utils.CastPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A concrete subclass of BaseCastManager that is suitable for video casting
 * for use in chromecast.
 */
public class VideoCastManager extends BaseCastManager implements CastManagerApi, MediaStatusProvider {

	// ---------------------------------------------------------
	// class members AREA
	// ---------------------------------------------------------
	static final String TAG = CastLogger.makeTag(VideoCastManager.class);

	private VideoCastManager() {
		// Passes a null context and application id to the base class and keeps LOCAL mode.
		super(null, null);
		castMode = CastMode.LOCAL;
	}

	// ---------------------------------------------------------
	// member AREA
	// ---------------------------------------------------------
	private int castStatus = -1;
	/**
	 * Used as the lock for every notification loop and for changeStatus.
	 */
	final ArrayList<CastListener> listeners = new ArrayList<>();
	/**
	 * Copied from the remote player by onRemoteMediaPlayerStatusUpdated; starts at 1.
	 */
	int mediaPlayerState = 1;

	/**
	 * Registered with messageCallback in startSession and onConnected, and removed by
	 * removeMessageNamespace.
	 */
	final private String namespaceName = "urn:x-cast:com.google.hbo.custom";
	r mediaChannel;
	/**
	 * Created once in startSession and set back to null by removeMessageNamespace; onConnected
	 * re-registers it only while it is non-null.
	 */
	private com.google.android.gms.cast.h messageCallback;
	private String applicationLanguage;
	/**
	 * REMOTE sends volume and mute reads and writes through mediaChannel; any other mode uses the
	 * client-level calls.
	 */
	private int castMode = CastMode.LOCAL;

	/**
	 * Last value requested through setAudioLanguage or setSubtitle, stored right after the message
	 * send returns.
	 */
	String audioLanguage;
	String subtitleLanguage;
	private Object sessionObject;
	/**
	 * setAudioLanguage compares requests against this remote value, not audioLanguage, so the same
	 * language is sent again until this field changes.
	 */
	String remoteAudioLanguage;
	String remoteSubtitleLanguage;

	public VideoCastManager(Context context, String applicationId, String language) {
		super(context, applicationId);
		applicationLanguage = language;
		CastLogger.log(TAG, "VideoCastManager initialized");
	}

	final void onApplicationDisconnected(int errorCode) {
		CastLogger.log(TAG, "onDisconnected() reached with error code: " + errorCode);
		// the receiver application is no longer running
		if (errorCode == 2005) {
			selectDevice(null, true);
		}
		changeStatus(1);
	}

	final void onApplicationStatusChanged() {
		// When connected it only logs, and any exception from the lookup is dropped.
		if (!isConnected()) {
			changeStatus(1);
		} else {
			try {
				com.google.android.gms.cast.a_2.c.e(apiClient);
				Log.e(TAG, "Chromecast: onApplicationStatusChanged() reached: "
						+ com.google.android.gms.cast.a_2.c.e(apiClient));
			} catch (Exception e) {
			}
		}
	}

	final void notifyVolumeChanged() {
		try {
			// Volume and mute are read once before locking so every listener gets the same pair; a
			// failed read yields -1.0 for volume and true for muted.
			double volume = getVolume();
			boolean muted = isRemoteMuted();
			synchronized (listeners) {
				for (CastListener listener : listeners) {
					try {
						listener.onVolumeChanged(volume, muted);
					} catch (Exception ignored) {
					}
				}
			}
		} catch (Exception ignored) {
		}
	}

	final void notifyAudioLanguageChanged() {
		synchronized (listeners) {
			for (CastListener listener : listeners) {
				try {
					listener.onAudioLanguageChanged(remoteAudioLanguage);
				} catch (Exception ignored) {
				}
			}
		}
	}

	final void notifySubtitleLanguageChanged() {
		synchronized (listeners) {
			for (CastListener listener : listeners) {
				try {
					listener.onSubtitleLanguageChanged(remoteSubtitleLanguage);
				} catch (Exception ignored) {
				}
			}
		}
	}

	@Override
	public final void addListener(CastListener listener) {
		// No duplicate check: a listener added twice is notified twice.
		listeners.add(listener);
	}

	@Override
	public final int getPlayServicesStatus(Context context) {
		try {
			// Codes 0, 1 and 2 pass through; any other code, and an IllegalStateException, become
			// 3, so a result of 9 returns 3.
			int result = com.google.android.gms.common.g.a(context);

			switch (result) {
				case 0:
					return 0;
				case 2:
					return 2;
				case 1:
					return 1;
				default:
					return 3;
			}
		} catch (IllegalStateException e) {
			Log.e("IllegalStateException", String.valueOf(e.getMessage()));
			return 3;
		}
	}

	@Override
	public final int getCastStatus() {
		// With false, status is recomputed only while castStatus is still -1, so the first call
		// fills it silently and later calls return the stored value.
		updatePlaybackStatus(false);
		return castStatus;
	}

	@Override
	public final void loadMediaDelayed(String url) {
		// Disconnects first, then posts DelayedLoadRunnable on the main looper after 100 ms, so
		// the load starts after the disconnect has set status 1.
		disconnect();
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new DelayedLoadRunnable(this, url), 100L);
	}

	@Override
	public final void disconnect() {
		super.disconnectDevice();
		changeStatus(1);
	}

	public static void ensureInitialized() {
	}

	@Override
	public final ArrayList<Bundle> getRouteBundles() {
		// Skips the route equal to n.b() and any route whose route.a.a() equals the fixed package
		// string; an empty or null route list yields an empty result.
		ArrayList<Bundle> result = new ArrayList<>();
		List<x> routes = n.a();

		if (routes != null && !routes.isEmpty()) {
			for (x route : routes) {
				if (!n.b().equals(route) && !route.a.a().equals("com.google.android.youtube")) {
					Bundle bundle = new Bundle();
					// Each bundle carries route.c, route.d and route.e under these three keys.
					bundle.putString("route_id", route.c);
					bundle.putString("route_name", route.d);
					bundle.putString("route_description", route.e);
					result.add(bundle);
				}
			}
		}
		return result;
	}

	@Override
	public final String getCastSessionId() {
		return getSessionId();
	}

	@Override
	public final void loadMedia(Bundle bundle, final boolean autoPlay, final int position) {
		if (mediaChannel != null) {
			try {
				// A failure here, or an invalid bundle rejected by buildMediaInfo, lands in the
				// catch and sends event 4; with no mediaChannel the call does nothing.
				requireClient();
				apiClient.a(new r$3(mediaChannel, apiClient, apiClient,
						buildMediaInfo(bundle), autoPlay, position)).a(new com.google.android.gms.common.api.r() {
					@Override
					public final void a(q result) {
						// Only a failed result acts: status is recomputed with notification and
						// event 4 is sent; success stays silent.
						if (!result.b().a()) {
							updatePlaybackStatus(true);
							notifyPlaybackEvent(4);
						}
					}
				});
			} catch (Exception e) {
				logCastException(e);
				notifyPlaybackEvent(4);
			}
		}
	}

	@Override
	public final String getContentId() {
		String result = null;

		if (mediaChannel != null) {
			try {
				requireClient();
				// getString throws when the key is absent, so a missing contentId, a missing
				// channel or any failure returns null.
				result = mediaChannel.d().f.getString("contentId");
			} catch (Exception e) {
				logCastException(e);
			}
		}
		return result;
	}

	@Override
	public final void pause() {
		if (mediaChannel != null) {
			try {
				requireClient();
			} catch (Exception e) {
				logCastException(e);
				return;
			}
			// Runs only when requireClient succeeded; PauseResultCallback handles the outcome.
			apiClient.a(new r$4(mediaChannel, apiClient, apiClient)).a(new PauseResultCallback(this));
		}
	}

	@Override
	public final void attachMediaChannel() {
		if (mediaChannel != null) {
			try {
				requireClient();
			} catch (Exception e) {
				logCastException(e);
				return;
			}

			try {
				// An IOException here does not stop the method; it requests status through
				// MediaStatusRequestCallback and still goes on to the call below.
				com.google.android.gms.cast.a_2.c.a(apiClient, mediaChannel.b.c, mediaChannel);
			} catch (IOException e) {
				Log.e(TAG, "Exception while creating media channel", e);
				mediaChannel.a(apiClient).a(new MediaStatusRequestCallback(this));
			}
			if (mediaChannel != null) {
				try {
					// A failure here is only logged; the request below still runs.
					requireClient();
				} catch (Exception e) {
					logCastException(e);
				}
				try {
					// Passes the current getStreamDuration value; success tells every listener the
					// channel is attached, failure or any thrown exception sends event 0.
					mediaChannel.a(apiClient, getStreamDuration()).a(new com.google.android.gms.common.api.r() {
						@Override
						public final void a(q result) {
							if (result.b().a()) {
								synchronized (listeners) {
									for (CastListener listener : listeners) {
										try {
											listener.onMediaChannelAttached();
										} catch (Exception ignored) {
										}
									}
								}
							} else {
								notifyPlaybackEvent(0);
							}
						}
					});
				} catch (Exception e) {
					notifyPlaybackEvent(0);
				}
			}
		}
	}

	@Override
	public final void seek(int position) {
		if (mediaChannel != null) {
			try {
				requireClient();
			} catch (Exception e) {
				logCastException(e);
				return;
			}
			// The position is passed unchanged; SeekResultCallback handles the outcome.
			mediaChannel.a(apiClient, position).a(new SeekResultCallback(this));
		}
	}

	@Override
	public final double getVolume() {
		// Stays -1.0 in REMOTE mode without a channel and whenever any step throws.
		double result = -1.0D;
		try {
			requireClient();
			if (castMode == CastMode.REMOTE) {
				if (hasMediaChannel()) {
					result = mediaChannel.c().g;
				}
			} else {
				result = com.google.android.gms.cast.a_2.c.c(apiClient);
			}
		} catch (Exception e) {
			logCastException(e);
		}

		return result;
	}

	@Override
	public final void setVolume(double volume) {
		try {
			requireClient();
			if (castMode == CastMode.REMOTE) {
				if (hasMediaChannel()) {
					// NaN and infinite volumes are rejected only in REMOTE mode; the exception is
					// caught below and passed to logCastException, so callers never see it.
					if ((Double.isInfinite(volume)) || (Double.isNaN(volume))) {
						throw new IllegalArgumentException("Volume cannot be " + volume);
					}
					apiClient.a(new r$6(mediaChannel, apiClient, apiClient, volume));
				}
			} else {
				com.google.android.gms.cast.a_2.c.a(apiClient, volume);
			}
		} catch (Exception e) {
			logCastException(e);
		}
	}

	final boolean isRemoteMuted() {
		// Defaults to muted: REMOTE without a channel, or any exception, returns true.
		boolean result = true;
		try {
			requireClient();
			if (castMode == CastMode.REMOTE) {
				if ((hasMediaChannel()) && (!mediaChannel.c().h)) {
					result = false;
				} else {
					result = true;
				}
			} else {
				result = (com.google.android.gms.cast.a_2.c.d(apiClient));
			}
		} catch (Exception e) {
			logCastException(e);
		}

		return result;
	}

	@Override
	public final long getStreamPosition() {
		// Returns 0 without a channel; a requireClient failure is only logged and the position is
		// still read.
		long result = 0L;
		if (mediaChannel == null) {
			result = 0L;
		} else {
			try {
				requireClient();
			} catch (Exception e) {
				logCastException(e);
			}
			result = mediaChannel.b();
		}

		return result;
	}

	@Override
	public final long getStreamDuration() {
		long result = 0L;
		if (mediaChannel == null) {
			result = 0L;
		} else {
			try {
				requireClient();
			} catch (Exception e) {
				logCastException(e);
			}
			result = mediaChannel.a();
		}
		return result;
	}

	@Override
	public final String getRemoteAudioLanguage() {
		return remoteAudioLanguage;
	}

	@Override
	public final String getRemoteSubtitleLanguage() {
		return remoteSubtitleLanguage;
	}

	@Override
	public final void setAudioLanguage(String language) {
		// Null or empty becomes "OFF"; a request for "en" sends
		// {"type":"ChangeLanguage","customData":{"audioLanguage":"en"}}.
		if ((language == null) || (language.length() == 0)) {
			language = "OFF";
		}
		if (!language.equals(remoteAudioLanguage)) {
			JSONObject data = new JSONObject();
			try {
				data.put("type", "ChangeLanguage");

				JSONObject json = new JSONObject();
				json.put("audioLanguage", language);
				data.put("customData", json);
				sendMessage(data.toString(), MessageType.CHANGE_LANGUAGE);
				// sendMessage swallows its own failures, so this is stored even when the send
				// failed.
				audioLanguage = language;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void setSubtitle(String language, int type) {
		if ((language == null) || (language.length() == 0)) {
			language = "OFF";
		}
		JSONObject data = new JSONObject();
		try {
			data.put("type", "ChangeSubtitle");
			JSONObject json = new JSONObject();
			json.put("subtitleLanguage", language);
			json.put("type", type);
			data.put("customData", json);
			sendMessage(data.toString(), MessageType.CHANGE_SUBTITLE);
			subtitleLanguage = language;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void setMediaSession(Object mediaSession) {
		if (mediaChannel != null) {
			try {
				// Acts only when both mediaChannel and session are set; the previous session
				// object is released before the new one is passed to n.a and stored.
				if (session != null) {
					clearSessionObject();
					n.a(mediaSession);
					sessionObject = mediaSession;
				}
			} catch (Exception e) {
				logCastException(e);
			}
		}
	}

	@Override
	public final void setAutoReconnect(boolean autoReconnect) {
		super.setAutoReconnect(autoReconnect);
	}

	@Override
	public final void setApplicationLanguage(String language) {
		applicationLanguage = language;
	}

	private boolean hasMediaChannel() {
		return mediaChannel != null;
	}

	@Override
	protected final void reconnectIfPossible() {
		CastLogger.log(TAG, "reconnectSessionIfPossibleInternal()");

		// Only statuses below 2 try to reconnect; the stored route id is matched against route.c,
		// and the first match is selected, stage set to FINALIZE and status set to 3.
		if (getCastStatus() < 2) {
			List<x> routes = n.a();

			if (routes != null) {
				String storedRouteId = CastPreferences.getString(context, "cast-route-id");
				if (storedRouteId != null) {
					for (x route : routes) {
						if (storedRouteId.equals(route.c)) {
							CastLogger.log(TAG, "Found the correct route during reconnection attempt");
							reconnectStage = ReconnectStage.FINALIZE;
							n.a(route);
							changeStatus(3);
							break;
						}
					}
				} else {
					CastLogger.log(TAG, "reconnectSessionIfPossibleInternal() storedRouteId null");
				}
			}
		} else {
			CastLogger.log(TAG, "No need for reconnection");
		}
	}

	@Override
	protected final void startSession(String sessionId) {
		// The callback is created once per namespace registration; removeMessageNamespace clears
		// it so the next session makes a new one.
		if (messageCallback == null) {
			try {
				requireClient();
				messageCallback = new CustomMessageCallback(this);
				com.google.android.gms.cast.a_2.c.a(apiClient, namespaceName, messageCallback);
			} catch (Exception e) {
				logCastException(e);
			}
		}
		try {
			requireClient();
			if (mediaChannel == null) {
				mediaChannel = new r();
				// Both listeners are attached before the channel is registered below, and only
				// when a new channel is built.
				mediaChannel.e = new MediaStatusUpdateListener(this);
				mediaChannel.d = new MediaMetadataUpdateListener(this);
			}
			try {
				com.google.android.gms.cast.a_2.c.a(apiClient, mediaChannel.b.c, mediaChannel);
			} catch (Exception e) {
				Log.e(TAG, "Failed to set up media channel", e);
			}
		} catch (Exception e) {
			logCastException(e);
		}

		this.sessionId = sessionId;

		// Saved under "cast-session-id" next to the "cast-route-id" that reconnectIfPossible
		// reads.
		CastPreferences.putString(context, "cast-session-id", this.sessionId);
		mediaChannel.a(apiClient).a(new SessionStatusRequestCallback(this));

		JSONObject data = new JSONObject();
		try {
			data.put("type", "AppInit");
			JSONObject addData = new JSONObject();
			// JSONObject.put drops the key for a null value, so a null applicationLanguage sends
			// an empty customData object.
			addData.put("applicationLanguage", applicationLanguage);
			data.put("customData", addData);
			sendMessage(data.toString(), MessageType.APP_INIT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Status 2 is announced only after the status request and the init message are sent.
		changeStatus(2);
	}

	@Override
	public final void onConnected() {
		CastLogger.log(TAG, "onConnected() reached with prior suspension: " + priorSuspension);

		// On every connect, both namespaces are registered again using the existing objects. A
		// fresh manager skips this until startSession creates them. super.onConnected runs before
		// status 2 is announced.
		if ((mediaChannel != null) && (apiClient != null)) {
			try {
				CastLogger.log(TAG, "Registering MediaChannel namespace");
				com.google.android.gms.cast.a_2.c.a(apiClient, mediaChannel.b.c, mediaChannel);
			} catch (IOException e) {
				CastLogger.logError(TAG, "Failed to setup media channel", e);
			} catch (IllegalStateException e) {
				CastLogger.logError(TAG, "Failed to setup media channel", e);
			}
		}

		if ((messageCallback != null) && (apiClient != null)) {
			try {
				com.google.android.gms.cast.a_2.c.a(apiClient, namespaceName, messageCallback);
			} catch (Exception e) {
				logCastException(e);
			}
		}

		super.onConnected();
		changeStatus(2);
	}

	@Override
	public final void onConnectionSuspended() {
		// Status is recomputed and announced first, then event 1 reaches listeners through
		// onCastError.
		updatePlaybackStatus(true);
		notifyPlaybackEvent(1);
	}

	@Override
	public final void onConnectionFailed() {
		// Reports event 2, the same code onConnectionError sends.
		updatePlaybackStatus(true);
		notifyPlaybackEvent(2);
	}

	@Override
	public final void onChannelStatus(int status) {
		super.onChannelStatus(status);
		// Channel status 2 leads to a full disconnect, which sets status 1.
		if(status == 2) {
			disconnect();
		}
	}



	@Override
	protected final void detachMediaChannel() {
		CastLogger.log(TAG, "trying to detach media channel");

		if (mediaChannel != null) {
			if ((mediaChannel != null) && (com.google.android.gms.cast.a_2.c != null)) {
				try {
					// Unregisters the channel's namespace; a failure is logged and the field is
					// still cleared.
					com.google.android.gms.cast.a_2.c.b(apiClient, mediaChannel.b.c);
				} catch (Exception e) {
					CastLogger.logError(TAG, "Failed to detach media channel", e);
				}
			}
			// After this, loadMedia, pause and seek do nothing until startSession builds a new
			// channel.
			mediaChannel = null;
		}
		// Also clears messageCallback, then recomputes and announces status.
		removeMessageNamespace();
		updatePlaybackStatus(true);
	}

	@Override
	protected final com.google.android.gms.cast.f createClientBuilder() {
		// CastClientListener receives this manager so client events return to the handlers here.
		return new com.google.android.gms.cast.f(device, new CastClientListener(this), (byte) 0);
	}

	@Override
	public final void onConnectionError(com.google.android.gms.common.a_2 error) {
		super.onConnectionError(error);
		updatePlaybackStatus(true);
		notifyPlaybackEvent(2);
	}

	@Override
	public final void onDisconnected() {
		super.onDisconnected();
		updatePlaybackStatus(true);
	}

	@Override
	public final void onRouteSelected(x route) {
		// The base selection runs first, then status is refreshed and a stored route is tried.
		super.onRouteSelected(route);
		updateStatus();
		reconnectIfPossible();
	}

	@Override
	public final void onRouteChanged() {
		updateStatus();
	}

	private void updateStatus() {
		updatePlaybackStatus(true);
		// onRoutesAvailable fires only when some route other than n.b() exists.
		if (hasRemoteRoutes()) {
			synchronized (listeners) {
				for (CastListener listener : listeners) {
					try {
						listener.onRoutesAvailable();
					} catch (Exception ignored) {
					}
				}
			}
		}
	}

	private void sendMessage(String message, int messageType) {
		try {
			requireClient();
			Log.i("VideoCastManager", "sendDataMessage: " + message);
			// messageType goes to MessageResultCallback so the result can be tied to the request;
			// any exception is swallowed, so callers cannot tell a send failed.
			com.google.android.gms.cast.a_2.c.a(apiClient, namespaceName, message).a(new MessageResultCallback(this, messageType));
		} catch (Exception e) {
			logCastException(e);
		}
	}

	private boolean removeMessageNamespace() {
		boolean retVal = false;
		// The namespace is a non-empty constant, so removal is always attempted; messageCallback
		// is cleared even when the client is null, and true means no exception was thrown.
		if (!TextUtils.isEmpty(namespaceName)) {
			try {
				if ((com.google.android.gms.cast.a_2.c != null) && (apiClient != null)) {
					com.google.android.gms.cast.a_2.c.b(apiClient, namespaceName);
				}
				messageCallback = null;
				retVal = true;
			} catch (Exception e) {
				CastLogger.logError(TAG, "Failed to remove namespace: " + namespaceName, e);
			}
		}
		return retVal;
	}

	private static void logCastException(Exception e) {
		// Only these two exception types print a stack trace; any other exception passed here is
		// dropped.
		if ((e instanceof CastSessionException)) {
			e.printStackTrace();
		} else if ((e instanceof CastConnectionException)) {
			e.printStackTrace();
		}
	}

	private static l buildMediaInfo(Bundle bundle) {
		// Reads the keys title, subtitle, images, token, content_id, isTrailer and key_url; each
		// image string is parsed into a WebImage.
		com.google.android.gms.cast.n metadata = new com.google.android.gms.cast.n(1);
		String title = bundle.getString("title");
		metadata.a("com.google.android.gms.cast.metadata.TITLE", title);
		String subTitle = bundle.getString("subtitle");
		metadata.a("com.google.android.gms.cast.metadata.SUBTITLE", subTitle);
		metadata.a("com.google.android.gms.cast.metadata.STUDIO", "HBO");
		ArrayList<String> images = bundle.getStringArrayList("images");

		if ((images != null) && (!images.isEmpty())) {
			for (String img : images) {
				Uri imgUri = Uri.parse(img);
				WebImage webImage = new WebImage(imgUri);
				metadata.a.add(webImage);
			}
		}
		JSONObject custom = new JSONObject();
		try {
			// A missing string key is null, so put drops it, and a missing isTrailer reads as
			// false; a bundle without token sends custom data with no token entry.
			custom.put("token", bundle.getString("token"));
			custom.put("contentId", bundle.getString("content_id"));
			custom.put("isTrailer", bundle.getBoolean("isTrailer"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = bundle.getString("key_url");
		m mediaInfoBuilder = new m(url);
		// Stream type is fixed at 0 and content type at "video/mp4", so the checks below can only
		// fail on the url.
		mediaInfoBuilder.a.b = 0;
		if (TextUtils.isEmpty("video/mp4")) {
			throw new IllegalArgumentException("content type cannot be null or empty");
		}
		mediaInfoBuilder.a.c = "video/mp4";
		mediaInfoBuilder.a.d = metadata;
		mediaInfoBuilder.a.f = custom;
		l mediaInfo = mediaInfoBuilder.a;
		// validate the built media info before it is sent to the receiver
		if (TextUtils.isEmpty(mediaInfo.a)) {
			// A missing or empty key_url throws here, which loadMedia catches and reports as event
			// 4.
			throw new IllegalArgumentException("content ID cannot be null or empty");
		}
		if (TextUtils.isEmpty(mediaInfo.c)) {
			throw new IllegalArgumentException("content type cannot be null or empty");
		}
		if (mediaInfo.b == -1) {
			throw new IllegalArgumentException("a valid stream type must be specified");
		}
		return mediaInfo;
	}

	private static boolean hasRemoteRoutes() {
		List<x> routes = n.a();

		// A null or empty list counts as no remote routes; a list holding only n.b() also returns
		// false.
		if ((routes == null) || (routes.isEmpty())) {
			return false;
		}

		for (x route : routes) {
			if (!n.b().equals(route)) {
				return true;
			}
		}
		return false;
	}

	private void updatePlaybackStatus(boolean notifyStatus) {
		// The result is 0 with no remote routes, 1 with routes but no connection, 2 when
		// connected, and 3 when not connected but apiClient.e() is true; a requireClient failure
		// leaves 1.
		if ((this.castStatus == -1) || (notifyStatus)) {
			int optStatus = 0;

			if (hasRemoteRoutes()) {
				optStatus = 1;
				try {
					super.requireClient();
					if (super.isConnected()) {
						optStatus = 2;
					} else if ((super.apiClient != null) && (super.apiClient.e())) {
						optStatus = 3;
					}
				} catch (Exception e) {
					logCastException(e);
				}
			}

			if (notifyStatus) {
				// true announces through changeStatus; false only stores the value, and only while
				// castStatus is still -1.
				changeStatus(optStatus);
			} else {
				castStatus = optStatus;
			}
		}
	}

	private void changeStatus(final int status) {
		synchronized (listeners) {
			// A repeated value is ignored, so listeners never hear the same status twice in a row.
			if (castStatus != status) {
				CastLogger.log(TAG, "changeStatus(): " + status);
				castStatus = status;

				// Statuses 4 and below release the stored session object before listeners hear the
				// change; 5, 6 and 7 keep it.
				if (castStatus <= 4) {
					clearSessionObject();
				}
				for (CastListener listener : listeners) {
					try {
						listener.onCastStatusChanged(castStatus);
					} catch (Exception ignored) {
					}
				}
			}
		}
	}

	private void notifyPlaybackEvent(int event) {
		synchronized (listeners) {
			for (CastListener listener : listeners) {
				try {
					// Event codes go out on every call, whatever castStatus holds.
					listener.onCastError(event);
				} catch (Exception ignored) {
				}
			}
		}
	}

	private void clearSessionObject() {
		// Needs both session and sessionObject; clearing the field makes a second call do nothing.
		if ((session != null) && (sessionObject != null)) {
			n.b(sessionObject);
			sessionObject = null;
		}
	}

	final void onRemoteMediaPlayerStatusUpdated() {
		// Does nothing without a client, a channel or a status from mediaChannel.c().
		if (apiClient != null && mediaChannel != null && mediaChannel.c() != null) {
			Log.i(TAG, "onRemoteMediaPlayerStatusUpdated() reached: " + mediaChannel.c().d);
			mediaPlayerState = mediaChannel.c().d;
			// map the remote player state to a cast status
			if (mediaPlayerState == 2) {
				changeStatus(4);
			} else if (mediaPlayerState == 3) {
				changeStatus(5);
			} else if (mediaPlayerState == 4) {
				changeStatus(6);
			} else if (mediaPlayerState == 1) {
				// State 1 first announces 6; idle reason 1 then announces 7 and 2, so listeners
				// see 6, 7, 2 in turn, while reason 4 recomputes status and sends event 4.
				changeStatus(6);
				int idleReason = mediaChannel.c().e;
				if (idleReason == 1) {
					changeStatus(7);
					changeStatus(2);
				} else if (idleReason == 4) {
					updatePlaybackStatus(true);
					notifyPlaybackEvent(4);
				}
			}
		}
	}
}
