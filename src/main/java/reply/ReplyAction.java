package reply;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * A notification action that takes a typed reply through its RemoteInputs.
 */
public class ReplyAction {

    private static final String TAG = "ReplyAction";
    private final Notification.Action action;

    private ReplyAction(Notification.Action action) {
        this.action = action;
    }

    /**
     * The first action with a RemoteInput, from the actions and then the wearable extender's
     * actions; null when there is none.
     */
    public static ReplyAction fromNotification(Notification notification) {
        Notification.Action action = findReplyAction(notification.actions);
        if (action == null) {
            action = findReplyAction(new Notification.WearableExtender(notification).getActions()
                    .toArray(new Notification.Action[0]));
        }
        return action == null ? null : new ReplyAction(action);
    }

    private static Notification.Action findReplyAction(Notification.Action[] actions) {
        if (actions == null) {
            return null;
        }
        for (Notification.Action action : actions) {
            if (action.getRemoteInputs() != null && action.getRemoteInputs().length > 0) {
                return action;
            }
        }
        return null;
    }

    /**
     * Every RemoteInput of the action gets the text as its result.
     */
    public static void send(Context context, String text, ReplyAction replyAction) {
        RemoteInput[] remoteInputs = replyAction.action.getRemoteInputs();
        Bundle results = new Bundle();
        for (RemoteInput remoteInput : remoteInputs) {
            results.putCharSequence(remoteInput.getResultKey(), text);
        }
        Intent intent = new Intent();
        RemoteInput.addResultsToIntent(remoteInputs, intent, results);
        try {
            replyAction.action.actionIntent.send(context, 0, intent);
        } catch (PendingIntent.CanceledException e) {
            Log.e(TAG, "Reply intent cancelled", e);
        }
    }
}
