/*
 * Splash screen that starts loading an interstitial ad, waits splashtime milliseconds, then shows
 * the ad if it has loaded and opens LockSettingActivity once it is closed. If the ad has not
 * loaded, it opens LockSettingActivity directly. Both paths finish the splash, so Back does not
 * return to it.
 */
package com.ixsavel.mosque.doorlock.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ixsavel.mosque.doorlock.lockscreen.Activities.LockSettingActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Splash extends Activity {
	public static InterstitialAd interstitialAd;
	/**
	 * Delay in milliseconds: 2000 gives the ad two seconds to load, or it is skipped.
	 */
	int splashtime=2000;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		InterstitialAdmob();

		// Must come after InterstitialAdmob, which creates the ad object this listener is attached
		// to.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				Intent in=new Intent(getApplicationContext(),LockSettingActivity.class);
				startActivity(in);
				finish();
				super.onAdClosed();
			}
		});

		new Handler().postDelayed(new Runnable() {
			/*
			* Showing splash screen with a timer.
			*/

			@Override
			public void run() {
				if (interstitialAd.isLoaded()){
					interstitialAd.show();
				}else {
					Intent in=new Intent(getApplicationContext(),LockSettingActivity.class);
					startActivity(in);
					finish();
				}
			}
		},splashtime);
	}
	public void InterstitialAdmob() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.intercitial_add));

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

	}

}
