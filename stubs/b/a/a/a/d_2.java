// Stand-in for Play Billing's BillingClient (shrunk name): the store lists the product, but every
// purchase answers "unpaid" (user canceled). Only a test's own call records an owned purchase.
package b.a.a.a;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class d_2 {
    /** Owned purchases: empty unless a test records one. */
    static final List<h> owned = Collections.synchronizedList(new ArrayList<>());

    private final k purchasesListener;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "billing");
        thread.setDaemon(true);
        return thread;
    });
    private boolean ready;

    public d_2(Context context, k purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /** For tests only: records an owned purchase of productId. */
    public static void recordPurchaseForTest(String productId) {
        owned.add(product(productId));
    }

    /** For tests only: forgets every recorded purchase. */
    public static void clearPurchasesForTest() {
        owned.clear();
    }

    /** isReady */
    public boolean a() {
        return ready;
    }

    /** Runs the task on the billing thread; the caller's get(timeout) bounds the wait. */
    public Future c(Callable task, long timeoutMillis, Runnable onTimeout) {
        return executor.submit(task);
    }

    /** Connects at once and answers OK on the calling thread. */
    public void startConnection(e_2 listener) {
        ready = true;
        listener.a(u.OK);
    }

    /** Answers OK on the calling thread with one product per requested sku. */
    public void querySkuDetailsAsync(String type, List<String> skus, k listener) {
        List<h> details = new ArrayList<>();
        for (String sku : skus) details.add(product(sku));
        listener.a(u.OK, details);
    }

    /** Answers unpaid: the purchases listener hears USER_CANCELED with no purchases. */
    public g launchBillingFlow(Activity activity, h skuDetails) {
        purchasesListener.a(u.USER_CANCELED, null);
        return u.USER_CANCELED;
    }

    private static h product(String productId) {
        try {
            return new h(new JSONObject().put("productId", productId).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
