// Stand-in for Play services' cast message callback (obfuscated name kept).
package com.google.android.gms.cast;

public interface h {
    void a(CastDevice device, String namespace, String message);
}
