/*
 * Lists one row per history file, choosing the folder by API level so that it matches where
 * FileUtils writes the files on the same device.
 */
package com.mivetec.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import com.mivetec.R;
import com.mivetec.adapter.HistoryAdapter;
import com.mivetec.utils.FileUtils;

/**
 * History tab: one row per vehicle history file, read again each time the tab is shown.
 */
public class TabHistoryActivity extends Activity {
	public static TabHistoryActivity instance;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_history);
		instance = this;
		// The list view is kept in a field so onResume can give it a new adapter each time.
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new adapter on every resume picks up files written while the tab was hidden. API 29
		// and up read the app's internal folder; lower levels read the SD card folder.
		if (Build.VERSION.SDK_INT >= 29) {
			listView.setAdapter(new HistoryAdapter(this, FileUtils.getListFiles(this)));
		} else {
			listView.setAdapter(new HistoryAdapter(this, FileUtils.getFiles(this)));
		}
	}
}
