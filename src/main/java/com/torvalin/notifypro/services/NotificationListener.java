/*
 * Watches status-bar notifications and decides when to open the LightUp screen, based on
 * preferences, call state, night hours, screen and lock state, and per-app filtering. When a
 * notification is posted while the view is visible, it is added to the shared Storage and
 * announced by local broadcast. Otherwise countActiveNotifications rescans, filters and stores
 * every active notification before LightUp is launched. An optional repeating alarm restarts this
 * service with a repeat_until deadline, and onStartCommand calls checkAndNotify until that
 * deadline passes. Static flags such as viewVisible, lockscreenEnabled and batteryLow are shared
 * with other components and with the two static receivers at the end.
 */
package com.torvalin.notifypro.services;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.torvalin.notifypro.LightUp;
import com.torvalin.notifypro.NotificationProxyService;
import com.torvalin.notifypro.Storage;
import com.torvalin.notifypro.appui.MainActivity;
import com.torvalin.notifypro.presenter_wear.WearNotificationActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.notifyme.core.DrawableRes;
import app.notifyme.core.NotifyHelper;
import app.notifyme.core.Prefs;
import core.ScreenOffReceiver;
import app.notifyme.core.StringRes;

public class NotificationListener extends NotificationListenerService {
    private static final String TAG = NotificationListenerService.class.getName();
    public static boolean disabled = false;
    public static boolean lockscreenEnabled = true;
    /**
     * When true, onNotificationPosted adds single notifications to Storage and broadcasts them
     * instead of rescanning and launching LightUp.
     */
    public static boolean viewVisible;
    /**
     * Set by onNotificationRemoved when a removal happens while the view is not visible.
     */
    public static boolean removedWhileHidden;
    /**
     * Static so that one lock object is created and reused across service instances.
     */
    public static PowerManager.WakeLock wakeLock;
    static boolean batteryLow = false;
    /**
     * Set just before LightUp starts; wasLaunchedRecently compares against it to suppress a second
     * launch within 200 ms.
     */
    public static long lastLaunchTime;
    /**
     * Kept static so the static cancelAlarm can reach the alarm without a service instance.
     */
    private static AlarmManager alarmManager;
    private static PendingIntent alarmIntent;
    Prefs settings;
    private CommandReceiver commandReceiver;
    private ScreenOffReceiver screenOffReceiver;

