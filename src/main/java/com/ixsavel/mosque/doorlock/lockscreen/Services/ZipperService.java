/*
 * Shows the lock as an overlay window and keeps its clock current until the unlock tap stops the
 * service. onCreate inflates lock_screen, fills the five clock fields once through
 * Time_DateSetter, then passes the same views to a Time_ChangeReceiver on the minute tick.
 * onDestroy unregisters that receiver and removes the window.
 */
package com.ixsavel.mosque.doorlock.lockscreen.Services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixsavel.mosque.doorlock.lockscreen.CommonPrefrences;
import com.ixsavel.mosque.doorlock.lockscreen.R;
import com.ixsavel.mosque.doorlock.lockscreen.Time_ChangeReceiver;
import com.ixsavel.mosque.doorlock.lockscreen.Time_DateSetter;

/**
 * The lock screen: a full-screen overlay over other apps with the time and date, kept until the
 * unlock control is tapped. The overlay is added once, in onCreate, however often it is started.
 */
public class ZipperService extends Service {
    private WindowManager windowManager;
    /**
     * Held so onDestroy removes the very view it added; removeView throws for a view that is not
     * attached.
     */
    private View lockView;
    private Time_ChangeReceiver timeReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        lockView = LayoutInflater.from(this).inflate(R.layout.lock_screen, null);
        TextView tvhours = lockView.findViewById(R.id.hours);
        TextView tvminuts = lockView.findViewById(R.id.minutes);
        TextView tvDate = lockView.findViewById(R.id.date);
        TextView tvmonth = lockView.findViewById(R.id.month);
        TextView tvday = lockView.findViewById(R.id.day);
        // Filled now because ACTION_TIME_TICK first arrives only at the next minute boundary.
        new Time_DateSetter(tvhours, tvminuts, tvDate, tvmonth, tvday).setTimeAndDate();
        timeReceiver = new Time_ChangeReceiver(tvhours, tvminuts, tvDate, tvmonth, tvday);
        registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        lockView.findViewById(R.id.unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read on every tap, so a sound change made in settings applies to a
                // running lock; a missing key counts as off.
                if (getSharedPreferences(CommonPrefrences.PREFS_NAME, MODE_PRIVATE)
                        .getBoolean(CommonPrefrences.IS_SOUND, false)) {
                    new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME)
                            .startTone(ToneGenerator.TONE_PROP_BEEP, 200);
                }
                // The click does not touch the window; stopSelf leads to onDestroy, which removes
                // it.
                stopSelf();
            }
        });

        // From API 26 apps may not use TYPE_PHONE for overlays, so TYPE_APPLICATION_OVERLAY is
        // chosen there; either way addView needs the draw-over-apps permission.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        windowManager.addView(lockView, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                type, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(timeReceiver);
        windowManager.removeView(lockView);
        super.onDestroy();
    }
}
