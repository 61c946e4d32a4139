// Stand-in for Play services' media player result (obfuscated name kept).
package com.google.android.gms.cast;

import com.google.android.gms.common.api.q;

public class s extends q {
    public s(int code) {
        super(code);
    }
}
