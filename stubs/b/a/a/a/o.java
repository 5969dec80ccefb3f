// Stand-in for Play Billing's queryPurchases task (shrunk name): answers OK with the owned purchases.
package b.a.a.a;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class o implements Callable<h.a_2> {

    public o(d_2 client, String skuType) {
    }

    @Override
    public h.a_2 call() {
        synchronized (d_2.owned) {
            return new h.a_2(u.OK, new ArrayList<>(d_2.owned));
        }
    }
}
