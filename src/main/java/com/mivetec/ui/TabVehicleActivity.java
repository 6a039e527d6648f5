/*
 * Shows the vehicle list, first from the app-wide cache and then on demand from a socket request.
 * Tapping refresh starts a timeout timer, shows a progress dialog and writes a request line on a
 * background thread. The reply reaches the DeviceListener on the SocketResult, which parses it and
 * posts message 3 (the list) or message 4 (a malformed reply) to the handler. If neither arrives
 * before the timer reaches 20 ticks, message 1 shows a timeout notice. The handler, timer and
 * dialog fields are shared by these paths, and the timeout and list messages cancel the timer.
 */
package com.mivetec.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.mivetec.MyApp;
import com.mivetec.R;
import com.mivetec.adapter.VehicleAdapter;
import com.mivetec.entity.Vehicle;
import com.mivetec.listener.DeviceListener;
import com.mivetec.utils.CommandUtils;
import com.mivetec.utils.DialogUtils;
import com.mivetec.utils.SharedPreferencesHelper;
import com.mivetec.utils.SocketResult;
import com.mivetec.utils.SocketUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 获取车辆列表
 */
public class TabVehicleActivity extends Activity {
	public static TabVehicleActivity instance = null;
	// 用户登录时的用户名和用户密码
	private String username, password;
	// 获取车辆列表
	private List<Vehicle> vehicles;
	private ListView listView;
	private ProgressDialog dialog;
	// 适配器
	private VehicleAdapter adapter;
	private SharedPreferencesHelper helper;

	/**
	 * UI changes run here on the main thread: 0 starts timing, 1 is the timeout, 3 delivers the
	 * parsed list and 4 reports a bad reply. Dialogs are built on getParent(), so this screen is
	 * expected to run inside a parent Activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 超时计时：20秒内未收到车辆列表则发送超时消息
				timer.cancel();
				// A cancelled Timer cannot be scheduled again, so a new one replaces it before
				// each request.
				timer = new Timer();
				timer.purge();
				timer.schedule(new TimerTask() {
					// i counts the ticks of this task only. The first tick runs at once, so the
					// 20th tick falls about 19 s later.
					int i;
					@Override
					public void run() {
						i++;
						Log.d("Tab vehicle Handler", i + "");
						if (i >= 20) {
							Log.d("Tab vehicle Handler execption", i + "");
							timer.cancel();
							handler.sendEmptyMessage(1);
							cancel();
						}
					}
				}, 0, 1000);
				break;
			case 1:
				timer.cancel();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				DialogUtils.showNoticeButtonDialog(getParent(),
						R.string.error_send_timeout);
				break;
			case 3:
				Log.d("这是Vehicle", ";" + "dddddd");
				timer.cancel();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Only a non-empty list replaces the adapter; otherwise the rows already shown
				// stay.
				vehicles = (List<Vehicle>) msg.obj;
				if (vehicles != null && vehicles.size() > 0) {
					adapter = new VehicleAdapter(getParent(), vehicles);
					listView.setAdapter(adapter);
				}
				break;
			case 4:
				try {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					DialogUtils.showNoticeButtonDialog(getParent(),
							getString(R.string.error_failed));
				} catch (Exception e) {
				}
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_vehicle);
		instance = this;
		listView = (ListView) findViewById(R.id.listView);
		findViewById(R.id.imageButton_refresh).setOnClickListener(listener);
		helper = SharedPreferencesHelper.getInstance(this);
		username = helper.getString("username", "");
		password = helper.getString("password", "");
		vehicles = (List<Vehicle>) MyApp.cache.get("vehicles");
		if (vehicles != null && vehicles.size() > 0) {
			adapter = new VehicleAdapter(TabVehicleActivity.this, vehicles);
			listView.setAdapter(adapter);
		}
		result.setDeviceListener(new DeviceListener() {

			@Override
			public void getDevice(String content) {
				Log.d("这是Vehicle", ";");
				List<Vehicle> vehicles = new ArrayList<Vehicle>();
				// Each reply line is one vehicle. The first two characters of a line are dropped
				// before it is split on ';', and a line shorter than two characters fails the
				// whole reply.
				String lines[] = content.split("\r\n");
				for (int i = 0; i < lines.length; i++) {
					String v = lines[i];
					if (v.length() < 2) {
						handler.sendEmptyMessage(4);
						return;
					}
					v = v.substring(2, v.length());
					String[] str = v.split(";");
					if (str.length < 9) {
						handler.sendEmptyMessage(4);
						return;
					}
					// 第9个字段为车辆总数，多于已收到的行数时视为接收失败
					int total;
					try {
						total = Integer.parseInt(str[8].trim());
					} catch (NumberFormatException e) {
						handler.sendEmptyMessage(4);
						return;
					}
					// Example: a reply of 3 lines whose ninth field says 5 is incomplete and gives
					// message 4; the same reply with 5 lines passes. Fields 0 to 5 become the
					// Vehicle.
					if (total > lines.length) {
						handler.sendEmptyMessage(4);
						return;
					}
					vehicles.add(new Vehicle(str[0], str[1], str[2], str[3],
							str[4], str[5]));
				}
				// Caching the list lets the next onCreate show it without sending a request.
				MyApp.cache.put("vehicles", vehicles);
				handler.sendMessage(handler.obtainMessage(3, vehicles));
			}
		});
	}

 private SocketResult result = new SocketResult();
 Timer timer = new Timer();
	/**
	 * 主动获取车辆列表
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			handler.sendEmptyMessage(0);
			dialog = DialogUtils.showProgressDialog(TabVehicleActivity.this
					.getParent(), getString(R.string.msg_get_vehicle_list));
			dialog.show();
			// With username u and password p, the request reads &&u;p;;503;;\r\n.
			final String content = CommandUtils.PACKAGEHEADER + username + CommandUtils.SENDPACKAGETOKEN
					+ password + CommandUtils.SENDPACKAGETOKEN + CommandUtils.SENDPACKAGETOKEN + "503"
					+ CommandUtils.SENDPACKAGETOKEN + CommandUtils.SENDPACKAGETOKEN + CommandUtils.PACKAGEEND;
			// The socket write runs off the main thread. A failed write is only logged, so the
			// timeout is what reports it to the user.
			new Thread(new Runnable() {
				
				public void run() {
					try {
						SocketUtils.getInstance().write(content);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	};

	@Override
	protected void onDestroy() {
		Log.d("TabVehicleActivity", "onDestroy()");
		// Cancelling here stops a pending timeout from posting to a destroyed screen.
		timer.cancel();
		super.onDestroy();
	}

}
