// Stand-in for Play Billing's BillingResult (shrunk name): a is the response code.
package b.a.a.a;

public class g {
    public final int a;

    public g(int responseCode) {
        this.a = responseCode;
    }
}
