/*
 * Checks the wear-style popup, WearNotificationActivity, which shows one page per notification
 * stored in Storage. Each test posts notifications into Storage with fake installed packages,
 * starts the activity, and reads each page through the fragment whose "index" argument matches.
 * Pages are checked by title, text, time, icon tint and the labels of the action buttons. Later
 * commands arrive as local broadcasts, and gestures as synthetic touch events on the pager and the
 * centre handle. The last tests call the helpers directly: RemoteViewsHelper, which collects
 * TextViews and picks a title, and ReplyAction, which finds and fires a notification's reply
 * action.
 */
package com.torvalin.notifypro.presenter_wear;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Process;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.ViewPager;

import com.torvalin.notifypro.Storage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.notifyme.core.NotifyHelper;
import app.notifyme.core.Prefs;
import core.R;
import reply.ReplyAction;
import views.RemoteViewsHelper;

/**
 * The wear popup (jobs 21-22) as LightUp starts it, on notifications stored in Storage.
 */
@RunWith(RobolectricTestRunner.class)
public class WearPopupTest {
    private static final String CHAT = "com.example.chat", BANK = "com.example.bank",
            MEDIA = "com.spotify.music", MAIL = "com.example.mail";
    /**
     * Fixed post and display time, so the expected time text can be formatted from the same value.
     */
    private static final long WHEN = 1700000000000L;
    private Storage storage;
    private SharedPreferences settings;

