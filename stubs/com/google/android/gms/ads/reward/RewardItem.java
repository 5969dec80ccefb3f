// Stand-in for the Google Mobile Ads reward item: an empty token, as no reward is ever given here.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
