/*
 * Base for an ongoing notification that triggers one keyboard command. start() creates a
 * low-importance channel, then posts a notification whose tap sends a broadcast with the
 * subclass's action, limited to this package. getReceiver() and getFilter() supply the receiver
 * and its matching filter; the receiver turns each broadcast into a KeyboardEvent on the default
 * EventBus. stop() removes the notification by the same id.
 */
package notification;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import io.velviro.base.events.KeyboardEvent;
import io.velviro.terminal.R;

import org.greenrobot.eventbus.EventBus;

/**
 * An ongoing notification while the terminal is in front. Tapping it broadcasts the action to
 * getReceiver(), which posts a KeyboardEvent with the command.
 */
public abstract class KeyboardNotification {

    public final Activity activity;
    /**
     * Serves as both the notification id and the PendingIntent request code, so subclasses with
     * different ids do not overwrite each other.
     */
    public final int id;
    public final String action;
    public final int title;
    public final KeyboardEvent.COMMAND command;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each tap posts a new event carrying this notification's command; nothing is read
            // from the intent.
            EventBus.getDefault().post(new KeyboardEvent(false, false, command));
        }
    };

    public KeyboardNotification(Activity activity, int id, String action, int title, KeyboardEvent.COMMAND command) {
        this.activity = activity;
        this.id = id;
        this.action = action;
        this.title = title;
        this.command = command;
    }

    public BroadcastReceiver getReceiver() {
        return receiver;
    }

    public IntentFilter getFilter() {
        // A new filter on every call, matching only this subclass's action.
        return new IntentFilter(action);
    }

    public NotificationManager getManager() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8+ needs the channel to exist before notifying; calling again with the same
            // id does not add a second channel, so start() can be repeated.
            getManager().createNotificationChannel(new NotificationChannel("keyboard", activity.getString(R.string.keyboard), NotificationManager.IMPORTANCE_LOW));
        }
        // setPackage keeps the broadcast inside this app.
        Intent tap = new Intent(action).setPackage(activity.getPackageName());
        // Android 12+ requires the mutability flag to be set; the tap intent needs no changes from
        // the sender, so immutable is enough.
        PendingIntent pi = PendingIntent.getBroadcast(activity, id, tap, PendingIntent.FLAG_IMMUTABLE);
        // Ongoing, so the user cannot swipe it away; stop() removes it.
        getManager().notify(id, new NotificationCompat.Builder(activity, "keyboard")
                .setSmallIcon(android.R.drawable.ic_menu_edit)
                .setContentTitle(activity.getString(title))
                .setContentIntent(pi)
                .setOngoing(true)
                .build());
    }

    public void stop() {
        getManager().cancel(id);
    }
}
