package com.ixsavel.mosque.doorlock.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/*
 * this class will receive the change time broad cast and show the change 
 * of time on the screen.
 */
public class Time_ChangeReceiver extends BroadcastReceiver{

	private TextView tvhours,tvminuts,tvDate,tvmonth,tvday;
	
	
	public Time_ChangeReceiver(TextView tvhours,TextView tvminuts,TextView tvDate,TextView tvmonth,TextView tvday) {
		this.tvhours=tvhours;
		this.tvminuts=tvminuts;
		this.tvDate=tvDate;
		this.tvmonth=tvmonth;
		this.tvday=tvday;
	}

	/**
	 * ACTION_TIME_TICK arrives once a minute. Other actions are ignored. Each tick builds a fresh
	 * setter that redraws the same five views.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_TIME_TICK))
			new Time_DateSetter(tvhours,tvminuts,tvDate,tvmonth,tvday).setTimeAndDate();
	}
	
}
