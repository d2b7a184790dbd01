/*
 * Robolectric tests of the two lock services. Overlays are read from the shadow window manager,
 * clock text is compared with SimpleDateFormat of the current time, beeps with the recorded tones,
 * and service starts with the shadow application's queue.
 */
package com.ixsavel.mosque.doorlock.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixsavel.mosque.doorlock.lockscreen.Services.ScreenLockService;
import com.ixsavel.mosque.doorlock.lockscreen.Services.ZipperService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Views added through the window manager and not yet removed, so its size counts the visible
     * overlays.
     */
    private List<View> overlays() {
        return ((ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)))
                .getViews();
    }

    private static String text(View lock, int id) {
        return ((TextView) lock.findViewById(id)).getText().toString();
    }

    private static String format(String pattern) {
        // Expected text for one clock field, e.g. pattern hh at 21:05 gives 09.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Receivers run on the main looper, so idling it delivers the broadcast before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lockScreenShowsTimeAndDateAndTicks() {
        ServiceController<ZipperService> zipper = Robolectric.buildService(ZipperService.class).create();
        assertEquals(1, overlays().size());
        View lock = overlays().get(0);
        assertEquals(format("hh"), text(lock, R.id.hours));
        assertEquals(format("mm"), text(lock, R.id.minutes));
        assertEquals(format("dd"), text(lock, R.id.date));
        assertEquals(format("MMM"), text(lock, R.id.month));
        assertTrue(text(lock, R.id.day).startsWith(format("EEE")));

        ((TextView) lock.findViewById(R.id.minutes)).setText("");
        // Blanking the minutes first proves the text checked next was rewritten by the tick
        // receiver, not left over from onCreate.
        broadcast(Intent.ACTION_TIME_TICK);
        assertEquals(format("mm"), text(lock, R.id.minutes));

        // A second start only reaches onStartCommand, so the single overlay must remain.
        zipper.startCommand(0, 2);
        assertEquals(1, overlays().size());
    }

    @Test
    public void unlockStopsAndBeepsOnlyWithSound() {
        ServiceController<ZipperService> silent = Robolectric.buildService(ZipperService.class).create();
        overlays().get(0).findViewById(R.id.unlock).performClick();
        assertTrue(shadowOf(silent.get()).isStoppedBySelf());
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        // Robolectric only records stopSelf, so destroy runs onDestroy here to remove the overlay.
        silent.destroy();
        assertTrue(overlays().isEmpty());

        app.getSharedPreferences(CommonPrefrences.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(CommonPrefrences.IS_SOUND, true).commit();
        // This service reads IS_SOUND as true on the tap, so exactly one tone is recorded.
        Robolectric.buildService(ZipperService.class).create();
        overlays().get(0).findViewById(R.id.unlock).performClick();
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void screenOffShowsLockScreenWhileServiceRuns() {
        ServiceController<ScreenLockService> lock = Robolectric.buildService(ScreenLockService.class).create();
        // Called directly with a null intent, as a sticky restart would deliver.
        assertEquals(Service.START_STICKY, lock.get().onStartCommand(null, 0, 1));
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(ZipperService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        lock.destroy();
        // The first start was already taken from the queue, so null here means the unregistered
        // receiver started nothing.
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
