// Stand-in for the Mobile Ads rewarded video ad (shrunk name): a holds the remote client (null here, so nothing loads).
package b.c.b.a.f.a;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class xf implements RewardedVideoAd {
    public final nf a;
    public final Context b;
    public final Object c = new Object();
    public final ListenerHolder d = new ListenerHolder();

    public xf(Context context, nf client) {
        this.a = client;
        this.b = context;
    }

    /** Holds the listener the ad reports to. */
    public static class ListenerHolder {
        public RewardedVideoAdListener b;
    }
}
