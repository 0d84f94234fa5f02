/*
 * Strip of page icons for a ViewPager. setViewPager registers the strip as a page-change listener
 * and builds one ImageView per adapter page. onPageSelected then restyles the icons so only the
 * selected one is full size and opaque. The strip does not watch the adapter, so after pages are
 * added or removed, whoever changes them must call notifyDataSetChanged to rebuild it.
 */
package com.torvalin.notifypro.indicators;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import indicator.TabProvider;

/**
 * One icon per page of the pager, taken from its adapter (a TabProvider). The current page's icon
 * is fully opaque, the others dimmed; a tap on an icon selects its page.
 */
public class IconIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;

    public IconIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager pager) {
        // Unhooks from an earlier pager so its page changes stop restyling this strip.
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the icons from the pager's current adapter.
     */
    public void notifyDataSetChanged() {
        // Clearing first keeps each child's index equal to its page position, which select relies
        // on.
        removeAllViews();
        if (viewPager == null) return;
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) return;
        // 32 dp in pixels, for example at density 2.0 each icon is 64 px square with 8 px margins.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        int margin = size / 8;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of i gives each click listener its own page number.
            final int position = i;
            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // An adapter that is not a TabProvider still gets one blank, clickable icon per page.
            if (adapter instanceof TabProvider)
                icon.setImageDrawable(((TabProvider) adapter).getIcon(i));
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(icon, params);
        }
        // Styles the icons for the current page now, since onPageSelected only reports later
        // changes.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View icon = getChildAt(i);
            // Unselected icons are drawn at 40 % opacity and 80 % size. A position with no
            // matching child leaves every icon dimmed.
            icon.setAlpha(i == position ? 1f : 0.4f);
            icon.setScaleX(i == position ? 1f : 0.8f);
            icon.setScaleY(i == position ? 1f : 0.8f);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
