package core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Tells the notification listener to open the lock-screen popup when the screen turns off.
 */
public class ScreenOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent command = new Intent("com.torvalin.notifypro.services.MESSAGE");
        command.putExtra("command", "LOCKSCREEN_PROTOCOL");
        LocalBroadcastManager.getInstance(context).sendBroadcast(command);
    }
}
