// Stand-in for Play Billing's internal logger (shrunk name).
package b.a.a.b;

import android.util.Log;

public class a_2 {

    public static void g(String tag, String msg) {
        Log.w(tag, msg);
    }
}
