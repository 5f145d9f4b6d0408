/*
 * Static wrappers around Android notification-channel, foreground-service and broadcast-receiver
 * calls. Channels are built with a fixed id and then configured, and the id strings must match
 * between creating a channel and building or looking up its notifications. The class is abstract
 * and has only static members, so it is never instantiated.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;

import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.SettingActivity;

public abstract class NotificationHelper {

    public static NotificationChannel findOfflineChannel(NotificationManager notificationManager) {
        // Returns null until a channel with this id has been registered with
        // NotificationManager.createNotificationChannel.
        return notificationManager.getNotificationChannel("offline_notification_channel");
    }

    public static Notification.Builder createChannelBuilder(Context context) {
        // Notifications built here post to the channel made by createTranslatorChannel, which uses
        // the same id.
        return new Notification.Builder(context, "TranslatorChannel");
    }

    public static void startSettingForegroundService(SettingActivity activity, Intent alarmIntent) {
        activity.startForegroundService(alarmIntent);
    }

    public static void doNothing() { }

    /**
     * Badge, vibration and light settings on a channel take effect only if they are applied before
     * the channel is registered with the NotificationManager.
     */
    public static void hideBadge(NotificationChannel channel) { channel.setShowBadge(false); }

    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED stops other apps from delivering broadcasts to this receiver.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void startMainForegroundService(MainActivity activity, Intent serviceIntent) { activity.startForegroundService(serviceIntent); }

    public static void startForegroundService(Context context, Intent serviceIntent) { context.startForegroundService(serviceIntent); }

    /**
     * Uses the same id that findOfflineChannel looks up, so the two stay paired.
     */
    public static NotificationChannel createOfflineChannel(int importance) { return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", importance); }

    /**
     * Same registration as registerAppReceiver and registerUpdateReceiver.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) { context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED); }

    public static void applyVibration(NotificationChannel channel) { channel.enableVibration(true); }

    public static void enableLights(NotificationChannel channel) { channel.enableLights(true); }

    public static void registerUpdateReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) { context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED); }

    /**
     * Default importance. The name is the label the system settings show for this channel.
     */
    public static NotificationChannel createTranslatorChannel(String name) { return new NotificationChannel("TranslatorChannel", name, NotificationManager.IMPORTANCE_DEFAULT); }

    public static void applyRedLight(NotificationChannel channel) { channel.setLightColor(Color.RED); }
}
