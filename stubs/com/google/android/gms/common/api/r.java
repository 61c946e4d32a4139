// Stand-in for Play services' result callback (obfuscated name kept).
package com.google.android.gms.common.api;

public interface r {
    void a(q result);
}
