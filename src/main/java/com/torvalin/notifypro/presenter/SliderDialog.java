/*
 * Presents notification pages in a ViewPager with an icon tab strip and a drawn slider that acts
 * on them. A touch that starts on the thumb can be dragged. Releasing past the left threshold
 * dismisses the current notification, and holding past it for one second cancels all notifications
 * and locks the screen. Releasing past the right threshold unlocks and opens the current
 * notification, and a double tap unlocks and closes. Thumb position and gesture flags are shared
 * by the touch listener, the gesture listener and runnables posted to handler, and NotifyHelper
 * runs a timeout that touches restart.
 */
package com.torvalin.notifypro.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.ViewPager;

import com.torvalin.notifypro.Storage;
import com.torvalin.notifypro.indicators.IconIndicator;
import com.torvalin.notifypro.services.NotificationListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.notifyme.core.NotifyHelper;
import app.notifyme.core.IdRes;
import app.notifyme.core.LayoutRes;
import app.notifyme.core.Prefs;
import core.StyleRes;
import transformer.DefaultTransformer;

@SuppressWarnings("deprecation")
public class SliderDialog extends Dialog {

    private SliderPagerAdapter pagerAdapter;
    private SliderSurfaceView sliderView;
    private IconIndicator tabIndicator;
    private ViewPager viewPager;
    /**
     * Owns the screen timeout: it starts in the constructor and restarts on touches and on new
     * pages.
     */
    NotifyHelper actionHelper;
    /**
     * These hold the thumb x now and at the previous scroll; threshold crossings are found by
     * comparing the two.
     */
    float currentX, previousX;
    private Handler handler;
    private GestureDetectorCompat gestureDetector;
    private Prefs appSettings;
    /**
     * The field is static, so every dialog shares it, and onCreate sets it from the vibration
     * setting.
     */
    private static boolean hapticEnabled = true;
    /**
     * The triggered flags record that a crossing was already reported, so each crossing vibrates
     * only once. touchActive and swipeActive are set when a touch starts on the thumb and are
     * cleared on release or on a mostly vertical drag.
     */
    boolean leftTriggered, rightTriggered, touchActive, swipeActive;

    public SliderDialog(Context context) {
        super(context);
        this.appSettings = new Prefs(context);
        // The owner activity is needed later to add FLAG_DISMISS_KEYGUARD to its window when
        // unlocking.
        if (context instanceof Activity) this.setOwnerActivity((Activity) context);
        actionHelper = new NotifyHelper();
        actionHelper.startTimeout(this.appSettings.getScreenTimeoutAbs(), context);
    }


