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

    @TargetApi(Build.VERSION_CODES.O)
    public static ComponentName startForegroundService(MainActivity mainActivity, Intent intent) {
        return mainActivity.startForegroundService(intent);
    }
}
