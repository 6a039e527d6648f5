/*
 * Login screen. login checks the input, closes the socket, and sends a 501 request with the
 * username, password and IMEI on a worker thread. A successful reply reaches the LoginListener,
 * which saves the credentials and sends a 503 request. The vehicle list that follows reaches the
 * DeviceListener, which parses it into the cache and opens MainActivity. Failures go through the
 * handler as error dialogs. onStart and onStop save and restore the "remember" toggle and refill
 * the fields from preferences.
 */
package com.mivetec.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.mivetec.MyApp;
import com.mivetec.R;
import com.mivetec.entity.Vehicle;
import com.mivetec.listener.DeviceListener;
import com.mivetec.listener.LoginListener;
import com.mivetec.listener.OnToggleButtonCheckedListener;
import com.mivetec.task.LogoutTask;
import com.mivetec.utils.DialogUtils;
import com.mivetec.utils.HttpUtils;
import com.mivetec.utils.SharedPreferencesHelper;
import com.mivetec.utils.SocketResult;
import com.mivetec.utils.SocketUtils;
import com.mivetec.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录界面
 *
 */
public class LoginActivity extends Activity {

	private EditText editUName, editPwd;
	private String username, password, imei;
	private SharedPreferencesHelper helper;
	/**
	 * This instance owns the login and device listeners, which initView sets before any login
	 * request can be sent.
	 */
	private SocketResult result = new SocketResult();
	private ProgressDialog dialog;
	private ToggleButton button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 使用xml布局文件渲染界面
		setContentView(R.layout.activity_login);
		// 退出缓存清理
		MyApp.cache.clear();
		// 初始化
		initView();

	}

	private void initView() {
		// 初始化一个等待样式
		dialog = new ProgressDialog(this);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		// 设置等待文字提示语
		dialog.setMessage(getString(R.string.msg_login));

		helper = SharedPreferencesHelper.getInstance(this);
		editUName = (EditText) findViewById(R.id.editText_username);
		editPwd = (EditText) findViewById(R.id.editText_password);
		// 初始化ToggleButton
		button = (ToggleButton) findViewById(R.id.toggleButton);
		button.setOnCheckedChangeListener(new OnToggleButtonCheckedListener());
		// 登录接口数据监听
		result.setLoginListener(new LoginListener() {
			@Override
			public void login(boolean isYes) {
				// On success the logout flag and the MyApp feature flags are reset, and the
				// entered credentials are saved for later screens such as ChangePwd.
				if (isYes) {
					helper.putString("logout", "false");
					MyApp.immobilise = false;
					MyApp.remoteFunc = false;
					helper.putString("username", username);
					helper.putString("password", password);
					// 登录成功后向服务器发送503请求
					final String content = "&&" + username + ";" + password
							+ ";;503" + ";;\r\n";
					// The request reads "&&user;pass;;503;;\r\n" with an empty third field; for
					// example "&&a;b;;503;;\r\n".
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								SocketUtils.getInstance().write(content);
							} catch (IOException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(2);
							}
						}
					}).start();
				} else {
					// A rejected login becomes message 3, the invalid-credentials dialog.
					handler.sendEmptyMessage(3);
				}
			}
		});
		// 车辆列表数据监听
		result.setDeviceListener(new DeviceListener() {
			@Override
			public void getDevice(String content) {
				List<Vehicle> vehicles = new ArrayList<Vehicle>();
				// Empty content skips parsing, and the user still enters the main screen with an
				// empty vehicle list.
				if (!content.equals("")) {
					// 解析数据
					String[] contentArray = content.split("\r\n");
					// Each "\r\n"-separated line has its first two characters dropped and is split
					// on ";". Field 8 is a count checked against the number of lines; for example,
					// with 2 lines and a field 8 of "3", message 3 is sent and nothing is cached.
					for (int i = 0; i < contentArray.length; i++) {
						// 字符串分队处理
						String[] tmpArray = contentArray[i].substring(2,
								contentArray[i].length()).split(";");
						int number = Integer.parseInt(tmpArray[8]);
						if (number > contentArray.length) {
							handler.sendEmptyMessage(3);
							return;
						}
						// Only the first six fields go into each Vehicle.
						vehicles.add(new Vehicle(tmpArray[0], tmpArray[1],
								tmpArray[2], tmpArray[3], tmpArray[4],
								tmpArray[5]));
					}
				}
				MyApp.cache.put("vehicles", vehicles);
				MyApp.USER_NAME = username;
				Intent intent = new Intent(LoginActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
				dialog.dismiss();
			}
		});
	}

	public void login(View v) {
		username = editUName.getText().toString();
		password = editPwd.getText().toString();
		// The IMEI is included in the 501 request as its third field.
		imei = MyApp.getInstance().getImei();
		// 判断网络状况
		if (!HttpUtils.isNetworkAvailable(this)) {
			ToastUtils.show(LoginActivity.this, R.string.error_network);
		} else {
			if (TextUtils.isEmpty(username)) {
				editUName.setError(getString(R.string.error_username));
				return;
			}
			if (TextUtils.isEmpty(password)) {
				editPwd.setError(getString(R.string.error_password));
				return;
			}
			// Guarding on isShowing avoids calling show again when the user taps login twice.
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}

			new Thread(new Runnable() {
				@Override
				public void run() {
					// 发送认证数据
					String contentString = "&&" + username + ";" + password
							+ ";" + imei + ";501" + ";;\r\n";
					try {
						// closeConnection and write both run on the worker thread, and an
						// IOException from either sends message 2.
						SocketUtils.getInstance().closeConnection();
						SocketUtils.getInstance().write(contentString);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(2);
					}
				}
			}).start();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Exceptions thrown while showing dialogs, for example after the activity has gone,
			// are caught and ignored.
			try {
				switch (msg.what) {
				case 2:
					// 连接服务器失败
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					DialogUtils.showNoticeButtonDialog(LoginActivity.this,
							getString(R.string.msg_timeout));
					break;
				// 验证数据错误
				case 3:
					// 取消等待样式
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					DialogUtils.showNoticeButtonDialog(LoginActivity.this,
							getString(R.string.error_not_invalid));
					break;
				case 4:
					// 无车辆
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					DialogUtils.showNoticeButtonDialog(LoginActivity.this,
							getString(R.string.error_no_vehicles));
					break;
				}
			} catch (Exception e) {
				// 忽略显示对话框时的异常
			}
		};
	};

	@Override
	protected void onStart() {
		// 获取当前ToggleButton的状态
		button.setChecked(helper.getBoolean("isChecked", true));
		// 如果为true，使用账号和密码
		if (button.isChecked()) {
			// The toggle defaults to true, so on first launch the fields are filled from whatever
			// credentials are saved, which may be empty strings.
			editUName.setText(helper.getString("username", ""));
			editPwd.setText(helper.getString("password", ""));
		}
		super.onStart();
	}

	/**
	 * Saving the toggle here lets the next onStart restore it before deciding whether to refill
	 * the fields.
	 */
	@Override
	protected void onStop() {
		// 保存当前ToggleButton的状态
		helper.putBoolean("isChecked", button.isChecked());
		super.onStop();
	}

	/**
	 * Pressing OK runs LogoutTask asynchronously with the username and password from the last
	 * login attempt and the current IMEI.
	 */
	public void showLogoutDialog(Context context, int message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.app_name);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.text_ok,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 异步注销登录
						new LogoutTask(LoginActivity.this).execute(username,
								password, MyApp.getInstance().getImei());
					}
				}).show();
	}
}
