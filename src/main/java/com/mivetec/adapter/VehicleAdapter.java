/*
 * Lists vehicles with alias, type and a coloured icon, each row with a detail button that opens
 * VehicleInfoActivity for that vehicle. The icon comes from a static table mapping positions 0 to
 * 9 onto colour drawables, filled once when the class loads and shared by every adapter instance.
 * The caller's list is held by reference, so edits to it show after notifyDataSetChanged.
 */
package com.mivetec.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivetec.R;
import com.mivetec.entity.Vehicle;
import com.mivetec.ui.MainActivity;
import com.mivetec.ui.VehicleInfoActivity;

import java.util.List;

/**
 * 设备列表
 * 
 */
public class VehicleAdapter extends BaseAdapter {
	private List<Vehicle> data;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Keys 0 to 9 each map to a different colour drawable; only the static block writes to it.
	 */
	private static SparseIntArray array = new SparseIntArray();
	
	static {
		// append is used because the keys arrive in ascending order, which keeps the sparse
		// array's sorted keys without a search.
		array.append(0, R.drawable.black_n);
		array.append(1, R.drawable.blue_n);
		array.append(2, R.drawable.brown_n);
		array.append(3, R.drawable.cyan_n);
		array.append(4, R.drawable.gray_n);
		array.append(5, R.drawable.green_n);
		array.append(6, R.drawable.magenta_n);
		array.append(7, R.drawable.orange_n);
		array.append(8, R.drawable.red_n);
		array.append(9, R.drawable.yellow_n);
	}

	public VehicleAdapter(Context context, List<Vehicle> data) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		// Final so the click listener below can capture this row's vehicle.
		final Vehicle vehicle = data.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_vehicle, null);
			holder.imageView = (ImageView) view.findViewById(R.id.imageView);
			holder.title = (TextView) view.findViewById(R.id.textView_title);
			holder.type = (TextView) view.findViewById(R.id.textView_type);
			holder.button = (ImageButton) view.findViewById(R.id.imageButton_detail);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.title.setText(vehicle.getDiviceAlias());
		holder.type.setText(vehicle.getDiviceType());
		// The colour follows the position, not the vehicle, so it moves when the order changes.
		// Positions past 9 reuse black, as their markers on the map do.
		holder.imageView.setImageResource(array.get(position, R.drawable.black_n));
		// The listener is replaced on each bind so that a recycled row opens the vehicle it shows
		// now.
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.isIntent = true;
				Intent intent = new Intent(context, VehicleInfoActivity.class);
				// Passing the Vehicle as an extra requires it to be Serializable or Parcelable,
				// which is what lets putExtra accept it.
				intent.putExtra("vehicle", vehicle);
				context.startActivity(intent);				
			}
		});
		return view;
	}

	class ViewHolder {
		public ImageView imageView;
		public TextView title;
		public TextView type;
		public ImageButton button;
	}

}
