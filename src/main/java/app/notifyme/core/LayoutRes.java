/*
 * Holds layout ids from core.R in static fields, each copied from R.layout at class
 * initialisation. wearNotification and wearNotificationDark are separate layouts, so whoever
 * inflates one chooses between them.
 */
package app.notifyme.core;

import core.R;

/**
 * Layout ids of the lists and popups.
 */
public abstract class LayoutRes {

    public static int activityNotification = R.layout.activity_notification;
    public static int appListFragment = R.layout.app_list_fragment;
    public static int appListItem = R.layout.app_list_item;
    public static int sliderDialog = R.layout.slider_dialog;
    public static int textLine = R.layout.text_line;
    public static int wearNotification = R.layout.wear_notification;
    public static int wearNotificationDark = R.layout.wear_notification_dark;
}
