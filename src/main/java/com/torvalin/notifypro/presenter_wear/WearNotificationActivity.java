/*
 * Shows a lock-screen popup in which the notifications kept by the application's Storage appear as
 * ViewPager pages, with a draggable handle, a clock that swaps with media controls, and an
 * optional charge readout. onCreate reads preferences into statics, builds the pages through
 * refreshPages, and passes itself to NotifyHelper.startTimeout. setTimeout stores the value that
 * decides whether removeNotification animates. While the activity is resumed, CommandReceiver
 * rebuilds pages or removes one, and onItemRemoved then closes the popup once nothing is left.
 * Receivers are registered in onResume and unregistered in onPause and onDestroy, with the screen
 * receiver kept until onDestroy.
 */
package com.torvalin.notifypro.presenter_wear;

import android.animation.Animator;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.notifyme.core.DoubleTapListener;
import app.notifyme.core.NotifyHelper;
import app.notifyme.core.Prefs;
import core.R;

import pages.NotificationPageTransformer;
import pages.NotificationPagerAdapter;

import com.torvalin.notifypro.Storage;
import com.torvalin.notifypro.indicators.IconIndicator;
import com.torvalin.notifypro.presenter.NotificationActivity;
import com.torvalin.notifypro.services.NotificationListener;

/**
 * Implements TimeoutListener; setTimeout only stores its argument in timeout, which
 * removeNotification compares against the current time.
 */
public class WearNotificationActivity extends FragmentActivity implements TimeoutListener {

    private static final String TAG = "WearNotificationActivity";
    private Prefs settings;
    private ScreenReceiver screenReceiver;
    private CommandReceiver commandReceiver;
    /**
     * True from the start of the pager's exit animation until its end; while it is set,
     * CommandReceiver delays ADD_NEW_VIEW rebuilds by 500 ms.
     */
    private boolean animating = false;
    private NotificationPagerAdapter adapter;
    private GestureDetector gestureDetector;
    private ViewPager pager;
    private IconIndicator pageIndicator;
    private ImageView swipeIcon, rightIcon, leftIcon;
    private TextView batteryText;
    private Handler uiHandler;
    private BatteryReceiver batteryReceiver;
    private View fadeView, secondaryView;
    private TextClock clock;
    /**
     * Wall-clock millis. While the current time is at or before this value, removals skip the
     * animation. At 0, which holds until setTimeout is called, every removal animates.
     */
    private long timeout = 0;
    private AudioManager audioManager;
    private NotifyHelper screenHelper;
    /**
     * Id from the last ADD_NEW_VIEW broadcast handled without delay; a different incoming id makes
     * the rebuild animate.
     */
    private String uniqueId = "";
    /**
     * Package-visible statics that onCreate overwrites from preferences each time, so they hold
     * the values read by the most recently created instance.
     */
    static boolean showExpanded = true;
    static boolean privacyShowTitle = true;
    static boolean darkMode = false;
    static boolean longPressUnlock = true;
    static boolean showLargeIcon = false;
    static boolean hapticFeedback = true;
    static int textSize, titleTextSize;

