/*
 * Robolectric tests that drive the notification listener service, the LightUp activity and
 * NotificationProxyService through an emulated Android framework and check what each one starts,
 * stores, schedules and broadcasts. Each case writes SharedPreferences with commit first and then
 * builds a fresh listener or activity. It posts StatusBarNotifications that are also registered as
 * active on the shadow listener, then idles the main looper so posted work and local broadcasts
 * run. Results are read from the Storage application, the shadow AlarmManager and the queues of
 * started activities and services. setUp resets the listener's static flags and the
 * LocalBroadcastManager singleton, so each test starts from the same state.
 */
package com.torvalin.notifypro.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torvalin.notifypro.LightUp;
import com.torvalin.notifypro.NotificationProxyService;
import com.torvalin.notifypro.Storage;
import com.torvalin.notifypro.presenter.NotificationActivity;
import com.torvalin.notifypro.presenter_wear.WearNotificationActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import app.notifyme.core.Prefs;
import core.R;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    /**
     * Action of the local broadcasts sent to a visible popup; collect(VIEW) records them.
     */
    private static final String VIEW = "com.torvalin.notifypro.ADD_OR_REMOVE_VIEW";
    /**
     * Action that send() uses to deliver a "command" extra to the listener over
     * LocalBroadcastManager.
     */
    private static final String MESSAGE = "com.torvalin.notifypro.services.MESSAGE";

    private Storage app;
    private SharedPreferences sp;
    /**
     * JUnit builds a new instance for each test, so ids restart at 1 in every test and are unique
     * within it.
     */
    private int nextId;

    @Before
    public void setUp() {
        app = (Storage) RuntimeEnvironment.getApplication();
        app.setNotifications(new ArrayList());
        sp = PreferenceManager.getDefaultSharedPreferences(app);
        NotificationListener.viewVisible = false;
        NotificationListener.removedWhileHidden = false;
        NotificationListener.lastLaunchTime = 0;
        NotificationListener.lockscreenEnabled = true;
        NotificationListener.batteryLow = false;
        // Private statics are cleared by reflection so an alarm from an earlier test is not
        // reused.
        ReflectionHelpers.setStaticField(NotificationListener.class, "alarmManager", null);
        ReflectionHelpers.setStaticField(NotificationListener.class, "alarmIntent", null);
        // Dropping the singleton makes getInstance build a new manager for this test's
        // application, with no receivers left from earlier tests.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // The listener's display-mode check (default: screen off or locked).
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
    }

    private NotificationListener listener() {
        // Each call builds and creates a new service instance, so its onCreate runs again with
        // whatever preferences are in place at that moment.
        return Robolectric.buildService(NotificationListener.class).create().get();
    }

    /**
     * Priority, flags, group and summary are the inputs the filter and grouping tests vary; a null
     * title gives a notification the listener treats as empty.
     */
    private StatusBarNotification sbn(String pkg, String title, int priority, int flags, String group, boolean summary) {
        Notification n = new Notification.Builder(app, "ch").setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title).setPriority(priority).setGroup(group).setGroupSummary(summary).build();
        // Flags are ORed in after build, so a flag such as FLAG_ONGOING_EVENT is added to whatever
        // the builder set and replaces none of it.
        n.flags |= flags;
        int id = ++nextId;
        // The post time is 1000 times the id, so later notifications are newer; for example, the
        // second one has id 2 and time 2000.
        return new StatusBarNotification(pkg, pkg, id, null, Process.myUid(), 0, n,
                Process.myUserHandle(), null, 1000L * id);
    }

    private StatusBarNotification sbn(String pkg) {
        return sbn(pkg, "Hello", Notification.PRIORITY_DEFAULT, 0, null, false);
    }

    /** Posts through the listener, the notification also being active; returns the started activity. */
    private Intent post(NotificationListener l, StatusBarNotification s) {
        // Registered as active before posting, because the grouping and duplicate checks look at
        // the active list.
        shadowOf(l).addActiveNotification(s);
        l.onNotificationPosted(s);
        // Runs the work the post queued on the main looper, including local broadcasts, before the
        // result is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The call removes the intent from the queue and gives null when nothing was started, so a
        // null result means the post was dropped or shown another way.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Clears the store and uses a new listener, so the result depends only on the current
     * preferences and this notification; true means an activity was launched.
     */
    private boolean passes(StatusBarNotification s) {
        app.setNotifications(new ArrayList());
        return post(listener(), s) != null;
    }

    private List<Intent> collect(String action) {
        List<Intent> got = new ArrayList<>();
        // LocalBroadcastManager delivers through the main looper, so the list only fills after an
        // idle; it stays live and keeps growing for the rest of the test.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(action));
        return got;
    }

    private void send(String command) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(MESSAGE).putExtra("command", command));
        // Without the idle the queued broadcast would not have reached the listener when the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void postIsStoredCountedAndLightUpOpensThePopup() {
        // With repeat on, the post schedules a repeating alarm, checked below.
        sp.edit().putBoolean("repeat", true).commit();
        NotificationListener l = listener();
        StatusBarNotification old = sbn("com.example.mail");
        // Active but never posted; the count of 2 below shows the listener still takes it into the
        // store.
        shadowOf(l).addActiveNotification(old);
        StatusBarNotification s = sbn("com.example.chat");
        Intent lightUp = post(l, s);

        assertEquals(LightUp.class.getName(), className(lightUp));
        assertEquals(2, app.getNotificationCount());
        // Index 0 holds the newest post, which comes ahead of the older active one.
        assertEquals(s, app.getNotificationAt(0));
        assertEquals(2, app.getCount());
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // 300000 ms is a five-minute repeat interval.
        assertEquals(300000, shadowOf(am).peekNextScheduledAlarm().interval);

        // The default theme is the legacy one; the screen is turned on.
        Robolectric.buildActivity(LightUp.class, lightUp).create();
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), className(popup));
        assertTrue(popup.getBooleanExtra("turn_screen_on", false));
    }

    @Test
    public void repeatAlarmRechecksUntilItsDeadline() {
        sp.edit().putBoolean("repeat", true).commit();
        NotificationListener l = listener();
        post(l, sbn("com.example.chat"));
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = shadowOf(am).peekNextScheduledAlarm().operation;
        // The alarm's saved intent is replayed below, as if the alarm had fired.
        Intent repeat = shadowOf(operation).getSavedIntent();
        assertTrue(repeat.getLongExtra("repeat_until", 0) > System.currentTimeMillis());

        NotificationListener.lastLaunchTime = 0;
        l.onStartCommand(repeat, 0, 1);
        assertEquals(LightUp.class.getName(), className(shadowOf(app).getNextStartedActivity()));

        // A deadline of 1 ms after the epoch has already passed, so the command cancels the alarm
        // and launches nothing.
        l.onStartCommand(new Intent().putExtra("repeat_until", 1L), 0, 2);
        assertNull(shadowOf(am).peekNextScheduledAlarm());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void filtersDropWhatTheyShould() {
        // Preferences build up through this test: low_priority stays on, a.b keeps its persistence
        // mark and later its block mark, so the order of the checks matters.
        assertFalse("low priority", passes(sbn("a.b", "x", Notification.PRIORITY_LOW, 0, null, false)));
        sp.edit().putBoolean("low_priority", true).commit();
        assertTrue("low priority allowed", passes(sbn("a.b", "x", Notification.PRIORITY_LOW, 0, null, false)));

        StatusBarNotification ongoing = sbn("a.b", "x", 0, Notification.FLAG_ONGOING_EVENT, null, false);
        assertFalse("non-clearable", passes(ongoing));
        // Marking the app persistent lets its non-clearable notification through.
        new Prefs(app).setAppMarkedPersistence("a.b", true);
        assertTrue("persistent", passes(ongoing));

        // A notification with no title counts as empty and is dropped.
        assertFalse("empty", passes(sbn("a.b", null, 0, 0, null, false)));

        new Prefs(app).setAppMarked("a.b", true);
        assertFalse("blacklisted", passes(sbn("a.b")));
        assertTrue("not blacklisted", passes(sbn("c.d")));
        // In whitelist mode the marked app passes and every unmarked one is dropped.
        new Prefs(app).setBlacklistMode(false);
        assertTrue("whitelisted", passes(sbn("a.b")));
        assertFalse("not whitelisted", passes(sbn("c.d")));
        // Restored so the unmarked c.d would pass again, leaving night mode as the only cause of
        // the drop below.
        new Prefs(app).setBlacklistMode(true);

        // A three-hour window around now, past midnight when now is near it.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // At 23h the window runs from 22:00 to 01:00; at 0h it runs from 23:00 to 02:00, so a
        // window that crosses midnight is covered.
        sp.edit().putBoolean("night_mode", true)
                .putString("night_start", String.format(Locale.US, "%02d:00", (hour + 23) % 24))
                .putString("night_end", String.format(Locale.US, "%02d:00", (hour + 2) % 24)).commit();
        assertFalse("night", passes(sbn("c.d")));
        sp.edit().putBoolean("night_mode", false).commit();

        // An interactive screen means the phone is in use, so the listener does not launch.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
        assertFalse("screen on, unlocked", passes(sbn("c.d")));
        // Put back to non-interactive so the master switch check is the only reason for the drop
        // that follows.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);

        new Prefs(app).setMasterSwitch(false);
        assertFalse("master off", passes(sbn("c.d")));
    }

    @Test
    public void showOnlySummaryKeepsTheSummaryOfAGroup() {
        sp.edit().putBoolean("show_only_summary", true).commit();
        NotificationListener l = listener();
        // The summary of group g, one lone notification and one child of g are active before a
        // second child of g is posted.
        StatusBarNotification summary = sbn("c.d", "3 new", 0, 0, "g", true);
        StatusBarNotification lone = sbn("e.f");
        shadowOf(l).addActiveNotification(summary);
        shadowOf(l).addActiveNotification(lone);
        shadowOf(l).addActiveNotification(sbn("c.d", "one", 0, 0, "g", false));
        assertNotNull(post(l, sbn("c.d", "two", 0, 0, "g", false)));
        // Only the summary and the lone notification are stored; neither child of g is kept.
        assertEquals(2, app.getNotificationCount());
        assertTrue(app.getNotifications().contains(summary));
        assertTrue(app.getNotifications().contains(lone));
    }

    @Test
    public void visiblePopupIsToldOfPostsAndRemovals() {
        List<Intent> views = collect(VIEW);
        NotificationListener l = listener();
        StatusBarNotification a = sbn("com.example.chat");
        // The first post comes while the popup is hidden; the popup is then marked visible.
        post(l, a);
        NotificationListener.viewVisible = true;
        StatusBarNotification b = sbn("com.example.mail");
        // With the popup visible, no activity is started; the new notification is sent to the
        // popup as a view instead.
        assertNull(post(l, b));
        assertEquals(b, app.getNotificationAt(0));
        assertEquals("ADD_NEW_VIEW", views.get(0).getStringExtra("command"));
        // The unique id is the package name followed by the notification id, for example
        // "com.example.mail2" for the second notification of this test.
        assertEquals("com.example.mail" + b.getId(), views.get(0).getStringExtra("uniqueId"));

        // A child whose summary is active is a duplicate.
        shadowOf(l).addActiveNotification(sbn("g.h", "2 new", 0, 0, "grp", true));
        post(l, sbn("g.h", "child", 0, 0, "grp", false));
        // The child is not stored, and views.get(1) below being the removal shows it sent no view
        // either.
        assertEquals(2, app.getNotificationCount());

        l.onNotificationRemoved(a);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("REMOVE_VIEW", views.get(1).getStringExtra("command"));
        // a sits at index 1 because b, the newer one, is at index 0.
        assertEquals(1, views.get(1).getIntExtra("index", -1));
        assertEquals(1, app.getNotificationCount());
        // A removal seen by the visible popup leaves the flag false; the hidden-popup removal
        // below sets it.
        assertFalse(NotificationListener.removedWhileHidden);

        NotificationListener.viewVisible = false;
        l.onNotificationRemoved(b);
        assertEquals(0, app.getNotificationCount());
        assertTrue(NotificationListener.removedWhileHidden);
    }

    @Test
    public void commandsCancelAndOpenTheLockScreen() {
        NotificationListener l = listener();
        StatusBarNotification a = sbn("com.example.chat");
        StatusBarNotification b = sbn("com.example.mail");
        post(l, a);
        post(l, b);
        // Index 0 is b, the newest, so dismissing it leaves only a active.
        app.dismissNotification(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, l.getActiveNotifications().length);
        assertEquals(a.getKey(), l.getActiveNotifications()[0].getKey());
        send("CANCEL_ALL");
        assertEquals(0, l.getActiveNotifications().length);

        // Screen off: ScreenOffReceiver sends LOCKSCREEN_PROTOCOL; off by default.
        Intent screenOff = new Intent(Intent.ACTION_SCREEN_OFF);
        app.sendBroadcast(screenOff);
        shadowOf(Looper.getMainLooper()).idle();
        // The lockscreen preference is off by default, so turning the screen off starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        sp.edit().putBoolean("lockscreen", true).putString("display_theme", "Wear").commit();
        app.sendBroadcast(screenOff);
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(WearNotificationActivity.class.getName(), className(lock));
        // The lock-screen popup uses the theme's activity and leaves the screen off.
        assertFalse(lock.getBooleanExtra("turn_screen_on", true));
        sp.edit().putBoolean("show_ls_if_notif", true).commit();
        // With show_ls_if_notif on and nothing active since CANCEL_ALL, the command starts
        // nothing.
        send("LOCKSCREEN_PROTOCOL");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void manifestReceiversToggleLockScreenAndBattery() {
        sp.edit().putBoolean("lockscreen", true).putString("display_theme", "Wear")
                .putBoolean("disable_battery_low", true).commit();
        NotificationListener l = listener();
        // These go through the application's normal broadcasts, not LocalBroadcastManager, to
        // reach the listener's receivers.
        app.sendBroadcast(new Intent("NOTIFIC_LOCKSCREEN_OFF"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(NotificationListener.lockscreenEnabled);
        send("LOCKSCREEN_PROTOCOL");
        // The lock screen stays closed even though its preference is on, because the listener flag
        // is off.
        assertNull(shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(new Intent("NOTIFIC_LOCKSCREEN_ON"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NotificationListener.lockscreenEnabled);

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        // With disable_battery_low on, a low-battery broadcast stops posts from launching until
        // battery okay arrives.
        assertNull(post(l, sbn("com.example.chat")));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(post(l, sbn("com.example.chat")));
    }

    @Test
    public void foregroundNotificationAndProxyService() {
        sp.edit().putBoolean("run_foreground", true).putBoolean("hide_foreground", true).commit();
        NotificationListener l = listener();
        // The listener's foreground notification uses id 9, and the proxy service below uses the
        // same id.
        assertEquals(9, shadowOf(l).getLastForegroundNotificationId());
        // Android 8 and newer refuse a foreground notification whose channel does not exist.
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel(shadowOf(l).getLastForegroundNotification().getChannelId()));
        // With hide_foreground on, creating the listener also starts the proxy service.
        Intent proxyIntent = shadowOf(app).getNextStartedService();
        assertEquals(NotificationProxyService.class.getName(), className(proxyIntent));

        NotificationProxyService proxy = Robolectric.buildService(NotificationProxyService.class, proxyIntent)
                .create().startCommand(0, 1).get();
        assertEquals(9, shadowOf(proxy).getLastForegroundNotificationId());
        assertNotNull(nm.getNotificationChannel(shadowOf(proxy).getLastForegroundNotification().getChannelId()));
        assertFalse(shadowOf(proxy).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The proxy stops itself only after main-looper time has passed, and two seconds are
        // enough.
        assertTrue(shadowOf(proxy).isStoppedBySelf());

        // The foreground extra with a false value takes the listener out of the foreground.
        l.onStartCommand(new Intent().putExtra("foreground", true).putExtra("foreground_val", false), 0, 1);
        assertTrue(shadowOf(l).isForegroundStopped());
    }

    @Test
    public void lightUpWaitsForTheProximitySensor() {
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        ((ShadowSensor) Shadow.extract(proximity)).setMaximumRange(5);
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(proximity);

        // Covered, then uncovered: the popup opens and turns the screen on.
        Robolectric.buildActivity(LightUp.class).create();
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(proximity).setValues(new float[]{0}).build());
        // While the sensor reads covered, nothing is launched.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(proximity).setValues(new float[]{5}).build());
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), className(popup));
        assertTrue(popup.getBooleanExtra("turn_screen_on", false));

        // Covered until the pocket timeout alarm: the popup opens with the screen left off.
        sp.edit().putString("display_theme", "Wear").commit();
        ActivityController<LightUp> covered = Robolectric.buildActivity(LightUp.class).create();
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(proximity).setValues(new float[]{0}).build());
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Being covered schedules an alarm; its saved intent is later handed to the activity as if
        // the alarm had fired.
        PendingIntent release = shadowOf(am).peekNextScheduledAlarm().operation;
        assertNull(shadowOf(app).getNextStartedActivity());
        // Delivering the alarm intent through newIntent stands in for the pocket timeout, so the
        // popup opens while still covered.
        covered.newIntent(shadowOf(release).getSavedIntent());
        popup = shadowOf(app).getNextStartedActivity();
        assertEquals(WearNotificationActivity.class.getName(), className(popup));
        assertFalse(popup.getBooleanExtra("turn_screen_on", true));
        // LightUp finishes once it has handed off to the popup.
        assertTrue(covered.get().isFinishing());
    }

    @Test
    public void sensorDelayEndsWithTheActivity() {
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(proximity);
        // A sensor delay is set, and the test advances the looper two seconds after the activity
        // ends.
        sp.edit().putString("sensor_delay", "2").commit();

        // The screen turns on during the delay: the popup opens once, not again when it ends.
        ActivityController<LightUp> lightUp = Robolectric.buildActivity(LightUp.class).create();
        // Screen-on during the delay launches the popup straight away.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NotificationActivity.class.getName(), className(shadowOf(app).getNextStartedActivity()));
        lightUp.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After destroy and two seconds of looper time, no second launch appears.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
