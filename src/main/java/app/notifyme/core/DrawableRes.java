/*
 * Holds drawable resource ids from core.R in static fields, so other code reads them through
 * DrawableRes rather than from R. Each field takes its value from R when the class is first
 * initialised. The fields are not final, so any code that assigns one changes the id that every
 * later reader gets.
 */
package app.notifyme.core;

import core.R;

/**
 * Drawable ids of the lists and popups.
 */
public abstract class DrawableRes {

    public static int altCheckMark = R.drawable.alt_check_mark;
    public static int buttonBackground = R.drawable.button_background;
    public static int buttonBackgroundDark = R.drawable.button_background_dark;
    public static int checkMark = R.drawable.check_mark;
    public static int notificationIcon = R.drawable.ic_notification;
    public static int privateNotificationIcon = R.drawable.private_notification_icon;
    public static int sliderLeft = R.drawable.slider_left;
    public static int sliderLeftActive = R.drawable.slider_left_active;
    public static int sliderRight = R.drawable.slider_right;
    public static int sliderRightActive = R.drawable.slider_right_active;
    public static int sliderThumb = R.drawable.slider_thumb;
    public static int sliderThumbPressed = R.drawable.slider_thumb_pressed;
    public static int wearIcon = R.drawable.wear_icon;
}
