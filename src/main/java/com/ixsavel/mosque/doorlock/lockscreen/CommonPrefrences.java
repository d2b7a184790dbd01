/*
 * Key names for the single SharedPreferences file; the settings screen reads and commits
 * IS_ACTIVATE and IS_SOUND under these keys as booleans.
 */
package com.ixsavel.mosque.doorlock.lockscreen;

public class CommonPrefrences {

	public static final String PREFS_NAME = "lock_prefs";
	public static final String IS_ACTIVATE = "isActivate";
	public static final String IS_SOUND = "isSound";
	public static final String PASSWORD = "password";
	public static final String IS_PASSWORD = "isPassword";
	public static final String IS_HOME = "isHome";
	public static final String TIME_FORMAT = "is_12";
	public static final String AD_COUNTER = "ad_counter";
	

}
