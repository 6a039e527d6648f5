/*
 * Hosts the app's five-tab main screen and reacts to messages from the socket layer. onCreate
 * builds the tabs and wires a RadioGroup to switch between them. It also registers listeners on
 * SocketResult and starts the background service. The socket callbacks only post messages to a
 * Handler, which does the UI work: switching to the map tab, showing a logout dialog or showing a
 * server notice. Static fields (instance, popupWindow, isIntent) are shared with other screens.
 * onDestroy stops the service, closes the socket and finishes the tab activities through their
 * static instances.
 */
package com.mivetec.ui;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.mivetec.MyApp;
import com.mivetec.R;
import com.mivetec.entity.HistoryDetail;
import com.mivetec.listener.LoginOrtherListener;
import com.mivetec.listener.ReceiveListener;
import com.mivetec.listener.ServerListener;
import com.mivetec.server.ApiModelHelper;
import com.mivetec.server.MyServer;
import com.mivetec.task.LogoutTask;
import com.mivetec.utils.DialogUtils;
import com.mivetec.utils.SharedPreferencesHelper;
import com.mivetec.utils.SocketResult;
import com.mivetec.utils.SocketUtils;
import com.mivetec.view.BasePopupWindow;
import com.mivetec.view.MenuPopupWindow;

import java.io.IOException;
import java.util.Arrays;

/**
 * 
 * Second interface
 * 
 */
