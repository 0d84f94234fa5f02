/*
 * Hosts a fragment that inflates the preference screen from R.xml.preferences, and the framework
 * stores each change in the default SharedPreferences that Prefs reads. The run_foreground setting
 * is also sent to NotificationListener right away, so the service can react without re-reading
 * settings.
 */
package com.torvalin.notifypro.appui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.torvalin.notifypro.services.NotificationListener;

import core.R;

/**
 * The settings screen: every setting that Prefs reads, written to the default SharedPreferences.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start, because after a recreation the framework
        // restores the existing one, and a second replace would rebuild it for nothing.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment()).commit();
    }

    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The preferences must be added before findPreference runs, or it finds no
            // "run_foreground" entry.
            addPreferencesFromResource(R.xml.preferences);
            // The running listener shows or drops its foreground notification at once.
            findPreference("run_foreground").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // newValue is the pending value, not yet saved when this runs, so it is sent
                    // as an extra rather than read back from the preferences.
                    getActivity().startService(new Intent(getActivity(), NotificationListener.class)
                            .putExtra("foreground", true).putExtra("foreground_val", (Boolean) newValue));
                    // Returning true lets the framework save the change.
                    return true;
                }
            });
        }
    }
}
