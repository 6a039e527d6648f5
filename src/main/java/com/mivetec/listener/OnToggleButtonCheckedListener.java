/*
 * Swaps a toggle's compound drawable on every check change. The on image sits at the left and the
 * off image at the right, and because each call sets all four sides, passing 0 clears the other
 * sides.
 */
package com.mivetec.listener;

import android.widget.CompoundButton;

import com.mivetec.R;

public class OnToggleButtonCheckedListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            buttonView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.progress_thumb, 0, 0, 0);
        } else {
            buttonView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.progress_thumb_off, 0);
        }
    }
}
