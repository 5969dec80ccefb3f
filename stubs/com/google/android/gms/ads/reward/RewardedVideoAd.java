// Stand-in for the Google Mobile Ads rewarded video ad type (see b.c.b.a.f.a.xf).
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
}
