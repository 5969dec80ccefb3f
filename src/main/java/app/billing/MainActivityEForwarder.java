/*
 * Passes each a(billingResult, list) call, with both arguments unchanged, on to
 * MainActivity.cacheSkuDetails.
 */
package app.billing;

import b.a.a.a.k;

import com.gmail.fomichov.m.linearcutting.MainActivity;

import java.util.List;

public final class MainActivityEForwarder implements k {
    public final MainActivity activity;

    public MainActivityEForwarder(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // b.a.a.a.k
    public final void a(b.a.a.a.g billingResult, List list) {
        activity.cacheSkuDetails(billingResult, list);
    }
}
