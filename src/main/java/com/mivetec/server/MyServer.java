/*
 * Started service that keeps one socket session alive by sending a login-style keep-alive message
 * every ten seconds on a background CheckThread. The message is built once in onCreate from the
 * username and password stored in SharedPreferencesHelper. Failed sends raise count, a heartbeat
 * from the server resets it, and when count passes two the thread closes and reopens the shared
 * SocketUtils connection. The thread runs only while MyApp.cache holds "isRun" as true, so
 * clearing the cache, as LogoutTask does, ends the loop. On Android O and later the service also
 * creates its notification channel and runs in the foreground.
 */
package com.mivetec.server;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.mivetec.MyApp;
import com.mivetec.R;
import com.mivetec.listener.HeartBeatListener;
import com.mivetec.utils.SharedPreferencesHelper;
import com.mivetec.utils.SocketResult;
import com.mivetec.utils.SocketUtils;

import java.io.IOException;

public class MyServer extends Service {
    private CheckThread thread;
    public static final String CHANNEL_ID_STRING = "service_chatroom";

    private SharedPreferencesHelper mSharedPreferencesUtil;

    private String content;

    private SocketResult result = new SocketResult();

    /**
     * Volatile because the heartbeat listener writes it and CheckThread reads and writes it, so
     * each must see the other's updates.
     */
    private volatile int count = 0;

    @Override
    public void onCreate() {
        mSharedPreferencesUtil = SharedPreferencesHelper.getInstance(this);
        // Built once, so a later change to the stored credentials only reaches the keep-alive
        // after the service is created again.
        content = "&&" + mSharedPreferencesUtil.getString("username", "") + ";" + mSharedPreferencesUtil.getString("password", "") + ";;513;;\r\n";
        // The listener marks the link as healthy; resetting count to zero puts off the next forced
        // reconnect.
        result.setHeartBeatListener(new HeartBeatListener() {
            @Override
            public void checkHeart() {
                count = 0;
                Log.d(MyApp.DEBUG_TAG,"heart beat");
            }
        });
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiModelHelper.prepare();
            NotificationChannel channel = ApiModelHelper.createChannel(CHANNEL_ID_STRING,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);

            // Foreground id 1 with a notification on this service's channel; a service started
            // through startForegroundService must call startForeground soon after it starts.
            startForeground(1, ApiModelHelper.createBuilder(this, CHANNEL_ID_STRING).build());
        }
        if (thread == null || !thread.isAlive()) { // one keep-alive thread however often the service starts
            thread = new CheckThread();
            thread.start();
        }
        // The super return value decides how the system restarts the service if it is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing runs on a new thread because onDestroy runs on the main thread, where Android
        // forbids network I/O.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SocketUtils.getInstance().closeConnection();
                } catch (IOException e) {
                }

            }
        }).start();

    }

    class CheckThread extends Thread {
        @Override
        public void run() {
            // Checked once per pass, so after "isRun" is cleared the thread can still finish one
            // send and sleep before it stops.
            while (MyApp.cache.containsKey("isRun") && (boolean) (MyApp.cache.get("isRun"))) {
                // reconnect after too many failed keep-alive sends
                if (count > 2) {
                    // count is reset only when both close and reopen succeed; if either throws,
                    // count stays above two and the next pass tries to reconnect again.
                    try {
                        SocketUtils.getInstance().closeConnection();
                        SocketUtils.getInstance().getConnection();
                        Log.d(MyApp.DEBUG_TAG,"Socket reconnection");
                        count = 0;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                try {
                    SocketUtils.getInstance().write(content);
                    Log.d("Keepalive", "send keep alive");
                    Thread.sleep(10000);
                    // A successful send skips the failure step below, so count only grows on
                    // failure.
                    continue;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    // Reached when the write throws or the ten-second sleep is interrupted.
                    // Example: three failed sends in a row take count from 0 to 3, about five
                    // seconds apart, and the next pass reconnects.
                    count++;
                    Log.d("count", "" + count);
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
