/*
 * Checks that the preference screen shown by SettingsActivity and the Prefs reader agree on keys
 * and value formats. Values set through the screen's preference objects are read back through a
 * new Prefs on the same context. A tap on a row reaches the foreground listener through the
 * service intent the activity starts. Opening the screen must leave every Prefs getter returning
 * what it did before. Each test builds its own activity through open().
 */
package com.torvalin.notifypro.appui.settings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torvalin.notifypro.services.NotificationListener;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.notifyme.core.Prefs;

/**
 * The settings screen writes what Prefs reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private PreferenceFragment open() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // Runs pending main-looper work so the fragment transaction posted during setup is
        // committed before the lookup below.
        shadowOf(getMainLooper()).idle();
        // The preference fragment is expected to fill the activity's content container; the cast
        // fails the test if something else is there.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void valuesSetOnTheScreenAreReadByPrefs() {
        PreferenceFragment screen = open();
        ((CheckBoxPreference) screen.findPreference("night_mode")).setChecked(true);
        ((ListPreference) screen.findPreference("display_theme")).setValue("Ambient Dark");
        ((ListPreference) screen.findPreference("display_mode")).setValue("2");
        ((EditTextPreference) screen.findPreference("screen_timeout")).setText("25");
        ((EditTextPreference) screen.findPreference("bg_transparency")).setText("lots");

        // Prefs is built after the values were set, on the screen's own activity, so it reads what
        // the preference objects persisted.
        Prefs prefs = new Prefs(screen.getActivity());
        assertTrue(prefs.isNightMode());
        assertEquals("Ambient Dark", prefs.getDisplayTheme());
        assertEquals(2, prefs.getDisplayMode());
        assertEquals(25, prefs.getScreenTimeoutAbs());
        // The text "lots" is not a number, so this check expects Prefs to fall back to 40 instead
        // of failing.
        assertEquals(40, prefs.getBgTransparency());
    }

    /** Taps a row of the screen as a user would. */
    private static void tap(PreferenceFragment screen, String key) {
        // The root adapter lists the screen's rows in display order, so the index of the matching
        // item is the list position to click.
        ListAdapter rows = screen.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows are matched by identity with the preference object, not by comparing keys.
            if (rows.getItem(i) == screen.findPreference(key))
                ((ListView) screen.getView().findViewById(android.R.id.list)).performItemClick(null, i, i);
        }
    }

    @Test
    public void runInForegroundReachesTheRunningListener() {
        // The listener is created first so the intent the screen starts can be handed to this
        // instance by hand; Robolectric only records started services.
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        PreferenceFragment screen = open();
        tap(screen, "run_foreground");
        Intent start = shadowOf(screen.getActivity()).getNextStartedService();
        assertEquals(NotificationListener.class.getName(), start.getComponent().getClassName());
        // Only this manual delivery makes the listener react to the new setting; the foreground
        // notification it posts must use id 9.
        listener.onStartCommand(start, 0, 1);
        assertEquals(9, shadowOf(listener).getLastForegroundNotificationId());
        assertFalse(shadowOf(listener).isForegroundStopped());

        // A second tap flips the checkbox back, so the next intent must take the listener out of
        // the foreground and leave the stored flag false.
        tap(screen, "run_foreground");
        listener.onStartCommand(shadowOf(screen.getActivity()).getNextStartedService(), 0, 1);
        assertTrue(shadowOf(listener).isForegroundStopped());
        assertFalse(new Prefs(listener).isRunForeground());
    }

    /** Opening the screen stores its own defaults: they must not change what a fresh install does. */
    @Test
    public void openingTheScreenKeepsTheFreshInstallValues() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Snapshot taken before the screen was ever opened, so it holds only the fresh-install
        // results.
        Map<String, Object> fresh = settings(new Prefs(context));
        open();
        // Any default the screen writes that differs from what Prefs returns without it shows up
        // as a changed map entry.
        assertEquals(fresh, settings(new Prefs(context)));

        Prefs prefs = new Prefs(context);
        assertTrue(prefs.isMasterSwitch());
        assertTrue(prefs.isBlacklistMode());
        assertFalse(prefs.isAppMarked("com.example.notifypro"));
        assertTrue(prefs.isTurnScreenOn());
        assertEquals("NotifyMe legacy", prefs.getDisplayTheme());
    }

    private static Map<String, Object> settings(Prefs prefs) throws Exception {
        // Sorted by method name, which keeps failure messages in a stable order; map equality
        // itself does not depend on order.
        Map<String, Object> values = new TreeMap<>();
        for (Method m : Prefs.class.getMethods()) {
            // getMethods returns only public methods; the declaring-class check drops those
            // inherited from Object, and the zero-parameter check keeps only methods callable
            // without arguments.
            if (m.getDeclaringClass() == Prefs.class && m.getParameterCount() == 0)
                values.put(m.getName(), m.invoke(prefs));
        }
        return values;
    }
}
