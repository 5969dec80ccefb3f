// Stand-in for the Google Mobile Ads request: holds the (empty) request data in field a.
package com.google.android.gms.ads;

import b.c.b.a.f.a.re2;

public class AdRequest {
    public final re2 a = new re2();

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