    /**
     * Sends a key-down and then a key-up as one media button press; does nothing when no
     * AudioManager was obtained.
     */
    private void sendMediaKey(int keycode) {
        if (audioManager != null) {
            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keycode));
            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keycode));
        }
    }

    /**
     * Removes the page at index, and when dismiss is true also has Storage dismiss that
     * notification. Inside the timeout window the removal is immediate. Otherwise the pager
     * shrinks toward the left over 200 ms, and removal happens at the end of that animation.
     */
    private void removeNotification(final int index, final boolean dismiss) {
        if (System.currentTimeMillis() <= timeout) {
            if (dismiss) {
                ((Storage) getApplicationContext()).dismissNotification(index);
            }
            onItemRemoved(index, dismiss);
        } else {
            // Set before the animation starts so that incoming ADD_NEW_VIEW commands do not
            // rebuild the adapter halfway through a removal.
            animating = true;
            pager.animate().alpha(1f)
                    .scaleY(0f).scaleX(0f)
                    .translationX(-(pager.getWidth() / 2) - 12)
                    .translationY(0f)
                    .setDuration(200)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationCancel(Animator arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animator arg0) {
                            // View.animate() returns the same animator each time, so the listener
                            // is cleared first. Otherwise the slide-in started below would call
                            // this method again when it ends.
                            pager.animate().setListener(null);
                            if (dismiss) {
                                ((Storage) getApplicationContext()).dismissNotification(index);
                            }
                            onItemRemoved(index, dismiss);
                            animating = false;
                            // The next page then enters faded out from right of centre and slides
                            // to 0. With a 400 px pager, the exit ends at -212 and the entry
                            // starts at 188.
                            pager.setAlpha(0);
                            pager.setScaleY(1f);
                            pager.setScaleX(1f);
                            pager.setTranslationX(pager.getWidth()/2 -12);
                            pager.setTranslationY(0);
                            pager.animate().alpha(1f).translationX(0f).setDuration(200).start();
                        }

                        @Override
                        public void onAnimationRepeat(Animator arg0) {
                        }

                        @Override
                        public void onAnimationStart(Animator arg0) {
                        }
                    }).start();
        }
    }

    /**
     * Does nothing without an adapter. The follow-up work runs only when adapter.removeView
     * returns 0.
     */
    private void onItemRemoved(int index, boolean dismiss) {

        if (adapter == null) {
            return;
        }

        if (adapter.removeView(pager, pageIndicator, index) == 0) {
            pageIndicator.notifyDataSetChanged();
            if (dismiss) {
                // Locks only when auto-off is on and either smart-off is off or the listener's
                // last launch was under 30 s ago. For example, with smart-off on and a launch 40 s
                // ago, the screen is not locked.
                if (settings.isAutoOff() && (!settings.isSmartOff() || System.currentTimeMillis() - NotificationListener.lastLaunchTime < 30000)) {
                    NotifyHelper.lockScreen(this);
                }

                if (settings.isRepeatEnabled()) {
                    NotificationListener.cancelAlarm();
                }

                // ViewPropertyAnimator starts on its own, so this fade begins without start().
                // finish runs whether it ends or is cancelled.
                if (!settings.isLockscreenEnabled() || settings.isShowLsIfNotif()) {
                    fadeView.animate().alpha(0f).setDuration(300).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationCancel(Animator arg0) {
                            finish();
                        }

                        @Override
                        public void onAnimationEnd(Animator arg0) {
                            finish();
                        }

                        @Override
                        public void onAnimationRepeat(Animator arg0) {
                        }

                        @Override
                        public void onAnimationStart(Animator arg0) {
                        }
                    });
                }

            }
            // Runs for every removal, including REMOVE_VIEW ones without dismiss. After 1 s it
            // checks whether any pages are left, and if none are it fades out and finishes under
            // the same preference check as above.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter.getCount() == 0 && (!settings.isLockscreenEnabled() || settings.isShowLsIfNotif())) {
                        fadeView.animate().alpha(0f).setDuration(300).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationCancel(Animator arg0) {
                                finish();
                            }

                            @Override
                            public void onAnimationEnd(Animator arg0) {
                                finish();
                            }

                            @Override
                            public void onAnimationRepeat(Animator arg0) {
                            }

                            @Override
                            public void onAnimationStart(Animator arg0) {
                            }
                        });
                    }
                }
            }, 1000);
        }
    }

    /**
     * setupSwipeHandle needs the measured widths of the handle and slider area, so it waits for
     * the first global layout. The listener removes itself so that later layouts do not reset the
     * handle. If registering throws, a 500 ms delay is used instead.
     */
    private void waitForLayout() {
        // when the screen size is received, set up some values for the swipe gestures
        try {
            swipeIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    swipeIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    setupSwipeHandle();
                }
            });
        } catch (Exception e) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupSwipeHandle();
                }
            }, 500);

        }
    }

    /**
     * The popup finishes at once if Storage holds no notifications and isLockscreenEnabled is
     * false or isShowLsIfNotif is true. Otherwise a new adapter is built from every stored
     * notification, so the pages always mirror Storage rather than patching the old adapter. Any
     * exception is printed and otherwise ignored.
     */
    private void refreshPages(boolean showAnimation) {

        try {
            if (((Storage) getApplication()).getNotificationCount() == 0 && (!settings.isLockscreenEnabled() || settings.isShowLsIfNotif())) {
                finish();
                return;
            }
            adapter = new NotificationPagerAdapter(getSupportFragmentManager());
            for (StatusBarNotification item : ((Storage) getApplication()).getNotifications()) {
                adapter.addNotification(item, NotificationActivity.getNotificationIcon(this, item));
            }
            pager.setAdapter(adapter);
            pageIndicator.setViewPager(pager);
            pageIndicator.notifyDataSetChanged();
            // The screen timer restarts on every rebuild, so each new notification extends the
            // popup's life.
            screenHelper.restartTimer();
            if (showAnimation) {
                // With animation, the pager grows from half size back to full.
                pager.setScaleX(0.5f);
                pager.setScaleY(0.5f);
                pager.animate().scaleX(1f).scaleY(1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupSwipeHandle() {
        // The preference padding goes on both sides and is subtracted from the half width.
        // Continuing the example from the comment below, a padding of 20 gives an areaWidth of 280
        // and a rest position of 230.
        int sliderPadding = settings.getSliderPadding();
        // set up the swipe gesture
        View sliderArea = findViewById(R.id.sliderArea);

        // If padding has been set
        if (sliderPadding != 0)
            sliderArea.setPadding(sliderPadding, 0, sliderPadding, 0);

        // Track geometry, for example with a 600 px slider, no padding and a 100 px handle:
        // halfHandleSize is 50, areaWidth 300, estimatedSwipeWidth 250. The handle rests at 250
        // and moves between 0 and 500.
        final int halfHandleSize = swipeIcon.getWidth() / 2;
        final int areaWidth = sliderArea.getWidth() / 2 - sliderPadding;
        final int estimatedSwipeWidth = areaWidth - halfHandleSize;

        swipeIcon.setTranslationX(estimatedSwipeWidth);

        // Drags the handle. Past the left end for 1 s clears all notifications, and releasing
        // there dismisses the current page. Past the right end, release opens the current
        // notification.
        swipeIcon.setOnTouchListener(new View.OnTouchListener() {
            // user touch event listener
            float firstTouch = 0;
            // lockIsRed is set once the handle reaches the left end and the clear-all runnable is
            // posted. closeIsBlue is set once it reaches the right end. Both reset on each press.
            boolean lockIsRed = false;
            boolean closeIsBlue = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Every touch on the handle restarts the screen timer.
                screenHelper.restartTimer();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Offsets the raw X so that movement equals the handle's translation. Right
                    // after the press, movement equals estimatedSwipeWidth (250 in the example
                    // below), dragging 250 px left gives 0, and dragging 250 px right gives 500.
                    firstTouch = event.getRawX() + halfHandleSize - areaWidth;
                    lockIsRed = false;
                    closeIsBlue = false;
                }

                // drag icon
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float movement = event.getRawX() - firstTouch;
                    // Inside the track the handle follows the finger. Coming back from either end
                    // clears the icon and removes every pending uiHandler callback, which cancels
                    // a posted clear-all.
                    if ((movement >= 0) && (movement <= estimatedSwipeWidth*2)) {
                        swipeIcon.setTranslationX(movement);
                        if ((lockIsRed) || (closeIsBlue)) {
                            closeIsBlue = false;
                            lockIsRed = false;
                            uiHandler.removeCallbacksAndMessages(null);
                            swipeIcon.setImageDrawable(null);
                        }
                    }

                    // Only negative movement reaches the left end; exactly 0 stays in the branch
                    // above. Feedback and the 1 s timer start only on the first arrival, because
                    // lockIsRed blocks repeats.
                    if (movement < 0) {
                        swipeIcon.setTranslationX(0f);
                        if (!lockIsRed) {

                            if (hapticFeedback)
                                swipeIcon.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                            swipeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_clear_all));
                            lockIsRed = true;
                            // Holding at the left end for 1 s sends CANCEL_ALL, locks the screen,
                            // cancels the repeat alarm and finishes.
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (hapticFeedback)
                                        swipeIcon.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                                    // cancel all notifications and then lock
                                    Intent intent = new Intent("com.torvalin.notifypro.services.MESSAGE");
                                    intent.putExtra("command", "CANCEL_ALL");
                                    NotificationListener.viewVisible = false;
                                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                                    NotifyHelper.lockScreen(getApplicationContext());
                                    if (settings.isRepeatEnabled()) {
                                        NotificationListener.cancelAlarm();
                                    }
                                    finish();
                                }
                            }, 1000);
                        }
                    } else if (movement > estimatedSwipeWidth*2) {
                        // Pins the handle at the right end, 500 px in the example. Feedback runs
                        // once per arrival.
                        swipeIcon.setTranslationX(estimatedSwipeWidth*2);
                        swipeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_open));
                        if (!closeIsBlue) {
                            if (hapticFeedback)
                                swipeIcon.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                            closeIsBlue = true;

                        }
                    }
                }
                // release
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Release uses the same movement formula. At or left of 0 the current page is
                    // dismissed, and the code then falls through to removeCallbacksAndMessages. A
                    // release within 1 s therefore dismisses one page and cancels the pending
                    // clear-all.
                    float movement = event.getRawX() - firstTouch;
                    if (movement <= 0) {
                        removeNotification(pager.getCurrentItem(), true);
                    }
                    // At or past the right end the handle is not reset, since the activity is
                    // about to open the notification and finish.
                    if (movement >= estimatedSwipeWidth*2) {
                        unlockAndDismiss();
                        return true;
                    }

                    // else release icon
                    uiHandler.removeCallbacksAndMessages(null);
                    // This equals estimatedSwipeWidth, which puts the handle back at centre.
                    swipeIcon.animate().translationX(areaWidth - halfHandleSize).setDuration(500);
                    // Clears the end icon, plays the release animation and shrinks the side icons
                    // that onDown showed.
                    swipeIcon.setImageDrawable(null);

                    swipeIcon.setBackgroundResource(R.drawable.handle_release_anim);
                    ((AnimationDrawable) swipeIcon.getBackground()).start();
                    
                    leftIcon.animate().scaleX(0).scaleY(0).setDuration(200).setInterpolator(new AccelerateInterpolator());
                    rightIcon.animate().scaleX(0).scaleY(0).setDuration(200).setInterpolator(new AccelerateInterpolator());

                }

                // Every event also goes to the gesture detector for double-tap and press feedback.
                // Because onDown returns true, ACTION_DOWN is consumed, which keeps MOVE and UP
                // events coming to this listener.
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Drops show-when-locked on Lollipop and later, asks for keyguard dismissal and cancels the
     * repeat alarm. The pager fades and zooms out over 200 ms, and then Storage opens the
     * notification on the current page.
     */
    private void unlockAndDismiss() {
        // Unlock the phone and open the notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        if (settings.isRepeatEnabled()) {
            NotificationListener.cancelAlarm();
        }
        pager.animate().alpha(0f).scaleX(2f).scaleY(2f).setDuration(200);

        // The 200 ms delay matches the zoom-out duration, so the page is opened once the animation
        // is done.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((Storage) getApplicationContext()).openNotification(pager.getCurrentItem());
                finish();
            }
        }, 200);
    }

    /**
     * Also stops the screen timer and applies the popup exit transition, so every path that closes
     * the activity does both.
     */
    @Override
    public void finish() {
        super.finish();
        screenHelper.cancelTimer();
        overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are added before setContentView. With no extras, the screen-on flags are
        // skipped. With extras that lack turn_screen_on, the flags are added.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("turn_screen_on", true)) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }

        Context context = getApplicationContext();
        settings = new Prefs(context);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wear_notification);

        if(settings.isLockOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // These statics are overwritten on every onCreate. Each reads the preference written here,
        // for example showLargeIcon comes from isContactPic.
        darkMode = settings.getDisplayTheme().equals("Ambient Dark");
        showExpanded = settings.isExpandedShown();
        longPressUnlock = settings.isActionUnlock();
        showLargeIcon = settings.isContactPic();
        privacyShowTitle = settings.isShowTitle();
        textSize = settings.getContentFontSizeIncrement();
        titleTextSize = settings.getTitleFontSizeIncrement();
        hapticFeedback = settings.isVibration();

        screenHelper = new NotifyHelper();

        View mainLayout = findViewById(R.id.overlaybg);
        // Dark mode forces a fully opaque background. Otherwise the transparency preference is
        // scaled by 2.55 and inverted, so a value of 40 becomes 102, giving alpha 153.
        double opacity;

        if (darkMode)
            opacity = 0;
        else
            opacity = settings.getBgTransparency() * 2.55;
        opacity = 255 - (int)opacity;

        mainLayout.setBackground(new ColorDrawable(Color.argb((int)opacity, 0, 0, 0)));

        pager = (ViewPager) findViewById(R.id.pager);
        // Keeps up to five pages built on each side of the current one.
        pager.setOffscreenPageLimit(5);
        pager.setPageTransformer(true, new NotificationPageTransformer());

        pageIndicator = (IconIndicator) findViewById(R.id.pageindicator);

        // Reset before the first build, so the onResume check does not rebuild the pages that were
        // just created.
        NotificationListener.removedWhileHidden = false;
        // screenHelper, pager and pageIndicator must already exist because refreshPages uses all
        // three. It may also finish the activity right away when Storage is empty.
        refreshPages(true);
        GestureListener listener = new GestureListener();
        gestureDetector = new GestureDetector(this, listener);
        uiHandler = new Handler();
        swipeIcon = (ImageView) findViewById(R.id.centerIcon);
        leftIcon = (ImageView) findViewById(R.id.leftIcon);
        rightIcon = (ImageView) findViewById(R.id.rightIcon);
        batteryText = (TextView) findViewById(R.id.batteryText);
        fadeView = findViewById(R.id.fadein);

        ImageButton next = findViewById(R.id.next3);
        ImageButton previous = findViewById(R.id.previous3);
        ImageButton playPause = findViewById(R.id.playPause3);
        secondaryView = findViewById(R.id.musicControls);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            }
        });
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
            }
        });

        clock = findViewById(R.id.clockTime);
        // A value of 12 removes the 24-hour format and sets a 12-hour pattern, with or without
        // AM/PM. A value of 24 removes the 12-hour format. Any other value leaves the TextClock
        // formats as inflated.
        String clockFormat = settings.getClockFormat();
        if (clockFormat.equals("12"))
        {
            clock.setFormat24Hour(null);
            String pattern;
            if (settings.isShowAmpm())
                pattern = "h:mm a";
            else
                pattern = "h:mm";
            clock.setFormat12Hour(pattern);
        }
        else if (clockFormat.equals("24"))
        {
            clock.setFormat12Hour(null);
        }

        clock.setTextSize(settings.getClockSize());
        // A long press on the clock swaps it for the media controls, and a long press on the
        // controls swaps back.
        clock.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clock.setVisibility(View.GONE);
                secondaryView.setVisibility(View.VISIBLE);
                return false;
            }
        });

        secondaryView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                clock.setVisibility(View.VISIBLE);
                secondaryView.setVisibility(View.GONE);
                return true;
            }
        });

        // Wait for layout to inflate
        waitForLayout();

        // The blurred wallpaper is loaded just before the first draw of fadeView.
        if(settings.isBlurBg()) {
            setupBackgroundImage();
        }

        // These receivers are only created here. onResume registers them.
        commandReceiver = new CommandReceiver();
        screenReceiver = new ScreenReceiver();
        batteryReceiver = new BatteryReceiver();

        // Passes this as the listener, so setTimeout can be called with the value that
        // removeNotification compares against.
        screenHelper.startTimeout(settings.getScreenTimeoutAbs(), this);

        // Touches on the pager restart the timer only when this first restartTimer call returns
        // true.
        if (screenHelper.restartTimer()) {
            pager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    screenHelper.restartTimer();
                    return false;
                }
            });
        }

        // Stop keeping the screen on shortly before the timeout
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay is timeoutMillis minus 500 ms, so 10000 gives 9500; a timeoutMillis of
                // 0 gives 500 ms.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }, screenHelper.timeoutMillis == 0 ? 500 : screenHelper.timeoutMillis - 500);

        // Checking if double tap to sleep is enabled
        if (settings.isTap2Sleep()) {
            // A view holds one touch listener, so with tap-to-sleep on, this replaces the
            // timer-restart listener set above.
            pager.setOnTouchListener(new View.OnTouchListener() {

                // Each touch goes to a GestureDetector driven by DoubleTapListener, and the
                // detector's result is returned.
                DoubleTapListener dtl = new DoubleTapListener(WearNotificationActivity.this);
                GestureDetector detector = new GestureDetector(WearNotificationActivity.this, dtl);

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return detector.onTouchEvent(event);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each unregister has its own try block, so one failure does not skip the other. For
        // example, onResume returns before registering anything during a call, and unregistering a
        // receiver that was never registered throws.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The battery receiver is registered only when show-charge is on, so this unregister may
        // throw and be caught. The screen receiver stays registered, so screen-off is still
        // handled while paused.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Marks the popup hidden and stops the timer until onResume undoes both.
        NotificationListener.viewVisible = false;

        screenHelper.cancelTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d(TAG, "Onresume called");
        // Support immersive styles
        final int resolvedImmersiveStyle = settings.getImmersiveStyle();
        // An immersive style of 0 leaves the system UI untouched.
        if (resolvedImmersiveStyle != 0) {
            getWindow().getDecorView().setSystemUiVisibility(NotifyHelper.immersiveFlags(resolvedImmersiveStyle));
        }

        // Runs NotifyHelper's wake task only when the preference is on and the listener's wake
        // lock exists and is held.
        if (settings.isHoldWakelock() &&
                NotificationListener.wakeLock != null &&
                NotificationListener.wakeLock.isHeld()) {
            new NotifyHelper.WakeScreenTask().execute(this);
        }

        // Close the popup during ongoing calls
        try{
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Any non-idle call state closes the popup before the receivers are registered or the
            // view is marked visible.
            if (manager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                finish();
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "Call state check error", e);
        }

        // register the local broadcast receiver for view commands
        LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver, new IntentFilter("com.torvalin.notifypro.ADD_OR_REMOVE_VIEW"));

        // register screen on/off receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // The filter covers both screen-on and screen-off.
        registerReceiver(screenReceiver, filter);

        // register receiver for showing charge
        if (settings.isShowCharge())
            registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // viewVisible is set back to true and the timer restarted, undoing what onPause did.
        NotificationListener.viewVisible = true;
        screenHelper.restartTimer();

        // If a notification was removed while the popup was hidden, the pages are rebuilt from
        // Storage and the flag is cleared.
        if (NotificationListener.removedWhileHidden) {
            refreshPages(true);
            NotificationListener.removedWhileHidden = false;
        }

    }

    /**
     * The pre-draw listener removes itself, so the blur runs once. Returning true lets that first
     * frame draw.
     */
    private void setupBackgroundImage() {
        fadeView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                fadeView.getViewTreeObserver().removeOnPreDrawListener(this);
                NotifyHelper.blurWallpaperInto(WearNotificationActivity.this, (ImageView) findViewById(R.id.backgroundImage));
                return true;
            }
        });
    }

    /**
     * Receives only the handle's touch events, passed on at the end of its onTouch.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        // for double tap and touch down
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            super.onDoubleTap(e);

            screenHelper.cancelTimer();

            // Unlock the phone and open the notification
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                keyguardManager.requestDismissKeyguard(WearNotificationActivity.this, new KeyguardManager.KeyguardDismissCallback() {
                });
            }

            // cancel the alarm if double tapped
            if (settings.isRepeatEnabled()) {
                NotificationListener.cancelAlarm();
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100);
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            if (hapticFeedback)
                swipeIcon.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

            swipeIcon.setBackgroundResource(R.drawable.handle_press_anim);
            ((AnimationDrawable) swipeIcon.getBackground()).start();
            leftIcon.animate().scaleX(1).scaleY(1).setDuration(200).setInterpolator(new AccelerateInterpolator());
            rightIcon.animate().scaleX(1).scaleY(1).setDuration(200).setInterpolator(new AccelerateInterpolator());

            return true;
        }

    }

    /**
     * Registered on the local broadcast manager for ADD_OR_REMOVE_VIEW only while resumed.
     */
    class CommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String command = intent.getStringExtra("command");

            if (command != null && command.equals("REMOVE_VIEW")) {
                // A missing index reads as -1 and is ignored. Removal passes dismiss as false, so
                // Storage is not asked to dismiss again.
                final int index = intent.getIntExtra("index", -1);
                if (adapter == null || index == -1) {
                    return;
                }
                removeNotification(index, false);

            } else if (command != null && command.equals("ADD_NEW_VIEW")) {
                // A direct rebuild animates only for an id different from the last one, and then
                // records the id. While a removal animation runs, the rebuild is delayed 500 ms,
                // has no animation, and leaves the stored id unchanged.
                if (!animating) {
                    refreshPages(isDifferentId(intent.getStringExtra("uniqueId")));
                    setLastUniqueId(intent.getStringExtra("uniqueId"));
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshPages(false);
                        }
                    }, 500);
                }
            }

        }
    }

    /**
     * The call is made on the stored id, so a null argument counts as different.
     */
    private boolean isDifferentId(String uniqueId) {
        return (!this.uniqueId.equals(uniqueId));
    }

    @Override
    public void setTimeout(long when) {
        timeout = when;
    }

    public void setLastUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * With the kill-popup option on, screen-off sends the user to the home screen and closes the
     * popup. Screen-on clears the turn-screen-on flag once the screen is lit.
     */
    public class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) return;
            Log.d(TAG, "Received Screen Broadcast: " + intent.getAction());
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // Kill the activity when the screen is turned off if option is enabled
                if (settings.isKillPopup()) {
                    startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
                    finish();
                }
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                // removing turn_screen_on flag
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                Log.d(TAG, "TURN_SCREEN_ON flag Cleared");
            }
        }

    }

    /**
     * ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once. The raw
     * EXTRA_LEVEL is shown while charging or full. Any other status, including a missing one (-1),
     * hides the text.
     */
    class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
                batteryText.setVisibility(View.VISIBLE);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                batteryText.setText(String.valueOf(level));
            } else {
                batteryText.setVisibility(View.GONE);
            }
        }
    }

}
