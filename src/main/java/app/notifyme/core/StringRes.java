/*
 * Holds string resource ids from core.R in static fields, each copied from R.string when the class
 * is initialised, so code looks up text through StringRes.
 */
package app.notifyme.core;

import core.R;

/**
 * String ids of the lists, popups and the foreground notification.
 */
public abstract class StringRes {

    public static int blacklistConfirm = R.string.blacklist_confirm;
    public static int cancel = R.string.cancel;
    public static int confirm = R.string.confirm;
    public static int foregroundText = R.string.foreground_text;
    /**
     * NotifyHelper.serviceChannel passes this to getString as the visible name of the foreground
     * service's notification channel.
     */
    public static int foregroundTitle = R.string.foreground_title;
    public static int modeChangeTitle = R.string.mode_change_title;
    public static int privateNotificationText = R.string.private_notification_text;
    public static int privateNotificationTitle = R.string.private_notification_title;
    public static int ptext = R.string.ptext;
    public static int ptitletext = R.string.ptitletext;
    public static int whitelistConfirm = R.string.whitelist_confirm;
}
