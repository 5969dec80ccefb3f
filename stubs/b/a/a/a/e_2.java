// Stand-in for Play Billing's BillingClientStateListener (shrunk name): a(result) when setup ends.
package b.a.a.a;

public interface e_2 {
    void a(g billingResult);
}
