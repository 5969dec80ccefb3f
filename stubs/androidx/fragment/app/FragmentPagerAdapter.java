// Stand-in for androidx.fragment.app.FragmentPagerAdapter: one fragment per page of a ViewPager,
// added through the given FragmentManager.
package androidx.fragment.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    private final FragmentManager mManager;

    public FragmentPagerAdapter(FragmentManager manager) {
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

    /** Told the fragment of the page now shown; subclasses keep it. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }
}
