// Stand-in for androidx.fragment.app.BackStackRecord: the transaction (one replace), run by commit,
// and undone by FragmentManager.popBackStack when it was put on the back stack.
package androidx.fragment.app;

import java.util.ArrayList;

/**
 * Records one replace; d() removes the container's fragments and adds the new one at once, unlike
 * the library's commit, which only schedules the transaction.
 */
public class BackStackRecord extends FragmentTransaction {
    final FragmentManager mManager;
    int mContainerId;
    Fragment mFragment;
    String mTag;
    boolean mAddToBackStack;
    final ArrayList<Fragment> mReplaced = new ArrayList<>();

    public BackStackRecord(FragmentManager manager) {
        mManager = manager;
    }

    @Override
    public FragmentTransaction g(int containerViewId, Fragment fragment, String tag) {
        mContainerId = containerViewId;
        mFragment = fragment;
        mTag = tag;
        return this;
    }

    @Override
    public FragmentTransaction c(String name) {
        mAddToBackStack = true;
        return this;
    }

    @Override
    public int d() {
        for (Fragment fragment : new ArrayList<>(mManager.mAdded)) {
            if (fragment.mContainerId == mContainerId) {
                mReplaced.add(fragment);
                mManager.remove(fragment);
            }
        }
        mManager.add(mFragment, mContainerId, mTag);
        if (!mAddToBackStack) {
            return -1;
        }
        mManager.mBackStack.add(this);
        return mManager.mBackStack.size() - 1;
    }

    /** Undoes the replace. */
    void pop() {
        mManager.remove(mFragment);
        for (Fragment fragment : mReplaced) {
            mManager.add(fragment, mContainerId, fragment.mTag);
        }
    }
}
