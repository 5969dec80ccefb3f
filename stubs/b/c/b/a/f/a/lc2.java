// Stand-in for the Mobile Ads rewarded-ad client factory (shrunk name): there is no ad service here.
package b.c.b.a.f.a;

import android.content.Context;

public class lc2 {

    public lc2(cc2 clientApi, Context context, q9 adapterCreator) {
    }

    /** Makes the remote ad client: with no ad service there is none, so null. */
    public Object b(Context context, boolean remote) {
        return null;
    }
}
