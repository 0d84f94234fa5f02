/*
 * Main screen of the app. onCreate sets up the toolbar, then the drawer, shows the home page and
 * asks for startup permissions, and that permission result leads on to the overlay-permission
 * prompt. Drawer items map to indices 0–6, which selectFragment turns into fragment swaps in one
 * container or into starting other screens. List fragments are looked up by tag before being
 * built, so one the fragment manager already holds is reused rather than reloaded. Preferences go
 * through fresh Prefs objects: the master switch stores its state there, and runNotificationTest
 * checks the list mode there before posting two demo notifications.
 */
package com.torvalin.notifypro.appui;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.torvalin.notifypro.Storage;
import com.torvalin.notifypro.admin.DeviceAdmin;
import com.torvalin.notifypro.appui.settings.SettingsActivity;
import com.google.android.material.navigation.NavigationView;
import com.permissionx.guolindev.PermissionMediator;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.apps.AppListFragment;
import app.notifyme.core.NotifyHelper;
import app.notifyme.core.Prefs;
import core.R;
import home.HomeFragment;
import persistence.PersistenceFragment;
import privacy.PrivacyFragment;

public class MainActivity extends AppCompatActivity {

    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    NavigationView navigationView;
    /**
     * Reassigned on every getBlacklistFragment call to the found or newly built fragment.
     */
    AppListFragment blacklistFragment;
    Toolbar toolbar;
    /**
     * Created in onCreate before requestStartupPermissions runs, and later reused by
     * runNotificationTest.
     */
    PermissionMediator permissionRequester;

    /**
     * The dialog always names POST_NOTIFICATIONS alone, and heldBack is not read.
     */
    static void explainNotificationPermission(ExplainScope scope,
            List heldBack) {
        scope.showRequestReasonDialog(Collections.singletonList(
                android.Manifest.permission.POST_NOTIFICATIONS),
                "Required for sending test notifications.",
                "OK", "Cancel");
    }

