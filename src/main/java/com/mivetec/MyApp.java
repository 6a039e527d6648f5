/*
 * Sets up the app-wide Application object, which stores itself in a static field on create so that
 * static helpers can reach a Context without one being passed in. It also holds process-wide
 * flags, protocol address and frame constants, and a shared cache map. On start it turns on crash
 * reporting and reads the 12/24-hour setting once. The static helpers go through getInstance, so
 * they may only be called after onCreate has run, or they dereference null.
 */
package com.mivetec;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.mivetec.receiver.MyBootReceiver;
import com.mivetec.utils.DeviceIdUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

public class MyApp extends Application {
    private static MyApp mInstance;
	public static boolean immobilise = false;
	public static boolean remoteFunc = false;
	public static final int CMD_NO_PARAMETER = 0x00;
	public static final int CMD_SOF = 0x0C;
	public static final int CMD_EOF = 0x0D;
	public static final int CMD_SRC_ADDRESS = 0x02;
	public static final int GT3101MG_ADDRESS = 0x02;
	public static final int CMD_DES_ADDRESS = 0x03;
	public static final int ALARM_ADDRESS = 0x03;
	public static final int MY_ADDRESS = 0x01;
	public static String USER_NAME = "";
	public static boolean hour24Format = true;

	public static Map<String, Object> cache = new HashMap<String, Object>();
	
	public static String DEBUG_TAG = "MIVETEC";
	public static String SOCKET_TAG = "Socket Read";

	
	@Override
  public void onCreate() {
		super.onCreate();
		// Crash reporting starts first so that a failure later in onCreate is still reported; the
		// last argument turns its debug mode off.
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		mInstance = this;

		// Must follow the assignment above because is24hour reads the setting through getInstance;
		// the result is cached, so a change to the system setting while the app runs is not seen
		// unless is24hour is called again.
		hour24Format = is24hour();
	}
	
	/**
	 * Enables the boot receiver component.
	 * Paired with MyBootReceiver.class
	 * 
	 * */
	public static void enableBootReceiver(){
        ComponentName receiver = new ComponentName(MyApp.getInstance(), MyBootReceiver.class);
        PackageManager pm = MyApp.getInstance().getPackageManager();
        // DONT_KILL_APP keeps the running process alive when the component state changes.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
	}


	
	public static MyApp getInstance() {
	    return mInstance;
	}
	
	/**
	 * Get device ID
	 */
	public String getImei() {
		return DeviceIdUtil.getDeviceId(this);
	}
	
	public static boolean IsNetworkAvailable() {
	    ConnectivityManager cm = (ConnectivityManager) 
	      getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cm == null) {
	        return false;
	    }
	    NetworkInfo activeInfo = cm.getActiveNetworkInfo();
	    // A null active network means no connection at all, so it is checked before isAvailable.
	    return activeInfo != null && activeInfo.isAvailable();
	}
	

	public static boolean is24hour(){
		String strTimeFormat = android.provider.Settings.System.getString(getInstance()
                .getContentResolver(), android.provider.Settings.System.TIME_12_24);

		// An unset setting counts as 24-hour; any value other than "24", such as "12", gives
		// 12-hour.
		if(strTimeFormat == null){
			  return true;
		}else if(strTimeFormat.equals("24")){
			  Log.d(DEBUG_TAG, "24 hour format");
		      return true;
		}else{
		      Log.d(DEBUG_TAG, "12 hour format");
		      return false;			
		}

	}
}
