package app.notifyme.core;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.torvalin.notifypro.admin.DeviceAdmin;
import com.torvalin.notifypro.services.NotificationListener;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers of the app: app-list entries, screen lock and wake, the night window, the popup
 * screen timeout (an instance per popup), wallpaper blur, immersive flags, media keys and the
 * foreground notifications' channel.
 */
public class NotifyHelper {

    /** One installed app in the app lists. */
    public static class AppEntry {
        public String label;
        public String packageName;
        public boolean marked;
    }

    public static final int[] mediaKeyCodes = {KeyEvent.KEYCODE_MEDIA_PREVIOUS,
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT};

    /** Its first and fifth actions (rating buttons around the playback ones) are not shown. */
    public static String filteredPackage = "com.google.android.music";

    private static final List<String> MESSAGING_APPS = Arrays.asList("com.whatsapp",
            "com.facebook.orca", "org.telegram.messenger", "com.google.android.apps.messaging",
            "com.android.mms", "com.google.android.talk", "com.viber.voip", "com.skype.raider",
            "jp.naver.line.android", "com.kakao.talk", "org.thoughtcrime.securesms",
            "com.tencent.mm", "com.snapchat.android", "com.discord");

    private static final List<String> MEDIA_APPS = Arrays.asList("com.google.android.music",
            "com.google.android.apps.youtube.music", "com.spotify.music", "deezer.android.app",
            "com.pandora.android", "com.soundcloud.android", "com.amazon.mp3",
            "com.apple.android.music", "com.maxmpz.audioplayer", "org.videolan.vlc",
            "com.aspiro.tidal");

    /** Milliseconds of the running screen timeout, 0 for none. */
    public long timeoutMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeoutTask;

    /** Seconds as hours, minutes and seconds, e.g. 3600 gives "1 h 0 min 0 s". */
    public static String formatDuration(long seconds) {
        return String.format(Locale.getDefault(), "%d h %d min %d s",
                seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Turns the screen off when DeviceAdmin is an active admin; otherwise asks the user to make
     * it one.
     */
    public static void lockScreen(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(context, DeviceAdmin.class);
        if (dpm.isAdminActive(admin)) {
            dpm.lockNow();
        } else {
            context.startActivity(new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                    .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Whether the time now lies in [start, end), both "HH:mm". A window whose end is before its
     * start runs past midnight, e.g. 22:00-07:00. A time that does not parse gives false.
     */
    public static boolean isWithinTimeRange(String start, String end) {
        int from = minutesOfDay(start), to = minutesOfDay(end);
        if (from < 0 || to < 0) return false;
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (from <= to)
            return minutes >= from && minutes < to;
        return minutes >= from || minutes < to;
    }

    private static int minutesOfDay(String time) {
        try {
            String[] parts = time.trim().split(":");
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public static boolean isMessagingApp(String packageName) {
        return MESSAGING_APPS.contains(packageName);
    }

    public static boolean isMediaApp(String packageName) {
        return MEDIA_APPS.contains(packageName);
    }

    public static int getMediaIcon(int keyCode, boolean playing) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                return android.R.drawable.ic_media_previous;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                return android.R.drawable.ic_media_next;
            default:
                return playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play;
        }
    }

    /** Creates the foreground notifications' channel (from Android 8) and gives its id. */
    public static String serviceChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    "service_channel", context.getString(StringRes.foregroundTitle), NotificationManager.IMPORTANCE_MIN));
        return "service_channel";
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
            return ((BitmapDrawable) drawable).getBitmap();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** System-UI flags of immersive style 1 (no status bar), 2 (no navigation) or 3 (neither). */
    public static int immersiveFlags(int style) {
        int sticky = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        switch (style) {
            case 1:
                return sticky | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            case 2:
                return sticky | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            case 3:
                return sticky | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            default:
                return 0;
        }
    }

    /**
     * The wallpaper, downscaled and box-blurred, into the view. Without a wallpaper, or without
     * the permission to read it, the view is left as it is.
     */
    public static void blurWallpaperInto(Activity activity, ImageView view) {
        Drawable wallpaper;
        try {
            wallpaper = WallpaperManager.getInstance(activity).getDrawable();
        } catch (SecurityException e) {
            return;
        }
        if (wallpaper == null) return;
        Bitmap source = drawableToBitmap(wallpaper);
        int width = Math.max(1, source.getWidth() / 8), height = Math.max(1, source.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        boxBlur(pixels, width, height, 4);
        view.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
    }

    /** A horizontal then a vertical pass of a box of 2 * radius + 1 pixels. */
    private static void boxBlur(int[] pixels, int width, int height, int radius) {
        int[] out = new int[pixels.length];
        for (int pass = 0; pass < 2; pass++) {
            boolean horizontal = pass == 0;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = -radius; k <= radius; k++) {
                        int px = horizontal ? x + k : x, py = horizontal ? y : y + k;
                        if (px < 0 || py < 0 || px >= width || py >= height) continue;
                        int c = pixels[py * width + px];
                        a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                        n++;
                    }
                    out[y * width + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
            System.arraycopy(out, 0, pixels, 0, pixels.length);
        }
    }

    /** Starts the screen timeout: after the given seconds the screen is turned off. 0: none. */
    public void startTimeout(int seconds, final Context context) {
        cancelTimer();
        timeoutMillis = seconds * 1000L;
        timeoutTask = seconds <= 0 ? null : new Runnable() {
            @Override
            public void run() {
                lockScreen(context);
            }
        };
        restartTimer();
    }

    /** Starts the timeout over; true when there is a timeout, false when none was started. */
    public boolean restartTimer() {
        if (timeoutTask == null) return false;
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, timeoutMillis);
        return true;
    }

    public void cancelTimer() {
        if (timeoutTask != null) handler.removeCallbacks(timeoutTask);
    }

    /** Wakes the screen, then lets go of the listener's partial wake lock. */
    public static class WakeScreenTask extends AsyncTask<Activity, Void, Void> {
        @Override
        protected Void doInBackground(Activity... activities) {
            PowerManager pm = (PowerManager) activities[0].getSystemService(Context.POWER_SERVICE);
            pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "notific:wake_screen").acquire(1000);
            if (NotificationListener.wakeLock != null && NotificationListener.wakeLock.isHeld())
                NotificationListener.wakeLock.release();
            return null;
        }
    }
}
