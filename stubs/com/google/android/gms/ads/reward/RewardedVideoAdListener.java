// Stand-in for the Google Mobile Ads rewarded video listener, under the shrunk method names the code uses.
package com.google.android.gms.ads.reward;

import b.c.b.a.f.a.uf;

public interface RewardedVideoAdListener {
    void C0();

    void v0();

    void F();

    void r0();

    void D0(uf reward);

    void u0();

    void i0(int errorCode);

    void H();
}
