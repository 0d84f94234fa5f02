/*
 * Shows one stored notification as a detail page: onCreateView inflates a light or dark layout,
 * then loadNotification fetches the StatusBarNotification from Storage by the "index" argument and
 * copies its title, text, large icon, actions, text lines and package name into fields. The later
 * steps read those fields to fill the title, body, icons and time, and to add action, media or
 * quick-reply buttons to the shared button container. loadNotification must run before the other
 * steps, and if it finds no notification the view is returned without content. Button presses fire
 * the notification's PendingIntents or media key events.
 */
package com.torvalin.notifypro.presenter_wear;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import com.torvalin.notifypro.Storage;
import com.torvalin.notifypro.presenter.NotificationActivity;

import app.notifyme.core.ColorRes;
import app.notifyme.core.DrawableRes;
import app.notifyme.core.IdRes;
import app.notifyme.core.LayoutRes;
import app.notifyme.core.NotifyHelper;
import app.notifyme.core.Prefs;
import app.notifyme.core.StringRes;

import androidx.palette.graphics.Palette;

import reply.ReplyAction;

import views.RemoteViewsHelper;

import java.util.ArrayList;
import java.util.Date;

public class WearNotificationDetailFragment extends Fragment {
    /**
     * Null until loadNotification finds an entry; every later step dereferences it, so those steps
     * run only when isLoaded is still true.
     */
    StatusBarNotification statusBarNotification;
    /**
     * Starts from EXTRA_TEXT_LINES and may be replaced by the text read from the notification's
     * RemoteViews in extractNotificationText; shown only in expanded mode.
     */
    CharSequence[] textLines;
    Notification.Action[] actions;
    /**
     * Filled only below API 26; from API 26 on, largeIcon is filled instead, so at most one of
     * these two fields is set by loadNotification.
     */
    Bitmap largeIconBitmap;
    Icon largeIcon;
    View rootView;
    /**
     * Empty rather than null, so the TextUtils.isEmpty check in addActionButtons can detect a
     * notification that had no EXTRA_TITLE.
     */
    String title = "";
    String text = "";
    String time = "";
    String packageName = "";
    /**
     * Set true at the start of onCreateView and cleared by loadNotification when the arguments or
     * the stored notification are missing.
     */
    boolean isLoaded;
    Prefs prefs;
    ReplyAction quickReply;
    /**
     * Holds addActionButtons' result, which is assigned only in expanded mode and otherwise stays
     * 0.
     */
    int buttonCount = 0;
    AudioManager audioManager;
    boolean musicActive;
    /**
     * Adds one ImageButton per entry of NotifyHelper.mediaKeyCodes; used when a media app's
     * notification has no actions of its own.
     */
    private void addMediaButtons(View rootView)
    {
        LinearLayout llbutton = rootView.findViewById(IdRes.buttonContainer);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        if (audioManager == null) {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }
        
        if (audioManager != null) {
            // Read once here to pick the initial play/pause icon for every button; musicActive is
            // not updated again by this method.
            musicActive = audioManager.isMusicActive();
        }
        
        for (final int keyCode : NotifyHelper.mediaKeyCodes) {
            final ImageButton imageButton = new ImageButton(rootView.getContext());
            imageButton.setImageResource(NotifyHelper.getMediaIcon(keyCode, musicActive));
            imageButton.setColorFilter(Color.rgb(128, 128, 128));
            imageButton.setBackground(getResources().getDrawable(WearNotificationActivity.darkMode ? DrawableRes.buttonBackgroundDark : DrawableRes.buttonBackground));
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(WearNotificationActivity.hapticFeedback)
                    {
                        imageButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    }
                    // A short tap sends a DOWN then UP key event through AudioManager, which
                    // delivers it to whichever session currently handles media keys.
                    audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                    audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
                    ((TimeoutListener)getActivity()).setTimeout(System.currentTimeMillis() + 500);
                }
            });
            imageButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(WearNotificationActivity.hapticFeedback)
                    {
                        imageButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    }
                    // A long press instead broadcasts ACTION_MEDIA_BUTTON only to the package that
                    // posted the notification, so that app gets the key even if it is not the
                    // current media session.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                    intent.setPackage(statusBarNotification.getPackageName());
                    KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
                    KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
                    getActivity().sendOrderedBroadcast(intent.putExtra(Intent.EXTRA_KEY_EVENT, down),null);
                    getActivity().sendOrderedBroadcast(intent.putExtra(Intent.EXTRA_KEY_EVENT, up), null);
                    ((TimeoutListener)getActivity()).setTimeout(System.currentTimeMillis() + 500);
                    return true;
                }
            });
            llbutton.addView(imageButton, layoutParams);
            if(keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            {
                // Refresh the play/pause icon once the playback state has changed
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imageButton.setImageResource(NotifyHelper.getMediaIcon(keyCode, audioManager.isMusicActive()));
                    }
                }, 500);
            }
        }
    }
    /**
     * Adds a QUICKREPLY button whose tap swaps the button row for the reply input; the send
     * handler is attached only at that point, on the first tap.
     */
    private void addQuickReplyButton(final View rootView)
    {
        final LinearLayout llbutton = rootView.findViewById(IdRes.buttonContainer);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Button quickReplyButton = new Button(rootView.getContext());
        quickReplyButton.setText("QUICKREPLY");
        quickReplyButton.setTextColor(Color.rgb(128, 128, 128));
        quickReplyButton.setTextSize(14);
        if(WearNotificationActivity.darkMode) {
            quickReplyButton.setBackground(getResources().getDrawable(DrawableRes.buttonBackgroundDark));
        }
        else
        {
            quickReplyButton.setBackground(getResources().getDrawable(DrawableRes.buttonBackground));
        }

        quickReplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llbutton.setVisibility(View.GONE);
                rootView.findViewById(IdRes.replyLayout).setVisibility(View.VISIBLE);
                final TextView replyField = rootView.findViewById(IdRes.replyInput);
                // Focus is requested so text entry goes to the reply field as soon as the reply
                // layout is visible.
                replyField.requestFocus();
                rootView.findViewById(IdRes.replySend).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        InputMethodManager imm = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if(imm != null)
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        // Sends the typed text through the reply action that initQuickReply stored
                        // in quickReply.
                        ReplyAction.send(getActivity(), replyField.getText().toString(), quickReply);
                    }
                });
            }
        });
        llbutton.addView(quickReplyButton, layoutParams);
    }
    private void initQuickReply(View rootView)
    {
        // The button is added only when the notification yields a reply action; with null nothing
        // is added, so the reply layout stays unreachable.
        quickReply = ReplyAction.fromNotification(statusBarNotification.getNotification());
        if(quickReply != null)
        {
            addQuickReplyButton(rootView);
        }
    }
    /**
     * Recovers title and lines by inflating the notification's own RemoteViews, preferring
     * bigContentView over contentView, in the posting package's context so that package's layout
     * and resources resolve. Called only for media apps whose extras gave no title.
     */
    private void extractNotificationText(View notificationView)
    {
        RemoteViews views = statusBarNotification.getNotification().bigContentView;
        if (views == null)
            views = statusBarNotification.getNotification().contentView;
        LayoutInflater inflater = (LayoutInflater) RemoteViewsHelper.createPackageContext(
                notificationView.getContext(), statusBarNotification
        ).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup parent;
        try {
            parent = (ViewGroup) inflater.inflate(views.getLayoutId(), null);
            // reapply runs the notification's recorded view operations on the fresh layout, which
            // fills in the texts the app set; any failure here leaves title and text lines
            // unchanged.
            views.reapply(RemoteViewsHelper.createPackageContext(notificationView.getContext(),
                    statusBarNotification), parent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        // Collects every TextView in the inflated tree, sorts them, takes the title out of the
        // list, and keeps the rest in their sorted order as text lines, one line per TextView.
        ArrayList<TextView> textViews = new RemoteViewsHelper.ViewCollector(TextView.class).collect(parent);
        RemoteViewsHelper.sort(textViews);
        if(textViews.isEmpty())
        {
            return;
            //TODO : find other ways to get text
        }
        TextView titleView =  RemoteViewsHelper.findTitle(textViews);
        textViews.remove(titleView);
        title = titleView.getText().toString();
        // A private app keeps its replacement texts; the title shows only with privacyShowTitle.
        boolean hidden = prefs.isAppMarkedPrivacy(packageName);
        if (!hidden || WearNotificationActivity.privacyShowTitle)
            setTitleText(notificationView, title);
        textLines = new CharSequence[textViews.size()];
        for(int i = 0; i < textLines.length; i++)
        {
            textLines[i] = textViews.get(i).getText();
        }
        if (!hidden)
            showTextLines(notificationView);
    }
    /**
     * Returns the number counted as buttons: the length of the actions array, including entries
     * skipped by the package filter, or the fixed value 3 when media buttons are added instead.
     * For example, four actions give 4 even if one of them is not shown.
     */
    private int addActionButtons(View rootView)
    {
        int actionsCount = 0;
        if(actions != null) {
            actionsCount = actions.length;
            final LinearLayout llbutton = rootView.findViewById(IdRes.buttonContainer);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            for (int i = 0; i < actions.length; i++) {
                // The first and fifth actions of this package are not shown
                if (statusBarNotification.getPackageName().equals(NotifyHelper.filteredPackage) && (i == 0 || i == 4)) continue;
                final Notification.Action action = actions[i];
                final Button button = new Button(rootView.getContext());
                // An action without a title still gets a button, just with no label.
                if (action.title != null)
                    button.setText(action.title.toString().toUpperCase());
                button.setTextColor(Color.rgb(128, 128, 128));
                button.setTextSize(14);
                if (WearNotificationActivity.darkMode) {
                    button.setBackground(getResources().getDrawable(DrawableRes.buttonBackgroundDark));
                } else {
                    button.setBackground(getResources().getDrawable(DrawableRes.buttonBackground));
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(WearNotificationActivity.hapticFeedback)
                        {
                            button.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        }
                        // A tap passes true and a long press passes false, which sendPendingIntent
                        // compares with longPressUnlock to decide whether to unlock first.
                        sendPendingIntent(action.actionIntent, true);
                    }
                });
                button.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(WearNotificationActivity.hapticFeedback)
                        {
                            button.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        }
                        sendPendingIntent(action.actionIntent, false);
                        // Returning false leaves the long press unconsumed, so the view's normal
                        // long-press handling may still follow.
                        return false;
                    }
                });
                llbutton.addView(button, layoutParams);

            }
        }
        // No actions at all, including a null actions array, is what lets a media app's
        // notification get media keys instead.
        if(actionsCount == 0)
        {
            String packageName = statusBarNotification.getPackageName();
            if(NotifyHelper.isMediaApp(packageName))
            {
                addMediaButtons(rootView);
                actionsCount = 3;
                // Media notifications often carry their text only in custom views, so the
                // RemoteViews are read when extras gave no title.
                if (TextUtils.isEmpty(title)) {
                    extractNotificationText(rootView);
                }
            }
        }
        return actionsCount;
    }
    /**
     * Expanded mode with at least one line replaces the container's children with one inflated
     * line per entry, each with weight 1; otherwise the single text view shows text, and if text
     * is empty nothing is shown.
     */
    private void showTextLines(View notificationView)
    {
        LinearLayout ll = notificationView.findViewById(IdRes.textLinesContainer);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        if (WearNotificationActivity.showExpanded && textLines != null && textLines.length > 0) {
            ll.removeAllViews();
            for (CharSequence line : textLines) {
                TextView tv = (TextView) View.inflate(notificationView.getContext(),
                        LayoutRes.textLine, null);
                tv.setText(line);
                // A textSize of 0 means no override, so the size from the line layout is kept.
                if (WearNotificationActivity.textSize != 0)
                    tv.setTextSize(WearNotificationActivity.textSize);
                if (WearNotificationActivity.darkMode)
                        tv.setTextColor(Color.WHITE);
                ll.addView(tv, layoutParams);
            }
        }
        else if(!text.isEmpty())
        {
            TextView textView = notificationView.findViewById(IdRes.text);
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            if (WearNotificationActivity.textSize != 0)
                textView.setTextSize(WearNotificationActivity.textSize);
        }
    }
    /**
     * In dark mode the app icon is left as the layout defines it.
     */
    private void setAppIcon(View notificationView)
    {
        if(WearNotificationActivity.darkMode)
        {
            return;
        }
        ImageView imageView = notificationView.findViewById(IdRes.appIcon);
        try {
            imageView.setImageDrawable(notificationView.getContext().getPackageManager().getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * In light mode the wear icon is tinted first with iconTint, then retinted once the Palette is
     * generated from the app icon, using its vibrant colour with iconTint as fallback. The large
     * image comes from the notification's Icon on API 26 and above, else from the bitmap drawn as
     * a circle, else from the notification's own icon.
     */
    private void setNotificationImage(final View notificationView)
    {
        int tint = Color.BLACK;
        if(!WearNotificationActivity.darkMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tint = getResources().getColor(ColorRes.iconTint, null);
            } else {
                tint = getResources().getColor(ColorRes.iconTint);
            }
            // mutate gives this drawable its own state, so the colour filter does not change other
            // users of the same drawable resource.
            final Drawable wearIcon = notificationView.getResources().getDrawable(DrawableRes.wearIcon).mutate();
            if (wearIcon != null) {
                wearIcon.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_ATOP));
                ((ImageView) notificationView.findViewById(IdRes.wearIcon)).setImageDrawable(wearIcon);

                final int finalTint = tint;
                try {
                    Drawable icon = notificationView.getContext().getPackageManager().getApplicationIcon(packageName);
                    Bitmap bitmap = NotifyHelper.drawableToBitmap(icon);
                    // Tint the icon with a colour taken from the app icon
                    Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(Palette palette) {
                            wearIcon.setColorFilter(new PorterDuffColorFilter(palette.getVibrantColor(finalTint), PorterDuff.Mode.SRC_ATOP));
                            ((ImageView) notificationView.findViewById(IdRes.wearIcon)).setImageDrawable(wearIcon);
                        }
                    });
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        ImageView largeImage = notificationView.findViewById(IdRes.largeIcon);
        if(WearNotificationActivity.showLargeIcon && !WearNotificationActivity.darkMode)
        {
            // On API 26 and above largeIconBitmap is never filled, so a null largeIcon falls
            // through to the notification icon branch.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && largeIcon != null)
            {
                largeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                largeImage.setImageDrawable(largeIcon.loadDrawable(largeImage.getContext()));
            }
            else if(largeIconBitmap != null)
            {
                RoundedBitmapDrawable icon = RoundedBitmapDrawableFactory.create(getResources(), largeIconBitmap);
                icon.setCircular(true);
                largeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                largeImage.setImageDrawable(icon);
            }
            else
            {
                largeImage.setImageDrawable(NotificationActivity.getNotificationIcon(notificationView.getContext(), statusBarNotification));
            }
        }
        else {
            largeImage.setImageDrawable(NotificationActivity.getNotificationIcon(notificationView.getContext(), statusBarNotification));
        }
    }
    private void setTitleText(View notificationView, String titleText)
    {
        TextView titleView = notificationView.findViewById(IdRes.title);
        titleView.setText(titleText);
        if(WearNotificationActivity.titleTextSize != 0)
            titleView.setTextSize(WearNotificationActivity.titleTextSize);
    }
    /**
     * Fills the fields from the notification at the "index" argument; isLoaded ends false when
     * there are no arguments or Storage has no notification there. Text priority is big text in
     * expanded mode on API 21 and above, then EXTRA_TEXT, then EXTRA_SUMMARY_TEXT if the result is
     * still empty.
     */
    public void loadNotification(View notificationView)
    {
        Bundle args = getArguments();
        if (args == null) {
            isLoaded = false;
            return;
        }
        Storage storage = (Storage) notificationView.getContext().getApplicationContext();
        statusBarNotification = storage.getNotificationAt(args.getInt("index"));
        if(statusBarNotification == null)
        {
            isLoaded = false;
            return;
        }
        Bundle extras = statusBarNotification.getNotification().extras;
        if (extras.get(Notification.EXTRA_TITLE) != null) {
            title = extras.get(Notification.EXTRA_TITLE).toString();
        }
        if (WearNotificationActivity.showExpanded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && extras.get(Notification.EXTRA_BIG_TEXT) != null) {
            text = extras.get(Notification.EXTRA_BIG_TEXT).toString();
        } else if (extras.get(Notification.EXTRA_TEXT) != null) {
            text = extras.get(Notification.EXTRA_TEXT).toString();
        }
        if(text == null || text.isEmpty())
        {
            if(extras.get(Notification.EXTRA_SUMMARY_TEXT) != null)
                text = extras.get(Notification.EXTRA_SUMMARY_TEXT).toString();
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                largeIcon = statusBarNotification.getNotification().getLargeIcon();
            } else {
                // The extra is cast to Bitmap here; a value of another type throws
                // ClassCastException, which is caught so loading goes on with no large icon.
                largeIconBitmap = (Bitmap) extras.get(Notification.EXTRA_LARGE_ICON);
            }
        } catch (ClassCastException e)
        {
            e.printStackTrace();
        }
        actions = statusBarNotification.getNotification().actions;
        // Stays null for notifications without EXTRA_TEXT_LINES; showTextLines then falls back to
        // the single text view.
        textLines = (CharSequence[]) extras.get(Notification.EXTRA_TEXT_LINES);
        packageName = statusBarNotification.getPackageName();
    }
    public void setTimeText(View notificationView)
    {
        TextView timeView = notificationView.findViewById(IdRes.time);
        Date date = new Date(statusBarNotification.getNotification().when);

        // Formats the notification's when timestamp with the device's time format, so the user's
        // 12 or 24 hour setting is followed.
        time = DateFormat.getTimeFormat(notificationView.getContext()).format(date);
        timeView.setText(time);
    }
    /**
     * Fires the intent after a 100 ms delay, which lets the window flag changes made just before
     * take effect first. With longPressUnlock true, a tap (true) sends right away and a long press
     * (false) dismisses the keyguard first; with it false the roles swap.
     */
    public void sendPendingIntent(final PendingIntent pendingIntent, boolean useKeypad)
    {
        // The other gesture unlocks the device before the action runs
        if(WearNotificationActivity.longPressUnlock != useKeypad)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment is not retained, so it is rebuilt and reloads its notification after a
        // configuration change.
        setRetainInstance(false);
        isLoaded = true;
        if(WearNotificationActivity.darkMode)
            rootView = inflater.inflate(LayoutRes.wearNotificationDark, container, false);
        else
            rootView = inflater.inflate(LayoutRes.wearNotification, container, false);
        // Must run before prefs is used below, as it fills packageName, title and text; it does
        // not read prefs.
        loadNotification(rootView);
        prefs = new Prefs(rootView.getContext());
        if(!isLoaded)
            return rootView;
        // The scroll view keeps its default height when the stored value is 0 or less, or exactly
        // 120.
        if(prefs.getWearFragmentHeight() > 0 && prefs.getWearFragmentHeight() != 120)
            ((CustomScrollView)rootView.findViewById(IdRes.scrollView)).heightDp =  prefs.getWearFragmentHeight();
        // For a private app, with privacyShowTitle the real title is shown above the ptitletext
        // string; without it, ptitletext becomes the title and ptext the body, so nothing from the
        // notification is shown.
        if(prefs.isAppMarkedPrivacy(packageName)) {
            TextView textView = rootView.findViewById(IdRes.text);
            if(WearNotificationActivity.privacyShowTitle) {
                setTitleText(rootView, title);
                textView.setText(StringRes.ptitletext);
            }
            else {
                setTitleText(rootView, getString(StringRes.ptitletext));
                textView.setText(StringRes.ptext);
            }
            textView.setVisibility(View.VISIBLE);
            if(prefs.isShowOnLongPress())
                rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        showTextLines(view);
                        setTitleText(view, title);
                        return false;
                    }
                });
        }
        else {
            setTitleText(rootView, title);
            showTextLines(rootView);
        }
        setAppIcon(rootView);
        setNotificationImage(rootView);
        setTimeText(rootView);
        // Action and media buttons exist only in expanded mode; buttonCount stays 0 otherwise.
        if(WearNotificationActivity.showExpanded) {
            buttonCount = addActionButtons(rootView);
        }
        // Quick reply needs API 20 or above and the user's quick-reply setting, and is offered
        // even in compact mode.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && prefs.isShowQuickreply())
            initQuickReply(rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
