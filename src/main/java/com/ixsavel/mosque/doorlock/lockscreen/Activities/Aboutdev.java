/*
 * Shows a static about page: onCreate only inflates activity_aboutdev and keeps no state or input
 * handling of its own.
 */
package com.ixsavel.mosque.doorlock.lockscreen.Activities;

import android.app.Activity;
import android.os.Bundle;

import com.ixsavel.mosque.doorlock.lockscreen.R;

/**
 * About screen, opened from the settings screen's devel button.
 */
public class Aboutdev extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutdev);
    }
}
