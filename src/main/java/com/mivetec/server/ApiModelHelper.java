/*
 * Wraps the Android O notification and foreground-service APIs so callers reach them through one
 * class. MyServer uses it to build its channel and foreground notification, and MainActivity
 * callers use it to start a foreground service.
 */
package com.mivetec.server;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mivetec.ui.MainActivity;

public final class ApiModelHelper {

    /**
     * Only builds the channel object; it has no effect until it is passed to
     * NotificationManager.createNotificationChannel, as MyServer does.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static NotificationChannel createChannel(String channelId, CharSequence channelName, int importance) {
        return new NotificationChannel(channelId, channelName, importance);
    }

    public static void prepare() {
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    /** From Android O a notification needs a channel: the one the keep-alive service made. */
    public static Notification createNotification(Context context) {
        // Below Android O the channel id has no meaning, so a bare Notification with no content is
        // returned instead.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? createBuilder(context, MyServer.CHANNEL_ID_STRING).build() : new Notification();
    }

    /**
     * Context.startForegroundService exists only from API 26, so callers must check the SDK
     * version first.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static ComponentName startForegroundService(MainActivity mainActivity, Intent intent) {
        return mainActivity.startForegroundService(intent);
    }
}
