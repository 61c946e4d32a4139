package evnotra.service.chromecast;

import android.content.Context;
import android.support.v7.c.n;
import android.support.v7.c.x;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.l;

import evnotra.service.chromecast.exceptions.CastConnectionException;
import evnotra.service.chromecast.exceptions.CastSessionException;
import evnotra.service.chromecast.utils.CastLogger;
import evnotra.service.chromecast.utils.CastPreferences;

/**
 * Follows the media router, connects to the cast device of the selected route, launches the
 * receiver application (or joins the saved session when reconnecting) and hands the session on.
 */
public abstract class BaseCastManager implements n.Callback {

	/**
	 * This gives the tag "cast_BaseCastManager".
	 */
	private static final String TAG = CastLogger.makeTag(BaseCastManager.class);

	protected final Context context;
	private final String applicationId;
	protected l apiClient;
	protected CastDevice device;
	/** The running receiver application's session, null while none is launched or joined. */
	protected String session;
	protected String sessionId;
	protected ReconnectStage reconnectStage = ReconnectStage.INACTIVE;
	protected boolean priorSuspension;

	protected BaseCastManager(Context context, String applicationId) {
		this.context = context;
		this.applicationId = applicationId;
		// Without a context no router callback is registered, so route selections never reach this
		// manager.
		if (context != null) {
			n.addCallback(this);
		}
	}

	protected abstract void reconnectIfPossible();

	protected abstract void startSession(String sessionId);

	protected abstract void detachMediaChannel();

	protected abstract com.google.android.gms.cast.f createClientBuilder();

	public abstract void onConnectionSuspended();

	public abstract void onConnectionFailed();

	/**
	 * Connects to the device, or with null forgets it; clearSaved also drops the saved route and
	 * session so that no later start reconnects.
	 */
	public void selectDevice(CastDevice device, boolean clearSaved) {
		// The saved values are cleared first, so even a null device leaves nothing to reconnect
		// to.
		if (clearSaved) {
			CastPreferences.putString(context, "cast-route-id", null);
			CastPreferences.putString(context, "cast-session-id", null);
		}
		if (device == null) {
			disconnectDevice();
			this.device = null;
			return;
		}
		// This compares object identity. Another CastDevice instance for the same device
		// disconnects and connects again.
		if (isConnected() && device == this.device) {
			return;
		}
		// The old client is torn down before the new device is stored.
		disconnectDevice();
		this.device = device;
		// The builder comes from the subclass; connecting happens asynchronously, and the outcome
		// arrives through these callbacks.
		apiClient = createClientBuilder().build(new l.Callbacks() {
			@Override
			public void connected() {
				onConnected();
			}

			@Override
			public void suspended(int cause) {
				// The flag is set before the subclass hears of the suspension, so the next
				// connected() neither launches nor joins again.
				priorSuspension = true;
				onConnectionSuspended();
				onChannelStatus(cause);
			}

			@Override
			public void failed(com.google.android.gms.common.a_2 result) {
				onConnectionError(result);
			}
		});
		apiClient.connect();
	}

	public boolean isConnected() {
		return apiClient != null && apiClient.isConnected();
	}

	public void disconnectDevice() {
		if (apiClient == null) {
			return;
		}
		// The media channel is detached while the client still exists.
		detachMediaChannel();
		apiClient.disconnect();
		// The client is nulled before onDisconnected, so isConnected() is already false inside it.
		apiClient = null;
		onDisconnected();
		session = null;
		sessionId = null;
		// The flag is reset so that the next connection to any device launches or joins afresh.
		priorSuspension = false;
	}

	/**
	 * Throws CastConnectionException without a client, CastSessionException when the client is
	 * neither connected nor reconnecting.
	 */
	protected void requireClient() throws CastConnectionException, CastSessionException {
		if (apiClient == null) {
			throw new CastConnectionException("no cast device connected");
		}
		if (!apiClient.isConnected() && !apiClient.e()) {
			throw new CastSessionException("connection to the cast device lost");
		}
	}

	public String getSessionId() {
		return sessionId;
	}

	/** With true, reconnects now to the saved route if there is one. */
	public void setAutoReconnect(boolean autoReconnect) {
		if (autoReconnect) {
			reconnectIfPossible();
		}
	}

	/** Launches the receiver application, or joins the saved session when reconnecting. */
	public void onConnected() {
		// The flag is set only by a suspension; the application from before is kept and the flag
		// is cleared for later connections.
		if (priorSuspension) {
			priorSuspension = false;
			return;
		}
		com.google.android.gms.cast.a_2 cast = com.google.android.gms.cast.a_2.c;
		String id = null;
		if (reconnectStage == ReconnectStage.FINALIZE) {
			// The stage is reset before the join attempt, so a saved session is tried once only.
			reconnectStage = ReconnectStage.INACTIVE;
			id = cast.join(apiClient, applicationId, CastPreferences.getString(context, "cast-session-id"));
		}
		// Joining can yield null, for example with no saved session id; a new launch is then
		// tried.
		if (id == null) {
			id = cast.launch(apiClient, applicationId);
		}
		// When both fail, the subclass is told and session keeps its previous value.
		if (id == null) {
			onConnectionFailed();
			return;
		}
		session = id;
		startSession(id);
	}

	/** Status 2 of the channel means the network is lost. */
	public void onChannelStatus(int status) {
		CastLogger.log(TAG, "onChannelStatus(): " + status);
	}

	public void onConnectionError(com.google.android.gms.common.a_2 error) {
		CastLogger.log(TAG, "onConnectionError(): " + error.c);
		// The saved route is cleared so a later start does not reconnect to this device. The
		// client is dropped without disconnect().
		CastPreferences.putString(context, "cast-route-id", null);
		apiClient = null;
		reconnectStage = ReconnectStage.INACTIVE;
	}

	public void onDisconnected() {
		CastLogger.log(TAG, "onDisconnected()");
	}

	/** Remembers the route and connects to its device; the phone's own route disconnects. */
	public void onRouteSelected(x route) {
		CastDevice routeDevice = n.getDevice(route);
		// A route without a cast device, such as the phone's own, clears the saved route and
		// disconnects.
		CastPreferences.putString(context, "cast-route-id", routeDevice == null ? null : route.c);
		selectDevice(routeDevice, false);
	}
}
