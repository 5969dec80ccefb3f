// Stand-in for the Mobile Ads singleton (shrunk name): holds the shared rewarded video ad.
package b.c.b.a.f.a;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class ue2 {
    public static final Object d = new Object();
    private static final ue2 instance = new ue2();

    public RewardedVideoAd a;

    public static ue2 a() {
        return instance;
    }
}
