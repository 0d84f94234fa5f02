/*
 * Screen that shows the app's name and the version name of its own installed package, looked up
 * through the package manager.
 */
package com.torvalin.notifypro.appui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import core.R;

/**
 * Shows the app's name and version.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.about_name)).setText(R.string.app_name);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.about_version)).setText(
                    getString(R.string.about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, only a stack trace is printed and the version view
            // keeps whatever text the layout gives it.
            e.printStackTrace();
        }
    }
}
