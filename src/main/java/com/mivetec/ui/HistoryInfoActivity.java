/*
 * Shows the history detail rows parsed from a file passed in the starting intent and lets the user
 * send the selected rows to MapActivity for playback. The static isRunBack flag controls whether
 * leaving the screen posts a "running in background" notification. onResume sets the flag to true.
 * Pressing playback clears it first, so opening the map posts no notification.
 */
package com.mivetec.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.mivetec.MyApp;
import com.mivetec.R;
import com.mivetec.adapter.HistoryDetailAdapter;
import com.mivetec.entity.HistoryDetail;
import com.mivetec.provide.HistoryDetailProvider;
import com.mivetec.server.ApiModelHelper;
import com.mivetec.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史信息界面,展示一个历史记录请求文件的历史信息表格界面
 *
 */
public class HistoryInfoActivity extends Activity implements OnClickListener {
	/**
	 * 记录列表
	 */
	private ListView listView;
	private Button btnPlayback;
	private HistoryDetailAdapter adapter;
	private File file;
	private int position = 0;
	private List<HistoryDetail> data = new ArrayList<HistoryDetail>();
	/**
	 * Static, so the value is shared by every instance of this activity and by any code that reads
	 * it.
	 */
	public static boolean isRunBack = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_info);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		findViewById(R.id.button_back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		btnPlayback = (Button) findViewById(R.id.button_play);

		Bundle bundle = getIntent().getExtras();
		file = (File) bundle.get("file");
		// The starting intent must carry a File under "file"; "position" is optional and defaults
		// to 0.
		position = getIntent().getExtras().getInt("position", 0);
		// 读取文件中的历史明细数据
		if (Build.VERSION.SDK_INT >= 29) {
			//Android 10 以上
			String result = FileUtils.readFile(file);
			// On API 29 and above the File is read directly; below that the data is read by file
			// name through FileUtils.readFromSDCard, and the two lower branches are identical.
			data = new HistoryDetailProvider().getHistoryDetailList(result);
		} else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 29) {
			//Android 6.0 ≤ 版本 < Android 10
			String result = FileUtils.readFromSDCard(HistoryInfoActivity.this,
					file.getName());
			data = new HistoryDetailProvider().getHistoryDetailList(result);
		} else {
			String result = FileUtils.readFromSDCard(HistoryInfoActivity.this,
					file.getName());
			data = new HistoryDetailProvider().getHistoryDetailList(result);
		}

		// The adapter and the playback click listener are wired only when parsing returns a list,
		// so playback does nothing otherwise.
		if (data != null) {
			adapter = new HistoryDetailAdapter(this, data);
			listView.setAdapter(adapter);
			btnPlayback.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_back) {
			finish();
		} else if (v.getId() == R.id.button_play) {
			// Cleared before starting the map so the resulting onUserLeaveHint posts no
			// notification; if nothing is selected, the flag stays false until the next onResume.
			isRunBack = false;
			HistoryDetailAdapter adapter = (HistoryDetailAdapter) listView
					.getAdapter();
			ArrayList<HistoryDetail> data = adapter.getSelectData();
			if (data.size() == 0) {
				return;
			}
			Intent intent = new Intent(this, MapActivity.class);
			intent.putExtra("details", data);
			// The map receives the selected rows together with the position this screen received
			// on entry.
			intent.putExtra("position", position);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		isRunBack = true;
		super.onResume();
	}

	@Override
	protected void onUserLeaveHint() {
		// Runs when the user leaves through the home key or a similar action, but not when
		// isRunBack was cleared for playback.
		if (isRunBack) {
			/** 通知栏 */
			notification(this.getString(R.string.msg_running_in_back));
		}
		super.onUserLeaveHint();
	}

	/**
	 * Sends the user to the home screen and posts notification id 0, which replaces any earlier
	 * one; tapping it reopens this activity with CLEAR_TOP and SINGLE_TOP. It also records
	 * "runBack" in the app cache.
	 */
	public void notification(String str) {
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		Notification notification = ApiModelHelper.createNotification(this);
		Intent intent1 = new Intent(Intent.ACTION_MAIN);
		intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent1.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent1);
		Intent notificationIntent = new Intent(this, HistoryInfoActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_IMMUTABLE is required for PendingIntents on API 31 and above.
		notification.contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		notification.icon = R.drawable.icon;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.tickerText = str;
		notificationManager.notify(0, notification);
		MyApp.cache.put("runBack", true);
	}
}
