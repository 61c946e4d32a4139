// Stand-in for Play services' media info builder (obfuscated names kept): a is the info.
package com.google.android.gms.cast;

public class m {
    public final l a = new l();

    public m(String contentId) {
        a.a = contentId;
    }
}
