// Stand-in for androidx.viewpager.widget.ViewPager: one page per adapter position, each holding its
// fragment; only the current page is shown (pages change through setCurrentItem, e.g. by the tabs).
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ViewPager extends FrameLayout {
    private FragmentPagerAdapter mAdapter;
    private final ArrayList<Object> mItems = new ArrayList<>();
    private final ArrayList<OnPageChangeListener> mListeners = new ArrayList<>();
    private int mCurItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the pages and adds their fragments; the pager must already be in the activity's view. */
    public void setAdapter(FragmentPagerAdapter adapter) {
        mAdapter = adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            FrameLayout page = new FrameLayout(getContext());
            page.setId(View.generateViewId());
            page.setVisibility(i == mCurItem ? VISIBLE : GONE);
            addView(page, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mItems.add(adapter.instantiateItem(page, i));
        }
        adapter.setPrimaryItem(this, mCurItem, mItems.get(mCurItem));
    }

    public FragmentPagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int item) {
        if (item == mCurItem) {
            return;
        }
        getChildAt(mCurItem).setVisibility(GONE);
        getChildAt(item).setVisibility(VISIBLE);
        mCurItem = item;
        mAdapter.setPrimaryItem(this, item, mItems.get(item));
        for (OnPageChangeListener listener : mListeners) {
            listener.onPageSelected(item);
        }
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }
}
