// Stand-in for Play services' remote media player load call (obfuscated name kept).
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Pending;

/**
 * Keeps the load arguments; run() loads them straight onto the client's device and wraps the
 * returned code as the result.
 */
public class r$3 extends Pending {
    final l media;
    final boolean autoPlay;
    final int position;

    public r$3(r player, com.google.android.gms.common.api.l client, com.google.android.gms.common.api.l sameClient,
            l media, boolean autoPlay, int position) {
        this.media = media;
        this.autoPlay = autoPlay;
        this.position = position;
    }

    @Override
    protected void run(com.google.android.gms.common.api.l client) {
        result = new s(client.device.load(media, autoPlay, position));
    }
}
