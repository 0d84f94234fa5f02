/*
 * Backs the dialog's ViewPager with two parallel lists that hold one page view and one icon per
 * notification at the same index. The icons reach the tab indicator through getIcon. Removing or
 * clearing pages detaches the adapter from the pager and reattaches it, so the pager rebuilds its
 * pages. setPrimaryItem resizes the pager to the page in view.
 */
package com.torvalin.notifypro.presenter;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import indicator.TabProvider;

class SliderPagerAdapter extends PagerAdapter implements TabProvider {

    private ArrayList<View> views;
    private ArrayList<Drawable> drawables;

    SliderPagerAdapter() {
        views = new ArrayList<>();
        drawables=new ArrayList<>();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages get an opaque background, light from Lollipop on and dark before it, in the same
        // colours SliderSurfaceView paints.
        View v = views.get(position);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            v.setBackground(new ColorDrawable(0xffeeeeee));
        else
            v.setBackground(new ColorDrawable(0xff111111));
        container.addView(v);
        return v;
    }

    @Override
    public int getCount() {
        if (views != null)
            return views.size();
        else
            return 0;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        measurePage(container, position);
    }


    /**
     * Both lists are inserted at the same index so that getIcon stays aligned with the pages.
     */
    public int insertView(View v, Drawable d, int index) {
        views.add(index, v);
        drawables.add(index,d);
        return index;
    }

    public int addView(View v, Drawable d) {
        return insertView(v, d, views.size());
    }

    /**
     * Measures the page at the container's exact width and at most the container's height; a
     * height under 10000 becomes the container's fixed height. An index with no page, such as 0 on
     * an empty pager, is ignored.
     */
    public void measurePage(ViewGroup container, int position) {
        try {
            View v = views.get(position);
            v.measure(View.MeasureSpec.makeMeasureSpec(container.getWidth(),
                    View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(container.getHeight(), View.MeasureSpec.AT_MOST));
            if (v.getMeasuredHeight() < 10000)
                container.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, v.getMeasuredHeight()));
        } catch (IndexOutOfBoundsException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearViews(ViewPager vp) {
        // Detaching first makes the pager release its current pages before the lists change.
        vp.setAdapter(null);
        try {
            views.clear();
            drawables.clear();
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        vp.setAdapter(this);
    }

    public int removeViewAt(ViewPager vp, int index) {
        vp.setAdapter(null);

        try {
            this.views.remove(index);
            this.drawables.remove(index);
            notifyDataSetChanged();
        } catch (Exception e) {
                e.printStackTrace();
        }
        vp.setAdapter(this);
        // Returns the number of pages left; a failed removal, for example of index -1, leaves it
        // unchanged.
        return this.views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public Drawable getIcon(int position) {
        return drawables.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = views.indexOf(object);
        // Returning POSITION_NONE for a page that is no longer in the list tells the pager to drop
        // it.
        if (index == -1) return POSITION_NONE;
        else return index;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }
}
