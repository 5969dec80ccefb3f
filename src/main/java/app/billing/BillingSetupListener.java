/*
 * Receives the billing client's setup result. On code 0 it logs success and calls
 * MainActivity.queryPurchases. It then runs an in-app query on the billing client and waits up to
 * 5000 ms for the result. An empty result list stores skuPref = true, and each entry whose
 * productId equals activity.productId calls markAdsRemoved. Any other code is only logged,
 * together with the code.
 */
package app.billing;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import b.a.a.a.d_2;
import b.a.a.a.e_2;
import b.a.a.a.o;
import b.a.a.a.u;
import b.a.a.b.a_2;

import com.gmail.fomichov.m.linearcutting.MainActivity;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BillingSetupListener implements e_2 {

    public final MainActivity activity;

    public BillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    public void a (b.a.a.a.g billingResult){
        // Code 0 is the only path that queries anything.
        if (billingResult.a == 0) {
            String str = "Успешное подключение к Billing";
            Log.d("myLOG", str);
            MainActivity.queryPurchases(activity);

            // Query the owned in-app purchases, waiting at most 5 seconds
            d_2 billingClient = (d_2) activity.billingClient;
            b.a.a.a.h.a_2 skuDetailsResult;
            // When billingClient.a() is false, no query is started and the result is built from
            // u.n with null.
            if (!billingClient.a()) {
                skuDetailsResult = new b.a.a.a.h.a_2(u.n, null);
            } else if (TextUtils.isEmpty("inapp")) {
                a_2.g("BillingClient", "Please provide a valid SKU type.");
                skuDetailsResult = new b.a.a.a.h.a_2(u.g_2, null);
            } else {
                // future.get blocks the calling thread for at most 5000 ms. Timeouts and
                // cancellation map to u.o and any other exception maps to u.j, so no exception
                // leaves this method from the wait.
                Future future = billingClient.c(new o(billingClient, "inapp"), 5000L, null);
                try {
                    skuDetailsResult = (b.a.a.a.h.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
                } catch (TimeoutException | CancellationException e) {
                    skuDetailsResult = new b.a.a.a.h.a_2(u.o, null);
                } catch (Exception e) {
                    skuDetailsResult = new b.a.a.a.h.a_2(u.j, null);
                }
            }
            List<b.a.a.a.h> skuDetailsList = skuDetailsResult.a;
            // This method only sets skuPref to true; it never writes false.
            if (skuDetailsList.isEmpty()) {
                SharedPreferences.Editor editor = MainActivity.prefs.edit();
                editor.putBoolean("skuPref", true);
                editor.apply();
            }
            // Every entry is checked, so markAdsRemoved runs once for each matching entry.
            for (int i = 0; i < skuDetailsList.size(); ++i) {
                b.a.a.a.h item = skuDetailsList.get(i);
                String sku = item.c.optString("productId");
                if (TextUtils.equals(activity.productId, sku)) {
                    activity.markAdsRemoved();
                }
            }
        } else {
            String str = "Ошибка подключения к Billing " + billingResult.a;
            Log.d("myLOG", str);
        }
    }
}
