/*
 * Holds an app-wide static list of status bar notifications, newest first, plus a running total
 * kept in the SharedPreferences file "count". Adding moves a repeated notification to the front
 * instead of duplicating it; entries match by key on Lollipop and later, else by id and package.
 * Dismissing removes an entry and, if it is clearable, sends a local CLEAR_SBN broadcast with the
 * identifying extras; opening sends its content intent and then dismisses it.
 */
package com.torvalin.notifypro;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Storage extends Application {
    /**
     * Static, so every caller shares one list; setNotifications can replace it, including with
     * null, which several methods check for.
     */
    private static ArrayList<StatusBarNotification> notifications = new ArrayList<>();

    /**
     * The counter grows even when an entry is only replaced, e.g. posting the same key twice
     * leaves one entry but adds 2.
     */
    public void addNotification (StatusBarNotification statusBarNotification) {
        if (notifications == null) {
            return;
        }
        int position = indexOfNotification(statusBarNotification);
        if (position > -1) {
            notifications.remove(position);
        }
        notifications.add(0, statusBarNotification);
        addCount(1);
    }

    /**
     * An index past the end falls back to the newest entry, e.g. size 3 and i 5 return item 0; a
     * negative index throws inside the try and returns null.
     */
    public StatusBarNotification getNotificationAt(int i) {
        try {
            if (notifications == null) {
                return null;
            }
            if (notifications.size() > i) {
                return notifications.get(i);
            } else if (notifications.isEmpty()) {
                return null;
            } else {
                return notifications.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public long getCount () {
        SharedPreferences preferences = getSharedPreferences("count", MODE_MULTI_PROCESS);
        return preferences.getLong("count", 0);
    }

    public int indexOfNotification (StatusBarNotification statusBarNotification) {
        try {
            if (notifications == null) {
                return -1;
            }
            int size = notifications.size();
            // Keys identify a notification on API 21 and later; older versions compare id and
            // package only, not the tag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String key = statusBarNotification.getKey();
                for (int i = 0; i < size; i++) {
                    if (key.equals(notifications.get(i).getKey())) {
                        return i;
                    }
                }
            } else {
                String packageName = statusBarNotification.getPackageName();
                int id = statusBarNotification.getId();
                for (int i = 0; i < size; i++) {
                    if (id == notifications.get(i).getId() && packageName.equals(notifications.get(i).getPackageName())) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void addCount (long amount) {
        SharedPreferences preferences = getSharedPreferences("count", MODE_MULTI_PROCESS);
        // Read, add and write back, with the write applied asynchronously.
        preferences.edit().putLong("count", preferences.getLong("count", 0) + amount).apply ();
    }
    
    public void dismissNotification (int i) {
        StatusBarNotification statusBarNotification;
        try {
            statusBarNotification = notifications.get(i);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Removed from the list even when not clearable; only clearable entries are broadcast for
        // clearing.
        notifications.remove(i);
        if (statusBarNotification.isClearable()) {
            Intent intent = new Intent("com.torvalin.notifypro.services.MESSAGE");
            intent.putExtra("command", "CLEAR_SBN");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.putExtra("key", statusBarNotification.getKey());
            } else {
                intent.putExtra("package", statusBarNotification.getPackageName());
                intent.putExtra("tag", statusBarNotification.getTag());
                intent.putExtra("id", statusBarNotification.getId());
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    public void removeNotification (int i) {
        try {
            notifications.remove(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openNotification (int i) {
        Notification notification;
        try {
            notification = notifications.get(i).getNotification();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // With no content intent, or if sending fails, the entry stays in the list because
        // dismissNotification is skipped.
        if (notification.contentIntent != null) {
            try {
                notification.contentIntent.send();
                dismissNotification(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public void sortByPostTime() {
        try {
            Collections.sort(notifications, new Comparator<StatusBarNotification>() {
                @Override
                public int compare(StatusBarNotification first, StatusBarNotification second) {
                    // Arguments are reversed so the sort is descending: the latest post time comes
                    // first.
                    return Long.compare(second.getPostTime(), first.getPostTime());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNotifications (ArrayList<StatusBarNotification> list) {
        notifications = list;
        sortByPostTime();
        // The whole new list size is added to the running total.
        addCount(getNotificationCount());
    }

    public int getNotificationCount () {
        return notifications.size();
    }

    public ArrayList<StatusBarNotification> getNotifications () {
        return notifications;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
