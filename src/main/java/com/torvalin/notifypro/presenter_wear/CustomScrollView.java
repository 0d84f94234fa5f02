package com.torvalin.notifypro.presenter_wear;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ScrollView;

// Scroll view whose height is capped at a fixed number of dp
public class CustomScrollView extends ScrollView {
    /**
     * Read as a maximum in dp, not a minimum.
     */
    public int heightDp = 120;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int dpToPx(Resources res, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is swapped for AT_MOST of heightDp dp, so the value caps the
        // height. At density 2.0, 120 dp allows at most 240 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(dpToPx(this.getResources(), heightDp), MeasureSpec.AT_MOST));
    }
}
