package pages;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages leaving the centre fade and shrink; at one page away they are half transparent and at
 * 80 % size.
 */
public class NotificationPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(Math.abs(position), 1f);
        float scale = 1f - 0.2f * distance;
        page.setAlpha(1f - 0.5f * distance);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
