/*
 * Runs as a foreground service with a minimum-importance notification and passes each screen on or
 * off broadcast to SDKWidgetService.setScreenOn. onCreate registers the receiver before posting
 * the notification, and onDestroy unregisters the same receiver, so the two calls must stay
 * paired. On Android O and later the channel is created before the builder that names it, because
 * a notification there needs an existing channel. START_STICKY asks the system to recreate the
 * service after it is killed.
 */
package com.example.raccoon.dialogwidget.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.sdk.SDKWidgetService;

/**
 * Keeps the app running while widgets are on the home screen (a foreground service), and tells
 * them when the screen turns on or off.
 */
public class AppCoreService extends Service {
    /**
     * Channel id used both to create the channel and to build the notification on O and later, so
     * the two must match.
     */
    private static final String CHANNEL = "widget_core";

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter passes only these two actions, so anything that isn't ACTION_SCREEN_ON
            // reports the screen as off.
            SDKWidgetService.setScreenOn(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Not exported, so other apps can't send to this receiver; the system's screen broadcasts
        // still arrive.
        ContextCompat.registerReceiver(this, screenReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.core_service_channel),
                    NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        // The id given to startForeground is the notification id and must not be 0.
        startForeground(1, builder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.core_service_running)).build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
