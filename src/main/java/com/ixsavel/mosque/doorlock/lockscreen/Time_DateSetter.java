/*
 * Formats the current local time and date into five TextViews: the hour, the minutes, the day of
 * the month, a short month name and a short weekday name. Time_ChangeReceiver builds one of these
 * on each ACTION_TIME_TICK and calls setTimeAndDate, so the views refresh once a minute.
 */
package com.ixsavel.mosque.doorlock.lockscreen;

import android.annotation.SuppressLint;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/*
 * this class is used to set current time and date 
 * on the screen.
 */
public class Time_DateSetter {
	private TextView tvhours,tvminuts,tvDate,tvmonth,tvday;
	
	private String[] days=new String[]{"Sun","Mon","Tue","Wed","Thur","Fri","Sat"};
	private String[] months=new String[]{"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct",
			"Nov","Dec"};
	
	public Time_DateSetter(TextView tvhours,TextView tvminuts,TextView tvDate,TextView tvmonth,TextView tvday) {
		this.tvhours=tvhours;
		this.tvminuts=tvminuts;
		this.tvDate=tvDate;
		this.tvmonth=tvmonth;
		this.tvday=tvday;
	}
	
	@SuppressLint("SimpleDateFormat")
    public void setTimeAndDate(){
		// Only tvhours and tvDate are checked for null; the other three views must be set.
		if(tvhours==null||tvDate==null)
			return;
		Calendar localCalendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		String strDate = sdf.format(localCalendar.getTime());

		SimpleDateFormat sdf4 = new SimpleDateFormat("MMM");
		String strMonth = sdf4.format(localCalendar.getTime());

		// Pattern "h" gives the 12-hour hour without padding, from 1 to 12; it is zero-padded
		// below. For example, 3 PM gives "3" and then "03", while 11 stays "11".
		SimpleDateFormat sdf1 = new SimpleDateFormat("h");
		String strTime = sdf1.format(localCalendar.getTime());

		SimpleDateFormat sdf2 = new SimpleDateFormat("mm");
		String strminuts = sdf2.format(localCalendar.getTime());

		
		int intHours = localCalendar.get(Calendar.HOUR_OF_DAY); // return [0-23] format
 		int intMinits = localCalendar.get(Calendar.MINUTE); 
 		int intday = localCalendar.get(Calendar.DAY_OF_WEEK); // sunday = 1,..
 		int intDate = localCalendar.get(Calendar.DAY_OF_MONTH); // current day in month
 		int intmonth = localCalendar.get(Calendar.MONTH); // [0-11]
 		
 		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so 1 is subtracted to index days. MONTH is
 		// already 0-based, so March (2) gives "Mar".
 		String strday=days[intday-1];
 		String strnewMonth=months[intmonth];
 		
 		String strNewTime = "";
 		if (intHours < 10)
 			strNewTime += 0;
 		strNewTime += intHours + ":";
 		if (intMinits < 10)
 			strNewTime += 0;
 		strNewTime += intMinits;
 		
 		String strdayName=strday+"  "+intDate+" "+strnewMonth;
		int num = Integer.parseInt(strTime);
		
		
		
		
		if(num<10)
			tvhours.setText("0"+strTime);
		else
			tvhours.setText(strTime);
		tvminuts.setText(strminuts);
		tvDate.setText(strDate);
		// Month and weekday come from the fixed English arrays rather than strMonth, so they stay
		// English under any locale.
		tvmonth.setText(strnewMonth);
		tvday.setText(strday);
		
	}
	

}
