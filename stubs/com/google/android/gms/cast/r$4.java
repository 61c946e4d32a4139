// Stand-in for Play services' remote media player pause call (obfuscated name kept).
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Pending;
import com.google.android.gms.common.api.l;

public class r$4 extends Pending {
    public r$4(r player, l client, l sameClient) {
    }

    @Override
    protected void run(l client) {
        result = new s(client.device.pause());
    }
}
