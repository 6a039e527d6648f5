package com.mivetec.utils;

import android.content.Context;

import com.mivetec.MyApp;

/**
 * Network checks for the screens; the check itself is MyApp.IsNetworkAvailable().
 */
public class HttpUtils {

	public static boolean isNetworkAvailable(Context context) {
		return MyApp.IsNetworkAvailable();
	}
}
