// Stand-in for Play services' result (obfuscated name kept), which is its own status here:
// b() the status, g its code, a() success.
package com.google.android.gms.common.api;

public class q {
    public final int g;

    public q(int code) {
        g = code;
    }

    public q b() {
        return this;
    }

    public boolean a() {
        return g == 0;
    }
}
