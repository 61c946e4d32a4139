// Stand-in for Play services' connection result (obfuscated name kept): error code c.
package com.google.android.gms.common;

public class a_2 {
    public final int c;

    public a_2(int c) {
        this.c = c;
    }
}