    /**
     * Needs the surface view's laid-out size, so it runs from a global layout listener or from a
     * delayed fallback.
     */
    private void setupSlider() {
        sliderView.setupGeometry(sliderView.getWidth(), sliderView.getHeight(), appSettings.getSliderPadding());
        sliderView.loadBitmaps();
        // start with the thumb at the center
        currentX = sliderView.centerX;
        // previousX starts at half of currentX so that the two differ; for a 1080 px wide view
        // that gives 540 and 270.
        previousX = currentX / 2;
        // drawSlider does nothing while lockCanvas returns null, so the first draw waits 100 ms
        // for the surface.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sliderView.drawSlider(currentX, false);
            }
        }, 100);
    }

    /**
     * Pages and icons are appended in call order, and each new page restarts the timeout.
     */
    public void addNotificationView(final View view, final Drawable drawable) {
        pagerAdapter.addView(view,drawable);
        pagerAdapter.notifyDataSetChanged();
        tabIndicator.notifyDataSetChanged();
        actionHelper.restartTimer();

    }

    /**
     * The notification is dismissed in storage first, and then its page is removed as a passive
     * removal.
     */
    public void dismissWithStorage(int index) {

        ((Storage) getContext()
                .getApplicationContext()).dismissNotification(index);
        removeView(index, true);
    }

    /**
     * Method to remove current View from the stack
     *
     * @param index  Index of view to remove, default to current item
     *               from the view pager
     * @param passive Whether the call to cancel is actively made by user
     */

    public void removeView(int index, boolean passive) {
        // removeViewAt returns the number of pages left; an index it cannot remove leaves that
        // count unchanged.
        int count = pagerAdapter.removeViewAt(viewPager, index);
        if (count == 0) {
            // passive is true when the call comes from dismissWithStorage, the user's left
            // release, and false when it comes from CommandReceiver.
            if (passive) {
                // The screen is locked only when auto-off is on. If smart-off is also on, it locks
                // only within 30000 ms of NotificationListener.lastLaunchTime.
                if (appSettings.isAutoOff() && (!appSettings.isSmartOff() || System.currentTimeMillis() - NotificationListener.lastLaunchTime < 30000)) {
                    NotifyHelper.lockScreen(getContext());
                }
                if (appSettings.isRepeatEnabled()) {
                    NotificationListener.cancelAlarm();
                }
                cancel();
            } else {
                // A removal from a command sends JUST_PASSIVE_CANCEL to the service, and the
                // dialog closes only if it is still empty a second later, so a page added in
                // between keeps it open.
                Intent stopIntent = new Intent("com.torvalin.notifypro.services.MESSAGE");
                stopIntent.putExtra("command", "JUST_PASSIVE_CANCEL");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(stopIntent);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(pagerAdapter.getCount()==0)
                            cancel();
                    }
                }, 1000);
            }
        }
        // The tab icons are refreshed after every removal, including the last one.
        tabIndicator.notifyDataSetChanged();
    }


    /**
     * Sets up the slider and measures the first page once the layout is
     * done. Falls back to a delayed slider setup if that fails.
     */

    public void attachLayoutListeners() {
        try {
            // Each listener removes itself on the first layout, so setup and measuring run once
            // per call.
            ViewTreeObserver vto = sliderView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    sliderView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    setupSlider();
                }
            });

            ViewTreeObserver vto2 = viewPager.getViewTreeObserver();
            vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // This sizes the pager to the first page before any page becomes primary.
                    pagerAdapter.measurePage(viewPager, 0);
                }
            });
        } catch (Exception e) {
            // If the listeners cannot be attached, the slider is set up after 500 ms, relying on
            // the view being laid out by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupSlider();
                }
            }, 500);

        }
    }

    /**
     * Unlocks and opens the notification on the current page. Show-when-locked is cleared from the
     * dialog window and FLAG_DISMISS_KEYGUARD is added to the activity window; the repeat alarm is
     * cancelled when repetition is on.
     */
    public void dismissAndClearFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        getOwnerActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        if (appSettings.isRepeatEnabled()) {
            NotificationListener.cancelAlarm();
        }
        // The open and cancel run 100 ms later, and the page opened is whichever one is current at
        // that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Storage storage = (Storage) getContext()
                        .getApplicationContext();
                storage.openNotification(viewPager.getCurrentItem());
                cancel();
            }
        }, 100);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The framework requires this to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hapticEnabled = appSettings.isVibration();

        // Apply the immersive style chosen by the user.
        int immersiveMode = appSettings.getImmersiveStyle();

        // A style of 0 leaves the system bars as they are.
        if (immersiveMode != 0)
            this.getWindow().getDecorView().setSystemUiVisibility(NotifyHelper.immersiveFlags(immersiveMode));

        setContentView(LayoutRes.sliderDialog);

        // Specify to use entire width of the screen
        this.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        // Slide top to bottom animation
        this.getWindow().getAttributes().windowAnimations = StyleRes.dialogAnimation;

        pagerAdapter = new SliderPagerAdapter();
        // Setup the view pager and the view pager indicator
        viewPager = findViewById(IdRes.viewPager);
        // Up to five pages on each side of the current one stay attached, so paging does not
        // rebuild their views.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setPageTransformer(true, new DefaultTransformer());
        viewPager.setAdapter(pagerAdapter);
        // The touch-to-restart listener is attached only when restartTimer reports true. It
        // returns false so the pager still handles the swipe.
        if (actionHelper.restartTimer()) {
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    actionHelper.restartTimer();
                    return false;
                }
            });
        }
        tabIndicator = (IconIndicator) findViewById(IdRes.tabIndicator);
        tabIndicator.setViewPager(viewPager);
        handler = new Handler();
        sliderView = (SliderSurfaceView) findViewById(IdRes.sliderView);
        // Setup the gesture listener
        gestureDetector = new GestureDetectorCompat(getContext(), new SliderGestureListener());
        sliderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every slider touch restarts the timeout, whether or not it hits the thumb.
                actionHelper.restartTimer();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release left of the left threshold dismisses the current page, then falls
                    // through to reset the thumb because other pages may remain.
                    if(event.getX() <= sliderView.leftThreshold && swipeActive){
                        dismissWithStorage(viewPager.getCurrentItem());
                    }else if(event.getX() >= sliderView.rightThreshold && swipeActive){
                        // A release past the right threshold unlocks and opens, and returns early
                        // because the dialog is closing.
                        dismissAndClearFlags();
                        return true;
                    }
                    // Removing all handler callbacks drops any pending cancel-all, so releasing
                    // within a second of the left crossing cancels it.
                    handler.removeCallbacksAndMessages(null);
                    touchActive = false;
                    swipeActive = false;
                    currentX = sliderView.centerX;
                    sliderView.drawSlider(currentX, false);
                }
                // The detector still receives the release and every other event; its onDown result
                // decides whether the touch counts as handled.
                return gestureDetector.onTouchEvent(event);
            }

        });
        // Render the slider surface above the window.
        sliderView.setZOrderOnTop(true);
        // Geometry and page size are set once the layout has completed.
        attachLayoutListeners();
    }

    // Clears all pages from the pager.
    public void refreshTabs() {
        // The adapter is detached and reattached so the pager drops its pages.
        pagerAdapter.clearViews(viewPager);
    }

    /**
     * Tracks the thumb drag. Releases are left to the touch listener above, and the delayed
     * cancel-all is posted to handler.
     */
    private class SliderGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Touch point and slider center coordinates
         */
        float[] startPoint = new float[2];
        float[] endPoint = new float[2];


        @Override
        public boolean onDown(MotionEvent e) {
            startPoint[0] = e.getX();
            startPoint[1] = e.getY();
            endPoint[0] = sliderView.centerX;
            endPoint[1] = sliderView.centerY;
            // A press grabs the thumb only if it lands within half the thumb height of the slider
            // center. With a half height of 60 px, a press 40 px right and 30 px below is 50 px
            // away and grabs it.
            if (sliderView.distance(startPoint, endPoint) < sliderView.halfBitmapHeight) {
                touchActive = true;
                swipeActive = true;
                if (hapticEnabled) {
                    sliderView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
                // A new grab clears any crossing flags left from an earlier drag.
                leftTriggered = rightTriggered = false;
            }
            sliderView.drawSlider(currentX, touchActive);

            // The touch listener returns this value on the down event, so a press off the thumb is
            // reported as not handled.
            return touchActive;
        }


        /**
         * Handles all scroll events, basically calculates the distance
         * between two points and redraws the slider
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            // Compares the finger's vertical offset from the center with its horizontal offset
            // plus half the thumb width. With a half width of 50, a finger 120 px above and 60 px
            // right gives 120 / 110, about 1.09, and ends the drag. A finger 60 px above and 200
            // px right gives 0.24 and keeps it.
            float standardStroke = Math.abs(e2.getY() - sliderView.centerY) / (Math.abs(e2.getX() - sliderView.centerX) + sliderView.halfBitmapWidth);
            if (standardStroke >= 1) {
                touchActive = false;
                swipeActive = false;
            }

            // Once a drag ends, currentX stops following the finger.
            if (touchActive) {
                previousX = currentX;
                currentX = e2.getX();
            }

            if (previousX != currentX) {
                // leftTriggered is set when the thumb crosses the left threshold, and this
                // schedules cancel-all after one second if the touch is still active.
                if (previousX > sliderView.leftThreshold && currentX <= sliderView.leftThreshold && !leftTriggered) {
                    if (hapticEnabled) {
                        sliderView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    }
                    leftTriggered = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This fires only if the finger is still down after one second;
                            // lifting the finger or moving back right removes the runnable first.
                            if (touchActive) {
                                if (hapticEnabled) {
                                    sliderView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                }
                                Intent stopIntent = new Intent("com.torvalin.notifypro.services.MESSAGE");
                                stopIntent.putExtra("command", "CANCEL_ALL");
                                // Mark the view as hidden before cancelling everything
                                NotificationListener.viewVisible = false;
                                // Along with sending CANCEL_ALL to the service, the screen is
                                // locked and the repeat alarm cancelled before the dialog closes.
                                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(stopIntent);
                                NotifyHelper.lockScreen(getContext());
                                if (appSettings.isRepeatEnabled())
                                    NotificationListener.cancelAlarm();
                                cancel();
                            }
                        }
                    }, 1000);
                }
                // Crossing to the right only marks the state and vibrates; opening waits for the
                // release in the touch listener.
                if (previousX < sliderView.rightThreshold && currentX >= sliderView.rightThreshold && !rightTriggered) {
                    if (hapticEnabled) {
                        sliderView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    }
                    rightTriggered = true;
                }
                if (leftTriggered && currentX > sliderView.leftThreshold) {
                    leftTriggered = false;
                    // Moving back right of the left threshold also removes the pending cancel-all.
                    handler.removeCallbacksAndMessages(null);
                }
                if (rightTriggered && currentX < sliderView.rightThreshold)
                    rightTriggered = false;
                // A drag ended by a vertical stroke snaps the thumb back to the center.
                if(!touchActive){
                    previousX=currentX;
                    currentX = sliderView.centerX;//snap to center when finger lifted
                }
            }
            sliderView.drawSlider(currentX, touchActive);
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            super.onDoubleTap(e);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
            getOwnerActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            if (appSettings.isRepeatEnabled()) {
                NotificationListener.cancelAlarm();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancel();
                }
            }, 100);
            return true;
        }
    }
}
