/*
 * Drives the launcher activity as a user would and checks each main-screen job: the header and
 * demo button, the startup permission dialogs, drawer and options-menu navigation, the app lists
 * with their marks and mode radio, the master switch, uninstall, and the demo notifications. Each
 * test starts a fresh activity through start(). Helpers install fake packages, pick drawer items,
 * lay the RecyclerView out by hand so it has rows, and read back the stored flags through a
 * separate Prefs.
 */
package com.torvalin.notifypro.appui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.permissionx.guolindev.dialog.RationaleDialog;
import com.torvalin.notifypro.Start;
import com.torvalin.notifypro.Storage;
import com.torvalin.notifypro.admin.DeviceAdmin;
import com.torvalin.notifypro.appui.settings.SettingsActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.apps.AppListFragment;
import app.notifyme.core.NotifyHelper;
import app.notifyme.core.Prefs;
import core.R;
import home.HomeFragment;
import persistence.PersistenceFragment;
import privacy.PrivacyFragment;

/**
 * The main screen's jobs, from the launcher activity as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * app is the application the activities run in; it is also cast to Storage and used for system
     * services. prefs wraps the same application, so what the screens store can be read back.
     */
    private Context app;
    private Prefs prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new Prefs(app);
        // The app lists load in an AsyncTask: run its background part at once; onPostExecute
        // still goes through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registered before every test, because each test starts its own activity and startup can
        // show the permission explanation.
        Start.registerPermissionGroups();
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the startup dialogs and the list's onPostExecute run before a test looks at
        // the screen.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // installPackage puts the app in the package manager's installed list, and
        // nonLocalizedLabel is the label the list rows show.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void drawer(MainActivity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The assert fails when the id is not a handled menu item; the idle then lets the fragment
        // swap or activity start take effect.
        assertTrue(nav.getMenu().performIdentifierAction(itemId, 0));
        shadowOf(getMainLooper()).idle();
    }

    private Fragment shown(MainActivity activity) {
        // The fragment now filling the content container, or null when there is none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private Intent nextStarted(MainActivity activity) {
        // Robolectric pops started intents from a queue, so each call returns the next one and
        // returns null once the queue is empty.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lays the list out and returns its rows. */
    private RecyclerView laidOut(Fragment list) {
        RecyclerView rv = list.getView().findViewById(R.id.appList);
        // Without an explicit measure and layout the RecyclerView has no size and creates no rows;
        // 480x2000 is tall enough for the few apps these tests install.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    private List<String> labels(RecyclerView rv) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Rows are read in child order, which after a fresh layout from the top matches the
            // adapter order.
            labels.add(((TextView) rv.getChildAt(i).findViewById(R.id.appLabel)).getText()
                    .toString());
        }
        return labels;
    }

    private int check(RecyclerView rv, int row) {
        ImageView check = rv.getChildAt(row).findViewById(R.id.appCheck);
        // Returns 0 when the row shows no check, otherwise the resource id the drawable was
        // created from, so tests can tell the two check marks apart.
        return check.getDrawable() == null ? 0
                : shadowOf(check.getDrawable()).getCreatedFromResId();
    }

    private void click(AlertDialog dialog, int which) {
        // Idles so the button's listener and anything it posts have run before the caller asserts.
        dialog.getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void opensWithToolbarDrawerHeaderHomeAndDemoButton() {
        ((Storage) app).addCount(1200);
        // The count is stored before start because the header is filled while the activity is
        // created; the text 1,200 relies on the test locale grouping thousands with a comma.
        MainActivity activity = start();

        assertEquals("NotifyPro", activity.toolbar.getTitle().toString());
        View header = activity.navigationView.getHeaderView(0);
        assertEquals("1,200",
                ((TextView) header.findViewById(R.id.header_count)).getText().toString());
        assertEquals(NotifyHelper.formatDuration(3600),
                ((TextView) header.findViewById(R.id.header_duration)).getText().toString());
        View demo = activity.findViewById(R.id.demo_button);
        assertEquals(View.VISIBLE, demo.getVisibility());
        // This CoordinatorLayout behavior is what hides the button while the list scrolls, as the
        // drag test below exercises.
        assertTrue(((CoordinatorLayout.LayoutParams) demo.getLayoutParams()).getBehavior()
                instanceof ScrollAwareFABBehavior);

        // The home screen leads to the system's notification-access screen.
        Fragment home = shown(activity);
        assertTrue(home instanceof HomeFragment);
        home.getView().findViewById(R.id.notification_access_button).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                nextStarted(activity).getAction());
    }

    /** Drags a finger dy pixels up the view (content scrolls down for dy > 0). */
    private static void drag(View view, int dy) {
        long t = 0;
        // The finger starts half a drag below the centre, so the path from y to y-dy is centred on
        // the view; with dy 300 on a 600-high view, y starts at 450 and ends at 150.
        int x = view.getWidth() / 2, y = view.getHeight() / 2 + dy / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 1000 ms apart, each a tenth of dy further; integer division lands on dy
        // exactly at step 10.
        for (int step = 1; step <= 10; step++)
            view.dispatchTouchEvent(MotionEvent.obtain(0, t += 1000, MotionEvent.ACTION_MOVE, x, y - dy * step / 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, t + 1000, MotionEvent.ACTION_UP, x, y - dy, 0));
        // One second of looper time lets any animation or posted work started by the gesture
        // finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void demoButtonHidesWhileTheListScrollsDownAndReturnsOnScrollUp() {
        // Apps 10 to 40 make 31 entries, plus the app itself, which is enough to make the list
        // scroll.
        for (int i = 10; i < 41; i++) install("com.b.app" + i, "app" + i);
        MainActivity activity = start();
        drawer(activity, R.id.nav_blacklist);
        RecyclerView rv = shown(activity).getView().findViewById(R.id.appList);
        View demo = activity.findViewById(R.id.demo_button);
        // Half the list's height in one drag; the offset check proves the list scrolled before the
        // hide is judged.
        drag(rv, rv.getHeight() / 2);
        assertTrue(rv.computeVerticalScrollOffset() > 0);
        // isShown is false once the button or any parent is not visible.
        assertFalse(demo.isShown());
        drag(rv, -rv.getHeight() / 2);
        assertEquals(View.VISIBLE, demo.getVisibility());
    }

    @Test
    public void startupExplainsPermissionsThenAsksForOverlay() {
        MainActivity activity = start();
        // With no runtime permissions granted, the first dialog is PermissionX's explanation for
        // the two permissions, and no AlertDialog has appeared yet.
        RationaleDialog explain = (RationaleDialog) ShadowDialog.getLatestDialog();
        assertTrue(explain.isShowing());
        assertEquals(2, explain.getPermissionsToRequest().size());
        assertTrue(explain.getPermissionsToRequest().containsAll(Arrays.asList(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_PHONE_STATE)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Declining the explanation moves straight on to the overlay request, which is an
        // AlertDialog.
        explain.getNegativeButton().performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog overlay = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.overlay_permission_title),
                shadowOf(overlay).getTitle().toString());
        click(overlay, DialogInterface.BUTTON_POSITIVE);
        Intent settings = nextStarted(activity);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The overlay settings screen is opened for the app's own package.
        assertEquals("package:com.example.notifypro", settings.getDataString());
    }

    @Test
    public void startupWithPermissionsHeldSkipsTheExplanation() {
        // With both permissions granted before start, the overlay prompt is the newest dialog of
        // any kind.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = start();
        AlertDialog overlay = ShadowAlertDialog.getLatestAlertDialog();
        assertSame(overlay, ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.overlay_permission_title),
                shadowOf(overlay).getTitle().toString());
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        MainActivity activity = start();
        drawer(activity, R.id.nav_blacklist);
        // The exact class is compared rather than instanceof, because the privacy and persistence
        // lists are subclasses of AppListFragment.
        assertEquals(AppListFragment.class, shown(activity).getClass());
        drawer(activity, R.id.nav_privacy);
        assertTrue(shown(activity) instanceof PrivacyFragment);
        drawer(activity, R.id.nav_persistence);
        assertTrue(shown(activity) instanceof PersistenceFragment);
        drawer(activity, R.id.nav_home);
        assertTrue(shown(activity) instanceof HomeFragment);

        // Settings and About start new activities instead of swapping the fragment.
        drawer(activity, R.id.nav_settings);
        assertEquals(new ComponentName(activity, SettingsActivity.class),
                nextStarted(activity).getComponent());
        drawer(activity, R.id.nav_about);
        assertEquals(new ComponentName(activity, About.class), nextStarted(activity).getComponent());
        drawer(activity, R.id.nav_uninstall);
        assertEquals(activity.getString(R.string.uninstall),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Uninstall only opens its confirmation, so home is still the fragment shown.
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void appListIsSortedTogglesMarksAndSwitchesModeAfterConfirming() {
        // Labels are installed out of order and in mixed case; the expected order apple, Banana,
        // cherry, NotifyPro ignores case and includes the app itself.
        install("com.b.cherry", "cherry");
        install("com.b.banana", "Banana");
        install("com.b.apple", "apple");
        MainActivity activity = start();
        drawer(activity, R.id.nav_blacklist);
        Fragment list = shown(activity);
        RecyclerView rv = laidOut(list);
        assertEquals(Arrays.asList("apple", "Banana", "cherry", "NotifyPro"), labels(rv));

        // Row 1 is Banana, and in this list the tap stores the plain mark, not the privacy one.
        rv.getChildAt(1).performClick();
        // The list is laid out again so the rebound rows show the new state.
        rv = laidOut(list);
        assertTrue(prefs.isAppMarked("com.b.banana"));
        assertFalse(prefs.isAppMarkedPrivacy("com.b.banana"));
        // In blacklist mode a marked row shows alt_check_mark, and the unmarked apple row shows no
        // image.
        assertEquals(R.drawable.alt_check_mark, check(rv, 1));
        assertEquals(0, check(rv, 0));

        // Choosing whitelist asks; Cancel puts the radio back and keeps blacklist mode.
        View root = list.getView();
        root.findViewById(R.id.whitelistRadio).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.isBlacklistMode());
        assertTrue(((android.widget.RadioButton) root.findViewById(R.id.blacklistRadio)).isChecked());

        root.findViewById(R.id.whitelistRadio).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.whitelist_confirm),
                shadowOf(confirm).getMessage().toString());
        // Only the positive button of the confirmation switches to whitelist mode.
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs.isBlacklistMode());
        // After the switch, the same stored mark is drawn with check_mark instead.
        assertEquals(R.drawable.check_mark, check(laidOut(list), 1));

        // A tap on a marked row clears the mark again.
        rv.getChildAt(1).performClick();
        assertFalse(prefs.isAppMarked("com.b.banana"));
    }

    /** Opens a mark-only list, taps the first row and returns the list. */
    private Fragment tapFirstRow(int itemId) {
        install("com.b.apple", "apple");
        MainActivity activity = start();
        drawer(activity, itemId);
        Fragment list = shown(activity);
        // Both mark-only lists hide the mode radio group.
        assertEquals(View.GONE, list.getView().findViewById(R.id.modeGroup).getVisibility());
        RecyclerView rv = laidOut(list);
        assertEquals("apple", labels(rv).get(0));
        rv.getChildAt(0).performClick();
        // The row shows the blacklist-style check while the plain mark stays unset, so the flag
        // went elsewhere; each caller checks which flag it was.
        assertEquals(R.drawable.alt_check_mark, check(laidOut(list), 0));
        assertFalse(prefs.isAppMarked("com.b.apple"));
        return list;
    }

    @Test
    public void privacyListStoresThePrivacyMark() {
        assertTrue(tapFirstRow(R.id.nav_privacy) instanceof PrivacyFragment);
        // Only the privacy flag is set, not the persistence one.
        assertTrue(prefs.isAppMarkedPrivacy("com.b.apple"));
        assertFalse(prefs.isAppMarkedPersistence("com.b.apple"));
    }

    @Test
    public void persistenceListStoresThePersistenceMark() {
        assertTrue(tapFirstRow(R.id.nav_persistence) instanceof PersistenceFragment);
        // Only the persistence flag is set, not the privacy one.
        assertTrue(prefs.isAppMarkedPersistence("com.b.apple"));
        assertFalse(prefs.isAppMarkedPrivacy("com.b.apple"));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        MainActivity activity = start();
        drawer(activity, R.id.nav_about);
        // About is built from the intent the drawer fired, so it starts just as the app would
        // start it.
        About about = Robolectric.buildActivity(About.class, nextStarted(activity)).setup().get();
        assertEquals("NotifyPro",
                ((TextView) about.findViewById(R.id.about_name)).getText().toString());
        assertEquals("Version 1.0",
                ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void uninstallDropsAdminThenStartsSystemUninstall() {
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        ComponentName admin = new ComponentName(app, DeviceAdmin.class);
        // The app's admin component is made active first so that dropping it can be seen.
        shadowOf(dpm).setActiveAdmin(admin);
        MainActivity activity = start();
        drawer(activity, R.id.nav_uninstall);
        // Choosing uninstall removes admin rights at once, before any confirmation, and starts
        // nothing yet.
        assertFalse(dpm.isAdminActive(admin));
        assertNull(nextStarted(activity));

        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent uninstall = nextStarted(activity);
        // Only the confirmation's positive button hands over to the system uninstaller for the
        // app's own package.
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.example.notifypro", uninstall.getDataString());
    }

    private SwitchCompat masterSwitch(MainActivity activity) {
        // The switch lives in the action view of a toolbar menu item, not in the activity layout.
        return activity.toolbar.getMenu().findItem(R.id.master_switch_item).getActionView()
                .findViewById(R.id.master_switch);
    }

    @Test
    public void masterSwitchStoresAndDims() {
        MainActivity activity = start();
        View content = activity.findViewById(R.id.fragment_container);
        SwitchCompat masterSwitch = masterSwitch(activity);
        assertTrue(masterSwitch.isChecked());
        assertEquals(1f, content.getAlpha(), 0f);

        masterSwitch.performClick();
        assertFalse(prefs.isMasterSwitch());
        // Turning the switch off stores false and dims the fragment container to 0.2 alpha.
        assertEquals(0.2f, content.getAlpha(), 0f);

        // Started again while off: the switch shows off and the content starts dimmed.
        MainActivity again = start();
        assertFalse(masterSwitch(again).isChecked());
        assertEquals(0.2f, again.findViewById(R.id.fragment_container).getAlpha(), 0f);
        masterSwitch(again).performClick();
        // Turning it back on stores true and restores full alpha on the new activity's container.
        assertTrue(prefs.isMasterSwitch());
        assertEquals(1f, again.findViewById(R.id.fragment_container).getAlpha(), 0f);
    }

    @Test
    public void optionsMenuOpensAboutDemoAndUninstall() {
        MainActivity activity = start();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_about));
        assertEquals(new ComponentName(activity, About.class), nextStarted(activity).getComponent());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_demo));
        // 21 is the id of the first demo notification, as the demo test below also shows.
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(21));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_uninstall));
        // The menu's uninstall opens the same confirmation, checked here by its message.
        assertEquals(activity.getString(R.string.uninstall_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void demoPostsTwoNotificationsFourSecondsApart() {
        MainActivity activity = start();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        activity.findViewById(R.id.demo_button).performClick();

        // The notification permission is asked for, not awaited.
        assertEquals(Collections.singletonList(Manifest.permission.POST_NOTIFICATIONS),
                ((RationaleDialog) ShadowDialog.getLatestDialog()).getPermissionsToRequest());
        // The demo creates its channel, and the first notification posts at once on it.
        assertNotNull(nm.getNotificationChannel("demo_channel"));
        assertEquals("demo_channel", shadowOf(nm).getNotification(21).getChannelId());
        // After 3999 ms the second notification is still missing; one more millisecond reaches
        // 4000 and it appears, which pins the delay to exactly four seconds of main-looper time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3999));
        assertNull(shadowOf(nm).getNotification(22));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("demo_channel", shadowOf(nm).getNotification(22).getChannelId());
        // Not yet an admin, so locking the screen asks for the rights.
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN,
                nextStarted(activity).getAction());
    }

    /** Runs the demo with the given filter and returns the dialog it shows, or null. */
    private AlertDialog demoWith(MainActivity activity, boolean blacklistMode, boolean marked) {
        // The filter is set just before the click, and the app's own package is the one marked or
        // unmarked.
        prefs.setBlacklistMode(blacklistMode);
        prefs.setAppMarked("com.example.notifypro", marked);
        activity.findViewById(R.id.demo_button).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog that has been dismissed can still be the latest, so only one that is showing is
        // returned.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void demoOffersTheListWhenItsPackageIsFilteredOut() {
        MainActivity activity = start();
        NotificationManager nm = app.getSystemService(NotificationManager.class);

        AlertDialog blacklisted = demoWith(activity, true, true);
        assertEquals(activity.getString(R.string.demo_app_blacklisted),
                shadowOf(blacklisted).getMessage().toString());
        // Dismissed so that a later run which shows no dialog returns null instead of this one.
        blacklisted.dismiss();
        AlertDialog notWhitelisted = demoWith(activity, false, false);
        assertEquals(activity.getString(R.string.demo_app_not_whitelisted),
                shadowOf(notWhitelisted).getMessage().toString());
        // Neither filtered run posted any notification.
        assertEquals(0, shadowOf(nm).size());

        click(notWhitelisted, DialogInterface.BUTTON_POSITIVE);
        // The positive button shows the very fragment instance the activity keeps as its blacklist
        // list.
        assertEquals(activity.getBlacklistFragment(), shown(activity));

        // Whitelist mode with the app marked lets the demo through, so no dialog appears and
        // notification 21 is posted.
        assertNull(demoWith(activity, false, true));
        assertNotNull(shadowOf(nm).getNotification(21));
    }
}
