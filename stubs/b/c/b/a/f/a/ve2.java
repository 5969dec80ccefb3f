// Stand-in for the Mobile Ads interstitial manager (shrunk name): e stays null, so no ad is loaded.
package b.c.b.a.f.a;

import android.os.RemoteException;

public class ve2 {
    public Loaded e;

    /** The remote interstitial; w0() tells whether it has loaded. */
    public interface Loaded {
        boolean w0() throws RemoteException;
    }
}
