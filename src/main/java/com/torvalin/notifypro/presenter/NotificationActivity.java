/*
 * Shows the stored status bar notifications over the lock screen as pages of a SliderDialog, one
 * rendered view and icon per notification. onCreate reads the list from the Storage application
 * and builds the dialog once with setupDialog. It then fills the dialog through showNotifications,
 * which turns each notification into a view with buildView and an icon with getNotificationIcon. A
 * CommandReceiver is registered between onResume and onPause so local broadcasts can remove one
 * page or rebuild all of them. Cancelling the dialog finishes the activity, and
 * NotificationListener's static viewVisible and removedWhileHidden flags follow the activity's
 * resumed state.
 */
package com.torvalin.notifypro.presenter;

import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.core.content.res.ResourcesCompat;

import com.torvalin.notifypro.Storage;
import com.torvalin.notifypro.services.NotificationListener;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.notifyme.core.NotifyHelper;
import app.notifyme.core.DrawableRes;
import app.notifyme.core.IdRes;
import app.notifyme.core.LayoutRes;
import app.notifyme.core.Prefs;
import app.notifyme.core.StringRes;

@SuppressWarnings("deprecation")
public class NotificationActivity extends Activity {
    /**
     * showNotifications walks this list by index and adds the dialog pages in the same order.
     */
    ArrayList<StatusBarNotification> notifications;
    Prefs settings;
    View container;
    CommandReceiver commandReceiver;
    SliderDialog dialog;
    /**
     * Holds the views of the notification built most recently; each buildView call overwrites it.
     */
    RemoteViews remoteViews;

    /**
     * Returns a restricted context for the package that posted the notification so that its
     * resources can be read, or null when that context cannot be created.
     */
    public static Context getPackageContext(Context context, StatusBarNotification notification) {
        Context pkgContext = null;
        try {
            pkgContext = context.createPackageContext(notification.getPackageName(),
                    Context.CONTEXT_RESTRICTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkgContext;
    }

    /**
     * Turns one notification into an inflated view. An app marked private gets a substitute
     * notification with the private title, text and icon, which keeps the original content intent
     * and time so tapping still opens the app. With the expanded setting on, the big view is
     * preferred and the normal view is the fallback.
     */
    private View buildView(StatusBarNotification mSbn) {
        boolean shouldExpand=settings.isExpandedShown();
        Notification mNotification;
        if(settings.isAppMarkedPrivacy(mSbn.getPackageName())){
            mNotification = new Notification.Builder(this).setContentTitle(getString(StringRes.privateNotificationTitle)).setContentText(getString(StringRes.privateNotificationText)).setSmallIcon(DrawableRes.privateNotificationIcon).setContentIntent(mSbn.getNotification().contentIntent).setWhen(mSbn.getNotification().when).build();
        } else{
            mNotification=mSbn.getNotification();
        }
        if (shouldExpand) {
            remoteViews = mNotification.bigContentView;
        }
        // This branch also runs when expansion is off, so a big view left in the field by an
        // earlier call is never reused.
        if (remoteViews==null || !shouldExpand) {
            remoteViews = mNotification.contentView;
        }
        // From API 24 build() leaves both views empty, so the notification's builder makes them.
        if (remoteViews == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Notification.Builder builder = Notification.Builder.recoverBuilder(this, mNotification);
            remoteViews = shouldExpand ? builder.createBigContentView() : null;
            if (remoteViews == null) remoteViews = builder.createContentView();
        }
        // If no view was found this throws; showNotifications catches the exception and drops that
        // notification.
        return remoteViews.apply(this, null);
    }

    /**
     * Loads the small icon from the posting package's own resources, because the icon id is only
     * valid there. Returns null when the package context is missing or the id is not found.
     */
    public static Drawable getNotificationIcon(Context context, StatusBarNotification sbn) {
        Context pkgContext = getPackageContext(context, sbn);
        if (pkgContext != null) {
            try {
                return ResourcesCompat.getDrawable(pkgContext.getResources(),sbn.getNotification().icon, null);
            } catch (Resources.NotFoundException e) { // ignore
            }
        }
        return null;
    }

    private void setupDialog() {
        // The dialog is built once and reused, so rebuilding the pages after a command keeps the
        // same window.
        if (dialog == null)
            dialog = new SliderDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        // Cancelling the dialog, whether by back or by a slider action, ends the activity as well.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }

        });
    }

