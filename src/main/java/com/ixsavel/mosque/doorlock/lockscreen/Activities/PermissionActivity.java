/*
 * Works as a pass-through with no layout: onCreate launches the overlay permission settings and
 * finishes at once.
 */
package com.ixsavel.mosque.doorlock.lockscreen.Activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Sends the user to the system screen that lets this app draw over other apps, then closes.
 */
public class PermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The package URI opens settings on this app's entry, not the full list.
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())));
        finish();
    }
}
