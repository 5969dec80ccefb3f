// Stand-in for the Google Mobile Ads interstitial: never loads, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

import b.c.b.a.f.a.ve2;

public class InterstitialAd {
    /** Its field e stays null: nothing is loaded. */
    public final ve2 a_5 = new ve2();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads nothing. */
    public void loadAd(AdRequest adRequest) {
    }

    /** Show: nothing is ever loaded, so nothing is shown. */
    public void e() {
    }
}
