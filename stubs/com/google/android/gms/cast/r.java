// Stand-in for Play services' remote media player (obfuscated names kept): shows the media
// state the receiver reports on the media namespace (channel b). d hears new media, e status.
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Pending;

public class r implements h {
    public interface Listener {
        void a();
    }

    public static class Channel {
        public final String c = CastDevice.MEDIA;
    }

    public final Channel b = new Channel();
    public Listener d, e;
    CastDevice device;

    @Override
    public void a(CastDevice device, String namespace, String message) {
        this.device = device;
        if (d != null && message.equals("load")) {
            d.a();
        }
        if (e != null) {
            e.a();
        }
    }

    /** Requests the media status. */
    public Pending a(com.google.android.gms.common.api.l client) {
        return new Pending(new s(client.device.report()));
    }

    /** Seeks. */
    public Pending a(com.google.android.gms.common.api.l client, long position) {
        return new Pending(new s(client.device.seek(position)));
    }

    /** Stops the media; the receiver application keeps running. */
    public Pending stop(com.google.android.gms.common.api.l client) {
        return new Pending(new s(client.device.stopMedia()));
    }

    public long a() {
        return device == null ? 0 : device.duration;
    }

    public long b() {
        return device == null ? 0 : device.position;
    }

    /** The media status, null while nothing is loaded. */
    public MediaStatus c() {
        return device == null || device.media == null ? null : new MediaStatus(device);
    }

    public l d() {
        return device == null ? null : device.media;
    }
}
