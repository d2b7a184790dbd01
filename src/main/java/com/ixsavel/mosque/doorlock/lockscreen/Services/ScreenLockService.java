/*
 * Ties a screen-off receiver to the service's lifetime: it is registered in onCreate and
 * unregistered in onDestroy, and each screen-off starts ZipperService, which draws the lock
 * overlay.
 */
package com.ixsavel.mosque.doorlock.lockscreen.Services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Runs while the lock is enabled and shows the lock screen each time the screen goes off.
 */
public class ScreenLockService extends Service {

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Once ZipperService is running, repeated screen-offs only reach its onStartCommand,
            // so overlays do not stack.
            startService(new Intent(context, ZipperService.class));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after it is killed, which registers the
        // receiver again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }
}
