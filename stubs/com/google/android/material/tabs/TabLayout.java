// Stand-in for com.google.android.material.tabs.TabLayout: a row of tabs titled by a ViewPager's
// pages; a tap shows the page, and the selected tab is bold and underlined. White text, for a dark
// tab bar.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class TabLayout extends LinearLayout {
    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** One tab per page of the pager's adapter, titled getPageTitle. */
    public void setupWithViewPager(ViewPager pager) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        FragmentPagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(Color.WHITE);
            tab.setTextSize(14);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
            final int position = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        pager.addOnPageChangeListener(this::showSelected);
        showSelected(pager.getCurrentItem());
    }

    private void showSelected(int position) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            tab.setAlpha(selected ? 1f : 0.75f);
            Drawable background = null;
            if (selected) {
                // a lighter shade with a white bar along the bottom
                LayerDrawable indicator = new LayerDrawable(new Drawable[]{
                        new ColorDrawable(0x26FFFFFF), new ColorDrawable(Color.WHITE)});
                indicator.setLayerGravity(1, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
                indicator.setLayerHeight(1, (int) (3 * density));
                background = indicator;
            }
            tab.setBackground(background);
        }
    }
}
