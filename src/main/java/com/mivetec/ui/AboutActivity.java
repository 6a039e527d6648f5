/*
 * Shows the about layout and does nothing else until its back button is tapped.
 */
package com.mivetec.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.mivetec.R;

/**
 * About screen; the back button closes it.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The only action is finish(), which closes the screen and sets no result for the
				// caller.
				finish();
			}
		});
	}
}
