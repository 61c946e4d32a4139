// Stand-in for Play services' remote media player volume call (obfuscated name kept).
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Pending;
import com.google.android.gms.common.api.l;

public class r$6 extends Pending {
    final double volume;

    public r$6(r player, l client, l sameClient, double volume) {
        this.volume = volume;
    }

    @Override
    protected void run(l client) {
        result = new s(client.device.setVolume(volume));
    }
}
