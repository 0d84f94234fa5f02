package app.notifyme.core;

import core.R;

/**
 * Colour ids of the popups.
 */
public abstract class ColorRes {

    public static int iconTint = R.color.icon_tint;
}
