// Stand-in for Play services' media status: player state d, idle reason e, volume g, muted h.
package com.google.android.gms.cast;

public class MediaStatus {
    public final int d, e;
    public final double g;
    public final boolean h;

    MediaStatus(CastDevice device) {
        d = device.state;
        e = device.idleReason;
        g = device.volume;
        h = device.muted;
    }
}