    /**
     * Only a denial gets feedback, as a long toast; the accepted and denied lists are not read.
     */
    private void onNotificationPermissionResult(boolean granted, List accepted, List denied) {
        if (!granted) {
            Toast.makeText(this, "Notification permission denied", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds one message from the reason of every denied permission, in the map's iteration order,
     * separated by blank lines and followed by a fixed note. With two denied permissions it reads:
     * reason one, blank line, reason two, blank line, note.
     */
    static void explainStartupPermissions(Map<String, String> reasons,
            ArrayList<String> requested, ExplainScope scope,
            List heldBack) {
        scope.showRequestReasonDialog(
                requested,
                String.join("\n\n", reasons.values())
                        + "\n\nThis app has no ads or internet connection permission.",
                "OK", "Cancel");
    }

    /**
     * Runs whether or not everything was granted, so the overlay prompt always follows the
     * runtime-permission step.
     */
    private void onPermissionsResult(boolean granted, List accepted, List denied) {
        if (!granted) {
            Toast.makeText(this, "Permissions denied. Functionality will be limited.",
                    Toast.LENGTH_LONG).show();
        }
        showOverlayPermissionPrompt(true);
    }

    /**
     * Records a permission with its explanation only while it is not yet granted, so the later
     * request and its dialog cover just the missing ones.
     */
    private void addIfPermissionDenied(String permission, String message,
            Map<String, String> reasons) {
        if (ContextCompat.checkSelfPermission(this,
                permission) != PackageManager.PERMISSION_GRANTED) {
            reasons.put(permission, message);
        }
    }


    private void requestStartupPermissions() {
        Map<String, String> reasons = new HashMap<>();
        // Android 13 (TIRAMISU) replaced broad storage reads with media-specific permissions, so
        // the image permission is picked by API level.
        String storagePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? android.Manifest.permission.READ_MEDIA_IMAGES
                : android.Manifest.permission.READ_EXTERNAL_STORAGE;
        addIfPermissionDenied(
                storagePermission,
                "Image read permission required for retrieving lockscreen wallpaper",
                reasons);
        addIfPermissionDenied(
                android.Manifest.permission.READ_PHONE_STATE,
                "Phone state permission required to disable Notific popup during incoming calls.",
                reasons);

        // The list is taken from the map's keys, so it holds exactly the permissions that have a
        // reason, matching the text built from the map's values.
        ArrayList<String> requested = new ArrayList<>(reasons.keySet());
        // explainReasonBeforeRequest makes PermissionX show the reason dialog before the system
        // prompt.
        permissionRequester.permissions(requested)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, heldBack) -> explainStartupPermissions(
                        reasons, requested, scope, heldBack))
                .request((allGranted, acquired, denied) -> onPermissionsResult(allGranted, acquired, denied));
    }

    /**
     * Two-step flow. With isInitial true it shows an explanation dialog whose OK calls back with
     * false, and that call opens the system overlay settings for this package. Nothing happens
     * once the overlay permission is held.
     */
    private void showOverlayPermissionPrompt(boolean isInitial) {
        // Settings.canDrawOverlays exists only from API 23 (M), so older versions stop here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        if (!Settings.canDrawOverlays(this)) {
            if (isInitial) {
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.overlay_permission_title))
                        .setMessage("Draw Over Apps permission must be enabled to show notification popups over lockscreen. This app has no ads or internet connection permission.")
                        .setPositiveButton("OK", (dialog, which) ->
                                showOverlayPermissionPrompt(false))
                        .setNegativeButton("Cancel", null)
                        .show();
            } else {
                // The package: URI opens the overlay page for this app itself rather than the
                // general list.
                startActivityForResult(
                        new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName())), 0);
            }
        }
    }

    /**
     * Registers demo_channel, which both demo notifications post to. Channels exist only from API
     * 26 (O), so older versions skip this. Creating a channel with an existing id is allowed, so
     * it can run on every test.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            NotificationChannel channel = new NotificationChannel("demo_channel", name,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            NotificationManager nm = getSystemService(NotificationManager.class);
            if (nm != null) {
                nm.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Needs the support action bar that setupToolbar installs, because it enables the home button
     * there, which the toggle turns into the drawer indicator.
     */
    private void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_toggle,
                R.string.drawer_toggle);

        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(
                            MenuItem menuItem) {
                        int id = menuItem.getItemId();
                        // Marks the item as selected in the drawer and closes the drawer before
                        // the content switches.
                        menuItem.setChecked(true);
                        drawerLayout.closeDrawers();

                        // An id matched by none of the branches keeps index 0, so the home page is
                        // shown.
                        int index = 0;
                        if (id == R.id.nav_home) {
                            index = 0;
                        } else if (id == R.id.nav_blacklist) {
                            index = 1;
                        } else if (id == R.id.nav_privacy) {
                            index = 2;
                        } else if (id == R.id.nav_persistence) {
                            index = 3;
                        } else if (id == R.id.nav_settings) {
                            index = 4;
                        } else if (id == R.id.nav_uninstall) {
                            index = 5;
                        } else if (id == R.id.nav_about) {
                            index = 6;
                        }

                        selectFragment(index);
                        return true;
                    }
                });

        View header = navigationView.getHeaderView(0);
        TextView txtCount = header.findViewById(R.id.header_count);
        TextView txtDuration = header.findViewById(R.id.header_duration);

        // The count comes from the Application object, so the app's application class must be
        // Storage or this cast throws ClassCastException.
        long count = ((Storage) getApplication()).getCount();
        // Grouped by the default locale, e.g. 12345 shows as 12,345 in an English locale.
        txtCount.setText(NumberFormat.getInstance(Locale.getDefault()).format(count));
        // formatDuration receives three times the count; a count of 1,000 passes 3,000.
        txtDuration.setText(NotifyHelper.formatDuration(count * 3));

        // The demo button in the drawer runs the same test as the toolbar's demo action.
        findViewById(R.id.demo_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runNotificationTest();
            }
        });
    }

    /**
     * The toolbar becomes the action bar only when the layout contains one.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * syncState after restoration brings the indicator in line with whether the drawer is open.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * Forwards configuration changes so the toggle's indicator keeps up with them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Order matters: the mediator must exist before the permission request, and the toolbar must
     * be the action bar before setupDrawer uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        permissionRequester = PermissionX.init(this);

        setupToolbar();
        setupDrawer();

        // The return value is dropped. The call finds the blacklist fragment, or builds it and
        // starts its loading, before the first visit to that page.
        getBlacklistFragment();
        selectFragment(0);

        requestStartupPermissions();
    }

    /**
     * Looks the fragment up by tag first. Only a newly built one gets startLoading with fresh
     * Prefs and the package manager, so a fragment still held after a state restore is returned
     * without reloading.
     */
    public AppListFragment getBlacklistFragment() {
        blacklistFragment = (AppListFragment) getSupportFragmentManager()
                .findFragmentByTag("blacklist_fragment");
        if (blacklistFragment == null) {
            blacklistFragment = new AppListFragment();
            blacklistFragment.startLoading(new Prefs(this),
                    getPackageManager());
        }
        return blacklistFragment;
    }

    /**
     * Same tag-first lookup as getBlacklistFragment, using the persistence_fragment tag.
     */
    public PersistenceFragment getPersistenceFragment() {
        PersistenceFragment myListFragment = (PersistenceFragment) getSupportFragmentManager()
                .findFragmentByTag("persistence_fragment");
        if (myListFragment == null) {
            myListFragment = new PersistenceFragment();
            myListFragment.startLoading(new Prefs(this), getPackageManager());
        }
        return myListFragment;
    }

    /**
     * Same tag-first lookup, using the privacy_fragment tag.
     */
    public PrivacyFragment getPrivacyFragment() {
        PrivacyFragment myListFragment = (PrivacyFragment) getSupportFragmentManager()
                .findFragmentByTag("privacy_fragment");
        if (myListFragment == null) {
            myListFragment = new PrivacyFragment();
            myListFragment.startLoading(new Prefs(this), getPackageManager());
        }
        return myListFragment;
    }

    /**
     * Indices 0–3 replace the content container with a fade-in. 4 and 6 open separate activities,
     * 5 starts the uninstall flow, and any other value does nothing. Home gets a new untagged
     * fragment each time, while 1–3 use tagged fragments so later lookups find them.
     */
    public void selectFragment(int i) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        switch (i) {
            case 0:
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.fade_in, 0)
                        .replace(R.id.fragment_container,
                                new HomeFragment())
                        .commit();
                break;
            case 1:
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.fade_in, 0)
                        .replace(R.id.fragment_container,
                                getBlacklistFragment(),
                                "blacklist_fragment")
                        .commit();
                break;
            case 2:
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.fade_in, 0)
                        .replace(R.id.fragment_container,
                                getPrivacyFragment(),
                                "privacy_fragment")
                        .commit();
                break;
            case 3:
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.fade_in, 0)
                        .replace(R.id.fragment_container,
                                getPersistenceFragment(),
                                "persistence_fragment")
                        .commit();
                break;
            case 4:
                startActivity(
                        new Intent(this, SettingsActivity.class));
                break;
            case 5:
                uninstallApp();
                break;
            case 6:
                startActivity(new Intent(this, About.class));
                break;
            default:
                break;
        }
    }

    /**
     * An active device admin cannot be uninstalled, so the admin rights of DeviceAdmin are removed
     * as soon as this runs, before the user answers the dialog. Confirming then opens the system
     * uninstall screen for this package.
     */
    private void uninstallApp() {
        DevicePolicyManager manager = (DevicePolicyManager) getSystemService(
                DEVICE_POLICY_SERVICE);
        manager.removeActiveAdmin(new ComponentName(this, DeviceAdmin.class));
        new AlertDialog.Builder(this).setTitle(R.string.uninstall)
                .setMessage(getString(R.string.uninstall_message))
                .setNegativeButton("Cancel", null).setPositiveButton(R.string.uninstall,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(
                                        Intent.ACTION_UNINSTALL_PACKAGE);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivity(intent);
                            }
                        }).show();
    }

    /**
     * The switch starts from the stored Prefs value. While it is off, the content container is
     * drawn at 20% opacity. Each toggle writes Prefs and updates that alpha.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final Prefs prefs = new Prefs(getApplicationContext());
        // Captured once; fragment swaps happen inside this container, so its alpha keeps applying
        // to whatever page is shown.
        final View view = findViewById(R.id.fragment_container);
        View masterSwitchHolder = menu.findItem(R.id.master_switch_item)
                .getActionView();
        SwitchCompat masterSwitch = masterSwitchHolder
                .findViewById(R.id.master_switch);
        masterSwitch.setChecked(prefs.isMasterSwitch());
        if (!masterSwitch.isChecked())
            view.setAlpha(0.2f);
        masterSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        prefs.setMasterSwitch(isChecked);
                        view.setAlpha(isChecked ? 1 : 0.2f);
                    }
                });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the item first, so the home button opens or closes the drawer before the
        // menu ids are checked.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();
        if (id == R.id.action_about) {
            startActivity(new Intent(this, About.class));
            return true;
        } else if (id == R.id.action_demo) {
            runNotificationTest();
            return true;
        } else if (id == R.id.action_uninstall) {
            uninstallApp();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Steps in order: from Android 13, ask for the notification permission; create the channel;
     * check the demo package against the list mode; then post two notifications four seconds
     * apart.
     */
    void runNotificationTest() {
        // The request answers through callbacks, and the steps below go on without waiting for
        // that answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionRequester.permissions(android.Manifest.permission.POST_NOTIFICATIONS)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, heldBack) ->
                        explainNotificationPermission(scope, heldBack))
                .request((allGranted, acquired, denied) -> onNotificationPermissionResult(
                        allGranted, acquired, denied));
        }

        createNotificationChannel();

        final Prefs prefs = new Prefs(this);
        // In blacklist mode a marked package is blocked; otherwise the list acts as a whitelist
        // and the package must be marked. Either failure shows a dialog that offers to open the
        // list, and nothing is posted.
        if (prefs.isBlacklistMode()) {
            if (prefs.isAppMarked("com.example.notifypro")) {
                showMessageDialog(getString(R.string.demo_app_blacklisted));
                return;
            }
        } else {
            if (!prefs.isAppMarked("com.example.notifypro")) {
                showMessageDialog(getString(R.string.demo_app_not_whitelisted));
                return;
            }
        }

        // Tapping either notification reopens this activity. Android 12 and later require a
        // mutability flag on PendingIntents, hence FLAG_IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class),
                PendingIntent.FLAG_CANCEL_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);
        // All three action buttons across both notifications share this one PendingIntent over an
        // empty Intent.
        PendingIntent emptyIntent = PendingIntent.getActivity(this, 0,
                new Intent(), PendingIntent.FLAG_CANCEL_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this, "demo_channel")
                .setContentTitle(getString(R.string.demo_title_first))
                .setContentText(getString(R.string.demo_text_first))
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setChannelId("demo_channel").setLargeIcon(BitmapFactory.decodeResource(
                        getResources(), R.drawable.ic_large))
                .addAction(R.drawable.ic_notification,
                        getString(R.string.demo_action_first), emptyIntent)
                .addAction(R.drawable.ic_notification,
                        getString(R.string.demo_action_second), emptyIntent);

        // Extra text lines make this notification longer than the first.
        final NotificationCompat.Builder mBuilder2 = new NotificationCompat.Builder(
                this, "demo_channel")
                .setContentTitle(getString(R.string.demo_title_second))
                .setContentText(getString(R.string.demo_text_second) + "\n..\n..\n"
                        + ".....\n....\n....\n....\n...")
                .setSmallIcon(R.drawable.ic_notification).setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setChannelId("demo_channel")
                .setLargeIcon(BitmapFactory
                        .decodeResource(getResources(), R.drawable.ic_large))
                .addAction(R.drawable.ic_notification,
                        getString(R.string.demo_action_reply), emptyIntent);

        final NotificationManagerCompat compatNM = NotificationManagerCompat.from(this);
        // Clears this app's earlier notifications, including any left from a previous test, before
        // the new ones arrive.
        compatNM.cancelAll();

        NotifyHelper.lockScreen(this);
        // Ids 21 and 22 differ, so the second notification is added next to the first instead of
        // replacing it.
        compatNM.notify(21, mBuilder.build());
        Toast.makeText(this, "Now turn off your screen.", Toast.LENGTH_LONG).show();
        // Second demo notification follows after a short delay
        new Handler().postDelayed(new Runnable() {
            // Runs through the Handler created on the main thread, 4000 ms after the first
            // notification.
            public void run() {
                compatNM.notify(22, mBuilder2.build());
            }
        }, 4000);

    }

    /**
     * Its one button swaps the list fragment straight into the content container, without the fade
     * or a change to the drawer's checked item.
     */
    public void showMessageDialog(String textMessage) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.demo_dialog_title))
                .setMessage(textMessage)
                .setPositiveButton(getString(R.string.open_list),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(R.id.fragment_container,
                                                getBlacklistFragment(),
                                                "blacklist_fragment")
                                        .commit();
                            }
                        })
                .show();
    }
}
