// Stand-in for the shrunk name of androidx.fragment.app.FragmentManager: the same manager.
package a.k.d;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class r extends FragmentManager {
    public r(FragmentActivity activity) {
        super(activity);
    }
}
