package com.mivetec.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's id, sent in the sign-in and sign-out packets.
 */
public class DeviceIdUtil {

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
