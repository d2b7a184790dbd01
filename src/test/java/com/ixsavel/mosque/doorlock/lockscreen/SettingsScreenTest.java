/*
 * Robolectric tests of the splash and settings screens. Each test seeds IS_ACTIVATE and IS_SOUND,
 * builds LockSettingActivity and clicks its controls. It then checks the stored flags, icon
 * resource ids, label strings, and the activities and services started or stopped. Those starts
 * and stops are read from shadow queues oldest first, so each read consumes one entry.
 */
package com.ixsavel.mosque.doorlock.lockscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavel.mosque.doorlock.lockscreen.Activities.Aboutdev;
import com.ixsavel.mosque.doorlock.lockscreen.Activities.LockSettingActivity;
import com.ixsavel.mosque.doorlock.lockscreen.Activities.PermissionActivity;
import com.ixsavel.mosque.doorlock.lockscreen.Services.ScreenLockService;
import com.ixsavel.mosque.doorlock.lockscreen.Services.ZipperService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return app.getSharedPreferences(CommonPrefrences.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Flags are committed before building because setup runs onCreate, and the screen's first
     * state already depends on them.
     */
    private LockSettingActivity open(boolean lock, boolean sound) {
        prefs().edit().putBoolean(CommonPrefrences.IS_ACTIVATE, lock)
                .putBoolean(CommonPrefrences.IS_SOUND, sound).commit();
        return Robolectric.buildActivity(LockSettingActivity.class).setup().get();
    }

    /**
     * Resource id the drawable was created from, so icons are compared by id rather than by
     * pixels.
     */
    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private void assertShows(Activity a, int image, int drawable, int text, int string) {
        assertEquals(drawable, resId(((ImageView) a.findViewById(image)).getDrawable()));
        assertEquals(app.getString(string), ((TextView) a.findViewById(text)).getText().toString());
    }

    /**
     * Pops the oldest started service; with none left the shadow returns null and this throws
     * NullPointerException.
     */
    private String nextService() {
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    /**
     * Returns null when the click opened no activity, which tests assert to show nothing was
     * opened.
     */
    private Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void splashOpensSettingsAfterTwoSeconds() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(app.getString(R.string.app_name),
                ((TextView) shadowOf(splash).getContentView()).getText().toString());
        // Nothing starts during setup, so the hand-off is posted with a delay rather than made in
        // onCreate.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advances the paused main looper's clock by two seconds, running posts due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LockSettingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The splash's own intent is reused to build the settings screen as launched; with no
        // stored flags it shows the lock as off.
        LockSettingActivity settings = Robolectric.buildActivity(LockSettingActivity.class, next).setup().get();
        assertShows(settings, R.id.lockActivate, R.drawable.off, R.id.lock_enable, R.string.enable_door);
    }

    @Test
    public void settingsShowStoredFlagsAndKeepServiceInStep() {
        LockSettingActivity off = open(false, false);
        assertShows(off, R.id.lockActivate, R.drawable.off, R.id.lock_enable, R.string.enable_door);
        // Icons and labels name the action a tap performs: with sound off the screen offers
        // sound_on and the enable text, and the reverse once on.
        assertShows(off, R.id.sound, R.drawable.sound_on, R.id.sound_txt, R.string.enable_sound);
        // With the lock off, opening settings stops ScreenLockService and starts nothing, keeping
        // the service in step with the stored flag.
        assertEquals(ScreenLockService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());

        LockSettingActivity on = open(true, true);
        assertShows(on, R.id.lockActivate, R.drawable.on, R.id.lock_enable, R.string.disable_door);
        assertShows(on, R.id.sound, R.drawable.sound_off, R.id.sound_txt, R.string.disable_sound);
        assertEquals(ScreenLockService.class.getName(), nextService());
    }

    @Test
    public void enablingWithPermissionsStartsTheLockAndCloses() {
        // Both runtime permissions and the overlay permission are granted, so the enable tap
        // prompts for nothing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG);
        ShadowSettings.setCanDrawOverlays(true);
        LockSettingActivity a = open(false, false);

        assertNull(click(a, R.id.lockActivate));
        assertTrue(prefs().getBoolean(CommonPrefrences.IS_ACTIVATE, false));
        // Opening with the lock off started no service, so these are the click's two starts in
        // order: the screen-off listener, then the lock itself.
        assertEquals(ScreenLockService.class.getName(), nextService());
        assertEquals(ZipperService.class.getName(), nextService());
        assertTrue(a.isFinishing());
    }

    @Test
    public void enablingWithoutPermissionsAsksForThem() {
        // No permission is granted in this test, so the tap takes the asking path.
        ShadowSettings.setCanDrawOverlays(false);
        LockSettingActivity a = open(false, false);

        Intent next = click(a, R.id.lockActivate);
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        assertArrayEquals(new String[] {Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // ScreenLockService is still started, but ZipperService is not, and the settings screen
        // stays open.
        assertEquals(ScreenLockService.class.getName(), nextService());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(a.isFinishing());
    }

    @Test
    public void disablingStopsTheLock() {
        LockSettingActivity a = open(true, false);
        // Opening with the lock on only starts the service, so the stop read below comes from this
        // tap.
        a.findViewById(R.id.lockActivate).performClick();

        assertFalse(prefs().getBoolean(CommonPrefrences.IS_ACTIVATE, true));
        assertShows(a, R.id.lockActivate, R.drawable.off, R.id.lock_enable, R.string.enable_door);
        assertEquals(ScreenLockService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void soundToggleFlipsFlagIconAndText() {
        LockSettingActivity a = open(false, false);
        // Two taps from off must restore the starting flag, icon and text, so the toggle holds no
        // other state.
        a.findViewById(R.id.sound).performClick();
        assertTrue(prefs().getBoolean(CommonPrefrences.IS_SOUND, false));
        assertShows(a, R.id.sound, R.drawable.sound_off, R.id.sound_txt, R.string.disable_sound);

        a.findViewById(R.id.sound).performClick();
        assertFalse(prefs().getBoolean(CommonPrefrences.IS_SOUND, true));
        assertShows(a, R.id.sound, R.drawable.sound_on, R.id.sound_txt, R.string.enable_sound);
    }

    @Test
    public void buttonsOpenStorePagesAboutAndPassword() {
        LockSettingActivity a = open(false, false);
        Intent more = click(a, R.id.moreit);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", more.getDataString());
        Intent rate = click(a, R.id.rateit);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Built from the running package name, so the link follows the application id.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), rate.getDataString());

        assertEquals(Aboutdev.class.getName(), click(a, R.id.devel).getComponent().getClassName());

        ImageView disco = a.findViewById(R.id.disco);
        // State shows in the background, not the image: power_off before the tap, power_on after
        // it opens the set-new-password screen.
        assertEquals(R.drawable.power_off, resId(disco.getBackground()));
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, click(a, R.id.disco).getAction());
        assertEquals(R.drawable.power_on, resId(disco.getBackground()));
    }

    @Test
    public void permissionActivityOpensOverlaySettings() {
        PermissionActivity a = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next.getAction());
        assertEquals("package:" + app.getPackageName(), next.getDataString());
        assertTrue(a.isFinishing());
    }
}