public class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
	private TabHost tabHost;
	private RadioGroup group;
	private SharedPreferencesHelper helper;
	/**
	 * Set in onCreate; the logout dialog passes it to LogoutTask.
	 */
	public static MainActivity instance;
	private SocketResult result = new SocketResult();
	public static BasePopupWindow popupWindow;
	
	/**
	 * Set when a location report arrives and cleared once the map tab is shown; onResume posts the
	 * switch again if it is still set.
	 */
	private boolean mapTabPending;
	/**
	 * True while the logout dialog is up, so onUserLeaveHint skips the background notification;
	 * onResume resets it.
	 */
	public static boolean isIntent;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_main_tab);
		instance = MainActivity.this;
		helper=SharedPreferencesHelper.getInstance(MainActivity.this);
		initView();
		// Starts the service by its action, limited to this package; from Android O the foreground
		// variant is used.
		Intent mServerIntent = new Intent("com.mivetec.server");
		mServerIntent.setPackage(getPackageName());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { 
			startForegroundService(mServerIntent);
		} else {
		 startService(mServerIntent);
		}
	}

	/**
	 * initView
	 */
	private void initView() {
		// Shared through MyApp.cache; onDestroy sets it back to false.
		MyApp.cache.put("isRun", true);
		tabHost = getTabHost();
		group = (RadioGroup) findViewById(R.id.group);
		popupWindow = new MenuPopupWindow(MainActivity.this);
		TabHost.TabSpec spec1 = tabHost.newTabSpec("tab-control");
		spec1.setIndicator("Tab1").setContent(
				new Intent(this, TabControlActivity.class));
		tabHost.addTab(spec1);

		TabHost.TabSpec spec2 = tabHost.newTabSpec("tab-map");
		spec2.setIndicator("Tab2").setContent(
				new Intent(this, TabMapActivity.class));
		tabHost.addTab(spec2);

		TabHost.TabSpec spec3 = tabHost.newTabSpec("tab-vehicle");
		spec3.setIndicator("Tab3").setContent(
				new Intent(this, TabVehicleActivity.class));
		tabHost.addTab(spec3);

		TabHost.TabSpec spec4 = tabHost.newTabSpec("tab-history");
		spec4.setIndicator("Tab4").setContent(
				new Intent(this, TabHistoryActivity.class));
		tabHost.addTab(spec4);

		TabHost.TabSpec spec5 = tabHost.newTabSpec("tab-about");
		spec5.setIndicator("Tab5").setContent(
				new Intent(this, TabMoreActivity.class));
		tabHost.addTab(spec5);
		// Tab indices follow the addTab order (0 control, 1 map, 2 vehicle, 3 history, 4 more).
		// They must match the order of the RadioGroup's buttons, since onCheckedChanged and
		// handler case 1 select tabs by child index.
		tabHost.setCurrentTab(0);
		group.setOnCheckedChangeListener(this);
		// These callbacks only post to the handler, so the dialogs are built on the handler's
		// thread rather than on whatever thread SocketResult calls from.
		result.setLoginOrtherListener(new LoginOrtherListener() {

			@Override
			public void loginOrther() {
				handler.sendEmptyMessage(2);
			}
		});
		result.setServerListener(new ServerListener() {

			@Override
			public void server(String data) {
				handler.sendMessage(handler.obtainMessage(3, data));
			}
		});
		// Registered statically on SocketResult; one chunk of data may hold several CRLF-separated
		// lines, each handled in turn.
		SocketResult.addReceiveListener(new ReceiveListener() {

			@Override
			public void receive(String data) {
				Log.d("监听","main监听"+data);
				String[] string = data.split("\r\n");
				Log.d("数据",Arrays.toString(string));
				for (String value : string) {
					// Lines with any of these four prefixes are not reports and are skipped; only
					// the && case logs first.
					if (value.startsWith("%%") || value.startsWith("&&")
							|| value.startsWith("$EA;")||value.startsWith("Server")) {
						if (value.startsWith("$EA;")) {

						} else if (value.startsWith("&&")) {
							Log.d(MyApp.DEBUG_TAG, "process ack string");

						}else 
							continue;
					} else {
						Log.d(MyApp.DEBUG_TAG, "Process report");

						// A report needs at least seven semicolon-separated fields, e.g.
						// "a;b;c;d;e;f;g". A shorter line throws inside the try, leaves detail
						// null and is ignored.
						String[] datas = value.split(";");

						Log.d("数据Datas",Arrays.toString(datas));
						HistoryDetail detail = null;
						try {
							detail = new HistoryDetail(datas[0], datas[1],
									datas[2], datas[3], datas[4], datas[5],
									datas[6], null);
						} catch (Exception e) {
						}

						// Only current-location and last-known-position events switch to the map
						// tab. The flag is set before posting so that onResume can retry the
						// switch.
						if (detail != null && (detail.getEvent().equals("Request current location")||
								"Last Known Position".equals(detail.getEvent()))) {
								mapTabPending=true;
								handler.sendEmptyMessage(1);
						}
					}
				}
			}
		});
	}

	/**
	 * Built at construction with the current looper, which for an activity is the main thread, so
	 * its cases may touch views.
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				tabHost.setCurrentTab(1);
				((RadioButton)group.getChildAt(1)).setChecked(true);
				mapTabPending=false; 
				break;
			// Raised by the LoginOrtherListener callback. Shows a non-cancelable dialog whose only
			// button logs out with the stored username and password (each defaulting to "") and
			// the device IMEI.
			case 2:
				isIntent=true;
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setTitle(R.string.app_name);
				builder.setMessage(getString(R.string.error_logged));
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.text_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								new LogoutTask(instance).execute(helper.getString("username", ""),
										helper.getString("password", ""),
										MyApp.getInstance().getImei());
							}
						}).show();
				break;
			// Server text from the ServerListener callback, shown in a dialog.
			case 3:
				String data = (String) msg.obj;
				DialogUtils.showNoticeButtonDialog(MainActivity.this, data);
				
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Shows the tab whose index equals the checked button's child index and unchecks every
		// other button. For example, checking the third button shows tab 2, the vehicle tab.
		for(int i=0;i<group.getChildCount();i++)
		{
			boolean isSelect=false;
			if(checkedId==group.getChildAt(i).getId())
			{
				tabHost.setCurrentTab(i);
				isSelect=true;
			}
			((RadioButton)group.getChildAt(i)).setChecked(isSelect);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Shows the menu popup in place of an options menu; returning false keeps the system menu
		// from appearing.
		if (popupWindow!=null&&!popupWindow.isShowing()) {
			popupWindow.showAtBottom(getLayoutInflater().inflate(R.layout.activity_main_tab, null));
		}
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		// The exit dialog opens on key-down, which goes no further, so the key-up closes nothing.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
			 DialogUtils.showExitDialog(MainActivity.this, popupWindow);
			 return true;
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	protected void onDestroy() {

		Log.d(MyApp.DEBUG_TAG, "Stop service");
		Intent mServerIntent = new Intent("com.mivetec.server");
		mServerIntent.setPackage(getPackageName());
		stopService(mServerIntent);

		MyApp.cache.put("isRun", false);
	
		// Closing the socket is I/O, so it runs on a new thread rather than the main one.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					SocketUtils.getInstance().closeConnection();
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
		// Each tab activity keeps a static instance; finishing them here closes the tabs along
		// with the host.
		if (TabControlActivity.instance != null) {
			TabControlActivity.instance.finish();
		}
		if (TabHistoryActivity.instance != null) {
			TabHistoryActivity.instance.finish();
		}
		if (TabMapActivity.instance != null) {
			TabMapActivity.instance.finish();
		}
		if (TabMoreActivity.instance != null) {
			TabMoreActivity.instance.finish();
		}
		if (TabVehicleActivity.instance != null) {
			TabVehicleActivity.instance.finish();
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back in the foreground: clears the background flag that notification sets and re-enables
		// the leave notification.
		MyApp.cache.put("runBack", false);
		isIntent=false;
		if(mapTabPending)
		{
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onUserLeaveHint() {
		if(!isIntent)
		{
			notification(getString(R.string.msg_running_in_back));
			super.onUserLeaveHint();
		}
	}

	public void notification(String text) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// From Android O a notification needs a channel: the one the keep-alive service made.
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? ApiModelHelper.createBuilder(this, MyServer.CHANNEL_ID_STRING) : new Notification.Builder(this);//获取实例
		 Intent notificationIntent = new Intent(this, MainActivity.class);
		 PendingIntent pendingIntent=null;
		// From Android S a PendingIntent must declare its mutability; older versions also add
		// FLAG_ONE_SHOT.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			 pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,PendingIntent.FLAG_IMMUTABLE);
		}else 
		{
			 pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,PendingIntent.FLAG_ONE_SHOT
				        | PendingIntent.FLAG_IMMUTABLE);
		}

		
		builder.setContentIntent(pendingIntent);
		builder.setSmallIcon(R.drawable.icon);//设置图标
		builder.setContentTitle(getResources().getString(R.string.app_name));//设置标题
		builder.setContentText(text);//消息内容
		builder.setWhen(System.currentTimeMillis());//发送时间
		builder.setAutoCancel(true);//打开程序后图标消失
		builder.setTicker("");//设置在status bar上的提示
		// Ongoing plus FLAG_NO_CLEAR keep the user from swiping the notification away.
		builder.setOngoing(true);
		builder.setNumber(20);
		
		 Notification notification=builder.build();//获取构建好的Notification
		notification.flags|=Notification.FLAG_NO_CLEAR;
		// The other screens' notification methods also post under id 0, so each post replaces the
		// previous one.
		notificationManager.notify(0, notification);
		MyApp.cache.put("runBack", true);
	}

}
