// Stand-in for Play services' media info (obfuscated names kept): content id a, stream type b,
// content type c, metadata d, duration e (0 = unknown), custom data f.
package com.google.android.gms.cast;

import org.json.JSONObject;

public class l {
    public String a;
    public int b;
    public String c;
    public n d;
    public long e;
    public JSONObject f;
}