    // Acquire a partial WakeLock so the CPU stays awake while the device is asleep
    private void acquireWakeLock() {
        // When the preference is off, no lock is taken. Otherwise the lock is created lazily on
        // first use.
        if (!settings.isHoldWakelock()) return;
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "notific:notific_sensor_check");
        }
        // The isHeld check stops repeated posts from stacking acquisitions, and the timeout
        // releases the lock on its own.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire(600000); // 10 minutes
        }
    }

    public static void cancelAlarm() {
        if (alarmManager != null && alarmIntent != null)
            alarmManager.cancel(alarmIntent);
    }

    // Remove empty notifications (no meaningful title/text)
    private void removeEmptyNotifications(ArrayList<StatusBarNotification> sbns) {
        // Below KitKat the list is returned unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        Iterator<StatusBarNotification> it = sbns.iterator();
        while (it.hasNext()) {
            StatusBarNotification sbn = it.next();
            Bundle extras = sbn.getNotification().extras;
            // An entry is dropped only when title, big text, text and summary are all null or an
            // empty string and there is no text-lines array. For example, an empty title with null
            // text is removed, while a title alone keeps the entry.
            if (isEmptyValue(extras.get(Notification.EXTRA_TITLE)) &&
                    isEmptyValue(extras.get(Notification.EXTRA_BIG_TEXT)) &&
                    isEmptyValue(extras.get(Notification.EXTRA_TEXT)) &&
                    isEmptyValue(extras.get(Notification.EXTRA_SUMMARY_TEXT)) &&
                    extras.get(Notification.EXTRA_TEXT_LINES) == null)
                it.remove();
        }
    }

    // Remove grouped notifications whose group summary is also present
    private void removeDuplicateSummaries(ArrayList<StatusBarNotification> sbns) {
        // In conversation mode on API 20 and up, children from messaging apps are kept even when
        // their summary is present.
        boolean excludeMessaging = settings.isConvoMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
        Set<String> groups = new HashSet<>();
        // The first pass collects the group keys of all summaries. The second pass removes
        // non-summary entries in those groups; children with a null group are never removed.
        for (StatusBarNotification sbn : sbns) {
            if (NotificationCompat.isGroupSummary(sbn.getNotification()))
                groups.add(NotificationCompat.getGroup(sbn.getNotification()));
        }
        Iterator<StatusBarNotification> it = sbns.iterator();
        while (it.hasNext()) {
            StatusBarNotification sbn = it.next();
            if (!NotificationCompat.isGroupSummary(sbn.getNotification())) {
                String key = NotificationCompat.getGroup(sbn.getNotification());
                if (key != null && groups.contains(key)) {
                    if (excludeMessaging && NotifyHelper.isMessagingApp(sbn.getPackageName()))
                        continue;
                    it.remove();
                }
            }
        }
    }

    /**
     * Modes 0 to 3 combine screen-off and keyguard state. Any other value never notifies. For
     * example, mode 3 with the screen off but the keyguard unlocked returns false.
     */
    private boolean shouldNotify(int displayMode) {
        switch (displayMode) {
            case 0: // screen off or locked
                return isScreenOff() || isKeyguardLocked();
            case 1: // screen off
                return isScreenOff();
            case 2: // locked
                return isKeyguardLocked();
            case 3: // screen off and locked
                return isScreenOff() && isKeyguardLocked();
            default:
                return false;
        }
    }

    private boolean isKeyguardLocked() {
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }

    /**
     * Returns true for a group child whose group summary is already active, so
     * onNotificationPosted skips it. Summaries, ungrouped posts and conversation-mode messaging
     * posts are never duplicates.
     */
    private boolean isDuplicate(StatusBarNotification sbn) {
        if (settings.isConvoMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH &&
                NotifyHelper.isMessagingApp(sbn.getPackageName()))
            return false;
        String group = NotificationCompat.getGroup(sbn.getNotification());
        if (group == null) return false;
        if (NotificationCompat.isGroupSummary(sbn.getNotification())) return false;
        try {
            for (StatusBarNotification active : getActiveNotifications()) {
                if (NotificationCompat.isGroupSummary(active.getNotification()) &&
                        Objects.equals(NotificationCompat.getGroup(active.getNotification()), group))
                    return true;
            }
        } catch (Exception e) {
            // A failure reading active notifications is treated as not a duplicate, so the post
            // still goes through.
            return false;
        }
        return false;
    }

    private boolean isScreenOff() {
        // isInteractive exists from API 20; older devices fall back to isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
            return !((PowerManager) getSystemService(POWER_SERVICE)).isInteractive();
        else
            return !((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn();
    }

    private void removeFromStorage(StatusBarNotification sbn) {
        Storage storage = (Storage) getApplication();
        // A position of -1 means the notification was never stored, so nothing is removed and no
        // broadcast is sent.
        int pos = storage.indexOfNotification(sbn);
        if (pos > -1) {
            storage.removeNotification(pos);
            Intent intent = new Intent("com.torvalin.notifypro.ADD_OR_REMOVE_VIEW");
            // The broadcast carries the index the entry held before removal, so the view can drop
            // the item at the same position.
            intent.putExtra("index", pos);
            intent.putExtra("command", "REMOVE_VIEW");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    private void scheduleRepeatingAlarm() {
        if (alarmManager == null)
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Any earlier schedule is cancelled first, so only one repeating alarm exists.
        if (alarmIntent != null)
            cancelAlarm();
        // repeat_until is an absolute wall-clock deadline checked in onStartCommand. With
        // getRepeatUntil 60000 and an interval of 15000, about four wakeups happen before the
        // deadline cancels the alarm. Request code 0 with FLAG_UPDATE_CURRENT reuses the same
        // PendingIntent with the new extra.
        alarmIntent = PendingIntent.getService(this, 0,
                new Intent(this, NotificationListener.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("repeat_until", System.currentTimeMillis() + settings.getRepeatUntil()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Elapsed-realtime wakeups fire after one interval and then at each further interval;
        // inexact repeating lets the system shift the times.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + settings.getRepeatInterval(),
                settings.getRepeatInterval(),
                alarmIntent);
    }

    private int countActiveNotifications() {
        ArrayList<StatusBarNotification> filtered = new ArrayList<>();
        // If reading the active notifications throws SecurityException, the empty array stays, so
        // the count is zero and Storage is emptied.
        StatusBarNotification[] sbns = new StatusBarNotification[0];
        try {
            sbns = getActiveNotifications();
        } catch (SecurityException se) {
            se.printStackTrace();
        }

        boolean allowLowPriority = settings.isLowPriority();
        boolean blacklist = settings.isBlacklistMode();
        try {
            for (StatusBarNotification sbn : sbns) {
                Notification n = sbn.getNotification();
                // An entry is kept when it is clearable or its app is marked persistent, its
                // priority passes the low-priority setting, and its app is not filtered out.
                if ((sbn.isClearable() || settings.isAppMarkedPersistence(sbn.getPackageName()))
                        && (allowLowPriority || n.priority >= Notification.PRIORITY_DEFAULT)
                        && !isFiltered(sbn.getPackageName(), blacklist))
                    filtered.add(sbn);
            }
            if (settings.isShowOnlySummary()) removeDuplicateSummaries(filtered);
            removeEmptyNotifications(filtered);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Storage storage = (Storage) getApplication();
        // Storage is replaced even when the list is empty, so views read the same set that was
        // counted.
        storage.setNotifications(filtered);
        return filtered.size();
    }

    public void launchLightUp() {
        // The time is recorded before starting, so a re-entry within 200 ms is blocked.
        lastLaunchTime = System.currentTimeMillis();
        startActivity(new Intent(this, LightUp.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void checkAndNotify() {
        // Called for repeat-alarm wakeups. Checks run in order: debounce, call state, night hours,
        // view visibility and display mode; only then is the wake lock taken and a rescan done.
        if (wasLaunchedRecently()) return;
        try {
            if (((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getCallState() != TelephonyManager.CALL_STATE_IDLE)
                return;
        } catch (Exception e) {
            // If the call state cannot be read, the error is logged and the check continues as if
            // idle.
            Log.e(TAG, "Call state check error", e);
        }
        if (settings.isNightMode()) {
            if (NotifyHelper.isWithinTimeRange(settings.getNightStart(), settings.getNightEnd())) {
                // During night hours the repeating alarm is cancelled, so no more wakeups arrive
                // until a new post schedules one.
                cancelAlarm();
                return;
            }
        }
        if (viewVisible) return;
        if (!shouldNotify(settings.getDisplayMode())) return;
        acquireWakeLock();
        if (countActiveNotifications() > 0)
            launchLightUp();
        else
            cancelAlarm();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // settings is created here, and onStartCommand relies on it.
        IntentFilter filter = new IntentFilter("com.torvalin.notifypro.services.MESSAGE");
        commandReceiver = new CommandReceiver();
        screenOffReceiver = new ScreenOffReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver, filter);
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        settings = new Prefs(getApplicationContext());
        if (settings.isRunForeground()) {
            // When the foreground notification should be hidden, the proxy service is started
            // before this service goes foreground.
            if (settings.isHideForeground())
                startService(new Intent(this, NotificationProxyService.class));
            showForegroundNotification(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are unregistered here, matching their registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
        unregisterReceiver(screenOffReceiver);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Preferences are reloaded on every post, so changed settings take effect without a
        // restart.
        settings = new Prefs(getApplicationContext());
        if (settings.isDisableBatteryLow() && batteryLow) return;
        if (!settings.isMasterSwitch()) return;
        if (!sbn.isClearable() && !settings.isAppMarkedPersistence(sbn.getPackageName())) return;
        // Skip low-priority notifications unless low priority is allowed
        if (!settings.isLowPriority() && sbn.getNotification().priority < Notification.PRIORITY_DEFAULT) return;

        try {
            if (((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getCallState() != TelephonyManager.CALL_STATE_IDLE)
                return;
        } catch (Exception e) {
            Log.e(TAG, "Call state check error", e);
        }

        if (settings.isNightMode() && NotifyHelper.isWithinTimeRange(settings.getNightStart(), settings.getNightEnd()))
            return;

        if (isFiltered(sbn.getPackageName(), settings.isBlacklistMode())) return;

        if (viewVisible) {
            // The uniqueId joins the package and id, so package "com.x" with id 5 becomes
            // "com.x5".
            if (isDuplicate(sbn)) return;
            ((Storage) getApplication()).addNotification(sbn);
            Intent intent = new Intent("com.torvalin.notifypro.ADD_OR_REMOVE_VIEW");
            intent.putExtra("command", "ADD_NEW_VIEW");
            intent.putExtra("uniqueId", sbn.getPackageName() + sbn.getId());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            // With no view showing, a full rescan decides whether to launch, and the repeat alarm
            // is scheduled only when something is shown.
            if (!shouldNotify(settings.getDisplayMode())) return;
            acquireWakeLock();
            if (countActiveNotifications() > 0) {
                launchLightUp();
                if (settings.isRepeatEnabled())
                    scheduleRepeatingAlarm();
            } else if (settings.isRepeatEnabled())
                cancelAlarm();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        removeFromStorage(sbn);
        // Storage is updated on every removal, even when the view is hidden.
        if (!viewVisible) removedWhileHidden = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A foreground extra toggles the service notification. Any other intent is treated as
            // a possible repeat-alarm wakeup.
            if (intent.getBooleanExtra("foreground", false)) {
                showForegroundNotification(intent.getBooleanExtra("foreground_val", true));
            } else if (settings.isRepeatEnabled()) {
                long repTill = intent.getLongExtra("repeat_until", 0);
                // A repeat_until of 0 means the intent did not come from the alarm, so it is
                // ignored. For example, a deadline already reached cancels the alarm instead of
                // checking again.
                if (repTill != 0) {
                    if (repTill <= System.currentTimeMillis())
                        cancelAlarm();
                    else
                        checkAndNotify();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void showForegroundNotification(boolean val) {
        if (val) {
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, MainActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new NotificationCompat.Builder(this, NotifyHelper.serviceChannel(this))
                    .setContentTitle(getString(StringRes.foregroundTitle))
                    .setContentText(getString(StringRes.foregroundText))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setOngoing(false)
                    .setSmallIcon(DrawableRes.notificationIcon)
                    .setPriority(Notification.PRIORITY_MIN)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            // Notification id 9 is used. The false branch removes the notification as well as
            // leaving the foreground state.
            startForeground(9, notification);
        } else {
            stopForeground(true);
        }
    }

    private boolean wasLaunchedRecently() {
        // For example, with lastLaunchTime 1000 and a current time of 1150, this returns true.
        return (System.currentTimeMillis() - lastLaunchTime) < 200;
    }

    private boolean isEmptyValue(Object object) {
        return object == null || TextUtils.isEmpty(object.toString());
    }

    private boolean isFiltered(String packageName, boolean blacklistMode) {
        // In blacklist mode marked apps are filtered out. Otherwise only marked apps pass.
        if (blacklistMode)
            return settings.isAppMarked(packageName);
        else
            return !settings.isAppMarked(packageName);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Handles local commands from the app's UI. CLEAR_SBN cancels by key on Lollipop and later,
     * and by package, tag and id before that. Any SecurityException is printed and the command is
     * dropped.
     */
    class CommandReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String command = intent.getStringExtra("command");
            int notificationCount;
            if (command == null) return;
            try {
                if (command.equals("CLEAR_SBN")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        cancelNotification(intent.getStringExtra("key"));
                    else
                        cancelNotification(intent.getStringExtra("package"),
                                intent.getStringExtra("tag"),
                                intent.getIntExtra("id", 0));
                } else if (command.equals("CANCEL_ALL")) {
                    cancelAllNotifications();
                } else if (command.equals("LOCKSCREEN_PROTOCOL")) {
                    // Preferences are reloaded first, so the lockscreen settings read here are
                    // current.
                    settings = new Prefs(getApplicationContext());
                    if (settings.isLockscreenEnabled()) {
                        // The lockscreen is skipped when the static toggle is off or the legacy
                        // theme is selected.
                        if (!lockscreenEnabled || settings.getDisplayTheme().equals("NotifyMe legacy")) return;
                        // Counting also refreshes Storage, so the activity opens on the current
                        // list.
                        notificationCount = countActiveNotifications();
                        // With "show only if notifications" set, at least one stored notification
                        // is needed before the activity is opened.
                        if (!settings.isShowLsIfNotif() || notificationCount > 0) {
                            Intent locksIntent = new Intent(context, WearNotificationActivity.class);
                            locksIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("turn_screen_on", false);
                            startActivity(locksIntent);
                        }
                    }
                }
            } catch (SecurityException se) {
                se.printStackTrace();
            }
        }
    }

    public static class LockscreenToggleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Sets the static flag read by CommandReceiver; other actions leave it unchanged.
            if (intent.getAction().equals("NOTIFIC_LOCKSCREEN_ON"))
                lockscreenEnabled = true;
            else if (intent.getAction().equals("NOTIFIC_LOCKSCREEN_OFF"))
                lockscreenEnabled = false;
        }
    }

    public static class BatteryLevelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag blocks posts only when isDisableBatteryLow is set in onNotificationPosted.
            if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) batteryLow = true;
            else if (intent.getAction().equals(Intent.ACTION_BATTERY_OKAY)) batteryLow = false;
        }
    }
}
