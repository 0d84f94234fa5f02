/*
 * Boots the launcher activity on the JVM and prints every visible, non-empty text in its window
 * and in a dialog showing over it. It then saves the laid-out window as a PNG.
 * registerPermissionGroups is public and static so other tests can call it before they build the
 * activity.
 */
package com.torvalin.notifypro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PermissionGroupInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvalin.notifypro.appui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start on the host: Robolectric creates the launcher activity and sets it going, the
 * texts on its screen are printed and the screen is written to target/screenshots/main.png.
 * Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * PermissionX labels its explanation with each permission's group, which the host's package
     * manager knows only once told. This is the host's part, done before the activity starts.
     */
    public static void registerPermissionGroups() {
        // Each group is added to the shadow package manager under the system package name
        // "android".
        for (String name : new String[]{"android.permission-group.NOTIFICATIONS",
                "android.permission-group.PHONE", "android.permission-group.READ_MEDIA_VISUAL",
                "android.permission-group.STORAGE"}) {
            PermissionGroupInfo group = new PermissionGroupInfo();
            group.name = name;
            group.packageName = "android";
            group.labelRes = android.R.string.ok;
            // The label is the part after the last dot, so android.permission-group.PHONE gives
            // PHONE; a non-null nonLocalizedLabel is what loadLabel returns ahead of labelRes.
            group.nonLocalizedLabel = name.substring(name.lastIndexOf('.') + 1);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionGroupInfo(group);
        }
    }

    static void printTexts(View view) {
        // A view that is invisible or gone is skipped together with its whole subtree, so text
        // under a hidden parent is never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        registerPermissionGroups();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what setup posted to the main looper, so dialogs and posted results are on screen
        // before anything is read.
        ShadowLooper.idleMainLooper();

        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen of " + activity.getClass().getName() + ":");
        printTexts(decor);
        // Only the newest dialog is printed; an older dialog still showing beneath it is not.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog over it:");
            printTexts(dialog.getWindow().getDecorView());
        }

        // The bitmap takes the decor's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main.png");
        // The path is relative to the process's working directory, and mkdirs creates any missing
        // folders.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // Quality is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
