/*
 * Turns a list of Control entries into rows of an icon and a label, reusing recycled rows through
 * a ViewHolder kept in the view's tag. The caller's list is held by reference, so edits to it show
 * after notifyDataSetChanged, and each item id is just its position.
 */
package com.mivetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivetec.R;
import com.mivetec.entity.Control;

import java.util.List;

/**
 * 功能操作
 *
 */
public class ContrilAdatper extends BaseAdapter {
	private List<Control> data;
	private LayoutInflater inflater;
	
	public ContrilAdatper(Context context,List<Control> data) {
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
		Control control = data.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_control, null);
			holder.imageView = (ImageView) view.findViewById(R.id.imageView);
			holder.textView = (TextView) view.findViewById(R.id.textView);
			// The tag carries the holder so that a recycled view skips the findViewById lookups.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Both fields are set on every bind because a recycled view still shows the previous row's
		// icon and text.
		holder.imageView.setImageResource(control.getResId());
		holder.textView.setText(control.getName());
		return view;
	} 
	
	class ViewHolder {
		public ImageView imageView;
		public TextView textView;
	}

}
