/*
 * Shows the alias, id and type of the Vehicle passed in the intent extra "vehicle", with a back
 * button that finishes the screen.
 */
package com.mivetec.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivetec.R;
import com.mivetec.entity.Vehicle;

public class VehicleInfoActivity extends Activity {
	private TextView alias, id, type;
	private Vehicle vehicle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_info);
		initView();
	}

	private void initView() {
		alias = (TextView) findViewById(R.id.alias);
		id = (TextView) findViewById(R.id.id);
		type = (TextView) findViewById(R.id.type);
		vehicle = (Vehicle) this.getIntent().getExtras().get("vehicle");
		findViewById(R.id.button_back).setOnClickListener(listener);
		// Without a vehicle, the back button is still wired and the three text views keep their
		// layout text.
		if (vehicle == null)
			return;
		alias.setText(vehicle.getDiviceAlias());
		id.setText(vehicle.getDiviceId());
		type.setText(vehicle.getDiviceType());
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
