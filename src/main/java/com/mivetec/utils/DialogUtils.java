/*
 * Builds the app's alert, list and progress dialogs. Notice and list dialogs are shown at once
 * with a single close button, while both showProgressDialog variants return a dialog that the
 * caller must show. showExitDialog and showLoginOtherDialog each use one listener that switches on
 * the pressed button.
 */
package com.mivetec.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.mivetec.MyApp;
import com.mivetec.R;
import com.mivetec.entity.Control;
import com.mivetec.server.ApiModelHelper;
import com.mivetec.ui.LoginActivity;
import com.mivetec.ui.MainActivity;
import com.mivetec.view.BasePopupWindow;

/**
 * 给出各种提示Dialog
 */
public abstract class DialogUtils {
	/**
	 * Used only by the command-progress variant; the vehicle-list variant builds a fresh dialog on
	 * each call.
	 */
	public static ProgressDialog dialog;
	public static void showNoticeButtonDialog(Context context,String msg){
		final android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage(msg);
		dialog.setPositiveButton(R.string.text_ok, null).show();
	}
	//设置对话框名称
	public static void showNoticeButtonDialog(Context context,String msg,String title){
		final android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setPositiveButton(R.string.text_close, null).show();
	}
	/**
	 * Resolves the string resource and delegates to the String variant, which uses the app name as
	 * title and an OK button.
	 */
	public static void showNoticeButtonDialog(Context context,int msgId){
		showNoticeButtonDialog(context, context.getString(msgId));
	}
	
	public static void showMakeSureDialog(Context context,String msg){
		
		
	}
	
	/**
	 * Yes sends the app to the background: it dismisses the popup, opens the home screen and posts
	 * notification 0. Tapping that notification brings MainActivity back with CLEAR_TOP and
	 * SINGLE_TOP, so an existing instance is reused. No stops the service and ends the process.
	 */
	public static void showExitDialog(final Activity context, final BasePopupWindow popupWindow){
		final NotificationManager notificationMgr= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
		final Notification notification = ApiModelHelper.createNotification(context);
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.app_name).setMessage(R.string.msg_exit);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case AlertDialog.BUTTON_POSITIVE:
					popupWindow.dismiss();
					Intent intent = new Intent("android.intent.action.MAIN");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addCategory(Intent.CATEGORY_HOME);//转到主页
					context.startActivity(intent); 
					Intent intent1=new Intent(context,MainActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// Newer Android versions require a mutability flag on every PendingIntent.
					notification.contentIntent = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
					notification.icon = R.drawable.icon;  
					notification.flags =  Notification.FLAG_AUTO_CANCEL;  
					notificationMgr.notify(0,notification);
					//标记正在后台运行
					MyApp.cache.put("runBack", true);
					break;
					
				case AlertDialog.BUTTON_NEGATIVE:
					Intent stopService = new Intent("com.mivetec.server");
					// Setting the package makes the service intent explicit, which newer Android
					// versions require for stopService.
					stopService.setPackage(context.getPackageName());
					context.stopService(stopService);
					System.exit(0);
					break;
				}
			}
		};
		builder.setPositiveButton(R.string.text_yes, listener).setNegativeButton(
				R.string.text_no, listener).show();
	}
	
	/**
	 * Called from a Service. Yes opens LoginActivity and stops that service; No ends the process.
	 */
	public static void showLoginOtherDialog(final Service context){
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.app_name).setMessage(R.string.msg_login_orther);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case AlertDialog.BUTTON_POSITIVE:
					Intent intent = new Intent(context, LoginActivity.class);
					// A Service has no task of its own, so NEW_TASK is needed to start an Activity
					// from it.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
					context.stopSelf();
					break;
					
				case AlertDialog.BUTTON_NEGATIVE:
					System.exit(0);
					break;
				}
			}
		};
		builder.setPositiveButton(R.string.text_yes, listener).setNegativeButton(
				R.string.text_no, listener).show();
	}
	//正在发送命令时的progress
	public static ProgressDialog showProgressDialog(Activity context,final Control control){
		if(dialog == null || dialog.getOwnerActivity() != context){//a dialog serves only the activity that made it
			Log.d("activity", context.toString());
			dialog = new ProgressDialog(context);
			dialog.setOwnerActivity(context);
		}
		// Icon, title and message are reset on every call, so a reused dialog shows the latest
		// control name.
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage("Send command:"+control.getName());
		return dialog;
	}
	
	//显示设备信息列表
	public static void showListDialog(Context context,String msg,String title){
		// Each newline-separated piece of msg becomes one row, and the rows have no click action.
		String items[]=msg.split("\n");
		final android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setTitle(title);
		dialog.setItems(items, null);
		dialog.setPositiveButton(R.string.text_close, null).show();
	}
	
	//获取车辆列表时的progress
	public static ProgressDialog showProgressDialog(Activity context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		// The dialog is not cancelable, so the back key cannot close it; the caller must dismiss
		// it on reply, timeout or failure.
		dialog.setCancelable(false);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage(msg);
		return dialog;
	}
}