    @Before
    public void setUp() {
        storage = (Storage) RuntimeEnvironment.getApplication();
        // Storage is the shared application object, so its list is emptied before each test.
        storage.setNotifications(new ArrayList());
        settings = PreferenceManager.getDefaultSharedPreferences(storage);
        // apply() updates the in-memory preferences at once, so the activity started later in the
        // test sees the value.
        settings.edit().putString("display_theme", "Light").apply();
        // The bank app is private in every test, which hides its title and text unless other
        // settings say otherwise.
        new Prefs(storage).setAppMarkedPrivacy(BANK, true);
        for (String pkg : new String[]{CHAT, BANK, MEDIA, MAIL}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            // Installing each package with an icon lets the popup resolve app icons for
            // notifications posted under these names.
            shadowOf(storage.getPackageManager()).installPackage(info);
            shadowOf(storage.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.RED));
        }
    }

    private PendingIntent broadcast(String action) {
        // Every action gets request code 0 but a distinct intent action, so the pending intents
        // stay apart; mutability lets reply results be filled into the intent when it is sent.
        return PendingIntent.getBroadcast(storage, 0, new Intent(action), PendingIntent.FLAG_MUTABLE);
    }

    private Notification.Action action(String title, String intentAction, boolean reply) {
        Notification.Action.Builder b = new Notification.Action.Builder(null, title, broadcast(intentAction));
        // An action with a RemoteInput under key "reply" is the kind the popup and ReplyAction
        // treat as replyable.
        if (reply) b.addRemoteInput(new RemoteInput.Builder("reply").build());
        return b.build();
    }

    private Notification.Builder builder(String title, String text) {
        return new Notification.Builder(storage, "demo").setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title).setContentText(text).setWhen(WHEN);
    }

    private StatusBarNotification post(String pkg, int id, Notification n) {
        // Posted as the given package with the fixed time; adding to Storage mirrors what the
        // listener does.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 0, 0, n,
                Process.myUserHandle(), null, WHEN);
        storage.addNotification(sbn);
        return sbn;
    }

    /** Bank first, so the chat is at index 0 and the bank at 1. */
    private StatusBarNotification postTwo() {
        post(BANK, 1, builder("Account", "Balance 12").addAction(action("View", "test.VIEW", false)).build());
        return post(CHAT, 2, builder("Anna", "Lunch at noon?")
                .addAction(action("Reply", "test.REPLY", true))
                .addAction(action("Mark read", "test.READ", false)).build());
    }

    private WearNotificationActivity start() {
        Intent intent = new Intent(storage, WearNotificationActivity.class).putExtra("turn_screen_on", true);
        // setup() runs create, start and resume; the idle below lets the page fragments attach and
        // build their views.
        WearNotificationActivity activity = Robolectric.buildActivity(WearNotificationActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static int pages(WearNotificationActivity a) {
        return ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount();
    }

    private static View page(WearNotificationActivity a, int index) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments still being built have no view yet, so only a matching fragment with a
            // view counts as the page.
            if (f.getArguments().getInt("index") == index && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no page " + index);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static List<String> buttons(View page) {
        ViewGroup container = page.findViewById(R.id.buttonContainer);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Buttons without text, such as media controls, are recorded as "media", so the list
            // records order as well as labels.
            labels.add(child instanceof TextView ? ((TextView) child).getText().toString() : "media");
        }
        return labels;
    }

    private static void command(Context c, String command, String extra, Object value) {
        Intent intent = new Intent("com.torvalin.notifypro.ADD_OR_REMOVE_VIEW").putExtra("command", command);
        // Integers and strings go in as typed extras, because the popup reads "index" as a number
        // and "uniqueId" as text.
        if (value instanceof Integer) intent.putExtra(extra, (Integer) value);
        else intent.putExtra(extra, (String) value);
        LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
        // Gives the popup half a second of main-looper time to react to the command.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void job21_showsEachStoredNotificationAsAPage() {
        postTwo();
        // Three apps posted in the order bank, chat, media end up as pages media 0, chat 1, bank
        // 2.
        post(MEDIA, 3, builder("Song", "Artist").build());
        // Each app's icon has its own colour; the palette runs at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        int[] iconColours = {Color.rgb(200, 40, 40), Color.rgb(40, 180, 60), Color.rgb(60, 60, 220)};
        String[] apps = {MEDIA, CHAT, BANK};
        for (int i = 0; i < 3; i++)
            shadowOf(storage.getPackageManager()).setApplicationIcon(apps[i], new ColorDrawable(iconColours[i]));
        WearNotificationActivity a = start();

        assertEquals(3, pages(a));
        for (int i = 0; i < 3; i++) {
            // The expected tint is computed the same way, from the vibrant colour of the app's
            // icon with black as the fallback.
            int vibrant = Palette.from(NotifyHelper.drawableToBitmap(new ColorDrawable(iconColours[i])))
                    .generate().getVibrantColor(Color.BLACK);
            assertEquals(new PorterDuffColorFilter(vibrant, PorterDuff.Mode.SRC_ATOP),
                    ((ImageView) page(a, i).findViewById(R.id.wearIcon)).getDrawable().getColorFilter());
        }
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.pageindicator)).getChildCount());
        String time = DateFormat.getTimeFormat(a).format(new Date(WHEN));
        View media = page(a, 0), chat = page(a, 1), bank = page(a, 2);
        assertEquals("Song", text(media, R.id.title));
        // The media notification has no actions, yet its page shows three media controls.
        assertEquals(Arrays.asList("media", "media", "media"), buttons(media));
        assertEquals("Anna", text(chat, R.id.title));
        assertEquals("Lunch at noon?", text(chat, R.id.text));
        assertEquals(time, text(chat, R.id.time));
        // Action titles are upper-cased, and the replyable action adds a QUICKREPLY button after
        // the notification's own actions.
        assertEquals(Arrays.asList("REPLY", "MARK READ", "QUICKREPLY"), buttons(chat));
        // A private app's page hides the title and text (show_title is off by default).
        assertEquals(a.getString(R.string.ptitletext), text(bank, R.id.title));
        assertEquals(a.getString(R.string.ptext), text(bank, R.id.text));
        // Privacy replaces the texts but the post time is still shown.
        assertEquals(time, text(bank, R.id.time));
        assertEquals(Arrays.asList("VIEW"), buttons(bank));
    }

    @Test
    public void privateAppShowsTitleWhenSetAndPageWithoutNotificationStaysBlank() {
        settings.edit().putBoolean("show_title", true).apply();
        postTwo();
        WearNotificationActivity a = start();
        // With show_title on, a private app's page shows its real title while its text stays
        // generic.
        assertEquals("Account", text(page(a, 1), R.id.title));
        assertEquals(a.getString(R.string.ptitletext), text(page(a, 1), R.id.text));

        // The listener removed both; removing page 1 rebuilds page 0, which finds nothing stored.
        storage.setNotifications(new ArrayList());
        command(a, "REMOVE_VIEW", "index", 1);
        assertEquals(1, pages(a));
        // A page with no stored notification is left blank, with no buttons.
        assertEquals("", text(page(a, 0), R.id.title));
        assertEquals(0, buttons(page(a, 0)).size());
    }

    @Test
    public void privateMediaAppKeepsItsTextsWhenTheyAreReadFromTheLayout() {
        // Marks the media app private in addition to the bank.
        new Prefs(storage).setAppMarkedPrivacy(MEDIA, true);
        // The media app's package context reads its layout from this app's resources.
        PackageInfo info = new PackageInfo();
        info.packageName = MEDIA;
        // The application info is copied from this app, so a package context for the media app
        // resolves layouts from this app's resources.
        info.applicationInfo = new ApplicationInfo(storage.getApplicationInfo());
        info.applicationInfo.packageName = MEDIA;
        shadowOf(storage.getPackageManager()).installPackage(info);
        // The notification carries only a content view; its texts exist only inside this layout.
        RemoteViews layout = new RemoteViews(storage.getPackageName(), R.layout.activity_about);
        layout.setTextViewText(R.id.about_name, "Song");
        layout.setTextViewText(R.id.about_version, "Artist");
        Notification n = new Notification.Builder(storage, "demo").setSmallIcon(R.drawable.ic_notification).build();
        n.contentView = layout;
        post(MEDIA, 3, n);
        WearNotificationActivity a = start();
        View media = page(a, 0);
        assertEquals(a.getString(R.string.ptitletext), text(media, R.id.title));
        assertEquals(a.getString(R.string.ptext), text(media, R.id.text));
        // Even with the texts read from the layout, the private page shows the generic title and
        // text and adds no extra text lines.
        assertEquals(0, ((ViewGroup) media.findViewById(R.id.textLinesContainer)).getChildCount());
    }

    @Test
    public void quickReplySendsTypedTextThroughTheActionIntent() {
        postTwo();
        WearNotificationActivity a = start();
        // The chat is stored last, so it is page 0.
        View chat = page(a, 0);
        ViewGroup container = chat.findViewById(R.id.buttonContainer);
        // Child 2 is the QUICKREPLY button, after Reply and Mark read.
        container.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.replyLayout).getVisibility());
        ((EditText) chat.findViewById(R.id.replyInput)).setText("On my way");
        chat.findViewById(R.id.replySend).performClick();

        // The last broadcast sent is the one fired by the send button.
        List<Intent> sent = shadowOf(storage).getBroadcastIntents();
        Intent reply = sent.get(sent.size() - 1);
        assertEquals("test.REPLY", reply.getAction());
        // The typed text arrives as the RemoteInput result under the "reply" key of the chat's
        // reply intent.
        assertEquals("On my way", RemoteInput.getResultsFromIntent(reply).getCharSequence("reply").toString());
    }

    @Test
    public void job22_handleReleasedAtLeftDismissesThePage() {
        StatusBarNotification chat = postTwo();
        WearNotificationActivity a = start();
        final List<Intent> messages = new ArrayList<>();
        LocalBroadcastManager.getInstance(a).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent);
            }
        }, new IntentFilter("com.torvalin.notifypro.services.MESSAGE"));

        View handle = a.findViewById(R.id.centerIcon);
        // The press starts at the handle's origin and the release is 400 pixels to its left, far
        // enough to count as a left release.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, -400, 0, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(1, storage.getNotificationCount());
        assertEquals(BANK, storage.getNotificationAt(0).getPackageName());
        assertEquals(1, messages.size());
        assertEquals("CLEAR_SBN", messages.get(0).getStringExtra("command"));
        // The key identifies which notification the listener should clear, here the chat that was
        // on page 0.
        assertEquals(chat.getKey(), messages.get(0).getStringExtra("key"));
        assertEquals(1, pages(a));
        // The bank page moves to index 0 and still shows the private title.
        assertEquals(a.getString(R.string.ptitletext), text(page(a, 0), R.id.title));
    }

    @Test
    public void doubleTapOnPagerWithTapToSleepTurnsScreenOff() {
        settings.edit().putBoolean("tap_to_sleep", true).apply();
        postTwo();
        WearNotificationActivity a = start();
        View pager = a.findViewById(R.id.pager);
        // Two taps: presses at 1000 and 1150, releases at 1050 and 1200.
        long[] times = {1000, 1050, 1150, 1200};
        for (int i = 0; i < times.length; i++) {
            int action = i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
            // i & 2 gives 0, 0, 2, 2, so each release carries the down time of its own press.
            pager.dispatchTouchEvent(MotionEvent.obtain(times[i & 2], times[i], action, 50, 50, 0));
        }
        // DeviceAdmin is not active, so lockScreen asks for it.
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void addAndRemoveCommandsUpdateThePager() {
        postTwo();
        WearNotificationActivity a = start();
        // An index of -1 matches no page, so both stay.
        command(a, "REMOVE_VIEW", "index", -1);
        assertEquals(2, pages(a));

        // Index 1 is the bank, so removing it leaves the chat as the only page.
        storage.removeNotification(1);
        command(a, "REMOVE_VIEW", "index", 1);
        assertEquals(1, pages(a));
        assertEquals("Anna", text(page(a, 0), R.id.title));

        post(MAIL, 4, builder("Invoice", "Due Friday").build());
        // The mail notification was stored last, so it takes index 0 and the chat moves to page 1.
        command(a, "ADD_NEW_VIEW", "uniqueId", "mail");
        assertEquals(2, pages(a));
        assertEquals("Invoice", text(page(a, 0), R.id.title));
        assertEquals("Anna", text(page(a, 1), R.id.title));
    }

    @Test
    public void clockFormatAndChargeFollowSettings() {
        settings.edit().putString("clock_format", "12").putBoolean("show_ampm", false)
                .putBoolean("show_charge", true).apply();
        postTwo();
        WearNotificationActivity a = start();
        TextClock clock = a.findViewById(R.id.clockTime);
        // In 12-hour mode the 24-hour format is cleared, and without am/pm the 12-hour format is
        // just "h:mm".
        assertNull(clock.getFormat24Hour());
        assertEquals("h:mm", clock.getFormat12Hour().toString());

        TextView battery = a.findViewById(R.id.batteryText);
        // A battery broadcast sent from the activity reaches its own receiver once the looper has
        // run.
        a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, battery.getVisibility());
        // While charging, the battery text shows the level as a bare number.
        assertEquals("80", battery.getText().toString());
        a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, battery.getVisibility());

        settings.edit().putString("clock_format", "24").apply();
        // A new activity is started to pick up the 24-hour setting, which clears the 12-hour
        // format.
        TextClock clock24 = start().findViewById(R.id.clockTime);
        assertNull(clock24.getFormat12Hour());
    }

    private TextView textView(ViewGroup parent, TextView view, float sp, String text) {
        // Text size in sp is what the title search compares.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setText(text);
        parent.addView(view);
        return view;
    }

    @Test
    public void titleIsTheFirstTextAmongTheLargest() {
        LinearLayout root = new LinearLayout(storage), nested = new LinearLayout(storage);
        TextView small = textView(root, new TextView(storage), 12, "sub");
        TextView emptyBig = textView(root, new TextView(storage), 20, "");
        root.addView(nested);
        // A Button is a TextView, so it is collected too, even inside a nested layout.
        TextView button = textView(nested, new Button(storage), 14, "body");
        TextView big = textView(root, new TextView(storage), 20, "Title");

        ArrayList<TextView> views = new RemoteViewsHelper.ViewCollector<>(TextView.class).collect(root);
        // Collection walks the tree depth first in child order, reaching the nested button before
        // the later big text.
        assertEquals(Arrays.asList(small, emptyBig, button, big), views);
        RemoteViewsHelper.sort(views);
        // Sorting puts larger text first and keeps equal sizes in collected order: 20, 20, 14, 12.
        assertEquals(Arrays.asList(emptyBig, big, button, small), views);
        // The first of the largest texts is empty, so the title is the next one with text.
        assertSame(big, RemoteViewsHelper.findTitle(views));
    }

    private String replyActionOf(Notification n) {
        ReplyAction reply = ReplyAction.fromNotification(n);
        // A null result means the notification has no replyable action.
        if (reply == null) return null;
        // Sending fires the reply action's pending intent, so its action appears as the last
        // broadcast.
        ReplyAction.send(storage, "ok", reply);
        List<Intent> sent = shadowOf(storage).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void replyActionIsOneWithARemoteInput() {
        Notification.Action open = action("Open", "test.OPEN", false);
        assertEquals("test.REPLY", replyActionOf(builder("a", "b").addAction(open)
                .addAction(action("Reply", "test.REPLY", true)).build()));
        // A reply action held only in the wearable extender is found as well.
        assertEquals("test.WEAR", replyActionOf(builder("a", "b").addAction(open)
                .extend(new Notification.WearableExtender().addAction(action("Reply", "test.WEAR", true))).build()));
        // A notification whose actions all lack a RemoteInput has no reply action.
        assertNull(replyActionOf(builder("a", "b").addAction(open).build()));
    }
}
