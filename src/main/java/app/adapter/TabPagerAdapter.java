/*
 * Supplies a two-tab pager: position 0 is a PartyFragment and every other position a
 * MaterialsFragment. Tab titles come from tabTitles, and the page made primary is remembered in
 * currentFragment.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.fragment.MaterialsFragment;
import app.ui.fragment.PartyFragment;

import com.gmail.fomichov.m.linearcutting.R;

public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Its length sets the tab count, and getPageTitle indexes it directly, so a position
         * outside 0..1 throws ArrayIndexOutOfBoundsException.
         */
        public static final int[] tabTitles = new int[]{R.string.tab_1_party, R.string.tab_2_material};
        public final Context context;
        /**
         * Null until the first setPrimaryItem call.
         */
        public Fragment currentFragment;

        public TabPagerAdapter(Context context, FragmentManager fragmentManager) {
                super(fragmentManager);
                this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
                // Returns a new instance on each call; FragmentPagerAdapter calls this only when
                // its manager holds no fragment for that position yet.
                return position == 0 ? new PartyFragment() : new MaterialsFragment();
        }

        @Override
        public int getCount() {
                return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
                return context.getResources().getString(tabTitles[position]);
        }



        // Remembers the fragment passed in as the current one
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
                if (currentFragment != object) {
                        currentFragment = ((Fragment) object);
                }
                // currentFragment is updated before super.setPrimaryItem runs, so it already holds
                // object during that call.
                super.setPrimaryItem(container, position, object);
        }

}
