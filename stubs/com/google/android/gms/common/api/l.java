// Stand-in for Play services' API client (obfuscated name kept): the connection to one
// cast device. a() runs a call; e() is true while it reconnects after a suspension.
package com.google.android.gms.common.api;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.f;
import com.google.android.gms.common.a_2;

public class l {
    public interface Callbacks {
        void connected();

        void suspended(int cause);

        void failed(a_2 result);
    }

    public final CastDevice device;
    public final f.Listener listener;
    final Callbacks callbacks;
    boolean connected;

    public l(CastDevice device, f.Listener listener, Callbacks callbacks) {
        this.device = device;
        this.listener = listener;
        this.callbacks = callbacks;
    }

    /**
     * Calls back before connect returns, unlike Play services, whose client connects
     * asynchronously.
     */
    public void connect() {
        if (device.failure != 0) {
            callbacks.failed(new a_2(device.failure));
            return;
        }
        device.client = this;
        connected = true;
        callbacks.connected();
    }

    public void disconnect() {
        connected = false;
        if (device.client == this) {
            device.client = null;
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean e() {
        return !connected && device.client == this;
    }

    /** Host side: the connection drops (cause 2: network lost) and comes back unless dropped. */
    public void suspend(int cause) {
        connected = false;
        callbacks.suspended(cause);
        if (device.client == this) {
            connected = true;
            callbacks.connected();
        }
    }

    public Pending a(Pending call) {
        call.run(this);
        return call;
    }
}
