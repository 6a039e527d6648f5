/*
 * Lists files by name, each row with a detail button that opens HistoryInfoActivity for that file.
 * The adapter holds the caller's list by reference; remove and addAll change that same list and
 * refresh the view, so the caller sees the change too.
 */
package com.mivetec.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivetec.R;
import com.mivetec.ui.HistoryInfoActivity;
import com.mivetec.ui.MainActivity;

import java.io.File;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	private List<File> data;
	private LayoutInflater inflater;
	private Activity context;

	public HistoryAdapter(Activity context, List<File> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		final File file = data.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_history, null);
			holder.detail = (ImageButton) view.findViewById(R.id.imageButton_detail);
			holder.textView = (TextView) view.findViewById(R.id.textView);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.textView.setText(file.getName());
		// A new listener is set on each bind so that a recycled row opens the file and position it
		// shows now, not those it was first built for.
		holder.detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.isIntent = true;
				Intent intent = new Intent(context, HistoryInfoActivity.class);
				intent.putExtra("file", file);
				// The position is this row's index at bind time; a later remove shifts indices
				// without rebinding until the list refreshes.
				intent.putExtra("position", position);
				context.startActivity(intent);
			}
		});
		return view;
	}

	public void remove(File object) {
		// Removes the first entry equal to the argument; File equality compares paths, and when
		// nothing matches the list is unchanged but the view still refreshes.
		data.remove(object);
		notifyDataSetChanged();
	}

	public void addAll(List<File> sourceList) {
		data.addAll(sourceList);
		notifyDataSetChanged();
	}

	class ViewHolder {
		public TextView textView;
		public ImageButton detail;
	}
}
