// Stand-in for Play services' availability check (obfuscated name kept).
package com.google.android.gms.common;

import android.content.Context;

public class g {
    /** Host side: the code a() answers (0 = available). */
    public static int status;

    public static int a(Context context) {
        return status;
    }
}
