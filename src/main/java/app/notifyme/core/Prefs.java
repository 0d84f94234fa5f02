package app.notifyme.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, on the default SharedPreferences that the settings screen writes. Numbers
 * are stored as text by the settings screen; a value that is not a number gives the default.
 */
public class Prefs {

    private final SharedPreferences prefs;

    public Prefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private boolean flag(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private int number(String key, int def) {
        try {
            return Integer.parseInt(prefs.getString(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private long longNumber(String key, long def) {
        try {
            return Long.parseLong(prefs.getString(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private float floatNumber(String key, float def) {
        try {
            return Float.parseFloat(prefs.getString(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    // Master switch (toolbar) and the app lists

    public boolean isMasterSwitch() { return flag("master_switch", true); }

    public void setMasterSwitch(boolean on) { put("master_switch", on); }

    public boolean isBlacklistMode() { return flag("blacklist_mode", true); }

    public void setBlacklistMode(boolean on) { put("blacklist_mode", on); }

    public boolean isAppMarked(String packageName) { return flag("mark_" + packageName, false); }

    public void setAppMarked(String packageName, boolean marked) { put("mark_" + packageName, marked); }

    public boolean isAppMarkedPrivacy(String packageName) { return flag("privacy_" + packageName, false); }

    public void setAppMarkedPrivacy(String packageName, boolean marked) { put("privacy_" + packageName, marked); }

    public boolean isAppMarkedPersistence(String packageName) { return flag("persistence_" + packageName, false); }

    public void setAppMarkedPersistence(String packageName, boolean marked) { put("persistence_" + packageName, marked); }

    // Capture

    public boolean isLowPriority() { return flag("low_priority", false); }

    public boolean isShowOnlySummary() { return flag("show_only_summary", false); }

    public boolean isConvoMode() { return flag("convo_mode", false); }

    public boolean isDisableBatteryLow() { return flag("disable_battery_low", false); }

    public boolean isRunForeground() { return flag("run_foreground", false); }

    public boolean isHideForeground() { return flag("hide_foreground", false); }

    public boolean isHoldWakelock() { return flag("hold_wakelock", false); }

    /** 0 screen off or locked, 1 screen off, 2 locked, 3 screen off and locked. */
    public int getDisplayMode() { return number("display_mode", 0); }

    public boolean isNightMode() { return flag("night_mode", false); }

    /** "HH:mm", as NotifyHelper.isWithinTimeRange takes it. */
    public String getNightStart() { return prefs.getString("night_start", "22:00"); }

    public String getNightEnd() { return prefs.getString("night_end", "07:00"); }

    public boolean isRepeatEnabled() { return flag("repeat", false); }

    /** Milliseconds between repeats. */
    public long getRepeatInterval() { return longNumber("repeat_interval", 300000); }

    /** Milliseconds after which repeats stop. */
    public long getRepeatUntil() { return longNumber("repeat_until", 3600000); }

    public boolean isLockscreenEnabled() { return flag("lockscreen", false); }

    public boolean isShowLsIfNotif() { return flag("show_ls_if_notif", false); }

    // Screen on and the proximity sensor

    public boolean isTurnScreenOn() { return flag("turn_screen_on", true); }

    public boolean isProximityEnabled() { return flag("proximity", true); }

    /** Seconds to wait for the sensor before acting. */
    public int getSensorDelay() { return number("sensor_delay", 0); }

    /** Seconds a covered sensor keeps the popup back. */
    public int getProximityTimeout() { return number("proximity_timeout", 5); }

    public boolean isCalibrateEnabled() { return flag("calibrate", false); }

    public float getCoveredValue() { return floatNumber("covered_value", 0); }

    public float getUncoveredValue() { return floatNumber("uncovered_value", 5); }

    public boolean isKillPopup() { return flag("kill_popup", false); }

    public boolean isAltPopup() { return flag("alt_popup", false); }

    // Popups

    /** "NotifyMe legacy" opens the slider popup, any other theme the wear popup. */
    public String getDisplayTheme() { return prefs.getString("display_theme", "NotifyMe legacy"); }

    /** Seconds before the popup turns the screen off, 0 for none. */
    public int getScreenTimeoutAbs() { return number("screen_timeout", 10); }

    public boolean isAutoOff() { return flag("auto_off", false); }

    public boolean isSmartOff() { return flag("smart_off", false); }

    /** Percent, 0 to 100. */
    public int getBgTransparency() { return number("bg_transparency", 40); }

    public boolean isBlurBg() { return flag("blur_bg", false); }

    public int getImmersiveStyle() { return number("immersive_style", 0); }

    public int getSliderPadding() { return number("slider_padding", 0); }

    public boolean isVibration() { return flag("vibration", true); }

    public boolean isLockOrientation() { return flag("lock_orientation", false); }

    public boolean isExpandedShown() { return flag("show_expanded", true); }

    public boolean isActionUnlock() { return flag("action_unlock", true); }

    public boolean isContactPic() { return flag("contact_pic", true); }

    public boolean isShowTitle() { return flag("show_title", false); }

    public boolean isShowOnLongPress() { return flag("show_on_long_press", false); }

    public boolean isShowQuickreply() { return flag("show_quickreply", true); }

    /** Text size of the page text, 0 keeps the layout's. */
    public int getContentFontSizeIncrement() { return number("content_font_size", 0); }

    /** Text size of the page title, 0 keeps the layout's. */
    public int getTitleFontSizeIncrement() { return number("title_font_size", 0); }

    /** Height of a page's text in dp. */
    public int getWearFragmentHeight() { return number("wear_fragment_height", 120); }

    /** "12", "24" or "system". */
    public String getClockFormat() { return prefs.getString("clock_format", "system"); }

    public boolean isShowAmpm() { return flag("show_ampm", true); }

    public int getClockSize() { return number("clock_size", 48); }

    public boolean isShowCharge() { return flag("show_charge", false); }

    public boolean isTap2Sleep() { return flag("tap_to_sleep", false); }
}
