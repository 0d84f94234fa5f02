/*
 * Drives the legacy popup, NotificationActivity with its dialog, against notifications held in the
 * shared Storage application object. Each test fills Storage, opens the popup through open(), and
 * inspects the dialog's pager, icon indicator and slider. Gestures are fed as synthetic touch
 * events, and the main looper's clock is advanced by hand to fire timed behaviour. Commands the
 * popup sends to the listener are caught by a local broadcast receiver into a list, while add and
 * remove commands go the other way through local broadcasts. Every opened controller is recorded
 * so tearDown can destroy it.
 */
package com.torvalin.notifypro.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.torvalin.notifypro.Storage;
import com.torvalin.notifypro.indicators.IconIndicator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.notifyme.core.DrawableRes;
import app.notifyme.core.IdRes;
import app.notifyme.core.NotifyHelper;

@RunWith(RobolectricTestRunner.class)
public class LegacyPopupTest {
    private Storage storage;
    /**
     * Commands the popup sent to the listener, in arrival order; tests check them by position or
     * by presence.
     */
    private final List<String> commands = new ArrayList<>();
    /**
     * Every controller created by open(), including earlier ones in a test that opens the popup
     * more than once.
     */
    private final List<ActivityController<NotificationActivity>> opened = new ArrayList<>();
    /**
     * The most recently opened popup; the view fields below always belong to it.
     */
    private ActivityController<NotificationActivity> controller;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            commands.add(intent.getStringExtra("command"));
        }
    };
    private Dialog dialog;
    private ViewPager pager;
    private IconIndicator indicator;
    private SliderSurfaceView slider;

    @Before
    public void setUp() {
        storage = (Storage) RuntimeEnvironment.getApplication();
        // Storage outlives tests in the same application object, so the list is reset before each
        // one.
        storage.setNotifications(new ArrayList());
        // Listens on the listener's message action so commands like CLEAR_SBN and CANCEL_ALL can
        // be asserted.
        LocalBroadcastManager.getInstance(storage).registerReceiver(receiver, new IntentFilter("com.torvalin.notifypro.services.MESSAGE"));
    }

    /** Closes every popup, so no receiver or static flag outlives the test. */
    @After
    public void tearDown() {
        // Pause, stop, then destroy follows the lifecycle order Robolectric expects for a
        // controller that was set up and resumed.
        for (ActivityController<NotificationActivity> c : opened) c.pause().stop().destroy();
        LocalBroadcastManager.getInstance(storage).unregisterReceiver(receiver);
    }

    private StatusBarNotification sbn(int id, String title) {
        // The request code is the notification id and the action carries the title, so each
        // content intent is distinct and the started one shows which notification was opened.
        PendingIntent open = PendingIntent.getActivity(storage, id, new Intent("open." + title),
                PendingIntent.FLAG_IMMUTABLE);
        Notification n = new Notification.Builder(storage).setSmallIcon(DrawableRes.notificationIcon)
                .setContentTitle(title).setContentText(title + " text").setContentIntent(open).build();
        // Posted under this app's own package, which the privacy test relies on when it marks that
        // package private.
        return new StatusBarNotification(storage.getPackageName(), storage.getPackageName(), id, null,
                Process.myUid(), 0, 0, n, Process.myUserHandle(), System.currentTimeMillis());
    }

    /** Stores the notifications (the first ends up first), opens the popup and lays it out. */
    private void open(StatusBarNotification... sbns) {
        // addNotification places each new entry ahead of earlier ones, so looping from the end
        // leaves sbns[0] at index 0.
        for (int i = sbns.length - 1; i >= 0; i--) storage.addNotification(sbns[i]);
        // Turning the screen on is disabled so the popup opens straight away.
        Intent intent = new Intent().putExtra("turn_screen_on", false);
        controller = Robolectric.buildActivity(NotificationActivity.class, intent).setup();
        opened.add(controller);
        // Runs work posted during setup without moving the clock, so time-based behaviour is not
        // triggered early.
        idle(0);
        // The popup's content lives in a dialog, not in the activity's own view tree, so views are
        // looked up there.
        dialog = ShadowDialog.getLatestDialog();
        pager = dialog.findViewById(IdRes.viewPager);
        indicator = dialog.findViewById(IdRes.tabIndicator);
        slider = dialog.findViewById(IdRes.sliderView);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void touch(int action, float x, long time) {
        // Every event shares down time 0 and sits on the slider's vertical centre, so only x and
        // the event time vary between calls.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, slider.centerY, 0));
    }

    private void send(String command, Integer index) {
        Intent intent = new Intent("com.torvalin.notifypro.ADD_OR_REMOVE_VIEW").putExtra("command", command);
        // A null index leaves the extra absent, which is how a removal without an index is
        // produced.
        if (index != null) intent.putExtra("index", index);
        LocalBroadcastManager.getInstance(storage).sendBroadcast(intent);
        // Broadcasts go out at once but the popup's reaction is posted to the main looper, so it
        // is drained before checks.
        idle(0);
    }

    private static String text(View v) {
        // A trailing space separates texts; the result is only used for contains checks.
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(text(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // Job 19: every stored notification becomes a page with its icon in the indicator.
    @Test
    public void showsStoredNotificationsAsPages() {
        open(sbn(1, "One"), sbn(2, "Two"));
        assertTrue(dialog.isShowing());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, indicator.getChildCount());
        assertTrue(text(pager).contains("One"));
        assertTrue(text(pager).contains("Two"));
    }

    // Job 20: release at the left dismisses the page and the notification, at the right opens it.
    @Test
    public void sliderReleaseDismissesAndOpens() {
        open(sbn(1, "One"), sbn(2, "Two"));
        // The gesture starts on the thumb's centre because a touch elsewhere does not start a
        // slide.
        float center = slider.centerX;
        touch(MotionEvent.ACTION_DOWN, center, 0);
        touch(MotionEvent.ACTION_MOVE, slider.leftThreshold, 20);
        touch(MotionEvent.ACTION_UP, slider.leftThreshold, 40);
        idle(0);
        // A release at the left threshold removes the current page's notification from Storage,
        // the pager and the indicator, and tells the listener with CLEAR_SBN.
        assertEquals(1, storage.getNotificationCount());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, indicator.getChildCount());
        assertEquals("CLEAR_SBN", commands.get(0));

        touch(MotionEvent.ACTION_DOWN, center, 1000);
        touch(MotionEvent.ACTION_MOVE, slider.rightThreshold, 1020);
        touch(MotionEvent.ACTION_UP, slider.rightThreshold, 1040);
        // The open path is given 200 ms of clock before the checks.
        idle(200);
        // The remaining notification is now first, so its content intent, action open.Two, is the
        // one started, after which Storage is empty and the popup closes.
        assertEquals("open.Two", nextStarted().getAction());
        assertEquals(0, storage.getNotificationCount());
        assertFalse(dialog.isShowing());
        assertTrue(controller.get().isFinishing());
    }

    // Job 19 rules: private apps get the generic text, a view that fails to build is dropped from
    // Storage, and an empty list leaves the dialog empty.
    @Test
    public void privateBrokenAndEmptyLists() {
        StatusBarNotification broken = sbn(2, "Broken");
        // This content view is expected to fail to build, so the popup must skip its page and drop
        // it from Storage.
        broken.getNotification().contentView = new RemoteViews(storage.getPackageName(), 0x7f0effff);
        open(sbn(1, "One"), broken);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, storage.getNotificationCount());

        storage.setNotifications(new ArrayList());
        // Marks this app's own package private, which every notification built by sbn() uses.
        PreferenceManager.getDefaultSharedPreferences(storage).edit()
                .putBoolean("privacy_" + storage.getPackageName(), true).commit();
        open(sbn(3, "Secret"));
        // The private notification's page shows the generic text in place of its own title.
        assertTrue(text(pager).contains("New notification"));
        assertFalse(text(pager).contains("Secret"));

        storage.setNotifications(new ArrayList());
        // Opening with nothing stored still shows the dialog, with no pages and no indicator
        // icons.
        open();
        assertTrue(dialog.isShowing());
        assertEquals(0, pager.getAdapter().getCount());
        assertEquals(0, indicator.getChildCount());
    }

    // Job 20 rules: only a touch on the thumb slides; holding at the left for 1 s cancels all and
    // locks; a double tap on the thumb closes.
    @Test
    public void holdLeftCancelsAllAndDoubleTapCloses() {
        open(sbn(1, "One"), sbn(2, "Two"));
        // The first touch starts at the left threshold rather than on the thumb, so releasing
        // there must not dismiss anything.
        touch(MotionEvent.ACTION_DOWN, slider.leftThreshold, 0);
        touch(MotionEvent.ACTION_UP, slider.leftThreshold, 40);
        idle(0);
        assertEquals(2, storage.getNotificationCount());

        touch(MotionEvent.ACTION_DOWN, slider.centerX, 1000);
        touch(MotionEvent.ACTION_MOVE, slider.leftThreshold, 1020);
        // After 999 ms of holding at the left the popup is still up; the next millisecond reaches
        // the one-second hold.
        idle(999);
        assertTrue(dialog.isShowing());
        idle(1);
        assertTrue(commands.contains("CANCEL_ALL"));
        // The hold also tries to lock the screen; without device-admin rights that becomes a
        // request for them.
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, nextStarted().getAction());
        assertFalse(dialog.isShowing());
        assertTrue(controller.get().isFinishing());

        open();
        // A tap at 2000 to 2050 followed by a second press at 2150, 150 ms after the first press,
        // counts as a double tap on the thumb.
        touch(MotionEvent.ACTION_DOWN, slider.centerX, 2000);
        touch(MotionEvent.ACTION_UP, slider.centerX, 2050);
        touch(MotionEvent.ACTION_DOWN, slider.centerX, 2150);
        idle(100);
        assertFalse(dialog.isShowing());
        assertTrue(controller.get().isFinishing());
    }

    // Job 20 rules: the listener's add/remove commands update the pages; a removal without index
    // removes nothing; the last removal closes the popup after a second.
    @Test
    public void addAndRemoveCommands() {
        open(sbn(1, "One"), sbn(2, "Two"));
        storage.addNotification(sbn(3, "Three"));
        // The new notification is stored first and the command only tells the popup to rebuild
        // from Storage.
        send("ADD_NEW_VIEW", null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, indicator.getChildCount());
        assertTrue(text(pager).contains("Three"));

        // A removal command without an index leaves all three pages in place.
        send("REMOVE_VIEW", null);
        assertEquals(3, pager.getAdapter().getCount());
        for (int left = 2; left >= 0; left--) {
            // Storage is changed before each command, as the listener does, and page 0 is removed
            // each time until none are left.
            storage.removeNotification(0);
            send("REMOVE_VIEW", 0);
            assertEquals(left, pager.getAdapter().getCount());
            assertEquals(left, indicator.getChildCount());
        }
        // Emptying the list tells the listener with JUST_PASSIVE_CANCEL, but the dialog stays
        // until a second has passed.
        assertTrue(commands.contains("JUST_PASSIVE_CANCEL"));
        assertTrue(dialog.isShowing());
        idle(1000);
        assertFalse(dialog.isShowing());
        assertTrue(controller.get().isFinishing());
    }

    // The thresholds sit an eighth of the slider's width in from each side, moved inwards by the
    // padding setting; a touch starts a swipe within half the thumb's height of the centre.
    @Test
    public void sliderGeometry() {
        // A padding of 10 moves each threshold 10 pixels towards the centre.
        PreferenceManager.getDefaultSharedPreferences(storage).edit().putString("slider_padding", "10").commit();
        open(sbn(1, "One"));
        float width = slider.getWidth();
        assertTrue(width > 0);
        assertEquals(width / 2, slider.centerX, 0.01);
        assertEquals(slider.getHeight() / 2f, slider.centerY, 0.01);
        // For example a width of 800 gives a left threshold of 100 plus 10, i.e. 110, and a right
        // threshold of 700 minus 10, i.e. 690.
        assertEquals(width / 8 + 10, slider.leftThreshold, 0.01);
        assertEquals(width * 7 / 8 - 10, slider.rightThreshold, 0.01);
        // The slider must be at least as tall as the whole thumb, twice this half height of 48.
        assertEquals(48, slider.halfBitmapHeight, 0);
        assertTrue(slider.getHeight() >= 96);
    }

    // Timer rules: 0 means no timeout; the popup's timeout stops while paused, starts over on
    // resume, and its expiry locks the screen (here: asks for the admin rights).
    @Test
    public void screenTimeout() {
        // A helper started with a timeout of 0 keeps no timeout, so it has nothing to restart.
        NotifyHelper none = new NotifyHelper();
        none.startTimeout(0, storage);
        assertEquals(0, none.timeoutMillis);
        assertFalse(none.restartTimer());

        open(sbn(1, "One"));
        NotifyHelper timer = controller.get().dialog.actionHelper;
        // The popup's own timer starts at 10000 ms.
        assertEquals(10000, timer.timeoutMillis);
        controller.pause();
        // While paused, 11000 ms pass without the timer firing, even though that is past the full
        // timeout.
        idle(11000);
        assertNull(nextStarted());
        controller.resume();
        // After resume the timer counts the full 10000 ms again: at 9999 ms nothing happened, one
        // more millisecond triggers the lock.
        idle(9999);
        assertNull(nextStarted());
        idle(1);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, nextStarted().getAction());
    }
}
