// Stand-in for androidx.fragment.app.FragmentManager: the fragments of one activity, their views in
// the activity's containers, their lifecycle and the back stack. Work runs at once on the calling
// (main) thread.
package androidx.fragment.app;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    final FragmentActivity mActivity;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    final ArrayList<BackStackRecord> mBackStack = new ArrayList<>();

    protected FragmentManager(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Undoes the last transaction put on the back stack: its fragment is removed (and destroyed)
     * and the fragments it replaced come back. Returns false when the back stack is empty.
     */
    public boolean popBackStack() {
        if (mBackStack.isEmpty()) {
            return false;
        }
        mBackStack.remove(mBackStack.size() - 1).pop();
        return true;
    }

    /**
     * Adds a fragment: onCreate, its view put into the activity's view of id containerId (0: no
     * container, as for a dialog), onActivityCreated, onStart, onResume.
     */
    void add(Fragment fragment, int containerId, String tag) {
        fragment.mActivity = mActivity;
        fragment.mManager = this;
        fragment.mContainerId = containerId;
        fragment.mTag = tag;
        mAdded.add(fragment);
        fragment.D(null);
        ViewGroup container = containerId != 0 ? mActivity.findViewById(containerId) : null;
        View view = fragment.performCreateView(mActivity.getLayoutInflater(), container);
        fragment.mView = view;
        if (view != null && container != null) {
            container.addView(view);
        }
        fragment.z(null);
        fragment.R();
        fragment.P();
        if (fragment.mHasMenu) {
            mActivity.invalidateOptionsMenu();
        }
    }

    /** Removes an added fragment: onPause, its view taken away, onDestroy. */
    void remove(Fragment fragment) {
        if (!mAdded.remove(fragment)) {
            return;
        }
        fragment.O();
        fragment.performDestroyView();
        fragment.I();
        if (fragment.mHasMenu) {
            mActivity.invalidateOptionsMenu();
        }
    }

    /** Removes every fragment, the last added first (the activity is being destroyed). */
    void removeAll() {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            remove(mAdded.get(i));
        }
    }

    boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean show = false;
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            if (fragment.mHasMenu) {
                show = true;
                fragment.E(menu, inflater);
            }
        }
        return show;
    }

    boolean dispatchOptionsItemSelected(MenuItem item) {
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            if (fragment.mHasMenu && fragment.N(item)) {
                return true;
            }
        }
        return false;
    }
}
