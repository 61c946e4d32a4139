// Stand-in for Play services' web image: an image url.
package com.google.android.gms.common.images;

import android.net.Uri;

public class WebImage {
    public final Uri uri;

    public WebImage(Uri uri) {
        this.uri = uri;
    }
}
