// Stand-in for Play services' cast options builder (obfuscated name kept): the device and
// the listener for it; build() makes the client.
package com.google.android.gms.cast;

import com.google.android.gms.common.api.l;

public class f {
    public interface Listener {
        void onApplicationStatusChanged();

        void onVolumeChanged();

        void onApplicationDisconnected(int code);
    }

    final CastDevice device;
    final Listener listener;

    public f(CastDevice device, Listener listener, byte flags) {
        this.device = device;
        this.listener = listener;
    }

    public l build(l.Callbacks callbacks) {
        return new l(device, listener, callbacks);
    }
}
