// Stand-in for Play services' CastDevice: one cast receiver, its state kept in memory.
// The host adds it with n.addDevice and can act as the receiver through the public members.
package com.google.android.gms.cast;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CastDevice {
    static final String MEDIA = "urn:x-cast:com.google.cast.media";
    public final String id, name, model;
    /** Host side: when not 0, connecting fails with this code. */
    public int failure;
    /** Receiver side: callbacks per namespace, they get what the sender sends. */
    public final Map<String, h> receivers = new HashMap<>();
    final Map<String, h> senders = new HashMap<>();
    public com.google.android.gms.common.api.l client;
    /** Running receiver application and its session. */
    public String app, session;
    public l media;
    /** Player state: 1 idle, 2 playing, 3 paused, 4 buffering; idle reason 1 finished, 2 cancelled, 4 error. */
    public int state = 1, idleReason;
    public long position, duration;
    public double volume = 1;
    public boolean muted;

    public CastDevice(String id, String name, String model) {
        this.id = id;
        this.name = name;
        this.model = model;
    }

    /** Receiver side: a message on a namespace reaches the sender's callback for it. */
    public void send(String namespace, String message) {
        h callback = senders.get(namespace);
        if (callback != null && client != null && client.isConnected()) {
            callback.a(this, namespace, message);
        }
    }

    /** Receiver side: reports the media state on the media namespace. */
    public int report() {
        send(MEDIA, "status");
        return code();
    }

    /** Receiver side: the application ends; the sender hears the code (2005: not running). */
    public void stopApp(int code) {
        app = session = null;
        media = null;
        state = 1;
        if (client != null) {
            client.listener.onApplicationDisconnected(code);
        }
    }

    int code() {
        return app == null ? 2005 : 0;
    }

    int receive(String namespace, String message) {
        h callback = receivers.get(namespace);
        if (callback != null) {
            callback.a(this, namespace, message);
        }
        return code();
    }

    String launch(String appId) {
        app = appId;
        session = UUID.randomUUID().toString();
        media = null;
        state = 1;
        client.listener.onApplicationStatusChanged();
        return session;
    }

    String join(String appId, String sessionId) {
        return appId.equals(app) && session.equals(sessionId) ? session : null;
    }

    int load(l info, boolean autoPlay, int at) {
        if (app == null) {
            return code();
        }
        media = info;
        if (info.e > 0) {
            duration = info.e;
        }
        position = at;
        state = autoPlay ? 2 : 3;
        idleReason = 0;
        // like a real receiver, it reports the loaded media a moment later
        new Handler(Looper.getMainLooper()).post(() -> send(MEDIA, "load"));
        return 0;
    }

    int pause() {
        state = 3;
        return report();
    }

    int stopMedia() {
        media = null;
        state = 1;
        idleReason = 2;
        return report();
    }

    int seek(long to) {
        position = to;
        return report();
    }

    int setVolume(double to) {
        volume = to;
        client.listener.onVolumeChanged();
        return report();
    }
}
