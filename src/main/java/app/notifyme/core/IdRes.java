/*
 * Holds view ids from core.R in static fields that the layouts' code reads instead of R. Each
 * value is copied from R.id when the class is initialised. The fields are not final, so an
 * assignment anywhere changes the id seen by every reader after it.
 */
package app.notifyme.core;

import core.R;

/**
 * View ids of the app's layouts, read through these fields.
 */
public abstract class IdRes {

    public static int appCheck = R.id.appCheck;
    public static int appIcon = R.id.appIcon;
    public static int appLabel = R.id.appLabel;
    public static int appList = R.id.appList;
    public static int appRow = R.id.appRow;
    public static int blacklistRadio = R.id.blacklistRadio;
    public static int blurBackground = R.id.blurBackground;
    public static int buttonContainer = R.id.buttonContainer;
    public static int container = R.id.container;
    public static int largeIcon = R.id.largeIcon;
    public static int modeGroup = R.id.modeGroup;
    public static int replyInput = R.id.replyInput;
    public static int replyLayout = R.id.replyLayout;
    public static int replySend = R.id.replySend;
    public static int scrollView = R.id.scrollView;
    public static int sliderView = R.id.sliderView;
    public static int tabIndicator = R.id.tabIndicator;
    public static int text = R.id.text;
    public static int textLinesContainer = R.id.textLinesContainer;
    public static int time = R.id.time;
    public static int title = R.id.title;
    public static int viewPager = R.id.viewPager;
    /**
     * This is a view id from R.id, while DrawableRes.wearIcon has the same field name but holds a
     * drawable id, so the two cannot stand in for each other.
     */
    public static int wearIcon = R.id.wearIcon;
    public static int whitelistRadio = R.id.whitelistRadio;
}
