/*
 * Shows a long toast from either a literal message or a string resource resolved through the given
 * context.
 */
package com.mivetec.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 在屏幕下方显示消息
 *
 */
public class ToastUtils{
	
	public static void show(Context context,String message){
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
	
	public static void show(Context context,int resId){
		show(context,context.getString(resId));
	}
}
