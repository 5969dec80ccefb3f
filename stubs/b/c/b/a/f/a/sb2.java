// Stand-in for the Mobile Ads request parcel maker (shrunk name).
package b.c.b.a.f.a;

import android.content.Context;

public class sb2 {

    public static rb2 a(Context context, re2 requestData) {
        return new rb2();
    }
}