    private void showNotifications() {
        /*
         * Populate the slider dialog with View of each notification.
         * If a View creation of one notification fails, it is removed from
         * the pending list.
         */
        this.dialog.show();
        // show() has to come first because it creates the dialog's contents and adapter on first
        // use, and refreshTabs and addNotificationView need them.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        // dim the background
        lp.dimAmount = (float) (100 - this.settings.getBgTransparency()) / 100;

        // apply the layout parameters
        this.dialog.getWindow().setAttributes(lp);
        // All pages are cleared and rebuilt from the list, so calling this again does not
        // duplicate them.
        dialog.refreshTabs();
        int i = 0;
        while (notifications != null && i < notifications.size()) {
            try {
                final StatusBarNotification mSbn = notifications.get(i);
                dialog.addNotificationView(buildView(mSbn), getNotificationIcon(this, mSbn));
            } catch (Exception e) {
                ((Storage) getApplicationContext()).removeNotification(i);
                // The decrement cancels the i++ below, so index i is read again; the loop only
                // moves past it if the removal shortened notifications.
                i--;
            }
            i++;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the launching intent has no flag, the screen is woken by default.
        boolean isTurnScreenOn = getIntent().getExtras().getBoolean("turn_screen_on", true);

        if (isTurnScreenOn) {
            /* Wake the screen and keep it on.
             */
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Show over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        super.onCreate(savedInstanceState);
        this.settings = new Prefs(getApplicationContext());
        /*
         * Initialize the view.
         */
        setContentView(LayoutRes.activityNotification);
        container = findViewById(IdRes.container);

        /*
         * Get the notification list and lock the orientation if set by user.
         */
        notifications = ((Storage) getApplication()).getNotifications();
        if (settings.isLockOrientation())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        /*
         * Reset the flag for removal of notification while the notification
         * dialog is hidden.
         */
        NotificationListener.removedWhileHidden = false;

        // The dialog must exist before showNotifications, which shows it and adds the pages.
        setupDialog();

        /*
         * Populate the views.
         */
        showNotifications();


        /*
         * Add a blur background to the dialog if set by user
         */
        if (settings.isBlurBg()) {
            applyBlurBackground();
        }
        // The receiver is created here but registered only in onResume, which runs after onCreate.
        commandReceiver = new CommandReceiver();
        // Keep-screen-on is dropped 500 ms before the helper's timeoutMillis, so a 10000 ms
        // timeout clears it after 9500 ms. A timeout of 0 clears it after 500 ms.
        new Handler().postDelayed(new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }, dialog.actionHelper.timeoutMillis == 0 ? 500 : dialog.actionHelper.timeoutMillis - 500);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unregister call is guarded so that a failure here still lets the dialog be dismissed
        // below.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dismissing here keeps the dialog window from outliving the activity.
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so commands reach the activity only while
        // it is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
        NotificationListener.viewVisible = false;
        // The timer is stopped while the activity is hidden, and onResume restarts it.
        dialog.actionHelper.cancelTimer();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();

        // The wake task runs only when the hold-wakelock setting is on and the listener's wake
        // lock is actually held.
        if (settings.isHoldWakelock() && NotificationListener.wakeLock != null && NotificationListener.wakeLock.isHeld()) {
            new NotifyHelper.WakeScreenTask().execute(NotificationActivity.this);
        }

        try {
            // A ringing or active call ends the activity at once, and the return skips the
            // receiver registration and timer restart below.
            boolean phoneBusy = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getCallState() != TelephonyManager.CALL_STATE_IDLE;
            if (phoneBusy) {
                finish();
                return;
            }
        } catch (Exception e) {
            // A failed call-state check is only logged, and the activity stays open.
            Log.e(NotificationActivity.class.getName(), "Call state check error", e);
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver, new IntentFilter("com.torvalin.notifypro.ADD_OR_REMOVE_VIEW"));
        NotificationListener.viewVisible = true;
        dialog.actionHelper.restartTimer();
        // Pages are rebuilt from storage only when something was removed while the activity was
        // paused; the flag is then cleared.
        if (NotificationListener.removedWhileHidden) {
            setupDialog();
            showNotifications();
            NotificationListener.removedWhileHidden = false;
        }
    }

    private void applyBlurBackground() {

        ViewTreeObserver observer = container.getViewTreeObserver();
        // A one-shot pre-draw listener runs the blur once the container is laid out. It removes
        // itself first so later frames are not blurred again, and it returns true so the frame
        // still draws.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                container.getViewTreeObserver().removeOnPreDrawListener(this);
                NotifyHelper.blurWallpaperInto(NotificationActivity.this, (ImageView) findViewById(IdRes.blurBackground));
                return true;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Broadcast receiver for commands to add or remove notification views.
     */
    class CommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unknown or missing commands are ignored.
            String command = intent.getStringExtra("command");
            if (command != null && command.equals("REMOVE_VIEW")) {
                // A missing index arrives as -1, which removeViewAt cannot remove, so the pages
                // stay as they were.
                int index = intent.getIntExtra("index", -1);

                /*
                 * The dialog may already be gone, hence a null check is
                 * required for dialog.
                 */
                if (dialog != null)
                    dialog.removeView(index, false);
            } else if (command != null && command.equals("ADD_NEW_VIEW")) {
                // Adding a view rebuilds every page from storage rather than appending one;
                // failures are only printed.
                try {
                    setupDialog();
                    showNotifications();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
