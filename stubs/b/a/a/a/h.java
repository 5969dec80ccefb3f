// Stand-in for Play Billing's Purchase / SkuDetails (shrunk name): c is its JSON, with "productId".
package b.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class h {
    public final JSONObject c;

    public h(String json) throws JSONException {
        this.c = new JSONObject(json);
    }

    /** Stand-in for Play Billing's PurchasesResult: a is the list of purchases. */
    public static class a_2 {
        public final List<h> a;

        public a_2(g billingResult, List<h> purchases) {
            this.a = purchases;
        }
    }
}
