/*
 * Shows each string of the caller's list as a single TextView row, reusing recycled rows through a
 * ViewHolder kept in the view's tag. The list is held by reference, so edits to it appear after
 * notifyDataSetChanged, and each item id is just its position.
 */
package com.mivetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivetec.R;

import java.util.List;

public class StringAdapter extends BaseAdapter {
	private List<String> data;
	private LayoutInflater inflater;
	
	public StringAdapter(Context context,List<String> data) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_string, null);
			holder.textView = (TextView) view.findViewById(R.id.textView);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Set on every bind because a recycled view still shows the previous row's text.
		holder.textView.setText(data.get(position));
		return view;
	} 
	
	class ViewHolder {
		public TextView textView;
	}

}
