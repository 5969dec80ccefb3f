// Stand-in for androidx.appcompat.app.AppCompatActivity: a FragmentActivity whose action bar is the
// framework's (a Toolbar set with setActionBar).
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    /** getSupportActionBar: null while the activity has no action bar. */
    public ActionBar t() {
        android.app.ActionBar bar = getActionBar();
        return bar != null ? new ActionBar(bar) : null;
    }
}
