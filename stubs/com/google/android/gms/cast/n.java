// Stand-in for Play services' media metadata (obfuscated names kept): values by key, images a.
package com.google.android.gms.cast;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class n {
    public final List<WebImage> a = new ArrayList<>();
    public final Map<String, String> values = new HashMap<>();

    public n(int mediaType) {
    }

    public void a(String key, String value) {
        values.put(key, value);
    }
}
