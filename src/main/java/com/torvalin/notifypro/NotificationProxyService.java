/*
 * Briefly puts a started service into the foreground with a minimal-priority notification that
 * opens MainActivity, then stops the service after two seconds.
 */
package com.torvalin.notifypro;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.notifyme.core.NotifyHelper;
import core.Drawables;

import com.torvalin.notifypro.appui.MainActivity;

public class NotificationProxyService extends Service {

    /**
     * Passing false leaves foreground state and removes the notification it posted.
     */
    public void showForegroundNotification(boolean visibility) {
        if (visibility) {
            Intent notificationIntent = new Intent(this, MainActivity.class);
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, 0, notificationIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Notification notif = new NotificationCompat.Builder(this, NotifyHelper.serviceChannel(this))
                    .setContentTitle("Notific Service proxy")
                    .setContentText("Notification disappearing in 1..2..")
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setOngoing(false)
                    .setSmallIcon(Drawables.NOTIFICATION_ICON)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            // Uses notification id 9, so repeated starts replace the same notification.
            startForeground(9, notif);
        } else
            stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showForegroundNotification(true);
        // onStartCommand runs on the main thread, so this Handler posts the stop to its looper
        // 2000 ms later.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run(){
                stopSelf();
            }
        }, 2000);

        // Uses the start mode the base Service returns.
        return super.onStartCommand(intent, flags, startId);
    }

}
