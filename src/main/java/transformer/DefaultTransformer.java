package transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The default page look: every page in its plain state, where the pager places it.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setRotation(0f);
        page.setRotationX(0f);
        page.setRotationY(0f);
        page.setTranslationX(0f);
        page.setTranslationY(0f);
    }
}
