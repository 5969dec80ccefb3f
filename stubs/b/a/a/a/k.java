// Stand-in for Play Billing's purchases / product-details listener (shrunk name).
package b.a.a.a;

import java.util.List;

public interface k {
    void a(g billingResult, List list);
}
