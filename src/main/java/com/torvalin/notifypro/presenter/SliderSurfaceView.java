package com.torvalin.notifypro.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.notifyme.core.DrawableRes;

/**
 * Draws the slider thumb and the left and right target icons. setupGeometry and loadBitmaps must
 * both run before drawSlider.
 */
public class SliderSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    protected SurfaceHolder holder;
    protected float centerX;
    protected float centerY;
    protected float leftThreshold;
    protected float rightThreshold;
    protected float thumbX;
    protected boolean hasSurface = false;
    protected float halfBitmapWidth;
    protected float halfBitmapHeight;
    private Bitmap sliderBitmap;
    private Bitmap sliderPressedBitmap;
    private Bitmap leftIconBitmap;
    private Bitmap leftIconActiveBitmap;
    private Bitmap rightIconBitmap;
    private Bitmap rightIconActiveBitmap;
    private Canvas canvas;
    private int backgroundColor;

    public SliderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These match the page backgrounds in SliderPagerAdapter (0xffeeeeee and 0xff111111), so
        // change both together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            backgroundColor = Color.rgb(238, 238, 238);
        else
            backgroundColor = Color.rgb(17, 17, 17);
        holder = getHolder();
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // hasSurface is true only between surface creation and destruction.
        hasSurface = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Skips drawing while the surface has no canvas. x is clamped to the range between the two
     * thresholds. With pressed true the thumb is drawn pressed, and it is hidden when it sits on a
     * threshold, where the active icon shows instead.
     */
    protected void drawSlider(float x, boolean pressed) {
        canvas = holder.lockCanvas();
        if (canvas == null) return;
        if (x < centerX) {
            thumbX = x >= leftThreshold ? x : leftThreshold;
        } else {
            thumbX = x <= rightThreshold ? x : rightThreshold;
        }
        canvas.drawColor(backgroundColor);
        // Exact float comparison works because clamping assigns the threshold value itself.
        if (thumbX == leftThreshold)
            canvas.drawBitmap(leftIconActiveBitmap, leftThreshold - halfBitmapWidth, centerY - halfBitmapHeight, null);
        else
            canvas.drawBitmap(leftIconBitmap, leftThreshold - halfBitmapWidth, centerY - halfBitmapHeight, null);
        if (thumbX == rightThreshold)
            canvas.drawBitmap(rightIconActiveBitmap, rightThreshold - halfBitmapWidth, centerY - halfBitmapHeight, null);
        else
            canvas.drawBitmap(rightIconBitmap, rightThreshold - halfBitmapWidth, centerY - halfBitmapHeight, null);
        if (!pressed) {
            canvas.drawBitmap(sliderBitmap, thumbX - halfBitmapWidth, centerY - halfBitmapHeight, null);
        } else if (thumbX != leftThreshold && thumbX != rightThreshold) {
            canvas.drawBitmap(sliderPressedBitmap, thumbX - halfBitmapWidth, centerY - halfBitmapHeight, null);
        }
        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * This loads all the resources into memory as bitmap
     */
    protected void loadBitmaps() {
        final Resources res = getResources();
        sliderBitmap = BitmapFactory.decodeResource(res, DrawableRes.sliderThumb);
        sliderPressedBitmap = BitmapFactory.decodeResource(res, DrawableRes.sliderThumbPressed);
        rightIconBitmap = BitmapFactory.decodeResource(res, DrawableRes.sliderRight);
        rightIconActiveBitmap = BitmapFactory.decodeResource(res, DrawableRes.sliderRightActive);
        leftIconBitmap = BitmapFactory.decodeResource(res, DrawableRes.sliderLeft);
        leftIconActiveBitmap = BitmapFactory.decodeResource(res, DrawableRes.sliderLeftActive);
        // All icons are placed using the thumb's half size, so they are expected to share its
        // dimensions. The shift halves and truncates, e.g. 97 gives 48.
        halfBitmapWidth = sliderBitmap.getWidth()>>1;
        halfBitmapHeight = sliderBitmap.getHeight()>>1;
    }


    /**
     * Basic geometry calculations. Here we divide the dialog width in 8
     * sections and set the left and right threshold at the end of the first
     * and the start of the last section
     *
     * @param measuredWidth  View width
     * @param measuredHeight View height
     * @param padding        Inset of the thresholds towards the center
     */
    protected void setupGeometry(float measuredWidth, float measuredHeight, int padding) {
        centerX = measuredWidth / 2;
        centerY = measuredHeight / 2;
        // Example: a width of 800 and padding of 20 give centerX 400, leftThreshold 120 and
        // rightThreshold 680.
        leftThreshold = centerX - (measuredWidth * 3.0f) / 8 + padding;
        rightThreshold = centerX + (measuredWidth * 3.0f) / 8 - padding;
    }

    /**
     * Returns the linear distance between two points
     *
     * @param v1 x and y coordinates of first point
     * @param v2 x and y coordinates of second point
     * @return the linear distance between the two points
     */

    protected double distance(float[] v1, float[] v2) {
        return Math.sqrt(Math.pow(v1[0] - v2[0], 2) + Math.pow(v1[1] - v2[1], 2));
    }

}
