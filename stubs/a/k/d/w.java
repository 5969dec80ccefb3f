// Stand-in for the shrunk name of androidx.fragment.app.FragmentPagerAdapter: one fragment per page
// of a ViewPager, added through the given FragmentManager.
package a.k.d;

import android.view.ViewGroup;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class w {
    private final FragmentManager mManager;

    public w(FragmentManager manager) {
        mManager = manager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Adds the page's fragment into the page (an empty container, so the replace is an add). */
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        new BackStackRecord(mManager).g(container.getId(), fragment, "android:switcher:" + position).d();
        return fragment;
    }

    /** setPrimaryItem: told the fragment of the page now shown; subclasses keep it. */
    public void c(ViewGroup container, int position, Object object) {
    }
}
