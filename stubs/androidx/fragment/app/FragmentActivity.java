// Stand-in for androidx.fragment.app.FragmentActivity: an activity with one FragmentManager (o()),
// handing its options menu, activity results, back key and destruction on to the fragments.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import java.util.HashMap;

public class FragmentActivity extends Activity {
    private final FragmentManager mFragments = new FragmentManager(this);
    /** Fragments waiting for an activity result, by the index in the request code's high bits. */
    private final HashMap<Integer, Fragment> mResultFragments = new HashMap<>();
    private int mNextResultIndex = 1;

    /** getSupportFragmentManager. */
    public FragmentManager o() {
        return mFragments;
    }

    /** Starts the activity with the fragment's index above the low 16 bits of the request code. */
    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        int index = mNextResultIndex++;
        mResultFragments.put(index, fragment);
        startActivityForResult(intent, (index << 16) + (requestCode & 0xffff));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment = mResultFragments.remove(requestCode >> 16);
        if (fragment != null) {
            fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The activity's own options menu, then the items of fragments that called c0(true). */
    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        boolean show = super.onCreatePanelMenu(featureId, menu);
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            show |= mFragments.dispatchCreateOptionsMenu(menu, getMenuInflater());
        }
        return show;
    }

    /** An item the activity does not handle is offered to the fragments' N. */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (super.onMenuItemSelected(featureId, item)) {
            return true;
        }
        return featureId == Window.FEATURE_OPTIONS_PANEL && mFragments.dispatchOptionsItemSelected(item);
    }

    /** Pops the fragment back stack; with an empty back stack, the default. */
    @Override
    public void onBackPressed() {
        if (!mFragments.popBackStack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mFragments.removeAll();
        super.onDestroy();
    }
}
