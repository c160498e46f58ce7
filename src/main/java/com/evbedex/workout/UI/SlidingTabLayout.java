/*
 * Builds one text tab per adapter page inside a single horizontal strip and wires each tab to set
 * the pager's page. It also listens to the pager so the highlight follows the current page.
 * setViewPager must be called after the pager has its adapter. setDistributeEvenly must be called
 * before setViewPager, because the layout choice is made as the tabs are built.
 */
package com.evbedex.workout.UI;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbedex.workout.R;

/**
 * A row of tabs over a ViewPager: one tab per page, titled by the pager's adapter. A tap selects
 * its page, and the selected tab stands out and follows swipes.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Holds the tabs in page order, so a tab's child index equals its page position.
     */
    private final LinearLayout tabStrip;
    private boolean distributeEvenly;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport lets the strip stretch across the whole width when the tabs are narrower
        // than the view.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // Evenly distributed tabs share the whole width
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Clears any tabs built for an earlier pager, so child indexes line up with the new
        // adapter's positions.
        tabStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // 12 dp converted to pixels for this screen's density, for example 24 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setPadding(padding, padding, padding, padding);
            // Copied to a final local so each tab's click listener captures its own fixed
            // position.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Weight 1 with zero width gives each tab an equal share of the width. Otherwise each
            // tab is as wide as its text.
            tabStrip.addView(tab, distributeEvenly
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Highlights the current page at once, since the listener fires only on later changes.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            tab.setSelected(i == position);
            // Only the selected tab gets the dark primary color. All others are reset to
            // transparent, so an earlier highlight never lingers.
            tab.setBackgroundColor(i == position ? getResources().getColor(R.color.colorPrimaryDark) : Color.TRANSPARENT);
        }
        // Scrolls so the selected tab's left edge sits at the view's left. The position must be a
        // valid tab index, or getChildAt returns null.
        smoothScrollTo(tabStrip.getChildAt(position).getLeft(), 0);
    }
}
