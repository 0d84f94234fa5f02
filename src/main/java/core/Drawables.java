package core;

/**
 * Drawable ids of the foreground notifications.
 */
public abstract class Drawables {

    public static int NOTIFICATION_ICON = R.drawable.ic_notification;
}
