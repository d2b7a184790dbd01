/*
 * A settings screen that switches the lock screen and its sound on or off, stores both as booleans
 * in the shared preferences file, and links out to store pages, an about screen and the system
 * password setup. onCreate reads the two flags to set icons and labels and to start or stop
 * ScreenLockService, while on_doorActivate and onSound flip the flags and commit them at once. On
 * API 23 and above, turning the lock on also needs the SMS and call-log permissions and the
 * overlay permission before ZipperService starts and the screen closes. An interstitial ad loaded
 * in onCreate sits in front of the about screen.
 */
package com.ixsavel.mosque.doorlock.lockscreen.Activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsavel.mosque.doorlock.lockscreen.CommonPrefrences;
import com.ixsavel.mosque.doorlock.lockscreen.R;
import com.ixsavel.mosque.doorlock.lockscreen.Services.ScreenLockService;
import com.ixsavel.mosque.doorlock.lockscreen.Services.ZipperService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class LockSettingActivity extends Activity {
    private String TAG;
    SharedPreferences prefs;
    SharedPreferences prefs1;
    ImageView ivActivate, sound, hidelockdef, moreapp, ratestar, aboutdeveloper, shareit;
    TextView lockstatus, soundstatus;

    Boolean addchecker = true;
    /**
     * Request code that checkAndRequestPermissions passes to requestPermissions, so a permission
     * result callback would receive it as its requestCode.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Static, so each onCreate replaces it with a fresh instance, and the listener set in onCreate
     * attaches to that new instance.
     */
    public static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingpage);

        // Must run before setAdListener below, because it creates the interstitialAd the listener
        // is attached to; without it the static field would be null or still hold an earlier
        // instance.
        InterstitialAdmob();
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The about screen opens once the ad is dismissed, so a tap on the about button ends there
        // whether or not an ad was shown.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent in = new Intent(getApplicationContext(), Aboutdev.class);
                startActivity(in);

                super.onAdClosed();
            }
        });

        prefs = getSharedPreferences(CommonPrefrences.PREFS_NAME, MODE_PRIVATE);

        ivActivate = findViewById(R.id.lockActivate);
        sound = findViewById(R.id.sound);
        lockstatus = findViewById(R.id.lock_enable);
        soundstatus = findViewById(R.id.sound_txt);
        // Brings the toggle's icon and label in line with the stored flag and makes the running
        // state of ScreenLockService match it. The default of false means a first launch shows the
        // lock off and stops the service.
        if (prefs.getBoolean(CommonPrefrences.IS_ACTIVATE, false)) {
            ivActivate.setImageResource(R.drawable.on);
            lockstatus.setText(getResources().getString(R.string.disable_door));
            startService(new Intent(LockSettingActivity.this,
                    ScreenLockService.class));
        } else {
            ivActivate.setImageResource(R.drawable.off);
            lockstatus.setText(getResources().getString(R.string.enable_door));
            stopService(new Intent(LockSettingActivity.this,
                    ScreenLockService.class));

        }

        // The label names the action a tap would take: with IS_SOUND true the icon is sound_off
        // and the text offers disabling. onSound uses the same mapping after it flips the flag.
        if (prefs.getBoolean(CommonPrefrences.IS_SOUND, false)) {
            sound.setImageResource(R.drawable.sound_off);
            soundstatus.setText(getResources().getString(R.string.disable_sound));

        } else {
            sound.setImageResource(R.drawable.sound_on);
            soundstatus.setText(getResources().getString(R.string.enable_sound));


        }


        hidelockdef =  findViewById(R.id.disco);
        moreapp =  findViewById(R.id.moreit);
        ratestar =  findViewById(R.id.rateit);
        aboutdeveloper =  findViewById(R.id.devel);

        // Reset to power_off each time the screen is created; the click handler below switches it
        // to power_on.
        hidelockdef.setBackgroundResource(R.drawable.power_off);

        moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
                startActivity(i);

            }
        });


        ratestar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ixsavel.mosque.doorlock.lockscreen"));
                startActivity(i);

            }
        });
        // Shows the interstitial if it has finished loading, and its onAdClosed listener then
        // opens Aboutdev. Otherwise Aboutdev opens directly, so the tap still leads somewhere
        // while the ad is loading or failed to load.
        aboutdeveloper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent in = new Intent(getApplicationContext(), Aboutdev.class);
                    startActivity(in);
                }
            }
        });

        hidelockdef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidelockdef.setBackgroundResource(R.drawable.power_on);
                // Opens the system screen for setting a device password or lock, which is separate
                // from this app's own lock flag.
                Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                startActivity(intent);

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Takes a View so it can serve as a click handler. It reads IS_ACTIVATE and does the opposite:
     * it turns the lock off if the flag is set and on if not. commit() writes synchronously, so
     * the new flag is stored before the service is started or stopped.
     */
    public void on_doorActivate(View button) {
        if (prefs.getBoolean(CommonPrefrences.IS_ACTIVATE, false)) {
            ivActivate.setImageResource(R.drawable.off);
            lockstatus.setText(getResources().getString(R.string.enable_door));
            prefs.edit().putBoolean(CommonPrefrences.IS_ACTIVATE, false)
                    .commit();
            stopService(new Intent(LockSettingActivity.this,
                    ScreenLockService.class));
            Toast.makeText(getBaseContext(), "Lock screen disabled", Toast.LENGTH_SHORT).show();
        } else {
            ivActivate.setImageResource(R.drawable.on);
            lockstatus.setText(getResources().getString(R.string.disable_door));
            prefs.edit().putBoolean(CommonPrefrences.IS_ACTIVATE, true)
                    .commit();
            startService(new Intent(LockSettingActivity.this,
                    ScreenLockService.class));

            // Runtime permissions and the overlay permission exist only from API 23; below that,
            // ZipperService starts and the screen closes at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Both checks must pass before ZipperService starts and the screen closes.
                // checkAndRequestPermissions also sends the request when something is missing, so
                // the else branch asks only for the overlay.
                if (checkAndRequestPermissions() && Settings.canDrawOverlays(this)) {
                    Toast.makeText(getApplicationContext(), "Lock has been enabled", Toast.LENGTH_SHORT).show();
                    Intent in = new Intent(getApplicationContext(),
                            ZipperService.class);
                    startService(in);


                    // In the else branch IS_ACTIVATE has already been committed as true and
                    // ScreenLockService started, but ZipperService is not started and the activity
                    // stays open. The next tap on the toggle therefore turns the lock off rather
                    // than retrying.
                    finish();

                } else {

                    enableOverlayPermission();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Lock has been enabled", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(getApplicationContext(),
                        ZipperService.class);
                startService(in);


                finish();
            }
        }
    }

    /**
     * Flips IS_SOUND and updates the icon and label with the same mapping as onCreate. Only the
     * flag is stored here; nothing in this method plays or mutes sound.
     */
    public void onSound(View button) {

        if (prefs.getBoolean(CommonPrefrences.IS_SOUND, false)) {
            sound.setImageResource(R.drawable.sound_on);
            soundstatus.setText(getResources().getString(R.string.enable_sound));

            prefs.edit().putBoolean(CommonPrefrences.IS_SOUND, false)
                    .commit();

        } else {
            sound.setImageResource(R.drawable.sound_off);
            soundstatus.setText(getResources().getString(R.string.disable_sound));

            prefs.edit().putBoolean(CommonPrefrences.IS_SOUND, true)
                    .commit();

        }


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void enableOverlayPermission() {
        // This check is needed because @TargetApi only silences lint and does not stop the method
        // running on older devices, where Settings.canDrawOverlays does not exist.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        // If the overlay permission is already granted, nothing happens. That covers the case
        // where the caller got here only because SMS or call-log permission was missing;
        // checkAndRequestPermissions has already sent that request.
        if (!Settings.canDrawOverlays(this)) {

            Intent permissionActivityIntent = new Intent(this, PermissionActivity.class);
            startActivity(permissionActivityIntent);
        }

    }

    /**
     * Returns true only when READ_SMS and READ_CALL_LOG are both granted. Otherwise it requests
     * just the missing ones in one call and returns false at once, before the user answers, so a
     * pending request counts as failure. Example: SMS granted and call log denied gives the list
     * [READ_CALL_LOG], sends that request and returns false.
     */
    private boolean checkAndRequestPermissions() {
        int permissionReadCalls = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG);

        int permissionSMS = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);


        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionSMS != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_SMS);
        }
        if (permissionReadCalls != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CALL_LOG);
        }


        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }


        return true;
    }

    /**
     * Both buttons share okListener, which can tell them apart by its which argument
     * (BUTTON_POSITIVE or BUTTON_NEGATIVE).
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    //admob

    public void InterstitialAdmob() {
        // Each call creates a new interstitial and starts loading it with the ad unit id from
        // resources. Loading is asynchronous, so isLoaded stays false until the request completes,
        // and that is why the about button has its direct fallback.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.intercitial_add));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

    }


}
